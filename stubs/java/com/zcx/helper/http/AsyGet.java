// Stand-in for the com.zcx.helper HTTP library (not served by any registry here): a request sent as a query string.
package com.zcx.helper.http;

public class AsyGet<T> extends AsyHttp<T> {

	public AsyGet(AsyCallBack<T> callBack) {
		super(callBack, false);
	}
}
