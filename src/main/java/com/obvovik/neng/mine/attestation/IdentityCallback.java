/*
 * Fills IdentityActivity's form from the saved identity record when a certificate request
 * completes. From the reply's results object it takes realName, iDCardNo and handInIDCardUrl,
 * blanking a text field whose key is missing or null. A present image URL is displayed, stored in
 * photoUrl and relativeUrl, and replaces the upload prompt with the photo. A non-zero ret shows
 * desc, and null or malformed replies show a format-error toast.
 */
package com.obvovik.neng.mine.attestation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class IdentityCallback extends StringCallback {
    final IdentityActivity activity;

    IdentityCallback(IdentityActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onAfter() {
        super.onAfter();
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response){
        if(response == null){
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try{
                JSONObject jsonObject = new JSONObject(response);
                String desc = jsonObject.getString("desc");
                int ret = jsonObject.getInt("ret");
                if(ret == 0){
                    // results is read as an object here, and getJSONObject throws if it is absent
                    // or another type, giving the format-error toast.
                    JSONObject object = jsonObject.getJSONObject("results");
                    if(object.isNull("realName")){
                        activity.nameInput.setText("");
                    } else {
                        activity.nameInput.setText(object.getString("realName"));
                    }
                    if(object.isNull("iDCardNo")){
                        activity.idNumberInput.setText("");
                    } else {
                        activity.idNumberInput.setText(object.getString("iDCardNo"));
                    }
                    // Without a server URL, the activity's current photoUrl is shown and the photo
                    // and upload views keep their visibility.
                    if(object.isNull("handInIDCardUrl")){
                        activity.imageLoader.displayImage(activity.photoUrl, activity.photoView, activity.displayOptions);
                    } else {
                        activity.imageLoader.displayImage(object.getString("handInIDCardUrl"), activity.photoView, activity.displayOptions);
                        // Stored so the detail view opens the loaded image, and submitted again
                        // as the photo path when the form is saved unchanged.
                        activity.photoUrl = object.getString("handInIDCardUrl");
                        activity.relativeUrl = object.getString("handInIDCardUrl");
                        // The photo view replaces the upload area, so a tap now opens the detail
                        // viewer instead of the picker.
                        activity.photoView.setVisibility(View.VISIBLE);
                        activity.uploadLayout.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e){
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
