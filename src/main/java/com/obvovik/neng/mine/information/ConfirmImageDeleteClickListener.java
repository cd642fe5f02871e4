package com.obvovik.neng.mine.information;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

class ConfirmImageDeleteClickListener  implements View.OnClickListener {
	final ImageItemLongClickListener owner;
	final int position;
	final DialogBuilder dialog;
	
	ConfirmImageDeleteClickListener(ImageItemLongClickListener owner,
			int position, DialogBuilder dialog) {
		this.owner = owner;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
	    // When the two lists are the same size they are index-aligned, so the same position is
	    // removed from both. Otherwise only imagePaths changes.
	    if (owner.activity.imagePaths.size() == owner.activity.picList.size()) {
	        owner.activity.imagePaths.remove(position);
            owner.activity.picList.remove(position);
	    } else {
	        owner.activity.imagePaths.remove(position);
	    }
		
		// The grid is refreshed before saving so it shows the reduced list.
		owner.activity.refreshImageGrid();
		owner.activity.saveUserInfo();
		dialog.dismiss();
	}
}
