/*
 * Loads the profile for EditPersonInfoActivity. A reply with ret 0 replaces activity.userInfo with
 * the parsed results and caches it in LitePal. Any other ret shows the server's desc, and a
 * network error falls back to the cached row. onAfter then dismisses the loading indicator and
 * calls refreshView.
 */
package com.obvovik.neng.mine.information;

import android.widget.Toast;

import com.obvovik.neng.question.models.QuestionImg;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

class UserInfoCallback extends StringCallback{
    final EditPersonInfoActivity activity;
    UserInfoCallback(EditPersonInfoActivity activity){
        this.activity=activity;
    }
    @Override
    public void onResponse(String response) {
        parseResponse(response);

    }
    
    public void parseResponse(String result) {
	    if (result==null) {
	    	Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
	    	return;
	    }
		try {
			// Both desc and ret are read up front, so a reply missing either key throws
			// JSONException and shows the format-error toast, even when ret would have been 0.
			final JSONObject json = new JSONObject(result);
			//desc信息描述
			String desc = json.getString("desc");
			int ret = json.getInt("ret");
			switch (ret) {
				case 0:
					JSONObject results = json.getJSONObject("results");
					activity.userInfo = UserInfo.parseJson(results);
					// Deleting every stored UserInfo first leaves a single cached row, which
					// onError's get(0) then reads.
					DataSupport.deleteAll(UserInfo.class);
					DataSupport.saveAll(activity.userInfo.getPicList());
					activity.userInfo.save();
					break;
				default:
					Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
		}
	}
    
    @Override
    public void onAfter() {
        super.onAfter();
        activity.dismissLoading();
        activity.refreshView();

    }

    @Override
    public void onError(Call call, Exception e) {
        List<UserInfo> userInfoList = DataSupport.findAll(UserInfo.class);
        if (userInfoList.size() > 0) {
            activity.userInfo = userInfoList.get(0);
        } else {
            activity.userInfo = new UserInfo();
        }
        // For a fresh UserInfo getId is 0, so the query looks for photos with userInfo_id 0.
        List<QuestionImg> questionImgList = DataSupport.where("userInfo_id = ?", String.valueOf(activity.userInfo.getId())).find(QuestionImg.class);
        activity.userInfo.setPicList((ArrayList<QuestionImg>) questionImgList);
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
