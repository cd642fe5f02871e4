/*
 * Hosts three tabs in a pager and keeps the tab buttons in step with the visible page. Buttons,
 * fragments and pager positions share the index order 0 to 2, and currentPos names the button
 * marked selected; tab clicks and selectPage both move the pager and then swap that flag. The
 * activity listens on EventBus from onCreate to onDestroy: a logout event picks a page, and a
 * login-elsewhere event brings the app forward and shows a login prompt.
 */
package com.obvovik.neng.home;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseFragmentActivity;
import com.obvovik.neng.common.LazyFragment;
import com.obvovik.neng.common.widget.MyViewPager;
import com.obvovik.neng.home.adapter.HomeFragment;
import com.obvovik.neng.home.adapter.MineFragment;
import com.obvovik.neng.home.adapter.ReceiptFragment;
import com.obvovik.neng.message.MessageNotification;
import com.obvovik.neng.mine.model.Logout;
import com.obvovik.neng.question.models.TiOnline;
import com.obvovik.neng.updateversion.UpdateChecker;
import com.obvovik.neng.utils.AppManager;
import com.obvovik.neng.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ArrayList<LazyFragment> fragments;
    private HomePagerAdapter pagerAdapter;
    private MyViewPager viewPager;
    private Button btnXiaoyu, btnBill, btnMine;
    /**
     * Index i matches fragment i in the pager list and the position set in onClick, so all three
     * orders must stay aligned.
     */
    private Button[] tabButtons;
    /**
     * currentPos is the button shown selected and survives recreation; position is the target of
     * the latest selection.
     */
    private int currentPos, position;
    private String sourceJump;
    private TextView messageCountView;
    private ReceiptFragment billFragment;
    private HomeFragment xiaoyuFragment;
    private MineFragment mineFragment;

    /**
     * Milliseconds of the last back press that showed the exit toast; 0 until the first press.
     */
    public long lastBackPressTime = 0;


    /**
     * Brings a package forward: if one of up to 20 running tasks has that package's activity on
     * top, that activity is relaunched with reorder-to-front flags; otherwise the package's
     * default launch intent is started.
     */
    private void launchPackage(String packageName) {
        PackageManager manager = this.getPackageManager();
        Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(20);
        for (int i = 0; i < tasks.size(); i++) {
            if (packageName.equals(tasks.get(i).topActivity.getPackageName())) {
                String className = tasks.get(i).topActivity.getClassName();
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                try {
                    // If the class is not found, the stack trace is printed and the intent keeps
                    // the component set by getLaunchIntentForPackage.
                    launchIntent.setComponent(new ComponentName(this, Class.forName(className)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(launchIntent);
                return;
            }
        }
        startActivity(manager.getLaunchIntentForPackage(packageName));
    }


    private void bindViews() {
        viewPager = (MyViewPager) findViewById(R.id.home_viewpager);
        btnXiaoyu = (Button) findViewById(R.id.home_xiaoyu);
        btnBill = (Button) findViewById(R.id.home_bill);
        btnMine = (Button) findViewById(R.id.home_mine);
        messageCountView = (TextView) findViewById(R.id.home_message_count);
    }

    private void setListeners() {
        btnXiaoyu.setOnClickListener(this);
        btnBill.setOnClickListener(this);
        btnMine.setOnClickListener(this);
    }

    /**
     * Reads the buttons set by bindViews, so it must run after it; it also hides the unread-count
     * badge.
     */
    private void initFragments() {
        messageCountView.setVisibility(View.GONE);
        tabButtons = new Button[3];
        tabButtons[0] = btnXiaoyu;
        tabButtons[1] = btnBill;
        tabButtons[2] = btnMine;
        billFragment = new ReceiptFragment();
        xiaoyuFragment = new HomeFragment();
        mineFragment = new MineFragment();

        fragments = new ArrayList<LazyFragment>();
        fragments.add(xiaoyuFragment);
        fragments.add(billFragment);
        fragments.add(mineFragment);
    }

    /*** 选中指定页 **/
    public void selectPage(int pos) {
        // The pager always moves, but the button flags change only when the index differs: with
        // currentPos 0 and pos 1, button 0 is unselected, button 1 is selected and 1 is stored.
        position = pos;
        viewPager.setCurrentItem(position);
        if (currentPos != position) {
            tabButtons[currentPos].setSelected(false);
            tabButtons[position].setSelected(true);
            currentPos = position;
        }
    }

    @Override
    public void onClick(View view) {
        // An id outside the three tabs leaves position at its last value.
        switch (view.getId()) {
            case R.id.home_xiaoyu:
                position = 0;
                break;
            case R.id.home_bill:
                position = 1;
                break;
            case R.id.home_mine:
                position = 2;
                break;

        }
        viewPager.setCurrentItem(position);
        if (currentPos != position) {
            tabButtons[currentPos].setSelected(false);
            tabButtons[position].setSelected(true);
            currentPos = position;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        EventBus.getDefault().register(this);
        AppUtils.addActivity(this);

        sourceJump = getIntent().getStringExtra("sourceJump");

        // Without saved state currentPos stays 0, so a fresh start opens the first tab.
        if (savedInstanceState != null) {
            currentPos = savedInstanceState.getInt("currentPos");
        }

        bindViews();
        initFragments();

        for (int i = 0; i < tabButtons.length; i++) {
            if (i == currentPos) {
                tabButtons[i].setSelected(true);
            } else {
                tabButtons[i].setSelected(false);
            }
        }
        setListeners();
        tabButtons[currentPos].setSelected(true);
        pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager(), fragments);
        // With three pages, a limit of 2 keeps every fragment alive whichever page is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(currentPos, false);
        viewPager.setAdapter(pagerAdapter);

        new UpdateChecker(this, false).check();

        // A "ques" jump opens index 1 and overrides a restored position.
        if (sourceJump != null) {
            if (sourceJump.equals("ques"))
                selectPage(1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPos", currentPos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppUtils.removeActivity(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name; the event carries the
     * tab index to show.
     */
    public void onEventMainThread(Logout logoutEvent) {
        selectPage(logoutEvent.getPosition());
    }

    /**
     * 在其他设备已登陆
     */
    public void onEventMainThread(TiOnline tiPushEvent) {
        //使其主页前台显示
        launchPackage("com.obvovik.neng");
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("您在其他设备已登录,是否重新登录");
        builder.setPositiveButton("确定", new LoginRedirectListener(HomeActivity.this));
        builder.setNegativeButton("取消", new DismissListener(HomeActivity.this));
        // Neither the back key nor an outside touch can close the dialog, so one of its buttons
        // must be chosen.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with lastBackPressTime at 0, a press at 10000 ms shows the toast and stores
            // 10000; a press at 12000 (gap 2000) then exits, while one at 14000 (gap 4000) shows
            // the toast again.
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 3000) {
                Toast.makeText(this, "确定离开？", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                MessageNotification.cancelAllNotifications();
                AppManager.getInstance().exitApp(this);
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
        // Back is consumed in both branches, so the default back handling never runs.
        return true;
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
