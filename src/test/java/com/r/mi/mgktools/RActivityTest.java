package com.r.mi.mgktools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.r.mi.mgktools.wifi.WifiPasswdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
				{ "Reboot", PowerMenu.class.getName() },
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
}
