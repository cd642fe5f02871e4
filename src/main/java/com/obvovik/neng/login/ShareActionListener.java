/*
 * Reports the result of a ShareSDK share from RegisterShareActivity as a short toast, one message
 * each for success, failure and cancel; the platform, action code and result map are ignored.
 */
package com.obvovik.neng.login;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 注册后分享的结果提示
 */
class ShareActionListener implements PlatformActionListener {
    /**
     * Used only as the context for the toasts, so the listener holds the activity for as long as
     * the share keeps it.
     */
    final RegisterShareActivity activity;

    ShareActionListener(RegisterShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
