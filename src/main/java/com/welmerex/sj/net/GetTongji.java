/*
 * Requests statistics for a uid between starttime and endtime and copies five fields of the data
 * object into a TongJiInfo; a status other than "1" returns null.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_STATISTICS)
public class GetTongji extends JZSJAsyGet<GetTongji.TongJiInfo> {

	public GetTongji(String uid, String starttime, String endtime, AsyCallBack<TongJiInfo> listener) {
		super(listener);
		this.uid = uid;
		this.starttime = starttime;
		this.endtime = endtime;
	}
	
	public String uid;
	public String starttime;
	public String endtime;

	public static class TongJiInfo {
		public String user;
		public String total_money;
		public String auntie;
		public String money;
		public String lump_money;
	}

	@Override
	protected TongJiInfo parser(JSONObject t) {

		TongJiInfo p = null;
		if (t.optString("status").equals("1")) {
			p = new TongJiInfo();
			// Unlike the list replies, data here is a single object rather than an array, and each
			// optString gives an empty string for a missing key.
			JSONObject jsonObject = t.optJSONObject("data");
			p.user = jsonObject.optString("user");
			p.total_money = jsonObject.optString("total_money");
			p.auntie = jsonObject.optString("auntie");
			p.money = jsonObject.optString("money");
			p.lump_money = jsonObject.optString("lump_money");
		} 
		return p;
	}

}
