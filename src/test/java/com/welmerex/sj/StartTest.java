/*
 * Checks start-up and navigation: the launcher intent opens LoginActivity, which goes on to
 * MainActivity only once a uid is saved. MainActivity's tab bar switches fragments, icons and text
 * colours, and a second back press closes the screen.
 */
package com.welmerex.sj;

import static com.welmerex.sj.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.sj.activity.LoginActivity;
import com.welmerex.sj.activity.MainActivity;
import com.welmerex.sj.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginAndGoesOnToMainWithASavedUid() {
		// The manifest must name MyApplication as the application class, or its static fields
		// would stay null.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welmerex.sj");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertEquals("家政商家端", Backend.text(login, R.id.title_bar_text));
		// With no saved uid, the login screen stays where it is.
		assertNull(shadowOf(login).getNextStartedActivity());

		// With a uid saved, a newly created login screen starts MainActivity at once.
		MyApplication.myPreferences.saveUID("1");
		login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsSwitchFragmentIconAndColourAndBackTwiceExits() throws Exception {
		// Only this test starts the server, because the tab contents are loaded from it.
		Backend.start();
		MyApplication.myPreferences.saveUID("1");
		// recreate() destroys and rebuilds the activity, and a single child in the container shows
		// that rebuilding adds no second content view.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.main_activity_framelayout)).getChildCount());
		assertTab(main, R.id.shouye_text, R.id.shouye_icon, R.mipmap.home_c, R.id.home_listview);

		main.findViewById(R.id.tongji_layout).performClick();
		await(() -> main.findViewById(R.id.edit_start_time) != null);
		assertTab(main, R.id.tongji_text, R.id.tongji_icon, R.mipmap.tongji_c, R.id.edit_start_time);
		// A shownView of 0 skips the visibility check for the tab that was left.
		assertTab(main, R.id.shouye_text, R.id.shouye_icon, R.mipmap.home_h, 0);

		main.findViewById(R.id.wode_layout).performClick();
		await(() -> main.findViewById(R.id.kefu_tel) != null);
		assertTab(main, R.id.wode_text, R.id.wode_icon, R.mipmap.wode_c, R.id.kefu_tel);
		assertTab(main, R.id.tongji_text, R.id.tongji_icon, R.mipmap.tongji_h, 0);
		// A tab that was left keeps its view, but the view is hidden rather than removed.
		assertFalse(main.findViewById(R.id.edit_start_time).isShown());

		main.findViewById(R.id.shouye_layout).performClick();
		await(() -> main.findViewById(R.id.home_listview).isShown());
		assertTab(main, R.id.shouye_text, R.id.shouye_icon, R.mipmap.home_c, R.id.home_listview);
		assertFalse(main.findViewById(R.id.kefu_tel).isShown());

		// The first back press only shows a toast and leaves the screen open; the second one
		// finishes it.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** The tab's text and icon are the selected or plain ones; a selected tab's fragment view is shown. */
	private static void assertTab(MainActivity main, int text, int icon, int iconRes, int shownView) {
		// A tab counts as selected when its expected icon is one of the three _c icons, and its
		// text must then use the orange colour rather than the grey.
		boolean selected = iconRes == R.mipmap.home_c || iconRes == R.mipmap.tongji_c || iconRes == R.mipmap.wode_c;
		assertEquals(Color.parseColor(selected ? "#fe562d" : "#888888"), ((TextView) main.findViewById(text)).getCurrentTextColor());
		assertEquals(iconRes, shadowOf(((ImageView) main.findViewById(icon)).getDrawable()).getCreatedFromResId());
		// 0 means there is no view to check for this tab.
		if (shownView != 0) {
			assertTrue(main.findViewById(shownView).isShown());
		}
	}
}
