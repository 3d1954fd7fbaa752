/*
 * Supplies rows for a list of GetHome.Home records, one row per element. New rows are inflated
 * from home_list_item, scaled once by ScaleScreenHelper, and given a ViewHolder stored in their
 * tag. Recycled rows reuse that holder and are only rebound. Each row shows the name, the
 * username, regtime1 joined to regtime2, and the money with a 元 suffix.
 */
package com.welmerex.sj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.sj.R;
import com.welmerex.sj.app.MyApplication;
import com.welmerex.sj.net.GetHome;

import java.util.List;

public class HomeAdapter extends BaseAdapter{
  private Context context;
    /**
     * Held by reference, so getCount and getView see the caller's later changes once the list view
     * is refreshed.
     */
    private List<GetHome.Home> list;

    public HomeAdapter(Context context, List<GetHome.Home> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.home_list_item,null);
            // Scaling is applied only at inflation, so recycled rows are not scaled a second time.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            viewHolder=new ViewHolder();
            viewHolder.home_item_name= (TextView) convertView.findViewById(R.id.home_item_name);
            viewHolder.home_item_tel= (TextView) convertView.findViewById(R.id.home_item_tel);
            viewHolder.home_item_time= (TextView) convertView.findViewById(R.id.home_item_time);
            viewHolder.home_item_money= (TextView) convertView.findViewById(R.id.home_item_money);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.home_item_name.setText(list.get(position).name);
        viewHolder.home_item_tel.setText(list.get(position).username);
        // The two time parts are joined with no separator.
        viewHolder.home_item_time.setText(list.get(position).regtime1+list.get(position).regtime2);
        viewHolder.home_item_money.setText(list.get(position).money+"元");

        return convertView;
    }
    private class ViewHolder{
      private   TextView home_item_name,home_item_tel,home_item_time,home_item_money;
    }
}
