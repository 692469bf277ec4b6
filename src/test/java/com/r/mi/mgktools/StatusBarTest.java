package com.r.mi.mgktools;

import static com.r.mi.mgktools.KeySettingsTest.setting;
import static com.r.mi.mgktools.RActivityTest.change;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;
import android.preference.CheckBoxPreference;

import com.r.mi.mgktools.system.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest extends Phone {

	@Test
	public void clockStyleSecondsAndTrafficAreStoredAndReadBack() {
		StatusBar bar = Robolectric.setupActivity(StatusBar.class);
		assertEquals("Left", bar.findPreference("status_bar_clock_style").getSummary().toString());
		assertEquals("Off", bar.findPreference("status_bar_traffic_style").getSummary().toString());
		assertFalse(((CheckBoxPreference) bar.findPreference("statusbar_clock_second")).isChecked());
		assertTrue(change(bar.findPreference("status_bar_clock_style"), "2"));
		assertTrue(change(bar.findPreference("status_bar_traffic_style"), "1"));
		click(bar, "statusbar_clock_second");
		assertEquals(2, setting("status_bar_clock_style"));
		assertEquals(1, setting("status_bar_traffic_style"));
		assertEquals(1, setting("statusbar_clock_second"));
		assertEquals("Right", bar.findPreference("status_bar_clock_style").getSummary().toString());
		bar = Robolectric.setupActivity(StatusBar.class);
		assertEquals("Right", bar.findPreference("status_bar_clock_style").getSummary().toString());
		assertEquals("On", bar.findPreference("status_bar_traffic_style").getSummary().toString());
		assertTrue(((CheckBoxPreference) bar.findPreference("statusbar_clock_second")).isChecked());
	}

	static String layout(String apk) throws IOException {
		try (ZipFile zip = new ZipFile(phoneFile(apk));
				InputStream in = zip.getInputStream(zip.getEntry("res/layout/status_bar.xml"))) {
			return new Scanner(in).useDelimiter("\\A").next();
		}
	}

	@Test
	public void iosStatusBarZipsTheModLayoutsIntoSystemUiAndBack() throws IOException {
		write("system/usr/mgk/ios_sb/mod/res/layout/status_bar.xml", "ios");
		write("system/usr/mgk/ios_sb/ori/res/layout/status_bar.xml", "miui");
		phoneFile("system/priv-app/MiuiSystemUI").mkdirs();
		phoneFile("data").mkdirs();
		StatusBar bar = Robolectric.setupActivity(StatusBar.class);
		click(bar, "ios_status_bar");
		assertEquals("ios", layout("system/priv-app/MiuiSystemUI/MiuiSystemUI.apk"));
		assertTrue(phoneFile("system/usr/mgk/ios_sb/iosCheck").exists());
		assertTrue(phoneFile("data/iosCheck").exists());
		assertTrue(suLog().contains("/system/xbin/busybox pkill -f com.android.systemui"));
		assertEquals(0, setting("status_bar_clock_style"));
		click(bar, "ios_status_bar");
		assertEquals("miui", layout("system/priv-app/MiuiSystemUI/MiuiSystemUI.apk"));
		assertFalse(phoneFile("system/usr/mgk/ios_sb/iosCheck").exists());
		assertFalse(phoneFile("data/iosCheck").exists());
	}

	@Test
	public void iosUiCopiesTheThemeFilesAndRemovesThem() throws IOException {
		write("system/usr/mgk/ios_ui/com.android.systemui", "ios theme");
		phoneFile("system/media/theme/default").mkdirs();
		phoneFile("data").mkdirs();
		StatusBar bar = Robolectric.setupActivity(StatusBar.class);
		click(bar, "ios_ui_status_bar");
		assertEquals("ios theme", read("system/media/theme/default/com.android.systemui"));
		assertTrue(phoneFile("system/usr/mgk/ios_ui/iosUiCheck").exists());
		assertTrue(phoneFile("data/iosUiCheck").exists());
		click(bar, "ios_ui_status_bar");
		assertFalse(phoneFile("system/media/theme/default/com.android.systemui").exists());
		assertFalse(phoneFile("system/usr/mgk/ios_ui/iosUiCheck").exists());
		assertFalse(phoneFile("data/iosUiCheck").exists());
	}

	/** Device reads the release once; instrumenting its package gives this case a sandbox of its own. */
	@Test
	@Config(instrumentedPackages = "com.r.mi.mgktools.system")
	public void iosUiOnKitKatKeepsItsMarkersInStepWithTheTheme() throws IOException {
		String release = SystemProperties.get("ro.build.version.sdk");
		ShadowSystemProperties.override("ro.build.version.sdk", "19");
		assertTrue(Device.IS_KITKAT());
		ShadowSystemProperties.override("ro.build.version.sdk", release);
		write("system/usr/mgk/ios_ui/com.android.systemui", "ios theme");
		phoneFile("system/media/theme/default").mkdirs();
		phoneFile("data").mkdirs();
		StatusBar bar = Robolectric.setupActivity(StatusBar.class);
		click(bar, "ios_ui_status_bar");
		assertTrue(suLog().contains("am startservice -n com.android.systemui/.SystemUIService"));
		assertTrue(phoneFile("system/usr/mgk/ios_ui/iosUiCheck").exists());
		assertTrue(phoneFile("data/iosUiCheck").exists());
		click(bar, "ios_ui_status_bar");
		assertFalse(phoneFile("system/usr/mgk/ios_ui/iosUiCheck").exists());
		assertFalse(phoneFile("data/iosUiCheck").exists());
	}

	@Test
	public void doubleTapHomeActionIsWritten() {
		StatusBar bar = Robolectric.setupActivity(StatusBar.class);
		click(bar, "key_home_double_tap_action");
		assertEquals(8, setting("key_home_double_tap_action"));
		click(bar, "key_home_double_tap_action");
		assertEquals(0, setting("key_home_double_tap_action"));
	}
}
