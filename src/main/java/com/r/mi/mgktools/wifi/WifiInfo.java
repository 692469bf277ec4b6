package com.r.mi.mgktools.wifi;

public class WifiInfo {
	public String Ssid = "";
	public String Password = "";
}
