/*
 * First step of password recovery. It requests an SMS code for a phone number, runs a 60-second
 * countdown on the request button, and opens ChongZhiPwdActivity once the entered code matches.
 * The code returned by GetCode is kept in codeId together with the number it was requested for in
 * codeTel, and the Next button compares the user's input against both. The timer field is shared
 * by the send handler, the failure callback and onDestroy, each of which can cancel the countdown.
 */
package com.welmerex.sj.activity;

import android.content.Intent;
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
import com.zcx.helper.http.AsyCallBack;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout title_bar_left;
    private TextView title_bar_text;

    private EditText forget_pwd_edit_tel,forget_edit_yanzhengma;
    private TextView get_yanzhengma_text,text_next;

    private String time;
    /**
     * Countdown for the request button. It is replaced on every send and cancelled on a failed
     * send or when the activity is destroyed.
     */
    private CountDownTimer timer;

    /**
     * These hold the code from the latest successful GetCode reply and the number that request was
     * made for. A later success overwrites both.
     */
    private String codeId="";
    private String codeTel="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
        initListener();
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
        get_yanzhengma_text.setOnClickListener(this);
        text_next.setOnClickListener(this);
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("忘记密码");
        title_bar_left.setVisibility(View.VISIBLE);

        forget_pwd_edit_tel = (EditText) findViewById(R.id.forget_pwd_edit_tel);
        forget_edit_yanzhengma = (EditText) findViewById(R.id.forget_edit_yanzhengma);
        get_yanzhengma_text = (TextView) findViewById(R.id.get_yanzhengma_text);
        text_next = (TextView) findViewById(R.id.text_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.get_yanzhengma_text:
                String tel = forget_pwd_edit_tel.getText().toString().trim();
                if(tel.equals("")){
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // isMobile decides which formats are accepted. When it fails, no request is sent
                // and no countdown starts.
                if(!MyApplication.isMobile(tel)){
                    Toast.makeText(this,"请输入正确格式的手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                time = MyApplication.getSystemTime();
                // The callback captures tel, so codeTel records the number typed when the request
                // was sent, even if the field is edited before the reply arrives.
                new GetCode(tel, new AsyCallBack<GetCode.SendSmsInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, GetCode.SendSmsInfo sendSmsInfo) throws Exception {
                        super.onSuccess(toast, type, sendSmsInfo);
                        codeId = sendSmsInfo.data;
                        codeTel = tel;
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // A failed send restores the button at once, so the user does not have to
                        // wait out the countdown.
                        get_yanzhengma_text.setText("获取验证码");
                        get_yanzhengma_text.setEnabled(true);
                        if(timer!=null){
                            timer.cancel();
                        }
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        Toast.makeText(ForgetPwdActivity.this,toast,Toast.LENGTH_SHORT).show();
                    }
                }).execute(this);

                // The countdown starts right after execute, before any reply, so the button is
                // locked while the request is in flight. It runs 60 × 1000 ms with one tick per
                // second, showing the remaining whole seconds.
                timer = new CountDownTimer(60*1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        get_yanzhengma_text.setText(millisUntilFinished / 1000+"s后重新获取");
                        // The button is disabled on every tick so it stays off for the whole
                        // countdown. onFinish turns it back on.
                        get_yanzhengma_text.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        get_yanzhengma_text.setText("获取验证码");
                        get_yanzhengma_text.setEnabled(true);
                        cancel();
                    }
                }.start();
                break;
            case R.id.text_next:
                String mobile = forget_pwd_edit_tel.getText().toString().trim();
                String code = forget_edit_yanzhengma.getText().toString().trim();

                if(mobile.equals("")){
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(code.equals("")){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Next passes only when the input equals codeId and the field still holds codeTel.
                // Changing the number after requesting a code fails here, and so does entering a
                // code from an earlier request once a newer one has arrived.
                if(!code.equals(codeId)||!mobile.equals(codeTel)){
                    Toast.makeText(this,"验证码不正确",Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(this,ChongZhiPwdActivity.class);
                // ChongZhiPwdActivity reads this key in onCreate as the account to reset.
                intent.putExtra("mobile",mobile);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops pending ticks from writing to the button after the activity is
        // destroyed.
        if(timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }
}
