package com.r.mi.mgktools.system;

import android.util.Log;

import java.io.DataOutputStream;

public class Rootcommands {
	
	public static boolean runRootCommand(String command) {
		Process process = null;
		DataOutputStream outputStream = null;
		try {
			process = Runtime.getRuntime().exec("su");
			outputStream = new DataOutputStream(
					process.getOutputStream());

			outputStream.writeBytes(command + '\n');
			outputStream.writeBytes("exit\n");
			outputStream.flush();

			process.waitFor();
		} catch (Exception e) {
			Log.d("*** DEBUG ***", "Unexpected error: "
					+ e.getMessage());
			return false;
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
				process.destroy();
			} catch (Exception e) {
				// cleanup failures do not change the result
			}
		}
		return true;
	}
}
