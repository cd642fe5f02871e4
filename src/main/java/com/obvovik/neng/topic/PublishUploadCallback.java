/*
 * Receives each file upload result for the publishing screen and routes it by uploadType. Image
 * uploads are counted in activity.uploadState and parsed by the activity, and the grid appears
 * once the count reaches the number of picked images. Video uploads are parsed here into
 * activity.videoInfo. Failures and other types send a message to activity.handler, and failures
 * also close any open progress dialog.
 */
package com.obvovik.neng.topic;

import android.os.Message;

import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.question.models.QuestionImg;
import com.obvovik.neng.utils.UploadCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PublishUploadCallback implements UploadCallback {
    final PublishActivity activity;

    PublishUploadCallback(PublishActivity activity) {
        this.activity = activity;
    }

    /**
     * A missing or null URL field becomes an empty string, and videoInfo is overwritten for each
     * entry, so with several results the last one is kept.
     */
    private void parseUploadResults(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!json.isNull("results")) {
                JSONArray results = json.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    QuestionImg video = new QuestionImg();
                    JSONObject details = results.getJSONObject(i);
                    if (!details.isNull("fUrl")) {
                        video.setfUrl(details.getString("fUrl"));
                    } else {
                        video.setfUrl("");
                    }
                    if (!details.isNull("iUrl")) {
                        video.setiUrl(details.getString("iUrl"));
                    } else {
                        video.setiUrl("");
                    }
                    if (!details.isNull("iRelativeUrl")) {
                        video.setiRelativeUrl(details.getString("iRelativeUrl"));
                    } else {
                        video.setiRelativeUrl("");
                    }
                    if (!details.isNull("fRelativeUrl")) {
                        video.setfRelativeUrl(details.getString("fRelativeUrl"));
                    } else {
                        video.setfRelativeUrl("");
                    }
                    // The video dialog closes on the first entry; the isShowing check makes later
                    // entries skip the dismiss.
                    activity.videoInfo = video;
                    if (activity.videoDialog.isShowing()) {
                        activity.videoDialog.dismiss();
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed reply sends what 1 to the handler and still closes the video dialog so
            // it does not stay open.
            Message message = new Message();
            message.what = 1;
            activity.handler.sendMessage(message);
            if (activity.videoDialog.isShowing()) {
                activity.videoDialog.dismiss();
            }
        }
    }

    @Override
    public void onUploadResult(boolean successful,
                           String result,
                           int uploadType,
                           MessageChat messageChat,
                           int index) {
        if (successful) {
            if (uploadType == 2) {
                // 上传的文件类型为 话题圈发布图片
                activity.uploadState++;
                // uploadState rises before parsing, so it counts successful replies rather than
                // parsed ones.
                activity.parseUploadResult(result);
                // Example: with three picked images, the third successful reply makes uploadState
                // 3, which closes the image dialog and shows the grid.
                if (activity.uploadState == activity.imagePaths.size()) {
                    // 当所有图片上传成功后则显示所选图片
                    if (activity.imageDialog.isShowing()) {
                        activity.imageDialog.dismiss();
                    }
                    activity.showImageGrid();
                }
                // When new images were added, the grid is shown again once uploadIndex equals the
                // size of the "image" list in resultIntent; otherwise the method stops here.
                if (!activity.hasNewImages) {
                    return;
                }
                if (activity.uploadIndex !=
                        activity.resultIntent.getStringArrayListExtra("image").size()) {
                    return;
                }
                activity.showImageGrid();
            } else if (uploadType == 6) {
                // 上传的文件类型为 话题圈发布视频
                parseUploadResults(result);
            } else {
                // 上传的文件类型为 其他
                Message message = new Message();
                message.what = 3;
                activity.handler.sendMessage(message);
            }
        } else {
            // 文件上传失败
            if (activity.videoDialog.isShowing()) {
                activity.videoDialog.dismiss();
            }
            if (activity.imageDialog.isShowing()) {
                activity.imageDialog.dismiss();
            }
            // On failure both dialogs are closed, then the grid is redrawn and what 4 is sent to
            // the handler.
            activity.showImageGrid();
            Message message = new Message();
            message.what = 4;
            activity.handler.sendMessage(message);
        }
    }
}
