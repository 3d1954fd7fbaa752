/*
 * Shows statistics for a date range chosen with two TimePickerViews, one for the start date and
 * one for the end date. Each pick stores its Date in date1 or date2, shows it as yyyy-MM-dd, and
 * at once requests GetTongji with both bounds as epoch seconds, sending an empty string for a
 * bound not yet picked. Each response fills the same five result TextViews. A DatePicker popup
 * path (showPopwindow with showDate) shares the year, month and day fields, keeps the last
 * confirmed date as strings, and requests data only once both fields hold text.
 */
package com.welmerex.sj.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.sj.R;
import com.welmerex.sj.app.MyApplication;
import com.welmerex.sj.net.GetTongji;
import com.welmerex.sj.view.picker.TimePickerView;
import com.zcx.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TongJiFrament extends Fragment implements View.OnClickListener {

    private View view;
    private TextView title_text, edit_start_time, edit_end_time;
    private TextView date_cancel, date_confirm;
    private RelativeLayout change_date_layout;
    private DatePicker date_picker;
    PopupWindow popupWindow;
    View v;
    /**
     * Date currently chosen in the DatePicker popup; monthi is 0-based as DatePicker reports it,
     * so 0 is the first month.
     */
    private int yeari, monthi, dayi;
    /**
     * Last date confirmed through showDate, stored with a 1-based month; an empty ymdString makes
     * showPopwindow start from today instead.
     */
    private String yString = "", mString = "", dString = "", ymdString = "";
    private TimePickerView timePickerView, timePickerView2;
    private TextView add_user_number, xiaofei_money, add_ayi_text, jiaoyi_text, zongji_text;
    /**
     * Last dates picked for start and end; each picker reads the other field, so a null here sends
     * an empty bound.
     */
    public Date date1, date2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tongji, null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        initView();
        initListener();
        return view;
    }

    private void initListener() {
        edit_start_time.setOnClickListener(this);
        edit_end_time.setOnClickListener(this);
    }

    private void initView() {
        title_text = (TextView) view.findViewById(R.id.title_text);
        title_text.setText("统计");
        edit_start_time = (TextView) view.findViewById(R.id.edit_start_time);
        edit_end_time = (TextView) view.findViewById(R.id.edit_end_time);
        add_user_number = (TextView) view.findViewById(R.id.add_user_number);
        xiaofei_money = (TextView) view.findViewById(R.id.xiaofei_money);
        add_ayi_text = (TextView) view.findViewById(R.id.add_ayi_text);
        jiaoyi_text = (TextView) view.findViewById(R.id.jiaoyi_text);
        zongji_text = (TextView) view.findViewById(R.id.zongji_text);

        //时间选择器
        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        //设置标题
        timePickerView.setTitle("设置时间");
        //时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            // Each listener keeps its own formatter; the pattern zero-pads, so month 1, day 5
            // shows as "-01-05".
            private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            @Override
            public void onTimeSelect(Date date) {
                date1 = date;
                edit_start_time.setText(simpleDateFormat.format(date));
                // getTime gives milliseconds, so dividing by 1000 gives whole seconds; for
                // example, 1500000000123 becomes "1500000000".
                String startS = "" + date.getTime() / 1000;
                String endS = "";
                // With no end date picked yet, the request is still sent, with an empty end bound.
                if (date2 == null) {
                    endS = "";
                } else {
                    endS = "" + date2.getTime() / 1000;
                }
                // Every start pick sends a new request, and each response overwrites all five
                // result fields.
                new GetTongji(MyApplication.myPreferences.readUID(), startS, endS, new AsyCallBack<GetTongji.TongJiInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, GetTongji.TongJiInfo tongJiInfo) throws Exception {
                        super.onSuccess(toast, type, tongJiInfo);
                        add_user_number.setText(tongJiInfo.user);
                        xiaofei_money.setText(tongJiInfo.total_money);
                        add_ayi_text.setText(tongJiInfo.auntie);
                        jiaoyi_text.setText(tongJiInfo.lump_money);
                        zongji_text.setText(tongJiInfo.money);
                    }
                }).execute(getActivity());
            }
        });

        //时间选择器
        timePickerView2 = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        //设置标题
        timePickerView2.setTitle("设置时间");
        //时间选择后回调
        timePickerView2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            @Override
            public void onTimeSelect(Date date) {
                date2 = date;
                edit_end_time.setText(simpleDateFormat.format(date));
                // Same conversion as the start picker, with the roles swapped: this end date
                // becomes endS and date1 supplies startS.
                String endS = "" + date.getTime() / 1000;
                String startS = "";
                if (date1 == null) {
                    startS = "";
                } else {
                    startS = "" + date1.getTime() / 1000;
                }

                new GetTongji(MyApplication.myPreferences.readUID(), startS, endS, new AsyCallBack<GetTongji.TongJiInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, GetTongji.TongJiInfo tongJiInfo) throws Exception {
                        super.onSuccess(toast, type, tongJiInfo);
                        add_user_number.setText(tongJiInfo.user);
                        xiaofei_money.setText(tongJiInfo.total_money);
                        add_ayi_text.setText(tongJiInfo.auntie);
                        jiaoyi_text.setText(tongJiInfo.lump_money);
                        zongji_text.setText(tongJiInfo.money);
                    }
                }).execute(getActivity());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each date field opens its own picker, so start and end selections never share a
        // listener.
        switch (v.getId()) {
            case R.id.edit_start_time:
                timePickerView.show();
                break;
            case R.id.edit_end_time:
                timePickerView2.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new date popup on each call. It starts the DatePicker at the last confirmed date or
     * today, tracks changes in yeari, monthi and dayi, and on confirm writes the date into the
     * field selected by dateType and requests statistics when both fields are filled.
     */
    private void showPopwindow(Context context, View parent, final String dateType) {
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v = View.inflate(getActivity(), R.layout.dialog_change_date, null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) v);
        popupWindow.setContentView(v);
        change_date_layout = (RelativeLayout) v.findViewById(R.id.change_date_layout);
        date_picker = (DatePicker) v.findViewById(R.id.date_picker);
        date_cancel = (TextView) v.findViewById(R.id.date_cancel);
        date_confirm = (TextView) v.findViewById(R.id.date_confirm);

        Calendar calendar = Calendar.getInstance();

        // "null" is treated like empty, so the picker falls back to today in both cases.
        if (ymdString.equals("") || ymdString.equals("null")) {
            yeari = calendar.get(Calendar.YEAR);
            monthi = calendar.get(Calendar.MONTH);
            dayi = calendar.get(Calendar.DATE);
        } else {
            yeari = Integer.parseInt(yString);
            // The stored month is 1-based, so 1 is subtracted to match DatePicker's 0-based
            // months.
            monthi = Integer.parseInt(mString) - 1;
            dayi = Integer.parseInt(dString);
        }

        // Each change shows three toasts and updates the shared fields; confirm reads those
        // fields, so the date submitted is the last one changed.
        date_picker.init(yeari, monthi, dayi, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Toast.makeText(getActivity(), "年" + year, Toast.LENGTH_SHORT).show();
                Toast.makeText(getActivity(), "月" + monthOfYear, Toast.LENGTH_SHORT).show();
                Toast.makeText(getActivity(), "日" + dayOfMonth, Toast.LENGTH_SHORT).show();
                yeari = year;
                monthi = monthOfYear;
                dayi = dayOfMonth;

            }
        });

        change_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        date_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        date_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date is written first, so the trim and empty checks below see the new
                // value.
                showDate(yeari, monthi, dayi, dateType);

                String start = edit_start_time.getText().toString().trim();
                String end = edit_end_time.getText().toString().trim();

                // Requests data only when both fields have text; the strings go through
                // MyApplication.getTime rather than being divided like the picker dates.
                if (!start.equals("") && !end.equals("")) {
                    //从接口获取数据 start ,end
                    new GetTongji(MyApplication.myPreferences.readUID(), MyApplication.getTime(start), MyApplication.getTime(end), new AsyCallBack<GetTongji.TongJiInfo>() {
                        @Override
                        public void onSuccess(String toast, int type, GetTongji.TongJiInfo tongJiInfo) throws Exception {
                            super.onSuccess(toast, type, tongJiInfo);
                            add_user_number.setText(tongJiInfo.user);
                            xiaofei_money.setText(tongJiInfo.total_money);
                            add_ayi_text.setText(tongJiInfo.auntie);
                            jiaoyi_text.setText(tongJiInfo.lump_money);
                            zongji_text.setText(tongJiInfo.money);
                        }
                    }).execute(getActivity());
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Writes the date as year-month-day with a 1-based month and no zero padding, so year Y, month
     * 0, day 5 gives "Y-1-5". The start field is chosen only when dateType equals the literal
     * below, and any other value sets the end field.
     */
    private void showDate(int year, int month, int day, String dateType) {
        if (dateType.equals("开始时间")) {
            edit_start_time.setText(year + "-" + (month + 1) + "-" + day);
        } else {
            edit_end_time.setText(year + "-" + (month + 1) + "-" + day);
        }

        // Stores the same date as strings, which the next showPopwindow parses to reopen the
        // picker there.
        ymdString = year + "-" + (month + 1) + "-" + day;
        yString = "" + year;
        mString = "" + (month + 1);
        dString = "" + day;
    }
}
