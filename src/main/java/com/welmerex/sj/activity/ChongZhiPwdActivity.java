/*
 * Second step of password recovery. It takes the phone number handed over by ForgetPwdActivity,
 * checks that the new password is entered twice and agrees, and submits it with PostFindPwdTwo. On
 * success it closes itself and, through AppManager, the ForgetPwdActivity beneath it. The message
 * the request ends with is shown as a toast.
 */
package com.welmerex.sj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.sj.R;
import com.welmerex.sj.app.AppManager;
import com.welmerex.sj.app.MyApplication;
import com.welmerex.sj.net.PostFindPwdTwo;
import com.zcx.helper.http.AsyCallBack;

public class ChongZhiPwdActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout title_bar_left;
    private TextView title_bar_text;

    /**
     * Replaced in onCreate by the "mobile" extra. getStringExtra returns null when the extra is
     * absent, so the empty default does not survive in that case.
     */
    private String mobile="";

    private EditText edit_new_pwd,edit_pwd_again;
    private TextView finish_xiugai;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi_pwd);

        // ForgetPwdActivity puts the verified number under this key. It is sent unchanged as the
        // account whose password is reset.
        mobile = getIntent().getStringExtra("mobile");

        // initView must run before initListener, because the listeners are attached to the views
        // that initView looks up.
        initView();
        initListener();
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
        finish_xiugai.setOnClickListener(this);
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("修改密码");
        title_bar_left.setVisibility(View.VISIBLE);

        edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);
        edit_pwd_again = (EditText) findViewById(R.id.edit_pwd_again);
        finish_xiugai = (TextView) findViewById(R.id.finish_xiugai);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.finish_xiugai:
                // Both entries are trimmed, so leading or trailing spaces never count toward the
                // length rule or the match.
                String new_pwd = edit_new_pwd.getText().toString().trim();
                String again_pwd = edit_pwd_again.getText().toString().trim();
                if(new_pwd.equals("")){
                    Toast.makeText(this,"请输入新密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is counted in chars after trimming. 6 and 22 pass, while 5 or 23 show the
                // range message.
                if(!(new_pwd.length()>=6&&new_pwd.length()<=22)){
                    Toast.makeText(this,"请输入6-22位密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(again_pwd.equals("")){
                    Toast.makeText(this,"请再次输入密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!new_pwd.equals(again_pwd)){
                    Toast.makeText(this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The password goes through getMD5Str32 twice, the same as LoginActivity does
                // before PostLogin. Both places must hash the same way, or a reset password will
                // not match what login sends.
                new PostFindPwdTwo(mobile, MyApplication.getMD5Str32(MyApplication.getMD5Str32(new_pwd)), new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        finish();

                        // Also finishing ForgetPwdActivity means the user does not return to the
                        // code entry screen. Finishing only this activity would leave that screen
                        // on top.
                        AppManager.getAppManager().finishActivity(ForgetPwdActivity.class);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // This is the only place the server's message for this request reaches the
                        // user.
                        Toast.makeText(ChongZhiPwdActivity.this,toast,Toast.LENGTH_SHORT).show();
                    }
                }).execute(this);

                break;
        }
    }
}
