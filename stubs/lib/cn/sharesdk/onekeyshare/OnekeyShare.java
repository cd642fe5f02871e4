/*
 * Stand-in for Mob ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (served by no registry): instead
 * of ShareSDK's platform grid, show(Context) hands the text to Android's share chooser
 * (ACTION_SEND, text/plain). The content is shared as the ShortMessage platform: the customize
 * callback may adjust its ShareParams first; the URL is appended when the text lacks it. After the
 * chooser is started, onComplete (or onError if no activity takes it) is posted to the main
 * thread, so a callback set right after show() is still told.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String url;
	/** Recorded only: a plain-text share carries no image or site. */
	private String imageUrl;
	/**
	 * Stored only: show() never reads site or siteUrl, which ShareSDK's OnekeyShare passes on with
	 * the share.
	 */
	private String site;
	private String siteUrl;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	/** Nothing to do: the share chooser never authorises through SSO. */
	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** Opens the share chooser from context (the Context given to ShareSDK.initSDK when null). */
	public void show(Context context) {
		if (context == null) {
			context = ShareSDK.getContext();
		}
		final Platform platform = new ShortMessage();
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setUrl(url != null ? url : titleUrl);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		String body = params.getText() != null ? params.getText() : "";
		String link = params.getUrl();
		if (link != null && !link.isEmpty() && !body.contains(link)) {
			body = body.isEmpty() ? link : body + " " + link;
		}

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, body);
		if (params.getTitle() != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		}
		Intent chooser = Intent.createChooser(send, params.getTitle());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Throwable failure = null;
		try {
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			failure = e;
		}
		final Throwable error = failure;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				// onComplete follows as soon as the chooser opens, even if the user then backs
				// out, and onCancel is never called; ShareSDK reports these only once the platform
				// itself ends the share.
				if (error == null) {
					callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
				} else {
					callback.onError(platform, Platform.ACTION_SHARE, error);
				}
			}
		});
	}
}
