/*
 * Stand-in for Mob ShareSDK's cn.sharesdk.onekeyshare.ShareContentCustomizeCallback: adjusts the
 * content for one platform just before it is shared.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
