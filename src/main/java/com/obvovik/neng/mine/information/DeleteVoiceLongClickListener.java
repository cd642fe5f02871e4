/*
 * On a long press of the voice clip, stops playback and its animation, then shows a confirmation
 * dialog whose confirm and cancel listeners both receive this listener and the dialog.
 */
package com.obvovik.neng.mine.information;

import android.view.LayoutInflater;
import android.view.View;

import com.obvovik.neng.R;
import com.obvovik.neng.chat.widget.AudioPlayer;
import com.obvovik.neng.common.widget.DialogBuilder;

class DeleteVoiceLongClickListener implements View.OnLongClickListener {
	final EditPersonInfoActivity activity;
	
	DeleteVoiceLongClickListener(EditPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		AudioPlayer.pause();
		// The animation is put back on frame 0 so the icon rests on its first frame rather than
		// mid-animation.
		if (activity.voiceAnimation.isRunning()) {
			activity.voiceAnimation.stop();
			activity.voiceAnimation.selectDrawable(0);
		}
		//初始化删除对话框
		View view = LayoutInflater.from(activity).inflate(R.layout.common_dialog_ios, null);
		final DialogBuilder dialog = new DialogBuilder(activity, 2);
		dialog.setView(view).setMessage("确定删除?").setPositiveButton("确定", new ConfirmDeleteClickListener(this, dialog)).setNegativeButton("取消", new CancelDeleteClickListener(this, dialog)).show();
		// Returning true consumes the long press.
		return true;
	}
}
