/*
 * Adjusts share parameters for each target platform. For short messages, the text becomes
 * shareText followed directly by shareUrl. For the Wechat platform, the share type is set to web
 * page. Other platforms keep their defaults.
 */
package com.obvovik.neng.common;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;

class WebShareCustomizer implements ShareContentCustomizeCallback {

    final CommWebActivity activity;

    WebShareCustomizer(CommWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams params) {
        if (platform.getName().equals(ShortMessage.NAME)) {
            params.setText(activity.shareText + activity.shareUrl);
        }
        if (platform.getName().equals(Wechat.NAME)) {
            params.setShareType(Platform.SHARE_WEBPAGE);
        }
    }
}
