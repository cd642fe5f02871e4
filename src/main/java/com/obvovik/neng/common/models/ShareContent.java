/*
 * LitePal model with three string fields and getters only; nothing here sets them, so values come
 * from loading or reflective filling.
 */
package com.obvovik.neng.common.models;

import org.litepal.crud.DataSupport;

/**
 * The app's share text, link and image, stored in row 1.
 */
public class ShareContent extends DataSupport {
	private String shareLink;
	private String shareContent;
	private String shareImgUrl;

	public String getShareLink() {
		return shareLink;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}
}
