package com.r.mi.mgktools.wifi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.r.mi.mgktools.R;

import java.util.List;

import miui.app.Activity;

public class WifiPasswdActivity extends Activity {

	private WifiManage wifiManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(miui.R.style.Theme_Light_Settings);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.r_wifi_passwd);
		wifiManage = new WifiManage();
		try {
			Init();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void Init() throws Exception {
		List<WifiInfo> wifiInfos = wifiManage.Read();
		ListView infoView = (ListView) this.findViewById(R.id.WifiInfosView);
		WifiAdapter adapter = new WifiAdapter(wifiInfos, this);
		infoView.setAdapter(adapter);
	}

	public class WifiAdapter extends BaseAdapter {
		List<WifiInfo> wifiInfos = null;
		Context context = null;

		public WifiAdapter(List<WifiInfo> w, Context c) {
			this.wifiInfos = w;
			this.context = c;
		}

		@Override
		public int getCount() {
			return wifiInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return wifiInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(
					android.R.layout.simple_list_item_1, null);
			TextView textView = (TextView) v
					.findViewById(android.R.id.text1);

			textView.setText(getString(R.string.wifi_hostname)
					+ ": "
					+ wifiInfos.get(position).Ssid + "\n"
					+ getString(R.string.wifi_password)
					+ ": "
					+ wifiInfos.get(position).Password);
			return v;
		}

	}
}
