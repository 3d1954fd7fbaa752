/*
 * Shows a home list of records fetched with GetHome, with two tabs that switch the request type
 * between "1" and "2". One GetHome instance is reused for every load, and its uid and type fields
 * are set just before each execute. Its callback writes the two counts into the tab labels through
 * editCount and fills the shared list that HomeAdapter displays. The views and adapter must exist
 * before any request completes, because the callback touches both.
 */
package com.welmerex.sj.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.sj.R;
import com.welmerex.sj.adapter.HomeAdapter;
import com.welmerex.sj.app.MyApplication;
import com.welmerex.sj.net.GetHome;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener{
    private View view;
    private TextView title_text,yonghu_text,ayi_text,yonghu_line,ayi_line;
    private LinearLayout yonghu_layout,ayi_layout,yonghu_title_bar,ayi_title_bar;
    private ListView home_listview;
    /**
     * Row data for the ListView; it is handed to HomeAdapter in initView, and onSuccess then
     * changes it in place and calls notifyDataSetChanged so the list redraws.
     */
    private List<GetHome.Home> list = new ArrayList<>();
    private HomeAdapter adapter;
    /**
     * Single request object reused for the first load and for both tab clicks; uid and type are
     * overwritten before each execute, so only its latest settings matter.
     */
    private GetHome getHome = new GetHome("", "1", new AsyCallBack<GetHome.HomeInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetHome.HomeInfo homeInfo) throws Exception {
            super.onSuccess(toast, type, homeInfo);
            userCount = homeInfo.user;
            auntCount = homeInfo.aunt;
            editCount();
            // The list is cleared only when type is 0; any other type appends the new rows after
            // the ones already shown.
            if (type == 0) {
                list.clear();
            }
            list.addAll(homeInfo.list);
            adapter.notifyDataSetChanged();
        }
    });
    /**
     * Start empty so that editCount shows 0 until a response sets real values.
     */
    private String userCount = "",auntCount = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home,null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup)view);
        // initView must run before execute, because onSuccess uses yonghu_text, ayi_text and
        // adapter, which are only assigned there.
        initView();
        initListener();
        // The UID is read again from preferences on each load, so a value saved since the last
        // request is used.
        getHome.uid = MyApplication.myPreferences.readUID();
        getHome.type = "1";
        getHome.execute(getActivity());
        return view;
    }

    /**
     * Writes both counts into the tab labels, showing 0 for an empty string; for example,
     * userCount "5" gives the label "推荐的用户(5)".
     */
    private void editCount() {
        if (userCount.equals("")) {
            yonghu_text.setText("推荐的用户(0)");
        }else {
            yonghu_text.setText("推荐的用户("+userCount+")");
        }

        if (auntCount.equals("")) {
            ayi_text.setText("推荐的阿姨(0)");
        }else {
            ayi_text.setText("推荐的阿姨("+auntCount+")");
        }
    }

    private void initListener() {
        yonghu_layout.setOnClickListener(this);
        ayi_layout.setOnClickListener(this);
    }

    private void initView() {
        title_text=(TextView)view.findViewById(R.id.title_text);
        yonghu_layout=(LinearLayout)view.findViewById(R.id.yonghu_layout);
        ayi_layout=(LinearLayout)view.findViewById(R.id.ayi_layout);
        yonghu_text=(TextView)view.findViewById(R.id.yonghu_text);
        ayi_text=(TextView)view.findViewById(R.id.ayi_text);
        yonghu_line=(TextView)view.findViewById(R.id.yonghu_line);
        ayi_line=(TextView)view.findViewById(R.id.ayi_line);
        yonghu_title_bar=(LinearLayout)view.findViewById(R.id.yonghu_title_bar);
        ayi_title_bar=(LinearLayout)view.findViewById(R.id.ayi_title_bar);
        home_listview=(ListView)view.findViewById(R.id.home_listview);


        title_text.setText("首页");

        adapter = new HomeAdapter(getActivity(), list);
        home_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selecting a tab gives it the highlight color and a visible underline, shows its
            // title bar, resets the other tab, and reloads with type "1" for this tab or "2" for
            // the other, passing 0 to execute.
            case R.id.yonghu_layout:
                yonghu_text.setTextColor(Color.parseColor("#fe562d"));
                ayi_text.setTextColor(Color.parseColor("#333333"));
                yonghu_line.setVisibility(View.VISIBLE);
                ayi_line.setVisibility(View.INVISIBLE);
                yonghu_title_bar.setVisibility(View.VISIBLE);
                ayi_title_bar.setVisibility(View.GONE);
                getHome.uid = MyApplication.myPreferences.readUID();
                getHome.type = "1";
                getHome.execute(getActivity(), 0);
                break;
            case R.id.ayi_layout:
                yonghu_text.setTextColor(Color.parseColor("#333333"));
                ayi_text.setTextColor(Color.parseColor("#fe562d"));
                yonghu_line.setVisibility(View.INVISIBLE);
                ayi_line.setVisibility(View.VISIBLE);
                yonghu_title_bar.setVisibility(View.GONE);
                ayi_title_bar.setVisibility(View.VISIBLE);
                getHome.uid = MyApplication.myPreferences.readUID();
                getHome.type = "2";
                getHome.execute(getActivity(), 0);
                break;
            default:
                break;
        }
    }
}
