/*
 * Education certification form. The user picks a level in EducationDetailActivity, types a
 * certificate name and uploads a photo, then the title-bar save action submits all three. The
 * launch extra code selects the mode: 1 loads the saved certificate, 2 loads it and makes the form
 * read-only, and any other value starts empty. A photo upload goes through FileUploadTask. submit
 * requires relativeUrl, while photoUrl is the address used for display. Several helper listeners,
 * callbacks and a Handler receive this activity.
 */
package com.obvovik.neng.mine.attestation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.ImageDetailActivity;
import com.obvovik.neng.common.SelectImageActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.FileUploadTask;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The package-private fields let the Education helper classes that receive this activity reach
     * them.
     */
    RelativeLayout uploadPhotoLayout;
    private RelativeLayout educationLayout;
    TextView educationText;
    EditText nameInput;
    ImageView photoView;
    /**
     * The mode from the launch extra code, read in onCreate; it is 0 until then.
     */
    private int code;
    /**
     * Full address of the current photo, used by the image loader and by ImageDetailActivity; it
     * is empty until a load or upload sets it.
     */
    String photoUrl = "";
    /**
     * Server-side path sent as educationCertificateUrl. submit refuses to send while it is empty.
     */
    String relativeUrl = "";
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    private ProgressDialog progressDialog;

    ProgressDialog uploadDialog;

    private View educationView;

    private TextView rightNavText;

    View.OnClickListener clickListener = new EducationSubmitListener(this);

    public Handler handler = new EducationHandler(this);

    /**
     * Only forwards to loadCertificate; modes 1 and 2 both reach the server through it.
     */
    private void loadEducation() {
        loadCertificate();
    }

    /**
     * Parses a certificate reply. With ret 0 it takes the first entry of results, stores its iUrl
     * and iRelativeUrl, shows the photo in place of the upload box and loads the image. Any other
     * ret shows desc as a toast. A missing key or an empty results array throws JSONException and
     * shows the format-error toast instead.
     */
    final void handleLoadResult(String response) {
        try {
            JSONObject responseData = new JSONObject(response);
            String desc = responseData.getString("desc");
            // This local shadows the mode field code and holds only ret.
            int code = responseData.getInt("ret");
            if (code == 0) {
                JSONArray array = responseData.getJSONArray("results");
                JSONObject data = array.getJSONObject(0);
                photoUrl = data.getString("iUrl");
                relativeUrl = data.getString("iRelativeUrl");
                photoView.setVisibility(View.VISIBLE);
                uploadPhotoLayout.setVisibility(View.GONE);
                // Uses the displayOptions built in onCreate, so an empty or failing URL shows the
                // loading drawable.
                imageLoader.displayImage(photoUrl, photoView, displayOptions);
            } else {
                Toast.makeText(EducationActivity.this, desc, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(EducationActivity.this, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * execute is asynchronous, so the photo fields are filled only when the reply is handled.
     */
    private void loadCertificate() {
        HashMap<String, String> params = AppUtils.getBaseParams();
        params.put("userId", User.getInstance().uid);
        params.put("sign", AppUtils.getSign(params));
        OkHttpUtils.post()
                .url("http://api.service.example/service-webapp/neng/v1/user/getEducationCert.do")
                .params(params)
                .build()
                .execute(new EducationCallback(this));
    }

    private void bindViews() {
        uploadPhotoLayout = (RelativeLayout) findViewById(R.id.attestation_up_photo);
        educationLayout = (RelativeLayout) findViewById(R.id.education_layout);
        nameInput = (EditText) findViewById(R.id.education_name);
        photoView = (ImageView) findViewById(R.id.attestation_education_photo);
        educationText = (TextView) findViewById(R.id.education_text);
        educationView = findViewById(R.id.education_view);
        rightNavText = (TextView) findViewById(R.id.navbar_text_right);
        if (code == 2) {
            photoView.setOnLongClickListener(new EducationLongClickConsume(this));
        } else {
            photoView.setOnLongClickListener(new EducationDeleteDialogListener(this));
        }
    }

    private void setListeners() {
        uploadPhotoLayout.setOnClickListener(this);
        photoView.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
    }

    /**
     * The checks run in the order level, certificate name, photo path, and only the first one that
     * fails is reported. userId is put before the checks, but the request is sent only when all
     * three pass. sign is computed last, over everything already in the map.
     */
    final void submit() {
        HashMap<String, String> params = AppUtils.getBaseParams();
        params.put("userId", User.getInstance().uid);
        if (educationText.getText().toString().equals("")) {
            Toast.makeText(EducationActivity.this, "学历不能为空", Toast.LENGTH_SHORT).show();
        } else if (nameInput.getText().toString().equals("")) {
            Toast.makeText(EducationActivity.this, "证件名称不能为空", Toast.LENGTH_SHORT).show();
        } else if (relativeUrl.equals("")) {
            Toast.makeText(EducationActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        } else {
            params.put("education", educationText.getText().toString());
            params.put("educationCertificate", nameInput.getText().toString());
            params.put("educationCertificateUrl", relativeUrl);
            params.put("sign", AppUtils.getSign(params));
            OkHttpUtils.post().url("http://api.service.example/service-webapp/neng/v1/user/educationCertification.do").params(params).build().execute(new EducationSubmitCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases read data only under RESULT_OK, so a picker that was cancelled changes
        // nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1 returns from EducationDetailActivity and carries the chosen level in
                // the education extra.
                case 1:
                    String text = data.getStringExtra("education");
                    educationText.setText(text);
                    break;
                case 3:
                    // Only the first selected path is uploaded, even though the picker is opened
                    // with a count of 5.
                    ArrayList<String> paths = data.getStringArrayListExtra("image");
                    String path = paths.get(0);
                    HashMap<String, String> params = AppUtils.getBaseParams();
                    params.put("userId", User.getInstance().uid);
                    params.put("fileType", String.valueOf(2));
                    params.put("module", "user");
                    params.put("sign", AppUtils.getSign(params));
                    HashMap<String, File> files = new HashMap<>();
                    files.put("file", new File(path));
                    uploadDialog = new ProgressDialog(EducationActivity.this);
                    uploadDialog.setMessage("文件上传中");
                    uploadDialog.show();
                    FileUploadTask task = new FileUploadTask(
                            "http://api.service.example/service-fileUpload/user/v1/file/uploadFile.do",
                            params, files, new EducationUploadListener(this), progressDialog, 8
                    );
                    // The task runs on its own, and its outcome goes to the
                    // EducationUploadListener passed to it.
                    task.execute("");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.education_layout:
                // The current level is passed as the name extra so the picker screen can show it.
                Intent intent = new Intent(EducationActivity.this, EducationDetailActivity.class);
                intent.putExtra("name", educationText.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.attestation_up_photo:
                Intent selectIntent = new Intent(this, SelectImageActivity.class);
                selectIntent.putExtra("count", 5);
                startActivityForResult(selectIntent, 3);
                break;
            case R.id.attestation_education_photo:
                // Opens the viewer with a one-element list that holds photoUrl.
                Intent photoIntent = new Intent(EducationActivity.this, ImageDetailActivity.class);
                ArrayList<String> photoData = new ArrayList<>();
                photoData.add(photoUrl);
                photoIntent.putExtra("data", photoData);
                startActivity(photoIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.common_loading)
                .showImageOnFail(R.drawable.common_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        AppUtils.addActivity(this);
        AppUtils.setupTitle(this, "学历认证", "保存", clickListener);
        progressDialog = new ProgressDialog(EducationActivity.this);
        progressDialog.setMessage("文件上传中");
        bindViews();
        setListeners();
        // Modes other than 1 and 2 leave the form empty and editable.
        code = getIntent().getIntExtra("code", 0);
        if (code == 1) {
            loadEducation();
        }
        if (code == 2) {
            // certification in progress: the form is shown read-only
            loadEducation();
            // Besides loading the certificate, this mode removes the save action, hides the cursor
            // and replaces the photo's long-press listener.
            nameInput.setCursorVisible(false);
            educationView.setVisibility(View.VISIBLE);
            rightNavText.setVisibility(View.GONE);
            nameInput.setOnFocusChangeListener(new EducationFocusListener(this));
            educationView.setOnClickListener(new EducationClickListener(this));
            photoView.setOnLongClickListener(new EducationLongClickIgnore(this));
        }
    }
}
