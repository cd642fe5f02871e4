/*
 * Before opening the image picker, reserves a JPEG file in the image directory, named from the
 * current milliseconds plus "chat". It stores the name and the File on the activity and creates
 * the directory and an empty file as needed. The picker starts with a count of 5 under request
 * code 1. If the file cannot be created, a toast appears, but the picker still opens.
 */
package com.obvovik.neng.chat;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.common.SelectImageActivity;
import com.obvovik.neng.common.StoragePaths;

import java.io.File;
import java.io.IOException;

class ChatPhotoClickListener implements View.OnClickListener {
	final ChatActivity chatActivity;

	ChatPhotoClickListener(ChatActivity activity) {
		this.chatActivity = activity;
	}

	public void onClick(View view) {
		this.chatActivity.photoName = Long
				.toString(System.currentTimeMillis())
				+ "chat";
		chatActivity.photoFile = new File(
				StoragePaths.imageDir
						+ File.separator + this.chatActivity.photoName + ".jpg");
		if (!this.chatActivity.photoFile.getParentFile().exists()) {

			this.chatActivity.photoFile.getParentFile().mkdirs();
		}

		if (!this.chatActivity.photoFile.exists()) {
			try {
				this.chatActivity.photoFile.createNewFile();
			} catch (IOException e) {
				Toast.makeText(this.chatActivity, "SD卡不可用，请稍后重试", Toast.LENGTH_SHORT).show();

			}
		}
		Intent intent = new Intent(this.chatActivity, SelectImageActivity.class);
		intent.putExtra("count", 5);
		// Request code 1 marks the picker result, while video recording from
		// ChatVideoClickListener uses 2.
		this.chatActivity.startActivityForResult(intent, 1);
	}
}
