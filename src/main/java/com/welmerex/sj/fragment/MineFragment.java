/*
 * Builds the personal page: a contact number loaded with GetMine, plus rows that open feedback,
 * dial that number, open password change, log out, or show a share popup. The number arrives
 * asynchronously and is stored in tel as well as shown, so the call row uses whatever was last
 * received. Logging out saves an empty UID and finishes the host activity. The share popup is
 * built on the first tap and reused after that, and each of its options only dismisses it.
 */
package com.welmerex.sj.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.sj.R;
import com.welmerex.sj.activity.FanKuiActivity;
import com.welmerex.sj.activity.XiuGaiPwdActivity;
import com.welmerex.sj.app.MyApplication;
import com.welmerex.sj.net.GetMine;
import com.zcx.helper.http.AsyCallBack;

public class MineFragment extends Fragment implements View.OnClickListener{
    private View view;
    private TextView title_text,quxiao_text,kefu_tel;
    /**
     * Set by the GetMine callback; until it succeeds this stays empty, and a call placed then has
     * the URI "tel:" with no number.
     */
    private String tel = "";
    private RelativeLayout fenxiang_layout,yijian_fankui_layout,lianxi_kefu_layout,xiugai_pwd_layout,exit_layout;
    private LinearLayout weibo_layout,weixin_layout,pengyouquan_layout,qq_layout;

    /**
     * Created lazily by share and kept for reuse; a null sharepopupWindow is what tells share to
     * build it.
     */
    View shareView;
    PopupWindow sharepopupWindow;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine,null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup)view);
        initView();
        initListener();
        // Loads the contact number for the stored UID; the callback both caches it in tel for the
        // call intent and shows it in kefu_tel.
        new GetMine(MyApplication.myPreferences.readUID(), new AsyCallBack<GetMine.MineInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetMine.MineInfo mineInfo) throws Exception {
                super.onSuccess(toast, type, mineInfo);
                tel = mineInfo.telephone;
                kefu_tel.setText(mineInfo.telephone);
            }
        }).execute(getActivity());
        return view;
    }

    private void initListener() {
        fenxiang_layout.setOnClickListener(this);
        yijian_fankui_layout.setOnClickListener(this);
        lianxi_kefu_layout.setOnClickListener(this);
        xiugai_pwd_layout.setOnClickListener(this);
        exit_layout.setOnClickListener(this);
    }

    private void initView() {
        title_text=(TextView)view.findViewById(R.id.title_text);
        title_text.setText("我的");
        fenxiang_layout=(RelativeLayout)view.findViewById(R.id.fenxiang_layout);
        yijian_fankui_layout=(RelativeLayout)view.findViewById(R.id.yijian_fankui_layout);
        lianxi_kefu_layout=(RelativeLayout)view.findViewById(R.id.lianxi_kefu_layout);
        xiugai_pwd_layout=(RelativeLayout)view.findViewById(R.id.xiugai_pwd_layout);
        exit_layout=(RelativeLayout)view.findViewById(R.id.exit_layout);
        kefu_tel=(TextView)view.findViewById(R.id.kefu_tel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fenxiang_layout:
                // The popup is anchored to the page's root layout, found again by id on each tap.
                share(getActivity(), view.findViewById(R.id.mine_layout));
                break;
            case R.id.yijian_fankui_layout:
                Intent feedbackIntent = new Intent();
                feedbackIntent.setClass(getActivity(), FanKuiActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.lianxi_kefu_layout:
                // Dials the number directly with ACTION_CALL rather than opening the dialer, using
                // the value last received from GetMine.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                startActivity(callIntent);
                break;
            case R.id.xiugai_pwd_layout:
                Intent intent = new Intent();
                intent.setClass(getActivity(), XiuGaiPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.exit_layout:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确认退出吗?");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty UID is saved before the activity is finished, so the stored
                        // login is cleared on confirm; Cancel only closes the dialog.
                        MyApplication.myPreferences.saveUID("");
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the share sheet at the bottom of the screen anchored to v. The first call inflates and
     * wires the popup, and later calls show that same instance again.
     */
    private void share(Context context, View v) {
        // Only the first call inflates popwindow_share, scales it, looks up the option views and
        // attaches listeners, so these lookups and listeners are set once.
        if (sharepopupWindow == null) {
            sharepopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            shareView = View.inflate(getActivity(), R.layout.popwindow_share, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup)shareView);
            sharepopupWindow.setContentView(shareView);
            quxiao_text=(TextView)shareView.findViewById(R.id.quxiao_text);
            qq_layout=(LinearLayout)shareView.findViewById(R.id.qq_layout);
            weixin_layout=(LinearLayout)shareView.findViewById(R.id.weixin_layout);
            pengyouquan_layout=(LinearLayout)shareView.findViewById(R.id.pengyouquan_layout);
            weibo_layout=(LinearLayout)shareView.findViewById(R.id.weibo_layout);


            // Cancel and each of the four share options only dismiss the popup; none of them does
            // anything else here.
            quxiao_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharepopupWindow.dismiss();
                }
            });

            qq_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharepopupWindow.dismiss();
                }
            });

            weixin_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharepopupWindow.dismiss();
                }
            });

            pengyouquan_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharepopupWindow.dismiss();
                }
            });

            weibo_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharepopupWindow.dismiss();
                }
            });


            // A background drawable together with setFocusable(true) lets the popup close on a
            // touch outside it or on Back.
            sharepopupWindow.setBackgroundDrawable(new BitmapDrawable());
            sharepopupWindow.setFocusable(true);
            sharepopupWindow.setTouchable(true);
            sharepopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            // Reuses the popup built earlier, so the option views and listeners are not created
            // again.
            sharepopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }
}
