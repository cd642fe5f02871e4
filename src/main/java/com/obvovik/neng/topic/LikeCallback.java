/*
 * Handles the reply to a like toggle for the circle at a fixed position in activity.skillCircles,
 * flipping its flag and count locally when the server accepts. onBefore blocks further like taps,
 * and onAfter redraws the list and allows taps again.
 */
package com.obvovik.neng.topic;

import android.widget.Toast;

import com.obvovik.neng.topic.models.SkillCircle;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class LikeCallback extends StringCallback {
    final SkillActivity activity;
    final int position;

    LikeCallback(SkillActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void handleLikeResponse(String response) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // desc is read before ret is tested, so a reply without desc ends in the
                // format-error toast even when ret is 0.
                int ret = json.getInt("ret");
                String desc = json.getString("desc");
                if (ret == 0) {
                    // The server accepted, so the local state flips: flag 1 with total 5 becomes
                    // flag 0 with total 4, and flag 0 with total 5 becomes flag 1 with total 6.
                    if (activity.skillCircles.get(position).getLikeFlag() == 1) {
                        activity.skillCircles.get(position).setLikeFlag(0);
                        activity.skillCircles.get(position).setLikeTotal(
                                activity.skillCircles.get(position).getLikeTotal() - 1);
                    } else {
                        activity.skillCircles.get(position).setLikeFlag(1);
                        activity.skillCircles.get(position).setLikeTotal(
                                activity.skillCircles.get(position).getLikeTotal() + 1);
                    }
                } else {
                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // Redraws from the shared list so the changed flag and total appear; this also runs after
        // an error, when the list is unchanged.
        activity.showCircles(activity.skillCircles);
        // likeAllowed is cleared in onBefore and set again here after success or error.
        // LikeClickListener therefore accepts a new tap only when no like request is pending.
        activity.likeAllowed = true;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        activity.likeAllowed = false;
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        handleLikeResponse(response);
    }
}
