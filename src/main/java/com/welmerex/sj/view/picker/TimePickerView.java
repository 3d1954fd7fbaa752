/*
 * Shows a dialog holding a DatePicker, with sizes scaled through the shared ScaleScreenHelper.
 * Either button dismisses the dialog. Only the confirm button, and only when a listener is set,
 * reports the picked day, as a Date at local midnight.
 */
package com.welmerex.sj.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.welmerex.sj.R;
import com.welmerex.sj.app.MyApplication;

import java.util.Calendar;
import java.util.Date;

/** A dialog with the DatePicker of dialog_change_date; date_confirm hands the picked day on. */
public class TimePickerView extends Dialog implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final DatePicker date_picker;
	private OnTimeSelectListener onTimeSelectListener;

	public TimePickerView(Context context, Type type) {
		super(context);
		setContentView(R.layout.dialog_change_date);
		// This depends on MyApplication.onCreate having created ScaleScreenHelper; before that it
		// is null.
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) findViewById(R.id.change_date_layout));
		date_picker = (DatePicker) findViewById(R.id.date_picker);
		findViewById(R.id.date_cancel).setOnClickListener(this);
		findViewById(R.id.date_confirm).setOnClickListener(this);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
		this.onTimeSelectListener = onTimeSelectListener;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means both the cancel and the confirm button close the dialog.
		dismiss();
		if (v.getId() == R.id.date_confirm && onTimeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			// clear() drops the current time of day; without it the Date would keep the hours,
			// minutes and milliseconds of now.
			calendar.clear();
			// DatePicker and Calendar both count months from zero, so the month passes through
			// unchanged: picker month 10 becomes November.
			calendar.set(date_picker.getYear(), date_picker.getMonth(), date_picker.getDayOfMonth());
			onTimeSelectListener.onTimeSelect(calendar.getTime());
		}
	}
}
