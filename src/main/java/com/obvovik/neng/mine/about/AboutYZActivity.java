/*
 * Static information screen that inflates activity_about_yz and sets its title; it holds no state
 * and binds no views. It registers with AppUtils on create and unregisters on destroy. It forwards
 * pause and resume to MobclickAgent for session tracking.
 */
package com.obvovik.neng.mine.about;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

public class AboutYZActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_yz);
        AppUtils.setupTitle(this, "关于明途");
        AppUtils.addActivity(this);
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
