// Stand-in for the com.zcx.helper HTTP library (not served by any registry here): the work that AsyGet and
// AsyPost share. A request sends its class's public fields to @HttpServer + @HttpInlet off the main thread,
// parses the reply and reports to its AsyCallBack on the main thread. The system property http.server,
// when set, replaces the @HttpServer address.
package com.zcx.helper.http;

import android.content.Context;
import android.os.Handler;

import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

abstract class AsyHttp<T> {

	protected String TOAST = "";

	private final AsyCallBack<T> callBack;
	private final boolean post;

	AsyHttp(AsyCallBack<T> callBack, boolean post) {
		this.callBack = callBack;
		this.post = post;
	}

	/** Reads the reply; a result reports success, null failure. */
	protected T parser(JSONObject json) {
		return null;
	}

	public void execute(Context context) {
		execute(context, 0);
	}

	public void execute(Context context, final int type) {
		final Handler handler = new Handler(context.getMainLooper());
		final String url;
		final String params;
		try {
			url = System.getProperty("http.server", note(HttpServer.class)) + note(HttpInlet.class);
			params = params();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		new Thread(() -> {
			T result = null;
			String toast;
			try {
				result = parser(new JSONObject(send(url, params)));
				toast = TOAST;
			} catch (Exception e) {
				toast = "请求失败: " + e.getMessage();
			}
			final T done = result;
			final String message = toast;
			handler.post(() -> report(done, message, type));
		}).start();
	}

	private void report(T result, String toast, int type) {
		try {
			if (result != null) {
				callBack.onSuccess(toast, type, result);
			} else {
				callBack.onFail(toast, type);
			}
			callBack.onEnd(toast, type);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String note(Class<? extends Annotation> note) throws Exception {
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			Annotation a = c.getAnnotation(note);
			if (a != null) {
				return (String) note.getMethod("value").invoke(a);
			}
		}
		throw new IllegalStateException("no @" + note.getSimpleName() + " on " + getClass());
	}

	private String params() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Field field : getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			Object value = field.get(this);
			sb.append(sb.length() == 0 ? "" : "&").append(field.getName()).append('=')
					.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
		}
		return sb.toString();
	}

	private String send(String url, String params) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + params).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		if (post) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(params.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			return bytes.toString(StandardCharsets.UTF_8);
		}
	}
}
