/*
 * Exercises MainActivity's tabs for a logged-in merchant against the local server: the home lists
 * of users and housekeepers, the statistics over a picked date range, the hotline and share popup,
 * and the loading dialog's animation. Lists and figures arrive from another thread, so each check
 * first waits with await for the expected count or text and only then reads the views.
 */
package com.welmerex.sj;

import static com.welmerex.sj.Backend.await;
import static com.welmerex.sj.Backend.mine;
import static com.welmerex.sj.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.sj.activity.LoginActivity;
import com.welmerex.sj.activity.MainActivity;
import com.welmerex.sj.app.MyApplication;
import com.welmerex.sj.view.ProgressDialog;
import com.welmerex.sj.view.picker.TimePickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void startServer() throws Exception {
		Backend.start();
	}

	@Test
	public void homeShowsCountsAndSwapsUsersForHousekeepers() throws Exception {
		// The uid must be saved before the activity is created.
		MyApplication.myPreferences.saveUID("1");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.home_listview);
		// Waits until the adapter holds the 4 recommended users. The tab labels show the counts, 4
		// users and 2 housekeepers.
		await(() -> list.getAdapter().getCount() == 4);
		assertEquals("推荐的用户(4)", text(main, R.id.yonghu_text));
		assertEquals("推荐的阿姨(2)", text(main, R.id.ayi_text));
		assertRow(list, "张三", "13900000001", "2026-10-20 09:30", "50.00元");

		// Switching to housekeepers replaces the list with their 2 rows and shows their title bar
		// instead of the users' one.
		main.findViewById(R.id.ayi_layout).performClick();
		await(() -> list.getAdapter().getCount() == 2);
		assertRow(list, "陈阿姨", "13700000001", "2026-11-08 11:00", "300.00元");
		assertTrue(main.findViewById(R.id.ayi_title_bar).isShown());
		assertFalse(main.findViewById(R.id.yonghu_title_bar).isShown());

		// Switching back loads the users again, with the same first row as before.
		main.findViewById(R.id.yonghu_layout).performClick();
		await(() -> list.getAdapter().getCount() == 4);
		assertRow(list, "张三", "13900000001", "2026-10-20 09:30", "50.00元");
		assertTrue(main.findViewById(R.id.yonghu_title_bar).isShown());
	}

	@Test
	public void statisticsOverThePickedRange() throws Exception {
		MyApplication.myPreferences.saveUID("1");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.tongji_layout).performClick();
		await(() -> main.findViewById(R.id.edit_start_time) != null);
		// Opening the tab must not open a picker by itself.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof TimePickerView);
		}

		main.findViewById(R.id.edit_end_time).performClick();
		TimePickerView end = (TimePickerView) ShadowDialog.getLatestDialog();
		assertEquals("设置时间", shadowOf(end).getTitle());
		// Months count from zero, so month 10 is shown as 11 in the field.
		pick(end, 2026, 10, 30);
		assertEquals("2026-11-30", text(main, R.id.edit_end_time));
		await(() -> text(main, R.id.add_user_number).equals("3"));
		// Picking only the end date already updates the figures. The total adds consumption and
		// transactions: 250.50 + 300.00 = 550.50.
		assertFigures(main, "3", "250.50", "1", "300.00", "550.50");

		main.findViewById(R.id.edit_start_time).performClick();
		TimePickerView start = (TimePickerView) ShadowDialog.getLatestDialog();
		// The start field opens its own dialog, not the one used for the end date.
		assertTrue(start.isShowing() && start != end);
		pick(start, 2026, 10, 1);
		assertEquals("2026-11-01", text(main, R.id.edit_start_time));
		await(() -> text(main, R.id.add_user_number).equals("2"));
		// Narrowing the range to start on the 1st drops one user: 200.50 + 300.00 = 500.50.
		assertFigures(main, "2", "200.50", "1", "300.00", "500.50");
	}

	@Test
	public void mineCallsTheHotlineAndSharePopupCloses() throws Exception {
		MainActivity main = mine("1");
		await(() -> text(main, R.id.kefu_tel).equals("4008001234"));
		// The hotline shown in the tab goes into an ACTION_CALL intent as a tel: URI.
		main.findViewById(R.id.lianxi_kefu_layout).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());

		// Each of the four share targets and the cancel text must close the popup, so the popup is
		// opened again on every pass.
		for (int target : new int[] {R.id.qq_layout, R.id.weixin_layout, R.id.pengyouquan_layout, R.id.weibo_layout, R.id.quxiao_text}) {
			main.findViewById(R.id.fenxiang_layout).performClick();
			PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(share.isShowing());
			share.getContentView().findViewById(target).performClick();
			assertFalse(share.isShowing());
		}
	}

	@Test
	public void loadingDialogRunsItsAnimation() {
		// Any created activity serves as the dialog's context.
		ProgressDialog dialog = new ProgressDialog(Robolectric.setupActivity(LoginActivity.class));
		dialog.show();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The background animation must already be running once show() returns.
		assertTrue(((AnimationDrawable) dialog.findViewById(R.id.dialog_imageview).getBackground()).isRunning());
	}

	private static void pick(TimePickerView picker, int year, int month, int day) {
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(year, month, day);
		picker.findViewById(R.id.date_confirm).performClick();
		// Confirming dismisses the picker before the value is reported.
		assertFalse(picker.isShowing());
	}

	private static void assertRow(ListView list, String name, String phone, String time, String money) {
		ListAdapter adapter = list.getAdapter();
		// Passing null as the recycled view makes the adapter build a fresh row for position 0.
		View row = adapter.getView(0, null, list);
		assertEquals(name, ((TextView) row.findViewById(R.id.home_item_name)).getText().toString());
		assertEquals(phone, ((TextView) row.findViewById(R.id.home_item_tel)).getText().toString());
		assertEquals(time, ((TextView) row.findViewById(R.id.home_item_time)).getText().toString());
		assertEquals(money, ((TextView) row.findViewById(R.id.home_item_money)).getText().toString());
	}

	/**
	 * Figures are compared as displayed text, including their two decimal places.
	 */
	private static void assertFigures(MainActivity main, String users, String consumption, String housekeepers, String transactions, String total) {
		assertEquals(users, text(main, R.id.add_user_number));
		assertEquals(consumption, text(main, R.id.xiaofei_money));
		assertEquals(housekeepers, text(main, R.id.add_ayi_text));
		assertEquals(transactions, text(main, R.id.jiaoyi_text));
		assertEquals(total, text(main, R.id.zongji_text));
	}
}
