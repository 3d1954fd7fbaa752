/*
 * Fetches home screen data for a uid and type, parsing a successful reply into a HomeInfo with two
 * summary strings and one Home entry per element of the data array; any other status yields null.
 */
package com.welmerex.sj.net;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Net.INTEL_HOME)
public class GetHome extends JZSJAsyGet<GetHome.HomeInfo> {

	public GetHome(String uid, String type, AsyCallBack<HomeInfo> listener) {
		super(listener);
		this.uid = uid;
		this.type = type;
	}
	
	public String uid;
	public String type;

	public static class Home  {
		public String id;
		public String name;
		public String username;
		public String regtime;
		public String regtime1;
		public String regtime2;
		public String money;
	}
	
	public static class HomeInfo {
		public String user;
		public String aunt;
		/**
		 * Starts empty so callers can iterate without a null check, and stays empty when the reply
		 * has no data array.
		 */
		public List<Home> list = new ArrayList<GetHome.Home>();
	}

	@Override
	protected HomeInfo parser(JSONObject t) {

		HomeInfo p = null;
		if (t.optString("status").equals("1")) {
			p = new HomeInfo();
			p.user = t.optString("user");
			p.aunt = t.optString("aunt");
			JSONArray array = t.optJSONArray("data");
			// optJSONArray returns null when data is missing or is not an array, so in that case
			// the list is simply left empty.
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					Home home = new Home();
					home.id = json.optString("id");
					home.name = json.optString("name");
					home.username = json.optString("username");
					home.regtime = json.optString("regtime");
					home.regtime1 = json.optString("regtime1");
					home.regtime2 = json.optString("regtime2");
					home.money = json.optString("money");
					
					p.list.add(home);
				}
			}
		} 
		return p;
	}
	 
}
