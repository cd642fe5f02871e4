/*
 * On a long press of a grid photo, shows a delete confirmation. Its confirm listener receives the
 * pressed position, removes that entry, refreshes the grid and saves, while the cancel listener
 * only dismisses.
 */
package com.obvovik.neng.mine.information;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.neng.R;
import com.obvovik.neng.common.widget.DialogBuilder;

class ImageItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final EditPersonInfoActivity activity;
	
	ImageItemLongClickListener(EditPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		//初始化删除对话框
		View contentView = LayoutInflater.from(activity).inflate(R.layout.common_dialog_ios, null);
		DialogBuilder dialog = new DialogBuilder(activity, 2);
		dialog.setView(contentView).setMessage("确定删除?").setPositiveButton("确定", new ConfirmImageDeleteClickListener(this, position, dialog)).setNegativeButton("取消", new CancelImageDeleteClickListener(this, dialog)).show();
		
		// Returning true consumes the long press, so the grid's item-click listener is not also
		// triggered.
		return true;
	}
}
