/*
 * The camera button of the nine-photo grid. It prepares an empty file, stores it in the activity's
 * photoFile, and opens the camera with request code 2 when the permission is held.
 * SelectImage9Activity.onActivityResult then checks the picture and takes it.
 */
package com.obvovik.neng.common;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.utils.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * Opens the system camera, which writes its picture into a new file under StoragePaths.imageDir.
 */
class SelectImage9TakePhotoListener implements View.OnClickListener {

    /**
     * The listener reaches the activity through the adapter's activity field.
     */
    final SelectImage9Adapter adapter;

    SelectImage9TakePhotoListener(SelectImage9Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The current time in milliseconds names the file, giving for example 1500000000000desc.
        String stamp = String.valueOf(System.currentTimeMillis());
        //拍照
        adapter.activity.photoFile = new File(StoragePaths.imageDir + File.separator + stamp + "desc");
        // Creates the images folder on first use so the file can be created inside it.
        if (!adapter.activity.photoFile.getParentFile().exists()) {
            adapter.activity.photoFile.getParentFile().mkdirs();
        }
        // A file that already has this name is reused rather than created again.
        if (!adapter.activity.photoFile.exists()) {
            try {
                adapter.activity.photoFile.createNewFile();
            } catch (IOException e) {
                Toast.makeText(adapter.activity, "SD卡不可用，请稍后重试", Toast.LENGTH_SHORT).show();
                // photoFile stays set to the file that was never created, but no camera opens, so
                // onActivityResult never sees it.
                return;
            }
        }
        // The permission is checked after the file is made, so a refusal leaves the empty file in
        // place and no result arrives.
        if (AppUtils.hasPermission(adapter.activity, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the full picture goes to photoFile, not into the returned intent;
            // the result comes back with request code 2.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(adapter.activity.photoFile));
            adapter.activity.startActivityForResult(intent, 2);
        } else {
            Toast.makeText(adapter.activity, "请您打开照相机权限", Toast.LENGTH_SHORT).show();
        }
    }
}
