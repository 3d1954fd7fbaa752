/*
 * Checks the login screen against the local server: the right password saves the uid and starts
 * MainActivity, a wrong one shows the server's message and saves nothing, and local checks stop
 * the request before it is sent.
 */
package com.welmerex.sj;

import static com.welmerex.sj.Backend.clickForToast;
import static com.welmerex.sj.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.welmerex.sj.activity.LoginActivity;
import com.welmerex.sj.activity.MainActivity;
import com.welmerex.sj.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginActivity login;

	@Before
	public void openLogin() throws Exception {
		Backend.start();
		// Each test gets a fresh login screen, while the server is only started on the first call
		// of the run.
		login = Robolectric.setupActivity(LoginActivity.class);
	}

	@Test
	public void rightPasswordSavesUidAndOpensMain() throws Exception {
		type(login, R.id.edit_tel, "13800000001");
		type(login, R.id.edit_pwd, "123456");
		clickForToast(login, R.id.text_login, "登录成功");
		// The started intent is checked directly, and the intent is not carried out.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", MyApplication.myPreferences.readUID());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		type(login, R.id.edit_tel, "13800000001");
		type(login, R.id.edit_pwd, "654321");
		clickForToast(login, R.id.text_login, "用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		// "" is readUID's default, meaning no uid was saved.
		assertEquals("", MyApplication.myPreferences.readUID());
	}

	@Test
	public void checksComeBeforeTheRequest() throws Exception {
		clickForToast(login, R.id.text_login, "请输入手机号码");
		// A number that does not start with 1, and then one with ten digits, are both expected to
		// get the format message.
		type(login, R.id.edit_tel, "23800000001");
		clickForToast(login, R.id.text_login, "请输入正确格式的手机号码");
		type(login, R.id.edit_tel, "1380000000");
		clickForToast(login, R.id.text_login, "请输入正确格式的手机号码");
		type(login, R.id.edit_tel, "13800000001");
		clickForToast(login, R.id.text_login, "请输入密码");
		// None of the failed checks may start another screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
