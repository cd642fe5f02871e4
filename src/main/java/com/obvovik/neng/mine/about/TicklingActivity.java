/*
 * Feedback form screen. Its title-bar submit action is a FeedbackSubmitListener, which together
 * with FeedbackCallback reads and changes this activity's package-private view fields. Those
 * fields stay null until bindViews runs in onCreate, and the text watcher can only be attached
 * after that.
 */
package com.obvovik.neng.mine.about;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

public class TicklingActivity extends BaseActivity{

    /**
     * These fields are package-private so FeedbackSubmitListener and FeedbackCallback can read the
     * text and switch the form to the success view; making them private would break those classes.
     */
    EditText contentInput;
    TextView rightNavText;
    TextView commendCountText;
    LinearLayout successView;
    RelativeLayout inputLayout;
    /**
     * Created during field initialization, before onCreate. It only keeps the activity reference
     * and reads views when it is clicked.
     */
    private View.OnClickListener submitListener = new FeedbackSubmitListener(this);

    private void bindViews() {
        contentInput = (EditText) findViewById(R.id.tickling_new_content);
        successView = (LinearLayout) findViewById(R.id.tickling_success);
        inputLayout = (RelativeLayout) findViewById(R.id.tickling_layout);
        commendCountText = (TextView) findViewById(R.id.commend_neng_count);
        rightNavText = (TextView) findViewById(R.id.navbar_text_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickling);
        AppUtils.addActivity(this);
        AppUtils.setupTitle(this, "意见反馈", "提交", submitListener);
        bindViews();
        contentInput.addTextChangedListener(new TicklingTextWatcher(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
