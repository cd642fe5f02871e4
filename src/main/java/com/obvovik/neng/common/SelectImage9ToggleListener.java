/*
 * Toggles one photo in the activity's selectedImages when its cell is tapped. It updates that
 * cell's tick and the done label, which reads 完成 followed by count/max. Adding stops at maxCount,
 * so once the list is full, taps on unselected photos change nothing.
 */
package com.obvovik.neng.common;

import android.view.View;

import com.obvovik.neng.R;

class SelectImage9ToggleListener implements View.OnClickListener {

    final SelectImage9Adapter adapter;
    final String path;
    final SelectImage9ViewHolder holder;

    SelectImage9ToggleListener(SelectImage9Adapter adapter, String path, SelectImage9ViewHolder holder) {
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.progressView.setVisibility(View.VISIBLE);
        boolean isSelect = false;
        //判断是否选中
        for (int i = 0; i < adapter.activity.selectedImages.size(); i++) {
            if (path.equals(adapter.activity.selectedImages.get(i))) {
                isSelect = true;
                break;
            }
        }
        //移出选中集合
        if (isSelect) {
            adapter.activity.selectedImages.remove(path);
            holder.choice.setImageResource(R.drawable.take_photo_unselect);
        } else {
            //没有大家设置个数继续添加到集合
            if (adapter.activity.selectedImages.size() < adapter.activity.maxCount) {
                adapter.activity.selectedImages.add(path);
                holder.choice.setImageResource(R.drawable.take_photo_select);
            }
        }
        adapter.activity.progressView.setVisibility(View.GONE);

        adapter.activity.doneText.setText("完成" + adapter.activity.selectedImages.size() + "/" + adapter.activity.maxCount);

    }
}
