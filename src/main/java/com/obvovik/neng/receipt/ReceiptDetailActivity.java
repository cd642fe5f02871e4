/*
 * Shows one question's details and lets the user take it. onCreate reads the question code and
 * source code from the intent, finds the views, wires the listeners and calls loadDetail, whose
 * DetailCallback fills the screen; tapping accept calls grabQuestion one request at a time, and
 * GrabCallback moves on to the chat. The voice file is downloaded on a worker thread by
 * downloadVoice, which reports to messageHandler with what 1 for success and 2 for failure. The
 * helper classes in this package reach the package-private fields here directly, so those fields
 * are the screen's shared state.
 */
package com.obvovik.neng.receipt;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.widget.AudioPlayer;
import com.obvovik.neng.commend.ComplaintActivity;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.common.widget.MyGridView;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.receipt.models.QuestionDetails;
import com.obvovik.neng.receipt.models.Receipt;
import com.obvovik.neng.utils.AppManager;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 订单详情界面
 */
public class ReceiptDetailActivity extends BaseActivity implements View.OnClickListener {
    //接收子线程消息的handler
    private Handler messageHandler = new ReceiptMessageHandler(this);

    /**
     * Shared image loader used by ReceiptImageAdapter together with displayOptions.
     */
    ImageLoader imageLoader;

    /**
     * Built in onCreate to show the loading drawable while loading, for an empty URI and on
     * failure, and to cache in memory and on disk.
     */
    DisplayImageOptions displayOptions;

    private ReceiptImageAdapter imageAdapter;

    /**
     * True when no grab request is waiting; onClick sets it false before sending and
     * GrabCallback.onAfter sets it back.
     */
    boolean grabAllowed = true;

    /**
     * 布局view
     **/
    View receiptView;

    /**
     * 主要信息布局
     **/
    private LinearLayout detailLayout;
    /**
     * 网络异常，主要布局
     **/
    RelativeLayout networkLayout;
    /**
     * Holds the image grid; hidden together with receiptView when the question has no images.
     */
    HorizontalScrollView scrollView;
    /**
     * Visible after a successful load, swapped with networkLayout on a network error.
     */
    ScrollView detailScroll;

    /**
     * 展示图片的布局
     **/
    private MyGridView imageGrid;
    /**
     * 用于播放语音
     **/
    RelativeLayout voiceLayout;
    /**
     * 展示语音的按钮
     **/
    ImageView voiceImage;
    /**
     * 语音文件播放的动画展示
     **/
    private ImageView voiceAnimImage;
    /**
     * Taken from voiceAnimImage's drawable in findViews; started on play and reset to frame 0 when
     * playback is paused or ends.
     */
    AnimationDrawable voiceAnimation;

    /**
     * 展示网络异常
     **/
    private TextView networkText;
    TextView tagText;
    TextView contentText;
    TextView feeText;
    TextView timeText;
    TextView voiceLengthText;
    private TextView complainText;

    /**
     * Shown only when the loaded question state is 1.
     */
    Button acceptButton;

    /**
     * 记录获取本界面的code值
     **/
    private int sourceCode;
    /**
     * 问题code
     **/
    private String questionCode;

