package com.r.mi.mgktools.system;

import android.util.Log;

import java.io.DataOutputStream;

public class Rootcommands {
	
	public static boolean runRootCommand(String command) {
		Process process = null;
		DataOutputStream outputStream = null;
		boolean result;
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
			result = false;
			return result;
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
				process.destroy();
			} catch (Exception e) {
				// cleanup failures do not change the result
			}
		}
		result = true;
		return result;
	}
}
