/*
 * Stand-in for bigkoo Android-PickerView 2.0.x OptionsPickerView (served by no registry): a
 * one-column option picker. show() opens a Dialog at the bottom of the screen with a
 * single-choice ListView of the items (their toString()), the current option checked; tapping an
 * item closes the dialog and calls onOptionsSelect(index, 0, 0).
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class OptionsPickerView<T> {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context context;
	private final ArrayList<T> items = new ArrayList<T>();
	private int selected;
	private OnOptionsSelectListener optionsSelectListener;
	private Dialog dialog;

	public OptionsPickerView(Context context) {
		this.context = context;
	}

	public void setPicker(ArrayList<T> optionsItems) {
		items.clear();
		if (optionsItems != null) {
			items.addAll(optionsItems);
		}
	}

	/** Sets the option shown as chosen; the second column does not exist here. */
	public void setSelectOptions(int option1, int option2) {
		selected = option1;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	public void show() {
		if (isShowing()) {
			return;
		}
		ListView listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_single_choice, items));
		if (selected >= 0 && selected < items.size()) {
			listView.setItemChecked(selected, true);
			listView.setSelection(selected);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = position;
				dismiss();
				if (optionsSelectListener != null) {
					// The choice is made on a single tap, and option2 and options3 are always 0;
					// the library's picker shows wheel columns and reports the choice on its
					// confirm button.
					optionsSelectListener.onOptionsSelect(position, 0, 0);
				}
			}
		});
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(listView);
		dialog.setCanceledOnTouchOutside(true);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		}
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
