/*
 * Submits feedback text for a uid; the reply carries no data, so success is signalled by a
 * non-null empty string along with a fixed TOAST text.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 意见反馈接口
 * 
 *
 */
@HttpInlet(Net.INTEL_YIJIAN)
public class GetYiJianFanKui extends JZSJAsyGet<Object> {

	public GetYiJianFanKui(String uid, String content, AsyCallBack<Object> listener) {
		super(listener);

		this.uid = uid;
		this.content = content;
	}

	public String uid;
	public String content;

	@Override
	protected Object parser(JSONObject t) {
		Object p = null;
		if (t.optString("status").equals("1")) {
			p = "";
			TOAST = "意见反馈成功";
		} else {
			TOAST = "意见反馈失败";
		}

		return p;
	}

}
