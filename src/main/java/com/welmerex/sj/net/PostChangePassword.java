/*
 * Sends the old and new password for a uid; success returns a non-null empty string with a fixed
 * TOAST, and failure returns null with the server's message in TOAST.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改密码接口
 * 
 *
 */
@HttpInlet(Net.INTEL_CHANGEPASSWORD)
public class PostChangePassword extends JZSJAsyPost<Object> {

	public PostChangePassword(String uid, String password, String newpassword, AsyCallBack listener) {
		super(listener);
		this.uid = uid;
		this.password = password;
		this.newpassword = newpassword;
	}

	public String uid;
	public String password;
	public String newpassword;

	@Override
	protected Object parser(JSONObject t) {
		Object p = null;
		if (t.optString("status").equals("1")) {
			p = "";
			TOAST = "修改密码成功";
		} else {
			TOAST = t.optString("message");
		}

		return p;
	}

}
