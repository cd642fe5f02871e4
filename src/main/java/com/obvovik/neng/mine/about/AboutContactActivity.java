/*
 * Static contact screen that only inflates activity_service_centre and sets its title. It binds no
 * views, sets no listeners and holds no state. It registers with AppUtils on create and
 * unregisters on destroy, and forwards pause and resume to MobclickAgent like the other about
 * screens.
 */
package com.obvovik.neng.mine.about;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

public class AboutContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_centre);
        AppUtils.setupTitle(this, "联系我们");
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
