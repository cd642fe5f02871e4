/*
 * Menu screen that sends its four rows to the version, function, feedback and contact screens.
 * onCreate binds the rows before setListeners makes this activity their click handler, so swapping
 * those two calls would dereference null fields. onClick picks the target screen by view id and
 * starts it without waiting for a result.
 */
package com.obvovik.neng.mine.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

public class AboutTicklingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout ticklingLayout;
    private RelativeLayout softwareLayout;
    private RelativeLayout functionLayout;
    private RelativeLayout contactLayout;

    /**
     * One listener serves all four rows, so a new row needs both a setOnClickListener call here
     * and a case in onClick.
     */
    private void setListeners() {
        contactLayout.setOnClickListener(this);
        ticklingLayout.setOnClickListener(this);
        functionLayout.setOnClickListener(this);
        softwareLayout.setOnClickListener(this);
    }

    private void bindViews() {
        contactLayout = (RelativeLayout) findViewById(R.id.about_contact);
        ticklingLayout = (RelativeLayout) findViewById(R.id.about_tickling);
        functionLayout = (RelativeLayout) findViewById(R.id.about_function);
        softwareLayout = (RelativeLayout) findViewById(R.id.about_software);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_software:
                Intent versionIntent = new Intent(this, AboutActivity.class);
                startActivity(versionIntent);
                break;
            case R.id.about_function:
                Intent userAgreementIntent = new Intent(this, FunctionActivity.class);
                // FunctionActivity receives 3 as the code extra, and the meaning of that value is
                // decided in that class.
                userAgreementIntent.putExtra("code", 3);
                startActivity(userAgreementIntent);
                break;
            case R.id.about_tickling:
                Intent ticklingIntent = new Intent(this, TicklingActivity.class);
                startActivity(ticklingIntent);
                break;
            case R.id.about_contact:
                Intent contactIntent = new Intent(this, AboutContactActivity.class);
                startActivity(contactIntent);
                break;
            // Any other id is ignored, so a view that is registered here but has no case does
            // nothing when tapped.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_tickling);
        AppUtils.addActivity(this);
        AppUtils.setupTitle(this, "关于晨光与反馈");
        bindViews();
        setListeners();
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
