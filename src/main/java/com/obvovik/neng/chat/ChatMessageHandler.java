/*
 * Runs messages for the chat screen on the looper of the thread that created it and dispatches
 * them by what. Codes 1, 3 and 15 reload the list, and 1 also clears the input. Codes 10 and 21
 * show failure toasts, 19 shows an end-of-consultation dialog, and 20 advances the session clock.
 * Any other code is ignored.
 */
package com.obvovik.neng.chat;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.R;
import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.common.widget.DialogBuilder;
import com.obvovik.neng.receipt.models.Receipt;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.PreferenceUtils;

class ChatMessageHandler extends Handler {
	final ChatActivity chatActivity;

	ChatMessageHandler(ChatActivity activity) {
		this.chatActivity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.chatActivity.refreshMessages();
			this.chatActivity.inputEdit.setText("");
			break;
		case 3:
			this.chatActivity.refreshMessages();
			return;
		case 10:
			Toast.makeText(this.chatActivity, "文件上传失败,请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		case 15:
			this.chatActivity.refreshMessages();
			return;
		case 19:
			// A missing preference reads as notRun, so the dialog appears only when the stored
			// state is exactly isRun.
			String runState = (String) PreferenceUtils
					.get(NengApplication.getContext(), "chat_isruning", "notRun");
			if (runState != null && runState.equals("isRun")) {
				View customView = LayoutInflater.from(this.chatActivity)
						.inflate(R.layout.common_dialog_ios_no, null);
				DialogBuilder dialogs = new DialogBuilder(this.chatActivity, 1);
				dialogs.setView(customView)
						.setMessage(this.chatActivity.nickName + "已结束咨询,感谢您的解答")
						.setPositiveButton("知道了", new EndConsultDialogListener(this, dialogs))
						.show();
				// The dialog is made non-cancelable after show, so only the positive button,
				// through EndConsultDialogListener, closes it.
				dialogs.setCancelable(false);
			}
			break;
		case 20:
			// Each message 20 adds one to elapsedTime and redraws the label. Finishing needs a
			// value strictly above maxTime, so with maxTime 3 the fourth message cancels the
			// timer, posts a Receipt on the EventBus and closes the screen.
			this.chatActivity.elapsedTime = this.chatActivity.elapsedTime + 1L;
			this.chatActivity.timeText.setText(AppUtils.formatTime(this.chatActivity.elapsedTime));
			if (this.chatActivity.elapsedTime > this.chatActivity.maxTime) {
				if (chatActivity.timer != null) {
					chatActivity.timer.cancel();
					
				}
				Receipt receipt = new Receipt();
				de.greenrobot.event.EventBus.getDefault().post(receipt);
				this.chatActivity.finish();
			}
			break;
		case 21:
			Toast.makeText(this.chatActivity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
			return;
		default:
			return;
		}

	}
}
