/*
 * Shows a fixed version label and starts an update check when the user taps the version row.
 * onCreate must call bindViews before showVersion and setListeners, because both use fields that
 * bindViews fills. The AppUtils and MobclickAgent calls bracket the lifecycle the same way as the
 * other about screens.
 */
package com.obvovik.neng.mine.about;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.updateversion.UpdateChecker;
import com.obvovik.neng.utils.AppUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;
    private RelativeLayout versionLayout;

    private void showVersion() {
        // The label is a hardcoded literal rather than a value read from the package, so it has to
        // be edited by hand when the app version changes.
        versionText.setText("晨光V1.2.2");
    }

    private void bindViews() {
        versionText = (TextView) findViewById(R.id.versions);
        versionLayout = (RelativeLayout) findViewById(R.id.about_versions);
    }

    private void setListeners() {
        versionLayout.setOnClickListener(this);
    }

    private void checkUpdate() {
        // Each tap builds a new checker, and nothing is kept between checks.
        UpdateChecker checker = new UpdateChecker(this, true);
        checker.check();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_versions:
                checkUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        AppUtils.setupTitle(this, "软件版本");
        // Paired with removeActivity in onDestroy, so every screen added here is also removed.
        AppUtils.addActivity(this);
        bindViews();
        showVersion();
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
