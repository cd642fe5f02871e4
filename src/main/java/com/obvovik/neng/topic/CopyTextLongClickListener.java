/*
 * Copies a circle's text to the clipboard on a long press and reports success or failure in a
 * toast.
 */
package com.obvovik.neng.topic;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.topic.models.SkillCircle;
import com.obvovik.neng.utils.AppUtils;

class CopyTextLongClickListener implements View.OnLongClickListener {
    final SkillActivity activity;
    final SkillCircle circle;

    CopyTextLongClickListener(SkillActivity activity, SkillCircle circle) {
        this.activity = activity;
        this.circle = circle;
    }

    @Override
    public boolean onLongClick(View v) {
        // 复制文字到剪切板
        if (AppUtils.copyToClipboard(circle.getContent(), activity)) {
            Toast.makeText(activity, "文字已经复制到剪切板上面", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "文字复制失败", Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the long press as consumed, so no ordinary click follows it,
        // whether or not the copy worked.
        return true;
    }
}
