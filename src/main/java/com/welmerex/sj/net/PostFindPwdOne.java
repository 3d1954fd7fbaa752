/*
 * First step of password recovery: posts a username and, on status "1", returns the data string in
 * a FindPwdCode; TOAST is set only on failure, from the server message.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_RECOVERPASS)
public class PostFindPwdOne extends JZSJAsyPost<PostFindPwdOne.FindPwdCode> {

	public PostFindPwdOne(String username, AsyCallBack<FindPwdCode> listener) {
		super(listener);
		this.username = username;
	}
	
	public String username;

	public static class FindPwdCode {
		public String data;
	}
	@Override
	protected FindPwdCode parser(JSONObject t) {
		FindPwdCode p = null;
		if (t.optString("status").equals("1")) {
			 p = new FindPwdCode();
			 p.data = t.optString("data");
			
		} else {
			TOAST= t.optString("message");
		}
		
		return p;
	}

}
