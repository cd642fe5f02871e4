/*
 * Copies the text of one topic to the clipboard on a long press and shows a success or failure
 * toast according to the boolean that AppUtils.copyToClipboard returns.
 */
package com.obvovik.neng.mine;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.mine.model.MiTopicContent;
import com.obvovik.neng.utils.AppUtils;

class MiTopicCopyLongClickListener implements View.OnLongClickListener {
    final MiTopicActivity activity;
    final MiTopicContent content;

    MiTopicCopyLongClickListener(MiTopicActivity activity, MiTopicContent content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public boolean onLongClick(View v) {
        if (AppUtils.copyToClipboard(content.getContent(), activity)) {
            Toast.makeText(activity, "文字已经复制到剪切板上面", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "文字复制失败", Toast.LENGTH_SHORT).show();
        }
        return true;// 不执行单击事件
    }

}
