/*
 * Requests a verification SMS for a telephone number and turns the JSON reply into a SendSmsInfo,
 * or null when status is not "1"; in both cases the server's message is stored in TOAST.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 发送验证码接口
 * 
 *
 */
@HttpInlet(Net.INTEL_SENSMS)
public class GetCode extends JZSJAsyGet<GetCode.SendSmsInfo> {

	public GetCode(String telephone, AsyCallBack<SendSmsInfo> listener) {
		super(listener);
		this.telephone = telephone;
	}

	public String telephone;

	public static class SendSmsInfo {
		public String data;
	}

	@Override
	protected SendSmsInfo parser(JSONObject t) {
		SendSmsInfo p = null;
		if (t.optString("status").equals("1")) {
			p = new SendSmsInfo();
			p.data = t.optString("data");
			TOAST = t.optString("message");
		} else {
			TOAST = t.optString("message");
		}
		return p;
	}
}
