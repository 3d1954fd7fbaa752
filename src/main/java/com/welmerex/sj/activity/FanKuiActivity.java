/*
 * Feedback form. The user's text is checked for being non-empty and no longer than 200 characters,
 * then GetYiJianFanKui sends it with the stored user id. The screen closes after a successful
 * send, and the request's closing message is shown as a toast.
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
import com.welmerex.sj.net.GetYiJianFanKui;
import com.zcx.helper.http.AsyCallBack;

public class FanKuiActivity extends BaseActivity implements View.OnClickListener{

    private TextView title_text;
    private LinearLayout title_bar_text_left;

    private EditText edit_yijian;
    private TextView text_submit_yijian;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijian_fankui);

        initView();
        initListener();
    }

    private void initListener() {
        title_bar_text_left.setOnClickListener(this);
        text_submit_yijian.setOnClickListener(this);
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.title_text);
        title_bar_text_left = (LinearLayout) findViewById(R.id.title_bar_text_left);
        title_bar_text_left.setVisibility(View.VISIBLE);
        title_text.setText("意见反馈");

        edit_yijian = (EditText) findViewById(R.id.edit_yijian);
        text_submit_yijian = (TextView) findViewById(R.id.text_submit_yijian);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_text_left:
                finish();
                break;
            case R.id.text_submit_yijian:
                String content = edit_yijian.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty.
                if(content.equals("")){
                    Toast.makeText(this,"请填写您的意见",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limit is in Java chars after trimming: 200 passes and 201 is rejected. It is
                // only reached once the empty check has passed.
                if(content.length()>200){
                    Toast.makeText(this,"内容不能超过200字",Toast.LENGTH_SHORT).show();
                    return;
                }
                // readUID returns the id that LoginActivity stored with saveUID, so the feedback
                // is tied to the logged-in user.
                new GetYiJianFanKui(MyApplication.myPreferences.readUID(), content, new AsyCallBack<Object>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);

                        // Only success closes the form, so after a failure the typed text stays on
                        // screen for another try.
                        finish();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        Toast.makeText(FanKuiActivity.this,toast,Toast.LENGTH_SHORT).show();
                    }
                }).execute(this);
                break;
        }
    }
}
