/*
 * Fills EducationActivity's form from the server's saved education record. The reply's results
 * object supplies the education level text, the certificate name and the certificate image URL,
 * and each missing or null field blanks its widget. A present image URL also becomes the
 * activity's photoUrl and relativeUrl and replaces the upload prompt with the photo. A non-zero
 * ret shows desc, and null or malformed replies show a format-error toast.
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

class EducationCallback extends StringCallback {
    final EducationActivity activity;

    EducationCallback(EducationActivity act) {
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
                    // getJSONObject throws if results is absent or not an object, which lands in
                    // the format-error toast.
                    JSONObject object = jsonObject.getJSONObject("results");
                    if(object.isNull("education")){
                        activity.educationText.setText("");
                    } else {
                        activity.educationText.setText(object.getString("education"));
                    }
                    if(object.isNull("educationCertificate")){
                        activity.nameInput.setText("");
                    } else {
                        activity.nameInput.setText(object.getString("educationCertificate"));
                    }
                    // When the server has no image URL, the activity's current photoUrl is
                    // displayed instead, and the visibility of the photo and the upload prompt is
                    // left unchanged.
                    if(object.isNull("educationCertificateUrl")){
                        activity.imageLoader.displayImage(activity.photoUrl, activity.photoView, activity.displayOptions);
                    } else {
                        activity.imageLoader.displayImage(object.getString("educationCertificateUrl"), activity.photoView, activity.displayOptions);
                        activity.photoUrl = object.getString("educationCertificateUrl");
                        // relativeUrl receives the same value as photoUrl here, not a separate
                        // relative path.
                        activity.relativeUrl = object.getString("educationCertificateUrl");
                        activity.photoView.setVisibility(View.VISIBLE);
                        activity.uploadPhotoLayout.setVisibility(View.GONE);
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
