/*
 * Stand-in for Mob ShareSDK's cn.sharesdk.framework.Platform: a share target known by its name,
 * with ShareParams (the content handed to it) that a ShareContentCustomizeCallback may adjust.
 */
package cn.sharesdk.framework;

public abstract class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	public abstract String getName();

	public static class ShareParams {

		private String title;
		private String text;
		private String url;
		private int shareType = SHARE_TEXT;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getShareType() {
			return shareType;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
