/*
 * Opens SelectImageActivity when the grid's add cell is tapped, sending the activity's current
 * image count as the "count" extra and expecting the result under request code 1.
 */
package com.obvovik.neng.mine.information;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.common.SelectImageActivity;

class AddImageClickListener implements View.OnClickListener
{
    final ImageGridAdapter adapter;
    AddImageClickListener(ImageGridAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        // 添加照片
        Intent selectImg = new Intent(adapter.activity,
                SelectImageActivity.class);
        selectImg.putExtra("count", adapter.activity.imagePaths.size());
        adapter.activity.startActivityForResult(selectImg, 1);


    }
}
