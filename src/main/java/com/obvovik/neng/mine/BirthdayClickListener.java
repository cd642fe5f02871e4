/*
 * Serves both the birthday row and the save button of PersonBirthdayActivity, and also receives
 * the date picker's result. The three text views hold the chosen date: onDateSet fills them, and
 * onClick reads them back either to seed the picker or to build a yyyy-MM-dd string that becomes
 * activity.birthday before submitBirthday runs.
 */
package com.obvovik.neng.mine;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.obvovik.neng.R;
import com.obvovik.neng.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 生日页：点选择行弹出日期选择，选中的年月日写入三个文本；点“保存”把日期换成毫秒后提交
 */
class BirthdayClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    final PersonBirthdayActivity activity;

    BirthdayClickListener(PersonBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String year = activity.yearText.getText().toString();
        String month = activity.monthText.getText().toString();
        String day = activity.dayText.getText().toString();
        if (v.getId() == R.id.person_birthday_selects) {
            if (year.equals("")) {
                // An empty year means nothing has been picked yet, so the picker opens on 1
                // January 1990, month 0 being January.
                new DatePickerDialog(activity, this, 1990, 0, 1).show();
            } else {
                // DatePickerDialog months are zero-based, so a shown month of "03" is passed as 2.
                new DatePickerDialog(activity, this, Integer.parseInt(year),
                        Integer.parseInt(month) - 1, Integer.parseInt(day)).show();
            }
            return;
        }
        if (year.equals("")) {
            Toast.makeText(activity, "请选择生日", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.birthday = TimeUtils.dateToTimestamp(year + "-" + month + "-" + day,
                    new SimpleDateFormat("yyyy-MM-dd"));
        } catch (ParseException e) {
            Toast.makeText(activity, "请选择生日", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.submitBirthday();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.selectedYear = String.valueOf(year);
        activity.yearText.setText(activity.selectedYear);
        // The month goes back to one-based and both fields are zero-padded: picking 5 March 1992
        // gives month 2, shown as "03", and day "05", so saving parses "1992-03-05".
        activity.monthText.setText(String.format("%02d", month + 1));
        activity.dayText.setText(String.format("%02d", dayOfMonth));
    }
}
