package com.r.mi.mgktools.wifi;

import com.r.mi.mgktools.system.RootUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiManage {

	private static final Pattern NETWORK = Pattern.compile("network=\\{([^}]*)\\}");

	/**
	 * Reads the saved networks from wpa_supplicant.conf through su: one WifiInfo per network
	 * block, with the quotes taken off ssid and psk. An open network keeps an empty password.
	 */
	public List<WifiInfo> Read() throws Exception {
		String conf = RootUtils.executeWithResult("cat /data/misc/wifi/wpa_supplicant.conf");
		List<WifiInfo> wifiInfos = new ArrayList<WifiInfo>();
		Matcher network = NETWORK.matcher(conf);
		while (network.find()) {
			WifiInfo wifiInfo = new WifiInfo();
			wifiInfo.Ssid = value(network.group(1), "ssid");
			wifiInfo.Password = value(network.group(1), "psk");
			wifiInfos.add(wifiInfo);
		}
		return wifiInfos;
	}

	private static String value(String block, String key) {
		Matcher line = Pattern.compile("(?m)^\\s*" + key + "=\"?(.*?)\"?\\s*$").matcher(block);
		return line.find() ? line.group(1) : "";
	}
}
