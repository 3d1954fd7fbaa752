/*
 * POST counterpart of JZSJAsyGet; the raw callback parameter lets subclasses pass untyped
 * listeners.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPost;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Net.SERVER)
public class JZSJAsyPost<T> extends AsyPost<T> {

	public JZSJAsyPost(AsyCallBack listener) {
		super(listener);
	}

}