    /**
     * 接单后封装的数据
     **/
    Receipt receipt;
    /**
     * 封装订单详情的数据
     **/
    QuestionDetails questionDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_detail);
        // receipt and questionDetails are created before the first request, so the listeners have
        // objects to read before the detail arrives.
        receipt = new Receipt();
        questionDetails = new QuestionDetails();
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.common_loading)
                .showImageForEmptyUri(R.drawable.common_loading)
                .showImageOnFail(R.drawable.common_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        AppUtils.addActivity(this);
        AppUtils.setupTitle(this, "问题详情");
        AppManager.getInstance().clear();
        questionCode = getIntent().getStringExtra("code");
        // sourceCode must be read before findViews, which uses it to decide whether the complaint
        // link shows.
        sourceCode = getIntent().getIntExtra("codes", 0);
        findViews();
        bindListeners();
        loadDetail();
        voiceImage.setOnClickListener(new VoiceClickListener(this));
        networkText.setOnClickListener(new RefreshClickListener(this));
        imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 停止播放
         */
        AudioPlayer.pause();
        AppUtils.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 填充两个按钮的点击监听器
     */
    private void bindListeners() {
        complainText.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
    }

    /**
     * 下载语音文件到本地
     */
    void downloadVoice(String url) {
        // Only the last path segment is kept as the local file name, e.g. "a/b/q1.amr" gives
        // "<external storage>/file/q1.amr".
        String[] segments = url.split("/");
        OutputStream fos = null;
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        File file = null;
        try {
            // The connection is only opened here; nothing is read from it unless the file is
            // missing.
            urlConnection = (HttpURLConnection) new URL(NengApplication.url(url)).openConnection();
            String path = Environment.getExternalStorageDirectory() + "";
            String filePath = path + "/file/" + segments[segments.length - 1];
            File dir = new File(path + "/file");
            file = new File(filePath);
            // The canonical parent must be the file directory itself, so a name such as ".." that
            // would point elsewhere is rejected and reported as a failure.
            File parent = file.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(dir.getCanonicalFile())) {
                throw new IOException("invalid voice file name");
            }
            // An existing file of the same name is reused without downloading, so a voice is
            // fetched once per file name.
            if (!file.exists()) {
                is = urlConnection.getInputStream();
                // The directory and file are created only after the stream opens, so a failed
                // connection leaves nothing on disk.
                dir.mkdirs();
                file.createNewFile();
                fos = new FileOutputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {

                    fos.write(bytes, 0, len);
                }
                fos.flush();

            } else {
                System.out.println("exits");
            }


            // The path is stored before the message is sent because the handler reads it to size
            // the voice button; VoiceClickListener also plays from it.
            questionDetails.setVoicePathName(filePath);
            messageHandler.sendEmptyMessage(1);
        } catch (IOException e) {
            // a partly written file would later be taken as complete
            if (fos != null) {
                file.delete();
            }
            // Failure is reported as what 2, which the handler shows as a toast.
            messageHandler.sendEmptyMessage(2);
        } finally {
            try {
                // Each resource is closed only if it was opened; a close failure also sends what
                // 2.
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                System.out.println("success");
            } catch (IOException e1) {
                System.out.println("fail");
                messageHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * 查找显示数据的控件
     **/
    private void findViews() {
        detailScroll = (ScrollView) findViewById(R.id.consult_question_details);
        voiceLayout = (RelativeLayout) findViewById(R.id.consult_question_voice_rl);
        tagText = (TextView) findViewById(R.id.consult_question_tag);
        contentText = (TextView) findViewById(R.id.consult_question_content);
        feeText = (TextView) findViewById(R.id.consult_question_fee);
        timeText = (TextView) findViewById(R.id.consult_question_time);
        voiceLengthText = (TextView) findViewById(R.id.consult_question_voice_long);
        imageGrid = (MyGridView) findViewById(R.id.consult_question_image);
        voiceImage = (ImageView) findViewById(R.id.consult_question_voice);
        voiceAnimImage = (ImageView) findViewById(R.id.consult_question_voice_anim);
        // The cast needs the layout's voice animation image to hold an AnimationDrawable.
        voiceAnimation = (AnimationDrawable) voiceAnimImage
                .getDrawable();
        networkLayout = (RelativeLayout) findViewById(R.id.network_layout);
        scrollView = (HorizontalScrollView) findViewById(R.id.receipt_detail_scroll);
        detailLayout = (LinearLayout) findViewById(R.id.receipt_detail_layout);
        receiptView = findViewById(R.id.receipt_view);
        networkText = (TextView) findViewById(R.id.network_text);
        complainText = (TextView) findViewById(R.id.consult_question_complain);
        acceptButton = (Button) findViewById(R.id.consult_question_accept);
        // A source code of 1000 hides the complaint link; the default 0, used when the intent has
        // no "codes", shows it.
        if (sourceCode == 1000) {
            complainText.setVisibility(View.GONE);
        } else {
            complainText.setVisibility(View.VISIBLE);
        }
        // 重置语音动画到第一帧
        if (voiceAnimation.isRunning()) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
        }
    }

    /**
     * 加载详情信息
     */
    void loadDetail() {
        final HashMap<String, String> params = AppUtils.getBaseParams();
        params.put("questionCode", questionCode);
        params.put("nUserId", User.getInstance().uid);
        // The sign is computed last, over all parameters already in the map; anything put in after
        // this line would not be covered by it.
        params.put("sign", AppUtils.getSign(params));

        // The reply is handled by DetailCallback, which fills the screen or shows the retry
        // layout.
        OkHttpUtils.post().url("http://api.example/webapp/v1/ques/showDetail.do")
                .params(params)
                .build()
                .execute(new DetailCallback(this));

    }

    /**
     * 展示图片
     **/
    void refreshImages() {
        // The adapter is created once; later loads swap in the new list and notify, keeping the
        // same grid adapter.
        if (imageAdapter == null) {
            imageAdapter = new ReceiptImageAdapter(this, this, questionDetails.getImages());
            imageGrid.setAdapter(imageAdapter);
        } else {
            imageAdapter.images = questionDetails.getImages();
            imageAdapter.notifyDataSetChanged();
        }
    }

    /***
     * 接单
     ***/
    private void grabQuestion() {
        final HashMap<String, String> params = AppUtils.getBaseParams();
        params.put("nUserId", User.getInstance().uid);
        // Reads eUserId from the loaded details, so this only has the right value after
        // DetailCallback has stored them.
        params.put("eUserId", questionDetails.geteUserId());
        params.put("questionCode", questionCode);
        params.put("grabType", "2");
        params.put("sign", AppUtils.getSign(params));

        OkHttpUtils.post().url("http://api.example/webapp/v1/ques/grabQue.do").params(params).build()
                .execute(new GrabCallback(this));

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consult_question_complain:
                Intent complaintIntent = new Intent(this, ComplaintActivity.class);
                complaintIntent.putExtra("nUserId", User.getInstance().uid);
                complaintIntent.putExtra("questionCode", questionCode);
                startActivity(complaintIntent);
                break;
            case R.id.consult_question_accept:
                // The grab is sent only when no earlier grab is still waiting. See grabAllowed.
                if(grabAllowed) {
                    grabAllowed = false;
                    grabQuestion();// 接问题
                }

                break;
        }
    }


}
