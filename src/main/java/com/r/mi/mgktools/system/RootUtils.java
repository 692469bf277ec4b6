package com.r.mi.mgktools.system;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootUtils {

	public static void execute(String command) throws IOException {
		executeWithResult(command);
	}

	/**
	 * Runs the command through su, as Rootcommands does, and returns what it printed, trimmed.
	 */
	public static String executeWithResult(String command) throws IOException {
		Process process = Runtime.getRuntime().exec("su");
		DataOutputStream outputStream = new DataOutputStream(process.getOutputStream());
		outputStream.writeBytes(command + '\n');
		outputStream.writeBytes("exit\n");
		outputStream.flush();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		StringBuilder result = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				result.append(line).append('\n');
			}
			process.waitFor();
		} catch (InterruptedException e) {
			throw new IOException(e);
		} finally {
			outputStream.close();
			reader.close();
			process.destroy();
		}
		return result.toString().trim();
	}
}
