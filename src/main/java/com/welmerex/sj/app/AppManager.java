/*
 * Holds one process-wide list of live activities, which BaseActivity fills and empties through the
 * lifecycle, and finishes the listed activities of a given class on request.
 */
package com.welmerex.sj.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open activities so that one screen can close another. */
public class AppManager {

	private static final AppManager instance = new AppManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishActivity(Class<?> cls) {
		// Loops over a copy so that removals from the list during the loop cannot disturb the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// The class must match exactly, so subclasses of cls are left open.
			if (activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}
}
