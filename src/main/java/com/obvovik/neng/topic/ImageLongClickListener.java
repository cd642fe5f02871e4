/*
 * Long-pressing an image in the publish grid opens a confirm-delete dialog. The listener inflates
 * the dialog layout, builds a DialogBuilder, and wires confirm to ConfirmDeleteListener with the
 * pressed position and cancel to CancelClickListener; both get the same builder so either can
 * dismiss it.
 */
package com.obvovik.neng.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.obvovik.neng.R;
import com.obvovik.neng.common.widget.DialogBuilder;

class ImageLongClickListener implements OnItemLongClickListener {
	final PublishActivity activity;

	ImageLongClickListener(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		View dlgView = LayoutInflater.from(activity).inflate(
				R.layout.common_dialog_ios, null);
		DialogBuilder dlgBuilder = new DialogBuilder(activity, 2);
		dlgBuilder
				.setView(dlgView)
				.setMessage("确定删除?")
				.setPositiveButton("确定", new ConfirmDeleteListener(this, position, dlgBuilder))
				.setNegativeButton("取消", new CancelClickListener(this, dlgBuilder)).show();

		// Returning true consumes the long press, so no item click is delivered after it.
		return true;
	}
}
