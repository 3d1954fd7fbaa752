/*
 * Registers a username, password and name; success returns a non-null empty string, and failure
 * returns null with a TOAST chosen by status.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 注册接口
 * 
 *
 */
@HttpInlet(Net.INTEL_REG)
public class PostReg extends JZSJAsyPost<Object> {

	public PostReg(String username, String password, String name, AsyCallBack listener) {
		super(listener);
		this.username = username;
		this.password = password;
		this.name = name;
	}
	
	public String username;
	public String password;
	public String name;

	@Override
	protected Object parser(JSONObject t) {

		Object p = null;
		if (t.optString("status").equals("1")) {
			p = "";
			TOAST = "注册成功";
		} else {
			// Status 0 means a failed registration and 2 an existing username; any other value
			// leaves TOAST unchanged.
			if (t.optString("status").equals("0")) {
				TOAST = "注册失败";
			} else if (t.optString("status").equals("2")) {
				TOAST = "用户名已存在";
			}
		}
		
		return p;
	}

	
	
}
