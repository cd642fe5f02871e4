/*
 * Complaint screen that reads the user id and question code from the launching intent, binds its
 * views and hands submission to ComplaintClickListener, which reads the activity's fields when the
 * button is pressed.
 */
package com.obvovik.neng.commend;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

/**
 * 投诉界面
 */
public class ComplaintActivity extends BaseActivity{
    /**
     * Package-private so ComplaintClickListener and other classes of this package can read the
     * views and ids directly.
     */
    EditText complaintContent;
    private Button submitButton;
    RelativeLayout networkLayout;
    LinearLayout complainLayout;
    LinearLayout successLayout;
    String userId;
    String questionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        AppUtils.addActivity(this);
        AppUtils.setupTitle(this,"投诉");

        Intent intent = getIntent();
        // Both extras are null if the caller did not set them; they are sent as they are with the
        // complaint.
        userId = intent.getStringExtra("nUserId");
        questionCode =intent.getStringExtra("questionCode");

        // Must run before the listener is attached, since submitButton is assigned here.
        bindViews();
        submitButton.setOnClickListener(new ComplaintClickListener(this));
    }

    private void bindViews() {
        complaintContent = (EditText)findViewById(R.id.complaint_new_content);
        submitButton = (Button)findViewById(R.id.complaint_submit);
        networkLayout = (RelativeLayout)findViewById(R.id.network_layout);
        complainLayout = (LinearLayout)findViewById(R.id.complain_layout);
        successLayout = (LinearLayout)findViewById(R.id.complait_success);

    }


}
