/*
 * Hosts the three main tabs as fragments in one container and switches between them with hide and
 * show, so each fragment is created once and kept while hidden. The fragments array, index and
 * currentTabIndex are shared state: array positions 0, 1 and 2 match the tab numbers passed to
 * changeFragment, and currentTabIndex records which fragment is visible. Closing with Back takes
 * two presses within two seconds, tracked by isExit and a Timer.
 */
package com.welmerex.sj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.sj.R;
import com.welmerex.sj.fragment.HomeFragment;
import com.welmerex.sj.fragment.MineFragment;
import com.welmerex.sj.fragment.TongJiFrament;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout shouye_layout;
    private LinearLayout tongji_layout;
    private LinearLayout wode_layout;
    private ImageView shouye_icon;
    private ImageView tongji_icon;
    private ImageView wode_icon;
    private TextView shouye_text;
    private TextView tongji_text;
    private TextView wode_text;

    /**
     * The first back press sets isExit, and the Timer task clears it after 2000 ms. A press while
     * isExit is true finishes the activity.
     */
    private TimerTask timerTask = null;
    private Timer timer = null;
    private boolean isExit = false;

    /**
     * index is the tab chosen by the latest changeFragment call, and currentTabIndex is the tab
     * being shown. Both start at 0, which matches the home fragment added in onCreate.
     */
    private int index;
    private int currentTabIndex;

    private HomeFragment homeFragment;
    private TongJiFrament tongJiFrament;
    private MineFragment mineFragment;

    /**
     * Positions must stay in step with the tab numbers 0, 1 and 2 used in changeFragment and
     * onClick.
     */
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Because nothing is restored, currentTabIndex starting at 0 agrees with the single
        // fragment added below.
        super.onCreate(null);//不恢复旧的Fragment，下面重新添加首页
        setContentView(R.layout.activity_main);
        initView();
        initListener();
        homeFragment = new HomeFragment();
        tongJiFrament = new TongJiFrament();
        mineFragment = new MineFragment();

        fragments = new Fragment[]{homeFragment,tongJiFrament, mineFragment};
        // Only the home fragment is added here. The other two are added the first time their tab
        // is chosen in changeFragment.
        getSupportFragmentManager().beginTransaction().add(R.id.main_activity_framelayout, homeFragment).show(homeFragment).commit();

    }

    private void initView(){
        shouye_layout = (LinearLayout) findViewById(R.id.shouye_layout);
        tongji_layout = (LinearLayout) findViewById(R.id.tongji_layout);
        wode_layout = (LinearLayout) findViewById(R.id.wode_layout);

        shouye_icon = (ImageView) findViewById(R.id.shouye_icon);
        tongji_icon = (ImageView) findViewById(R.id.tongji_icon);
        wode_icon = (ImageView) findViewById(R.id.wode_icon);

        shouye_text = (TextView) findViewById(R.id.shouye_text);
        tongji_text = (TextView) findViewById(R.id.tongji_text);
        wode_text = (TextView) findViewById(R.id.wode_text);
    }

    private void initListener(){
        shouye_layout.setOnClickListener(this);
        tongji_layout.setOnClickListener(this);
        wode_layout.setOnClickListener(this);
    }

    /**
     * Resets every tab to the unselected icon and grey text, so changeFragment only needs to
     * highlight the one it picks.
     */
    private void clearBackground(){
        shouye_icon.setImageResource(R.mipmap.home_h);
        tongji_icon.setImageResource(R.mipmap.tongji_h);
        wode_icon.setImageResource(R.mipmap.wode_h);

        shouye_text.setTextColor(Color.parseColor("#888888"));
        tongji_text.setTextColor(Color.parseColor("#888888"));
        wode_text.setTextColor(Color.parseColor("#888888"));
    }

    /**
     * This method is public, so code holding the activity can switch tabs. A type other than 0–2
     * still clears every highlight but leaves index unchanged, so the previously visible fragment
     * stays shown.
     */
    public void changeFragment(int type){
        clearBackground();
        switch (type){
            case 0:
                shouye_text.setTextColor(Color.parseColor("#fe562d"));
                shouye_icon.setImageResource(R.mipmap.home_c);
                index = 0;
                break;
            case 1:
                tongji_text.setTextColor(Color.parseColor("#fe562d"));
                tongji_icon.setImageResource(R.mipmap.tongji_c);
                index = 1;
                break;
            case 2:
                wode_text.setTextColor(Color.parseColor("#fe562d"));
                wode_icon.setImageResource(R.mipmap.wode_c);
                index = 2;
                break;
        }

        // Choosing the tab already shown skips the transaction. For example, going from tab 0 to
        // tab 2 hides fragment 0, adds fragment 2 if it has not been added yet, and then shows it.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.main_activity_framelayout, fragments[index]);
            }
            // commitAllowingStateLoss lets the switch go through after state has been saved, where
            // commit would throw. The switch may then be lost if the activity is restored.
            trx.show(fragments[index]).commitAllowingStateLoss();
        }
        currentTabIndex = index;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shouye_layout:
                changeFragment(0);
                break;
            case R.id.tongji_layout:
                changeFragment(1);
                break;
            case R.id.wode_layout:
                changeFragment(2);
                break;
        }
    }

    @Override
    public void onBackPressed() {//这里用的是双击退出
        if (isExit) {
            finish();
        } else {
            isExit = true;
            timer = new Timer();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread after 2000 ms. Cancelling ends that
                    // timer, and resetting isExit means the next back press starts a new
                    // two-second window.
                    timer.cancel();
                    isExit = false;
                }
            };
            timer.schedule(timerTask, 2000);
        }
    }
}
