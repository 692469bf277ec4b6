package com.r.mi.mgktools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.provider.Settings;

import com.r.mi.mgktools.wifi.WifiPasswdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RActivityTest extends Phone {

	static RActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		assertEquals(1, found.size());
		assertEquals(RActivity.class.getName(), found.get(0).activityInfo.name);
		return Robolectric.buildActivity(RActivity.class, launcher).setup().get();
	}

	@Test
	public void mainScreenOpensFromTheLauncherAndEachEntryOpensItsScreen() {
		RActivity activity = launch();
		PreferenceGroup functions = (PreferenceGroup) activity.findPreference("function_settings");
		String[][] entries = {
				{ "Keys", KeySettings.class.getName() },
				{ "Status bar", StatusBar.class.getName() },
				{ "System sounds", SystemSound.class.getName() },
				{ "Power menu", PowerMenu.class.getName() },
				{ "Security", SecurityActivity.class.getName() },
				{ "Xposed framework", Xposed.class.getName() },
				{ "Pop", Pop.class.getName() },
				{ "Wi-Fi passwords", WifiPasswdActivity.class.getName() } };
		assertEquals(entries.length, functions.getPreferenceCount());
		for (int i = 0; i < entries.length; i++) {
			Preference entry = functions.getPreference(i);
			assertEquals(entries[i][0], entry.getTitle().toString());
			entry.performClick(activity.getPreferenceScreen());
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(entries[i][1], started.getComponent().getClassName());
		}
		assertEquals("Notification toggle key style",
				activity.findPreference("notification_key").getTitle().toString());
		assertEquals("Home screen layout", activity.findPreference("home_layout").getTitle().toString());
		assertEquals("Screen density", activity.findPreference("lcd_density").getTitle().toString());
	}

	static boolean change(Preference preference, String value) {
		return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	@Test
	public void homeLayoutIsStoredShownAndTheHomeScreenReloaded() throws IOException {
		ListPreference layout = (ListPreference) launch().findPreference("home_layout");
		assertEquals("0", layout.getValue());
		change(layout, "5");
		assertEquals(5, Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
				"home_layout", 0));
		assertEquals("5 columns", layout.getSummary().toString());
		assertTrue(suLog().contains("/system/xbin/busybox killall -1 com.miui.home"));
		assertEquals("5 columns", launch().findPreference("home_layout").getSummary().toString());
	}

	@Test
	public void densityIsReadFromBuildPropAndRewritten() throws IOException {
		write("system/build.prop", "ro.build.id=1\nro.sf.lcd_density=320\n");
		EditTextPreference density = (EditTextPreference) launch().findPreference("lcd_density");
		assertEquals("Current density: 320", density.getSummary().toString());
		assertTrue(change(density, "240"));
		assertEquals("ro.build.id=1\nro.sf.lcd_density=240\n", read("system/build.prop"));
		assertEquals("Reboot the phone for the change to take effect", ShadowToast.getTextOfLatestToast());
		assertEquals("Current density: 240", density.getSummary().toString());
	}

	@Test
	public void densityIsRewrittenWholeWhenItsOldValueCouldNotBeRead() throws IOException {
		EditTextPreference density = (EditTextPreference) launch().findPreference("lcd_density");
		write("system/build.prop", "ro.sf.lcd_density=320\n");
		assertTrue(change(density, "240"));
		assertEquals("ro.sf.lcd_density=240\n", read("system/build.prop"));
	}

	@Test
	public void densityOutOfRangeOrNotANumberIsRefused() throws IOException {
		write("system/build.prop", "ro.sf.lcd_density=320\n");
		EditTextPreference density = (EditTextPreference) launch().findPreference("lcd_density");
		for (String outOfRange : new String[] { "90", "500" }) {
			assertFalse(change(density, outOfRange));
			assertEquals("Enter a density from 100 to 480", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(change(density, "240.5"));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("ro.sf.lcd_density=320\n", read("system/build.prop"));
		assertTrue(change(density, "100"));
		assertTrue(change(density, "480"));
		assertEquals("ro.sf.lcd_density=480\n", read("system/build.prop"));
	}

	@Test
	public void notificationKeyStyleCopiesOrRemovesTheThemeFiles() throws IOException {
		write("system/usr/mgk/notifi/framework-miui-res", "keys 3x4");
		write("system/usr/mgk/notifi/com.android.systemui", "systemui");
		phoneFile("system/media/theme/default").mkdirs();
		phoneFile("data").mkdirs();
		ListPreference style = (ListPreference) launch().findPreference("notification_key");
		assertEquals("3x3", style.getSummary().toString());
		change(style, "1");
		assertEquals("3x4", style.getSummary().toString());
		assertEquals("keys 3x4", read("system/media/theme/default/framework-miui-res"));
		assertEquals("systemui", read("system/media/theme/default/com.android.systemui"));
		assertTrue(phoneFile("system/usr/mgk/notifi/notifiCheck").exists());
		assertTrue(phoneFile("data/notifiCheck").exists());
		assertEquals("Reboot the phone for the change to take effect", ShadowToast.getTextOfLatestToast());
		change(style, "0");
		assertEquals("3x3", style.getSummary().toString());
		assertFalse(phoneFile("system/media/theme/default/framework-miui-res").exists());
		assertFalse(phoneFile("system/media/theme/default/com.android.systemui").exists());
		assertFalse(phoneFile("system/usr/mgk/notifi/notifiCheck").exists());
	}
}
