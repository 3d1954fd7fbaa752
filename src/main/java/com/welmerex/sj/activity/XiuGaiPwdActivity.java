/*
 * Runs the change-password screen for the logged-in user. Tapping finish reads the old password,
 * the new one and its confirmation, requires all three to be non-empty and the last two to match,
 * and stops at the first failure with a toast. It then sends PostChangePassword with the user id
 * from MyApplication.myPreferences and both passwords hashed with MD5 twice, as RegisterActivity
 * does. The screen closes on success, and the request's message is shown in every case through
 * onEnd.
 */
package com.welmerex.sj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.sj.R;
import com.welmerex.sj.app.MyApplication;
import com.welmerex.sj.net.PostChangePassword;
import com.zcx.helper.http.AsyCallBack;

public class XiuGaiPwdActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout title_bar_left;
    private TextView title_bar_text, text_finish;
    private EditText edit_old_pwd, xg_edit_new_pwd, xg_edit_pwd_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugai_pwd);
        // initView must come first, because initListener uses the views it finds.
        initView();
        initListener();
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
        text_finish.setOnClickListener(this);
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("修改密码");
        title_bar_left.setVisibility(View.VISIBLE);
        edit_old_pwd = (EditText) findViewById(R.id.edit_old_pwd);
        xg_edit_new_pwd = (EditText) findViewById(R.id.xg_edit_new_pwd);
        xg_edit_pwd_again = (EditText) findViewById(R.id.xg_edit_pwd_again);
        text_finish = (TextView) findViewById(R.id.text_finish);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.text_finish:
                String old_pwd = edit_old_pwd.getText().toString().trim();
                String new_pwd = xg_edit_new_pwd.getText().toString().trim();
                String again_pwd = xg_edit_pwd_again.getText().toString().trim();
                // The checks run in order, and each returns after its toast so only one message
                // shows.
                if (old_pwd.equals("")){
                    Toast.makeText(XiuGaiPwdActivity.this,"请输入原密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (new_pwd.equals("")){
                    Toast.makeText(XiuGaiPwdActivity.this,"请输入新密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (again_pwd.equals("")){
                    Toast.makeText(XiuGaiPwdActivity.this,"请再次输入密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compared after trimming, so passwords that differ only in outer spaces count as
                // equal.
                if (!new_pwd.equals(again_pwd)){
                    Toast.makeText(XiuGaiPwdActivity.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The user id is read at tap time. Each password is hashed twice with getMD5Str32,
                // the same transformation registration applies, before it is sent.
                new PostChangePassword(MyApplication.myPreferences.readUID(),MyApplication.getMD5Str32(MyApplication.getMD5Str32(old_pwd)),
                        MyApplication.getMD5Str32(MyApplication.getMD5Str32(new_pwd)),new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        // Closes the screen only on success; on failure the fields are kept for
                        // correction.
                        finish();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        Toast.makeText(XiuGaiPwdActivity.this,toast,Toast.LENGTH_SHORT).show();


                    }
                }).execute(this);

                break;
        }
    }
}
