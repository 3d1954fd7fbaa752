/*
 * Logs in with username and password; on status "1" the reply's data field becomes LoginInfo.uid
 * with a fixed TOAST, and otherwise null is returned with the server message in TOAST.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_LOGIN)
public class PostLogin extends JZSJAsyPost<PostLogin.LoginInfo> {

	public PostLogin(String username, String password, AsyCallBack listener) {
		super(listener);
		this.username = username;
		this.password = password;
	}
	
	public String username;
	public String password;

	public static class LoginInfo {
		public String uid;
	}
	@Override
	protected LoginInfo parser(JSONObject t) {
		LoginInfo p = null;
		if (t.optString("status").equals("1")) {
			 p = new LoginInfo();
			 p.uid = t.optString("data");
			TOAST = "登录成功";
		} else {
			TOAST= t.optString("message");
		}
		
		return p;
	}

}
