/*
 * Runs the merchant registration screen, which has two flows on one click listener. Tapping the
 * code button checks the phone number, sends a GetCode request and starts a 60 second countdown
 * that keeps the button disabled. A successful request stores the returned code and the phone
 * number in codeId and codeTel. Tapping submit checks the fields in a fixed order and stops at the
 * first failure with a toast. The entered code and phone must equal codeId and codeTel before
 * PostReg sends the name, phone and a double-MD5 password hash.
 */
package com.welmerex.sj.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.sj.R;
import com.welmerex.sj.app.MyApplication;
import com.welmerex.sj.net.GetCode;
import com.welmerex.sj.net.PostReg;
import com.zcx.helper.http.AsyCallBack;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept in a field so the request's onFail and onDestroy can cancel a running countdown.
     */
    private CountDownTimer timer;
    private EditText register_edit_sj_name, fregister_edit_tel, register_edit_yanzhengma, register_edit_pwd, register_edit_pwd_again;

    private LinearLayout title_bar_left;
    private TextView title_bar_text, register_get_yanzhengma_text, text_submit;

    /**
     * Set from MyApplication.getSystemTime() each time a code is requested.
     */
    private String time;
    /**
     * Both start empty, and submit rejects an empty code before the match check, so submission
     * cannot pass that check until a code request has succeeded.
     */
    private String codeId = "";
    private String codeTel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // initView must run first, because initListener attaches listeners to the views it looks
        // up.
        initView();
        initListener();
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
        register_get_yanzhengma_text.setOnClickListener(this);
        text_submit.setOnClickListener(this);
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);

        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_text.setText("注册");
        register_edit_sj_name = (EditText) findViewById(R.id.register_edit_sj_name);
        fregister_edit_tel = (EditText) findViewById(R.id.fregister_edit_tel);
        register_edit_yanzhengma = (EditText) findViewById(R.id.register_edit_yanzhengma);
        register_edit_pwd = (EditText) findViewById(R.id.register_edit_pwd);
        register_edit_pwd_again = (EditText) findViewById(R.id.register_edit_pwd_again);
        register_get_yanzhengma_text = (TextView) findViewById(R.id.register_get_yanzhengma_text);
        text_submit = (TextView) findViewById(R.id.text_submit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.register_get_yanzhengma_text:
                // Trimmed so that input made only of spaces counts as empty.
                String tel = fregister_edit_tel.getText().toString().trim();

                if (tel.equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!MyApplication.isMobile(tel)) {
                    Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                time = MyApplication.getSystemTime();
                new GetCode(tel, new AsyCallBack<GetCode.SendSmsInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, GetCode.SendSmsInfo sendSmsInfo) throws Exception {
                        super.onSuccess(toast, type, sendSmsInfo);
                        // Remembers which number the code was sent to, so changing the phone field
                        // after requesting a code makes submit reject the code.
                        codeId = sendSmsInfo.data;
                        codeTel = tel;

                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        // Restores the button and stops the countdown, so the user can request
                        // again at once instead of waiting out the 60 seconds.
                        super.onFail(toast, type);
                        register_get_yanzhengma_text.setText("获取验证码");
                        register_get_yanzhengma_text.setEnabled(true);
                        if (timer != null) {
                            timer.cancel();
                        }
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // Shows whatever message the request passes to onEnd.
                        Toast.makeText(RegisterActivity.this, toast, Toast.LENGTH_SHORT).show();

                    }
                }).execute(this);
                // Started right after the request is sent, without waiting for the reply. Ticks
                // run every 1000 ms over 60000 ms, and each one shows the whole seconds left, for
                // example 45500 ms left shows 45. onTick keeps the button disabled, and onFinish
                // re-enables it with its original label.
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        register_get_yanzhengma_text.setText((millisUntilFinished / 1000) + "s后重新获取");
                        register_get_yanzhengma_text.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        register_get_yanzhengma_text.setText("获取验证码");
                        register_get_yanzhengma_text.setEnabled(true);
                        cancel();
                    }
                };
                timer.start();
                break;
            case R.id.text_submit:
                String username = register_edit_sj_name.getText().toString().trim();
                String mobile = fregister_edit_tel.getText().toString().trim();
                String code = register_edit_yanzhengma.getText().toString().trim();
                String pwd = register_edit_pwd.getText().toString().trim();
                String again_pwd = register_edit_pwd_again.getText().toString().trim();
                // Each check shows a toast and returns, so only the first problem found is
                // reported.
                if (username.equals("")) {
                    Toast.makeText(this, "请输入商家名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mobile.equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!MyApplication.isMobile(mobile)) {
                    Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code.equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compares against the values saved by the last successful code request; a code
                // for another number fails even if the digits match.
                if (!code.equals(codeId) || !mobile.equals(codeTel)) {
                    Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.equals("")) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Accepts lengths from 6 to 22 inclusive after trimming, so 5 characters fail and
                // 22 pass.
                if (pwd.length() < 6 || pwd.length() > 22) {
                    Toast.makeText(this, "请输入6-22位密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (again_pwd.equals("")) {
                    Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!pwd.equals(again_pwd)) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The code itself is not sent; only the phone, the password hashed with MD5 twice
                // and the merchant name go to PostReg.
                new PostReg(mobile, MyApplication.getMD5Str32(MyApplication.getMD5Str32(pwd)), username, new AsyCallBack<Object>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        // Closes the screen only on success; on failure the form stays filled for
                        // another try.
                        finish();
                    }


                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        Toast.makeText(RegisterActivity.this, toast, Toast.LENGTH_SHORT).show();

                    }
                }).execute(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks do not keep updating this screen's views after it
        // is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
