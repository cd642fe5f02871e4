/*
 * Changes the share content only for the short-message platform, setting its text to the
 * activity's share link followed by the share text; other platforms keep their parameters.
 */
package com.obvovik.neng.login;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;

class SmsShareCustomizer implements ShareContentCustomizeCallback{
    final RegisterShareActivity activity;

    SmsShareCustomizer(RegisterShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {
        if (platform.getName().equals(ShortMessage.NAME)) {
            String text = activity.shareLink + activity.shareText;
            shareParams.setText(text);
        }
    }
}
