/*
 * Finishes the picker. Each selected path is replaced in place by a compressed copy. The list then
 * goes back to the caller under "image" with RESULT_OK, and the activity's imageSource is closed
 * before finishing. With nothing selected, only a prompt toast is shown and the picker stays open.
 */
package com.obvovik.neng.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.utils.ActivityHelper;
import com.obvovik.neng.utils.AppUtils;

import java.io.File;

class SelectImage9ConfirmListener implements View.OnClickListener {

    final SelectImage9Activity activity;

    SelectImage9ConfirmListener(SelectImage9Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //选择照片完成
        if (activity.selectedImages.size() > 0) {
            Intent data = new Intent();
            for (int i = 0; i < activity.selectedImages.size(); i++) {
                String path;
                // For one Build.BRAND value, the file is first passed through
                // AppUtils.rotateImage, and that result is compressed instead.
                if ("samsung".equals(Build.BRAND)) {
                    String imagePath = AppUtils.rotateImage(activity.selectedImages.get(i));
                    path = ActivityHelper.compressImage(new File(imagePath), 400f, 400f);
                } else {
                    path = ActivityHelper.compressImage(new File(activity.selectedImages.get(i)), 400f, 400f);
                }
                // After this loop, selectedImages holds the compressed paths, not the originals.
                activity.selectedImages.set(i, path);
            }
            data.putExtra("image", activity.selectedImages);
            activity.setResult(Activity.RESULT_OK, data);
            activity.imageSource.close();
            activity.finish();
        } else {
            Toast.makeText(activity, "请选择图片", Toast.LENGTH_SHORT).show();
        }
    }
}
