package com.r.mi.mgktools;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceActivity;

import org.junit.Before;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Base of the screen tests: lays out the phone's files under DEVICE_ROOT, where the su stand-in
 * (stubs/bin/su) runs what the app sends it, and reads back what it was asked to do.
 */
public abstract class Phone {
	static final File ROOT = new File(System.getenv("DEVICE_ROOT"));

	@Before
	public void emptyPhone() throws IOException {
		deleteTree(ROOT);
		ROOT.mkdirs();
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null && !Files.isSymbolicLink(file.toPath())) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	static File phoneFile(String path) {
		return new File(ROOT, path);
	}

	static File write(String path, String content) throws IOException {
		File file = phoneFile(path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	static String read(String path) throws IOException {
		File file = phoneFile(path);
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** What the app asked the phone to do through su. */
	static String suLog() throws IOException {
		return read("su.log");
	}

	/** Clicks the entry as a tap on its row does, and lets the main thread run what it posted. */
	static void click(PreferenceActivity activity, String key) {
		activity.findPreference(key).performClick(activity.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
