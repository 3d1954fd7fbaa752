/*
 * Fetches the user's profile for a uid; on status "1" only the telephone of the first data element
 * is kept, and any other status returns null.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "我的"接口
 * 
 *
 */
@HttpInlet(Net.INTEL_MYUSER)
public class GetMine extends JZSJAsyGet<GetMine.MineInfo> {

	public GetMine(String uid, AsyCallBack<MineInfo> listener) {
		super(listener);
		this.uid = uid;
	}
	
	public String uid;

	public static class MineInfo {
		public String telephone;
	}

	@Override
	protected MineInfo parser(JSONObject t) {

		MineInfo p = null;
		if (t.optString("status").equals("1")) {
			p = new MineInfo();
			JSONArray array = t.optJSONArray("data");
			// Without a data array, telephone stays null but a MineInfo is still returned.
			if (array != null) {
				p.telephone = array.optJSONObject(0).optString("telephone");
			}
		} 
		return p;
	}

}
