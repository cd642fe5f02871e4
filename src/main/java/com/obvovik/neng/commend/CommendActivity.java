/*
 * Shows the commend layout, keeps itself in AppUtils' activity list from onCreate to onDestroy,
 * and reports each pause and resume to the Umeng analytics agent.
 */
package com.obvovik.neng.commend;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.utils.AppUtils;

public class CommendActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commend);
        // Paired with removeActivity in onDestroy so the list drops this activity once it is
        // destroyed.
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
