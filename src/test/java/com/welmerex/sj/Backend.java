package com.welmerex.sj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.welmerex.sj.activity.MainActivity;
import com.welmerex.sj.app.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-in backend of stubs/server once for the run, points the app at it, and drives screens. */
public final class Backend {

	/**
	 * Written by the reader thread and read and taken by tests on another, hence a concurrent
	 * list.
	 */
	private static final List<String> printed = new CopyOnWriteArrayList<>();

	/**
	 * Once per JVM: a set http.server property means the server is already running; synchronized
	 * so two callers can't start two.
	 */
	public static synchronized void start() throws Exception {
		if (System.getProperty("http.server") != null) {
			return;
		}
		int port;
		// Picks a free port by binding port 0 and closing the socket at once.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		// Runs the server source file with the tests' own JVM; the paths are relative to the
		// working directory.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/BackendServer.java",
				"" + port, "stubs/server/data.txt").redirectErrorStream(true).start();
		// Stops the server when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		Thread reader = new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = out.readLine()) != null; ) {
					printed.add(line);
				}
			} catch (IOException ignored) {
			}
		});
		// Daemon, so the reader never keeps the JVM alive.
		reader.setDaemon(true);
		reader.start();
		// Polls every 100 ms for up to 60 s until the port accepts; fails early if the process
		// died, showing its output.
		for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(100)) {
			try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
				break;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end || !server.isAlive()) {
					throw new IllegalStateException("stand-in server did not start: " + printed, e);
				}
			}
		}
		// Set last, so a failed start leaves it unset and the next call tries again.
		System.setProperty("http.server", "http://127.0.0.1:" + port + "/index.php/Business/");
	}

	/** Takes the oldest line not yet taken that the server printed with prefix, less the prefix: the SMS a person reads. */
	public static String printed(String prefix) throws InterruptedException {
		// Waits up to 5 s, since the line may arrive after the reply.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			for (String line : printed) {
				// remove() is false if another caller took the line first, so each line is handed
				// out once.
				if (line.startsWith(prefix) && printed.remove(line)) {
					return line.substring(prefix.length());
				}
			}
		}
		throw new AssertionError("the server printed no " + prefix);
	}

	/** Runs the main looper until the condition holds: replies arrive from another thread. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(20)) {
			// Idles the main looper each round so callbacks posted from network threads run before
			// the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	/** Clicks the view, then waits for the toast that the click leads to. */
	public static void clickForToast(Activity activity, int id, String toast) throws InterruptedException {
		// Reset, so only a toast from this click can match.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the view that opens the next screen and creates that screen from the intent. */
	public static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails if the click started a different screen.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The main screen of a logged-in merchant, on its 我的 tab. */
	public static MainActivity mine(String uid) throws InterruptedException {
		MyApplication.myPreferences.saveUID(uid);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.wode_layout).performClick();
		await(() -> main.findViewById(R.id.kefu_tel) != null);
		return main;
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
