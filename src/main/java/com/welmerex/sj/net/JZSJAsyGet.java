/*
 * Common base for GET requests, binding every subclass to the Net.SERVER base through the
 * annotation.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Net.SERVER)
public class JZSJAsyGet<T> extends AsyGet<T> {
	public JZSJAsyGet(AsyCallBack<T> listener) {
		super(listener);
	}
}
