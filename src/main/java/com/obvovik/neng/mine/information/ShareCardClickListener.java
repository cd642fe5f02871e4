/*
 * Opens CommWebActivity on a web page whose URL is built from the current user's uid, passing the
 * nickname as "title" and the uid again as "user".
 */
package com.obvovik.neng.mine.information;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.common.CommWebActivity;
import com.obvovik.neng.login.model.User;

class ShareCardClickListener implements View.OnClickListener {
	final EditPersonInfoActivity activity;
	
	ShareCardClickListener(EditPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CommWebActivity.class);
		intent.putExtra("title", User.getInstance().nickName);
		intent.putExtra("url", "http://api.example/webapp/v1/user/" + 
				User.getInstance().uid + "/shareMyCard.do");
		intent.putExtra("user", User.getInstance().uid);
		activity.startActivity(intent);
	}

}
