/*
 * Entry screen. It logs in with a phone number and password through PostLogin, then stores the
 * returned uid and the number and opens MainActivity. If a uid is already stored when the screen
 * is created, MainActivity is started straight away without asking for credentials. Two links open
 * RegisterActivity and ForgetPwdActivity.
 */
package com.welmerex.sj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.sj.R;
import com.welmerex.sj.app.MyApplication;
import com.welmerex.sj.net.PostLogin;
import com.zcx.helper.http.AsyCallBack;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_bar_text;
    private EditText edit_tel,edit_pwd;
    private TextView text_login;
    private LinearLayout register_layout;
    private LinearLayout forget_pwd_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initListener();

        // A non-empty stored uid is treated as an existing session. It is the same value that
        // saveUID writes after a successful login below. This activity does not call finish here.
        if (!MyApplication.myPreferences.readUID().equals("")){
            Intent intent = new Intent();
            intent.setClass(this,MainActivity.class);
            // This is the same empty "id" extra that the post-login path passes.
            intent.putExtra("id", "");
            startActivity(intent);
        }
    }

    private void initListener() {
        text_login.setOnClickListener(this);
        register_layout.setOnClickListener(this);
        forget_pwd_layout.setOnClickListener(this);
    }

    private void initView() {
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("家政商家端");
        edit_tel = (EditText) findViewById(R.id.edit_tel);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        text_login = (TextView) findViewById(R.id.text_login);
        register_layout = (LinearLayout) findViewById(R.id.register_layout);
        forget_pwd_layout =(LinearLayout) findViewById(R.id.forget_pwd_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_login:
                // These are final so the callback can store the exact number that was submitted.
                final String mobile = edit_tel.getText().toString().trim();
                final String pwd = edit_pwd.getText().toString().trim();
                if(mobile.equals("")){
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!MyApplication.isMobile(mobile)){
                    Toast.makeText(this,"请输入正确格式的手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness is checked at login. The 6–22 length rule exists only on the
                // reset screen.
                if(pwd.equals("")){
                    Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The password goes through getMD5Str32 twice, matching what ChongZhiPwdActivity
                // sends on reset. The two must change together.
                new PostLogin(mobile, MyApplication.getMD5Str32(MyApplication.getMD5Str32(pwd)), new AsyCallBack<PostLogin.LoginInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, PostLogin.LoginInfo loginInfo) throws Exception {
                        super.onSuccess(toast, type, loginInfo);
                        // The saved uid is what the onCreate check and FanKuiActivity read back.
                        // The number is stored alongside it.
                        MyApplication.myPreferences.saveUID(loginInfo.uid);
                        MyApplication.myPreferences.saveTel(mobile);

                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this,MainActivity.class);
                        intent.putExtra("id", "");
                        startActivity(intent);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        Toast.makeText(LoginActivity.this,toast,Toast.LENGTH_SHORT).show();
                    }
                }).execute(this);

                break;
            case R.id.register_layout:
                Intent intent = new Intent();
                intent.setClass(this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_pwd_layout:
                Intent intent1 = new Intent();
                intent1.setClass(this,ForgetPwdActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
