package com.r.mi.mgktools.system;

import android.util.Log;

import java.io.File;

public class FileUtil {
	public static boolean filesStatus(String path) {
		File file = new File(path);
		if (!file.exists()) {
			Log.i("File not exist:", path);
			return false;
		} else {
			Log.i("File exist:", path);
			return true;
		}
	}
}
