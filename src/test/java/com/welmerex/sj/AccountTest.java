/*
 * Drives the registration, password-recovery, password-change, feedback and logout screens under
 * Robolectric, against the HTTP server that Backend starts, and checks the toast that each click
 * leads to. Verification codes are read from the server's printed output through printed, the way
 * a person would read an SMS. The server is started once per run and keeps whatever earlier tests
 * changed, so each test works on its own phone number or uid.
 */
package com.welmerex.sj;

import static com.welmerex.sj.Backend.await;
import static com.welmerex.sj.Backend.clickForToast;
import static com.welmerex.sj.Backend.mine;
import static com.welmerex.sj.Backend.open;
import static com.welmerex.sj.Backend.printed;
import static com.welmerex.sj.Backend.text;
import static com.welmerex.sj.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.welmerex.sj.activity.ChongZhiPwdActivity;
import com.welmerex.sj.activity.FanKuiActivity;
import com.welmerex.sj.activity.ForgetPwdActivity;
import com.welmerex.sj.activity.LoginActivity;
import com.welmerex.sj.activity.MainActivity;
import com.welmerex.sj.activity.RegisterActivity;
import com.welmerex.sj.activity.XiuGaiPwdActivity;
import com.welmerex.sj.app.MyApplication;
import com.welmerex.sj.net.PostFindPwdOne;
import com.zcx.helper.http.AsyCallBack;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void startServer() throws Exception {
		// Only the first call in a run launches the server. Later calls return at once because
		// http.server is already set.
		Backend.start();
	}

	@Test
	public void registerThenLogIn() throws Exception {
		// open clicks the register entry on a fresh login screen, asserts that the started intent
		// targets RegisterActivity, and builds that screen from the intent.
		RegisterActivity register = open(Robolectric.setupActivity(LoginActivity.class), R.id.register_layout, RegisterActivity.class);
		type(register, R.id.register_edit_sj_name, "新店");
		type(register, R.id.fregister_edit_tel, "13811112222");
		clickForToast(register, R.id.register_get_yanzhengma_text, "发送成功");
		// After a successful request, the code button is expected to show a countdown and stay
		// disabled, so it cannot be pressed again at once.
		assertTrue(text(register, R.id.register_get_yanzhengma_text).endsWith("s后重新获取"));
		assertFalse(register.findViewById(R.id.register_get_yanzhengma_text).isEnabled());
		// printed waits up to 5 s for the server's line with this prefix and removes it, so every
		// issued code is used only once.
		type(register, R.id.register_edit_yanzhengma, printed("code for 13811112222: "));
		type(register, R.id.register_edit_pwd, "abc123");
		type(register, R.id.register_edit_pwd_again, "abc123");
		clickForToast(register, R.id.text_submit, "注册成功");
		assertTrue(register.isFinishing());

		// Logging in with the new credentials shows that the account now exists on the server.
		assertEquals("登录成功", logIn("13811112222", "abc123"));
	}

	@Test
	public void registerChecks() throws Exception {
		// Each click expects the message for the first field that is still empty or invalid,
		// filled in field order, so the order of these steps matters.
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		clickForToast(register, R.id.text_submit, "请输入商家名称");
		type(register, R.id.register_edit_sj_name, "重名店");
		clickForToast(register, R.id.text_submit, "请输入手机号码");
		type(register, R.id.fregister_edit_tel, "1380000000");
		clickForToast(register, R.id.text_submit, "请输入正确格式的手机号码");
		// The code button also checks the number's format before sending anything.
		clickForToast(register, R.id.register_get_yanzhengma_text, "请输入正确格式的手机号码");
		type(register, R.id.fregister_edit_tel, "13800000001");
		clickForToast(register, R.id.text_submit, "请输入验证码");
		type(register, R.id.register_edit_yanzhengma, "000000");
		// 000000 is expected to be refused, because no code has been issued for this number.
		clickForToast(register, R.id.text_submit, "验证码不正确");

		String server = System.getProperty("http.server");
		// Binding port 0 gets a free loopback port, and leaving the try closes it, so the request
		// that follows meets a port where nothing listens.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		try {
			// Clearing old toasts keeps an earlier message from satisfying the await below.
			ShadowToast.reset();
			register.findViewById(R.id.register_get_yanzhengma_text).performClick();
			await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("请求失败"));
		} finally {
			// Restoring in finally keeps a timeout from leaving later tests aimed at the closed
			// port.
			System.setProperty("http.server", server);
		}
		// After the failure the button is expected to be back to its first label and enabled.
		assertEquals("获取验证码", text(register, R.id.register_get_yanzhengma_text));
		assertTrue(register.findViewById(R.id.register_get_yanzhengma_text).isEnabled());

		clickForToast(register, R.id.register_get_yanzhengma_text, "发送成功");
		type(register, R.id.register_edit_yanzhengma, printed("code for 13800000001: "));
		// A code issued for 13800000001 is rejected once the number changes, so a code is tied to
		// the number it was sent to.
		type(register, R.id.fregister_edit_tel, "13800000002");
		clickForToast(register, R.id.text_submit, "验证码不正确");
		type(register, R.id.fregister_edit_tel, "13800000001");
		clickForToast(register, R.id.text_submit, "请输入密码");
		type(register, R.id.register_edit_pwd, "12345");
		// Five characters is below the 6 to 22 range, and the 23 characters below are one over it.
		clickForToast(register, R.id.text_submit, "请输入6-22位密码");
		type(register, R.id.register_edit_pwd, "12345678901234567890123");
		clickForToast(register, R.id.text_submit, "请输入6-22位密码");
		type(register, R.id.register_edit_pwd, "123456");
		clickForToast(register, R.id.text_submit, "请再次输入密码");
		type(register, R.id.register_edit_pwd_again, "1234567");
		clickForToast(register, R.id.text_submit, "两次密码不一致");
		type(register, R.id.register_edit_pwd_again, "123456");
		// Every local check passes at this point, so the server's refusal decides, and the screen
		// stays open.
		clickForToast(register, R.id.text_submit, "用户名已存在");
		assertFalse(register.isFinishing());
	}

	@Test
	public void forgotPasswordResetsItAndClosesBothScreens() throws Exception {
		// The recovery flow runs on 13800000002, a number no other test in this file changes.
		ForgetPwdActivity forget = open(Robolectric.setupActivity(LoginActivity.class), R.id.forget_pwd_layout, ForgetPwdActivity.class);
		type(forget, R.id.forget_pwd_edit_tel, "13800000002");
		clickForToast(forget, R.id.get_yanzhengma_text, "发送成功");
		type(forget, R.id.forget_edit_yanzhengma, printed("code for 13800000002: "));
		ChongZhiPwdActivity reset = open(forget, R.id.text_next, ChongZhiPwdActivity.class);
		// The reset screen receives the number as the "mobile" extra, which it needs for the final
		// request.
		assertEquals("13800000002", reset.getIntent().getStringExtra("mobile"));
		type(reset, R.id.edit_new_pwd, "newpass");
		type(reset, R.id.edit_pwd_again, "newpass");
		clickForToast(reset, R.id.finish_xiugai, "找回密码成功");
		assertTrue(reset.isFinishing());
		// A successful reset finishes the recovery screen as well as the reset screen.
		assertTrue(forget.isFinishing());

		assertEquals("登录成功", logIn("13800000002", "newpass"));
		// The old password 123456 no longer works once the reset is done.
		assertEquals("用户名或密码错误", logIn("13800000002", "123456"));
	}

	@Test
	public void forgotAndResetChecks() throws Exception {
		ForgetPwdActivity forget = Robolectric.setupActivity(ForgetPwdActivity.class);
		clickForToast(forget, R.id.get_yanzhengma_text, "请输入手机号码");
		type(forget, R.id.forget_pwd_edit_tel, "12345");
		clickForToast(forget, R.id.get_yanzhengma_text, "请输入正确格式的手机号码");
		// Emptying the number again checks that the next button runs its own number check.
		type(forget, R.id.forget_pwd_edit_tel, "");
		clickForToast(forget, R.id.text_next, "请输入手机号码");
		type(forget, R.id.forget_pwd_edit_tel, "13800000009");
		clickForToast(forget, R.id.text_next, "请输入验证码");
		type(forget, R.id.forget_edit_yanzhengma, "000000");
		clickForToast(forget, R.id.text_next, "验证码不正确");
		// Switching to ...01 here and to ...03 below checks that a code issued for one number
		// fails for another.
		type(forget, R.id.forget_pwd_edit_tel, "13800000001");
		clickForToast(forget, R.id.get_yanzhengma_text, "发送成功");
		type(forget, R.id.forget_edit_yanzhengma, printed("code for 13800000001: "));
		type(forget, R.id.forget_pwd_edit_tel, "13800000003");
		clickForToast(forget, R.id.text_next, "验证码不正确");
		// None of the failed next clicks may open the reset screen.
		assertNull(shadowOf(forget).getNextStartedActivity());

		// The reset screen is built directly with a number that is expected to be unknown, so
		// every local check passes and the server refuses the last step.
		ChongZhiPwdActivity reset = Robolectric.buildActivity(ChongZhiPwdActivity.class,
				new Intent().putExtra("mobile", "13800000009")).setup().get();
		clickForToast(reset, R.id.finish_xiugai, "请输入新密码");
		type(reset, R.id.edit_new_pwd, "12345");
		clickForToast(reset, R.id.finish_xiugai, "请输入6-22位密码");
		type(reset, R.id.edit_new_pwd, "123456");
		clickForToast(reset, R.id.finish_xiugai, "请再次输入密码");
		type(reset, R.id.edit_pwd_again, "654321");
		clickForToast(reset, R.id.finish_xiugai, "两次密码不一致");
		type(reset, R.id.edit_pwd_again, "123456");
		clickForToast(reset, R.id.finish_xiugai, "该用户不存在");
		assertFalse(reset.isFinishing());
	}

	@Test
	public void changePasswordFromMine() throws Exception {
		// mine saves uid 3 before opening the tab. Uid 3 then logs in with 13800000003, and no
		// other test uses that account.
		XiuGaiPwdActivity change = open(mine("3"), R.id.xiugai_pwd_layout, XiuGaiPwdActivity.class);
		type(change, R.id.edit_old_pwd, "123456");
		type(change, R.id.xg_edit_new_pwd, "changed1");
		type(change, R.id.xg_edit_pwd_again, "changed1");
		clickForToast(change, R.id.text_finish, "修改密码成功");
		assertTrue(change.isFinishing());
		assertEquals("登录成功", logIn("13800000003", "changed1"));
	}

	@Test
	public void changePasswordChecks() throws Exception {
		// The uid has to be saved before the screen is created.
		MyApplication.myPreferences.saveUID("3");
		XiuGaiPwdActivity change = Robolectric.setupActivity(XiuGaiPwdActivity.class);
		clickForToast(change, R.id.text_finish, "请输入原密码");
		// A wrong old password passes the local checks, and only the server rejects it, at the
		// last click.
		type(change, R.id.edit_old_pwd, "wrong-old");
		clickForToast(change, R.id.text_finish, "请输入新密码");
		type(change, R.id.xg_edit_new_pwd, "another1");
		clickForToast(change, R.id.text_finish, "请再次输入密码");
		type(change, R.id.xg_edit_pwd_again, "another2");
		clickForToast(change, R.id.text_finish, "两次密码不一致");
		type(change, R.id.xg_edit_pwd_again, "another1");
		clickForToast(change, R.id.text_finish, "原密码错误");
		assertFalse(change.isFinishing());
	}

	@Test
	public void feedbackFromMineReachesTheServer() throws Exception {
		FanKuiActivity feedback = open(mine("1"), R.id.yijian_fankui_layout, FanKuiActivity.class);
		type(feedback, R.id.edit_yijian, "阿姨服务很好");
		clickForToast(feedback, R.id.text_submit_yijian, "意见反馈成功");
		assertTrue(feedback.isFinishing());
		// The server prints the feedback it received under uid 1, which shows that the text
		// reached it.
		assertEquals("阿姨服务很好", printed("feedback from 1: "));
	}

	@Test
	public void feedbackChecks() throws Exception {
		FanKuiActivity feedback = Robolectric.setupActivity(FanKuiActivity.class);
		clickForToast(feedback, R.id.text_submit_yijian, "请填写您的意见");
		// new char[201] holds 201 '\0' characters, and replace turns each into 好, giving a text
		// one over the 200 limit.
		type(feedback, R.id.edit_yijian, new String(new char[201]).replace('\0', '好'));
		clickForToast(feedback, R.id.text_submit_yijian, "内容不能超过200字");
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void logOutAsksFirst() throws Exception {
		MainActivity main = mine("1");
		main.findViewById(R.id.exit_layout).performClick();
		// The negative button should keep both the saved uid and the screen. idleMainLooper runs
		// the work the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("1", MyApplication.myPreferences.readUID());
		assertFalse(main.isFinishing());

		main.findViewById(R.id.exit_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The positive button clears the uid to "" and finishes the main screen.
		assertEquals("", MyApplication.myPreferences.readUID());
		assertTrue(main.isFinishing());
	}

	@Test
	public void recoveryStepOneHandsTheCodeOn() throws Exception {
		// Slot 0 gets the code from the success callback and slot 1 gets the failure toast; await
		// keeps idling the main looper until both are filled.
		final String[] answers = new String[2];
		new PostFindPwdOne("13800000001", new AsyCallBack<PostFindPwdOne.FindPwdCode>() {
			@Override
			public void onSuccess(String toast, int type, PostFindPwdOne.FindPwdCode code) throws Exception {
				answers[0] = code.data;
			}
		}).execute(RuntimeEnvironment.getApplication());
		new PostFindPwdOne("13899999999", new AsyCallBack<PostFindPwdOne.FindPwdCode>() {
			@Override
			public void onFail(String toast, int type) throws Exception {
				answers[1] = toast;
			}
		}).execute(RuntimeEnvironment.getApplication());
		await(() -> answers[0] != null && answers[1] != null);
		// The code carried in the response must equal the one the server printed for that number.
		assertEquals(printed("recovery code for 13800000001: "), answers[0]);
		assertEquals("该用户不存在", answers[1]);
	}

	/**
	 * Returns the first toast after the login click, whatever it says, so one helper serves both
	 * success and failure checks.
	 */
	private static String logIn(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.edit_tel, phone);
		type(login, R.id.edit_pwd, password);
		// Reset before clicking so that a toast from an earlier screen is not returned.
		ShadowToast.reset();
		login.findViewById(R.id.text_login).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
