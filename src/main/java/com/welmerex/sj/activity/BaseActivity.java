/*
 * Adds each activity that extends this class to the shared AppManager list on creation and removes
 * it on destruction, so other screens can close it.
 */
package com.welmerex.sj.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welmerex.sj.app.AppManager;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
