/*
 * Offers a share step after registration. The enter button just closes the screen. The share
 * button builds a ShareSDK one-key share from the ShareContent record with id 1, stored through
 * LitePal, and falls back to fixed values if that record can't be read. One link fills the title,
 * content and site links, and SmsShareCustomizer and ShareActionListener both receive this
 * activity.
 */
package com.obvovik.neng.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.models.ShareContent;
import com.obvovik.neng.utils.AppUtils;

import org.litepal.crud.DataSupport;

public class RegisterShareActivity extends BaseActivity implements View.OnClickListener
{
	private Button shareButton;
	private Button enterButton;
	private String shareImageUrl;

	/**
	 * Package-visible, and refreshed on every share call.
	 */
	String shareLink;
	String shareText;

	private void findViews()
	{
		enterButton = (Button) findViewById(R.id.reg_share_enter_btn);
		shareButton = (Button) findViewById(R.id.reg_share_share_btn);
	}

	private void setListeners()
	{
		shareButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
	}

	private void share()
	{
		// ShareSDK is initialised on every share tap, before the dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		try
		{
			// Any exception here, such as a NullPointerException from a null result, switches all
			// three values to the fallbacks together.
			ShareContent shareContent = DataSupport.find(ShareContent.class, 1);
			shareLink = shareContent.getShareLink();
			shareText = shareContent.getShareContent();
			shareImageUrl = shareContent.getShareImgUrl();
		}
		catch (Exception e)
		{
			shareLink = "http://www.baidu.com";
			shareText = "是打发放大";
			shareImageUrl = "http://www.iyi8.com/uploadfile/2014/1218/20141218105452144.jpg";
		}
		oks.setShareContentCustomizeCallback(new SmsShareCustomizer(this));
		// title标题
		oks.setTitle(getString(R.string.app_name));
		// titleUrl标题跳转链接
		oks.setTitleUrl(shareLink);
		// text是分享文本
		oks.setText(shareText);
		// imageUrl图片网络地址
		oks.setImageUrl(shareImageUrl);
		// url分享链接
		oks.setUrl(shareLink);
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareLink);
		// 启动分享GUI
		oks.show(this);
		oks.setCallback(new ShareActionListener(this));
	}

	@Override
	public void onClick(View v)
	{
		// The enter button only finishes this screen and opens nothing else.
		switch (v.getId())
		{
			case R.id.reg_share_enter_btn:
				finish();
				break;
			case R.id.reg_share_share_btn:
				share();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_share);
		AppUtils.setupTitle(this, "注册");
		AppUtils.addActivity(this);
		findViews();
		setListeners();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AppUtils.removeActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 友盟，页面统计
		MobclickAgent.onPause( this );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 友盟，页面统计
		MobclickAgent.onResume( this );
	}
}
