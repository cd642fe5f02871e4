/*
 * Certification status screen for identity and education. onCreate posts a status request whose
 * reply goes to AttestationCallback, and applyStatus turns a status reply into the two labels and
 * the identityStatus and educationStatus codes. Tapping a row opens the matching screen with that
 * row's current code as an extra, for its result. Returning with request code 6000 posts the
 * request again, so the labels follow any change made there.
 */
package com.obvovik.neng.mine.attestation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AttestationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds 0, 1 or 2 as set by applyStatus, matching the not-certified, certified and in-progress
     * labels. It is sent to the detail screen as the code extra.
     */
    private int identityStatus;
    private int educationStatus;
    private RelativeLayout identityLayout;
    private RelativeLayout educationLayout;

    private TextView identityStateText;
    private TextView educationStateText;

    private void bindViews() {
        identityLayout = (RelativeLayout) findViewById(R.id.attestation_identity);
        educationLayout = (RelativeLayout) findViewById(R.id.attestation_education);
        identityStateText = (TextView) findViewById(R.id.identity_state);
        educationStateText = (TextView) findViewById(R.id.education_state);
    }

    /**
     * Reads the results object of the reply; a field that is missing or JSON null counts as 0. A
     * value outside 0 to 2 matches no branch, so the label and the code keep what they already
     * held, for example the initial 0. A reply without results throws JSONException to the caller.
     */
    final void applyStatus(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("results");
        if (data.isNull("idcardNo")) {
            identityStateText.setText("未认证");
            identityStatus = 0;
        } else {
            // getInt is called again for each comparison. The three values are mutually exclusive,
            // so at most one branch runs.
            if (data.getInt("idcardNo") == 1) {
                identityStateText.setText("已认证");
                identityStatus = 1;
            }
            if (data.getInt("idcardNo") == 0) {
                identityStateText.setText("未认证");
                identityStatus = 0;
            }
            if (data.getInt("idcardNo") == 2) {
                identityStateText.setText("认证中");
                identityStatus = 2;
            }
        }
        if (data.isNull("education")) {
            educationStateText.setText("未认证");
            educationStatus = 0;
        } else {
            if (data.getInt("education") == 0) {
                educationStateText.setText("未认证");
                educationStatus = 0;
            }
            if (data.getInt("education") == 1) {
                educationStateText.setText("已认证");
                educationStatus = 1;
            }
            if (data.getInt("education") == 2) {
                educationStateText.setText("认证中");
                educationStatus = 2;
            }
        }

    }

    private void setListeners() {
        identityLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
    }

    private void loadStatus() {
        HashMap<String, String> params = AppUtils.getBaseParams();
        params.put("userId", User.getInstance().uid);
        params.put("sign", AppUtils.getSign(params));
        // The request runs asynchronously, so the labels and codes change only when
        // AttestationCallback gets the reply.
        OkHttpUtils.post().url("http://api.service.example/service-webapp/neng/v1/user/checkCertificationStatus.do").params(params).build().execute(new AttestationCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the status reloads even when the user backs out of the
        // certification screen without saving.
        switch (requestCode) {
            // returning from a certification page: reload the status
            case 6000:
                loadStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attestation_identity:
                Intent identityIntent = new Intent(AttestationActivity.this, IdentityActivity.class);
                // Until the first status reply arrives, both codes are still their default 0, and
                // a tap in that window sends code 0.
                identityIntent.putExtra("code", identityStatus);
                startActivityForResult(identityIntent, 6000);
                break;
            case R.id.attestation_education:
                Intent educationIntent = new Intent(AttestationActivity.this, EducationActivity.class);
                educationIntent.putExtra("code", educationStatus);
                startActivityForResult(educationIntent, 6000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attestation);
        AppUtils.addActivity(this);
        AppUtils.setupTitle(this, "申请认证");
        bindViews();
        loadStatus();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
