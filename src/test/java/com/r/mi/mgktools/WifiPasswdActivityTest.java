package com.r.mi.mgktools;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.r.mi.mgktools.wifi.WifiPasswdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class WifiPasswdActivityTest extends Phone {

	static ListAdapter rows() {
		WifiPasswdActivity activity = Robolectric.setupActivity(WifiPasswdActivity.class);
		return ((ListView) activity.findViewById(R.id.WifiInfosView)).getAdapter();
	}

	static String row(ListAdapter rows, int position) {
		return ((TextView) rows.getView(position, null, null)).getText().toString();
	}

	@Test
	public void savedNetworksAreListedWithTheirPasswords() throws IOException {
		write("data/misc/wifi/wpa_supplicant.conf", "ctrl_interface=/data/misc/wifi/sockets\n"
				+ "update_config=1\n\n"
				+ "network={\n\tssid=\"Home\"\n\tbssid=00:11:22:33:44:55\n\tpsk=\"secret pass\"\n"
				+ "\tkey_mgmt=WPA-PSK\n\tpriority=2\n}\n\n"
				+ "network={\n\tssid=\"Cafe\"\n\tscan_ssid=1\n\tkey_mgmt=NONE\n}\n\n"
				+ "network={\n\tssid=\"Office\"\n\tpsk=0123456789abcdef\n}\n");
		ListAdapter rows = rows();
		assertEquals(3, rows.getCount());
		assertEquals("Network: Home\nPassword: secret pass", row(rows, 0));
		assertEquals("Network: Cafe\nPassword: ", row(rows, 1));
		assertEquals("Network: Office\nPassword: 0123456789abcdef", row(rows, 2));
	}

	@Test
	public void noSavedNetworksShowNoRows() {
		assertEquals(0, rows().getCount());
	}
}
