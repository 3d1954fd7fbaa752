// Stand-in for the com.zcx.helper HTTP library (not served by any registry here): a request sent as a form body.
package com.zcx.helper.http;

public class AsyPost<T> extends AsyHttp<T> {

	public AsyPost(AsyCallBack<T> callBack) {
		super(callBack, true);
	}
}
