package com.r.mi.mgktools;

import static com.r.mi.mgktools.PowerMenuTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class XposedTest extends Phone {

	@Test
	public void installIsConfirmedThenFlashedAndTheDeviceRebooted() throws Exception {
		phoneFile("system/usr/mgk/xposed").mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(
				new FileOutputStream(phoneFile("system/usr/mgk/xposed/xposed_miui.zip")))) {
			zip.putNextEntry(new ZipEntry("META-INF/com/google/android/flash-script.sh"));
			zip.write("touch flashed\n".getBytes("UTF-8"));
		}
		Xposed xposed = Robolectric.setupActivity(Xposed.class);
		CheckBoxPreference install = (CheckBoxPreference) xposed.findPreference("install_xposed");
		assertFalse(install.isChecked());
		assertNull(xposed.findPreference("xposed_fw_kk"));
		String message = answer(xposed, "install_xposed", DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Install the framework? The phone reboots when done.", message);
		assertFalse(install.isChecked());
		assertEquals("", suLog());

		answer(xposed, "install_xposed", DialogInterface.BUTTON_POSITIVE);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("Installing the framework", shadowOf(progress).getTitle().toString());
		for (long end = System.currentTimeMillis() + 40000; progress.isShowing()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		assertTrue(install.isChecked());
		assertTrue(suLog().contains("/system/xbin/busybox unzip /system/usr/mgk/xposed/xposed_miui.zip -d /xposed_tmp\n"));
		assertTrue(phoneFile("xposed_tmp/flashed").exists());
		assertTrue(suLog().endsWith("sleep 7\nreboot\n"));
	}
}
