/*
 * Picker screen for the education level. It receives the current level as the name extra, shows
 * it, and opens a five-option picker when the row is tapped. EducationPickerListener and the
 * title-bar confirm listener receive this activity and can reach its package-private text view,
 * option list and selectedEducation. onCreate reads the extra before bindViews displays it, and
 * setupPicker must run before any tap reaches onClick.
 */
package com.obvovik.neng.mine.attestation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.utils.AppUtils;

import java.util.ArrayList;

public class EducationDetailActivity extends BaseActivity implements View.OnClickListener {

    private OptionsPickerView<String> educationPicker;

    private RelativeLayout layout;
    TextView educationText;
    ArrayList<String> educationOptions;

    /**
     * initialEducation and selectedEducation both start as the name extra, which is null when the
     * launching intent did not include it.
     */
    private String initialEducation;
    String selectedEducation;

    View.OnClickListener clickListener = new EducationDetailConfirmListener(this);

    private void bindViews() {
        layout = (RelativeLayout) findViewById(R.id.education_detail_layout);
        educationText = (TextView) findViewById(R.id.education_detail_text);
        educationText.setText(initialEducation);
    }

    private void setListeners() {
        layout.setOnClickListener(this);
    }

    private void setupPicker() {
        educationPicker = new OptionsPickerView<>(this);
        educationOptions = new ArrayList<>();
        educationOptions.add("高中");
        educationOptions.add("大专");
        educationOptions.add("本科");
        educationOptions.add("硕士");
        educationOptions.add("博士");

        educationPicker.setPicker(educationOptions);
        // The picker always opens on the first option, whatever level was passed in.
        educationPicker.setSelectOptions(0, 0);
        educationPicker.setOnoptionsSelectListener(new EducationPickerListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.education_detail_layout:
                educationPicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_detail);
        AppUtils.addActivity(this);
        AppUtils.setupTitle(this, "学历", "确定", clickListener);
        Intent intent = getIntent();
        selectedEducation = initialEducation = intent.getStringExtra("name");
        bindViews();
        setListeners();
        setupPicker();
    }
}
