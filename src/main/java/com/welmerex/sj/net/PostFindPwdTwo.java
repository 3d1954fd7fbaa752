/*
 * Second step of password recovery: posts the username with the new password; success gives a
 * non-null empty string and a fixed TOAST, and failure gives null and the server message.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_RECOVERPASS2)
public class PostFindPwdTwo extends JZSJAsyPost<Object> {

	public PostFindPwdTwo(String username,String password, AsyCallBack listener) {
		super(listener);
		this.username = username;
		this.password = password;
	}

	
	public String username;
	public String password;

	
	@Override
	protected Object parser(JSONObject t) {
		Object p = null;
		if (t.optString("status").equals("1")) {
			p = "";
			TOAST = "找回密码成功";
		} else {
			TOAST = t.optString("message");
		}
		
		return p;
	}

}
