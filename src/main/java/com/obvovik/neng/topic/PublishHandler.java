/*
 * Turns failure codes sent to the publish screen into toasts: what 1 and 4 report upload failures,
 * 2 an image-processing failure and 3 a data-format error; any other code is ignored.
 */
package com.obvovik.neng.topic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PublishHandler extends Handler {
	final PublishActivity activity;

	PublishHandler(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "上传失败!", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity, "图片处理失败", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT)
					.show();
			break;
		case 4:
			Toast.makeText(activity, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}
}
