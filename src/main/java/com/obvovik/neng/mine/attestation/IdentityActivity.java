/*
 * Runs the identity verification screen, whose mode comes from the intent's "code" extra: 1 loads
 * the saved certificate for editing, 2 loads it read-only, and anything else starts blank. A photo
 * is picked through SelectImageActivity and uploaded with FileUploadTask, and the reply goes
 * through handleCertResponse, which sets photoUrl and relativeUrl. Saving validates the name, the
 * ID number and relativeUrl before posting a signed request, and replies come back through the
 * Identity callbacks and IdentityHandler.
 */
package com.obvovik.neng.mine.attestation;

import android.app.Activity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityActivity extends BaseActivity implements View.OnClickListener
{
    EditText nameInput;
    EditText idNumberInput;
    ImageView photoView;
    RelativeLayout uploadLayout;
    private TextView rightNavText;
    private View identityView;

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    private ProgressDialog progressDialog;

    /**
     * Receives upload outcome messages posted by UploadResultListener; it is created with the
     * activity, so it is bound to the thread that constructs it.
     */
    public Handler handler = new IdentityHandler(this);

    /**
     * photoUrl is the address shown and opened in the detail viewer; relativeUrl is what
     * submitCertification sends as handInIDCardUrl, and an empty relativeUrl blocks submission.
     */
    String photoUrl = "";
    String relativeUrl = "";
    private int mode = 0;

    private void loadCertificate()
    {
        requestCertificate();
    }

    /**
     * Parses a reply whose results is an array and takes the first element's iUrl and iRelativeUrl
     * as the photo addresses, then shows the photo in place of the upload prompt.
     * UploadResultListener feeds it the upload reply; an empty results array throws JSONException
     * and ends in the format-error toast.
     */
    void handleCertResponse(String response)
    {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String desc = jsonObject.getString("desc");
            int ret = jsonObject.getInt("ret");
            if(ret == 0){
                JSONObject certObject = jsonObject.getJSONArray("results").getJSONObject(0);
                photoUrl = certObject.getString("iUrl");
                relativeUrl = certObject.getString("iRelativeUrl");
                photoView.setVisibility(View.VISIBLE);
                uploadLayout.setVisibility(View.GONE);
                imageLoader.displayImage(photoUrl, photoView, displayOptions);
            } else {
                Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the user id with a signature computed over the base parameters and userId; sign is
     * added last so it is not part of its own input.
     */
    private void requestCertificate(){
        HashMap<String, String> params = AppUtils.getBaseParams();
        params.put("userId", User.getInstance().uid);
        String sign = AppUtils.getSign(params);
        params.put("sign", sign);
        OkHttpUtils.post().url("https://api.example/demo-webapp/neng/v1/user/getUserCert.do")
                .params(params)
                .build()
                .execute(new IdentityCallback(this));
    }

    View.OnClickListener saveListener = new IdentitySubmitListener(this);

    private void bindClickListeners()
    {
        uploadLayout.setOnClickListener(this);
        photoView.setOnClickListener(this);
    }

    private void initViews()
    {
        nameInput = (EditText)findViewById(R.id.identity_name);
        idNumberInput = (EditText)findViewById(R.id.identity_number);
        photoView = (ImageView)findViewById(R.id.attestation_identity_photo);
        uploadLayout = (RelativeLayout)findViewById(R.id.attestation_up_photo);
        rightNavText = (TextView)findViewById(R.id.navbar_text_right);
        identityView = findViewById(R.id.identity_view);

        // initViews runs before onCreate reads the code extra, so mode is still 0 here and this
        // always installs the delete dialog; read-only mode replaces it later in onCreate.
        if(mode == 2){
            photoView.setOnLongClickListener(new IdentityLongClickConsume(this));
        } else {
            photoView.setOnLongClickListener(new IdentityDeleteDialogListener(this));
        }
    }

    /**
     * Validates in order and stops at the first failure with a toast: empty name, empty ID number,
     * an ID number rejected by AppUtils.isValidIdCard, then an empty relativeUrl. For example, a
     * filled name with a blank ID number shows only the ID-number toast.
     */
    void submitCertification()
    {
        HashMap<String, String> params = AppUtils.getBaseParams();
        params.put("userId", User.getInstance().uid);
        if(nameInput.getText().toString().equals("")){
            Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if(idNumberInput.getText().toString().equals("")){
            Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
        } else if(!AppUtils.isValidIdCard(idNumberInput.getText().toString())){
            Toast.makeText(this, "身份证号码不正确", Toast.LENGTH_SHORT).show();
        } else if(relativeUrl.equals("")){
            Toast.makeText(this, "照片不能为空", Toast.LENGTH_SHORT).show();
        } else {
            params.put("realName", nameInput.getText().toString());
            params.put("IDCardNo", idNumberInput.getText().toString());
            params.put("handInIDCardUrl", relativeUrl);
            // The signature covers userId, name, ID number and photo path, so sign must be
            // computed after all of them are put.
            String sign = AppUtils.getSign(params);
            params.put("sign", sign);
            OkHttpUtils.post().url("https://api.example/demo-webapp/neng/v1/user/userCertification.do")
                    .params(params)
                    .build()
                    .execute(new IdentitySubmitCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                // Request code 3 matches the startActivityForResult call in onClick for the upload
                // area.
                case 3:
                    // upload the first selected image
                    ArrayList<String> paths = data.getStringArrayListExtra("image");
                    String path = paths.get(0);
                    HashMap<String, String> params = AppUtils.getBaseParams();
                    params.put("userId", User.getInstance().uid);
                    params.put("fileType", String.valueOf(2));
                    params.put("module", "user");
                    // sign is computed over userId, fileType and module plus the base parameters,
                    // and must be the last entry added.
                    params.put("sign", AppUtils.getSign(params));
                    HashMap<String, File> files = new HashMap<>();
                    files.put("file", new File(path));
                    // The upload's outcome is delivered to UploadResultListener, which hands a
                    // successful reply to handleCertResponse.
                    new FileUploadTask("https://api.example/demo-fileUpload/user/v1/file/uploadFile.do", params, files, new UploadResultListener(this), progressDialog, 8).execute("");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            // Opens the image picker with request code 3; the chosen file is uploaded in
            // onActivityResult.
            case R.id.attestation_up_photo:
                Intent intent = new Intent(this, SelectImageActivity.class);
                intent.putExtra("count", 5);
                startActivityForResult(intent, 3);
                break;
            // Opens the current photoUrl in ImageDetailActivity as a one-item list under "data".
            case R.id.attestation_identity_photo:
                ArrayList<String> list = new ArrayList<>();
                list.add(photoUrl);
                Intent detailIntent = new Intent(this, ImageDetailActivity.class);
                detailIntent.putExtra("data", list);
                startActivity(detailIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.common_loading)
                .showImageOnFail(R.drawable.common_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        AppUtils.addActivity(this);
        AppUtils.setupTitle(this, "身份认证", "保存", saveListener);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("文件上传中");
        initViews();
        bindClickListeners();

        // A code of 1 reloads saved data for editing; any value other than 1 or 2, including the
        // default 0, leaves the form blank.
        mode = getIntent().getIntExtra("code", 0);
        if(mode == 1){
            loadCertificate();
        }

        // code 2: show the data without editing or saving
        if(mode == 2){
            loadCertificate();
            // Hiding the cursors, showing identityView and hiding the title's save text make the
            // form look read-only. identityView gets a no-op click listener, and the photo's long
            // press is left unconsumed, replacing the delete dialog installed in initViews.
            nameInput.setCursorVisible(false);
            idNumberInput.setCursorVisible(false);
            identityView.setVisibility(View.VISIBLE);
            rightNavText.setVisibility(View.GONE);
            nameInput.setOnFocusChangeListener(new IdentityFocusListener(this));
            identityView.setOnClickListener(new IdentityClickListener(this));
            photoView.setOnLongClickListener(new IdentityLongClickIgnore(this));
        }
    }
}
