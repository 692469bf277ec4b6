package com.r.mi.mgktools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class KeySettingsTest extends Phone {

	static int setting(String name) {
		return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), name, -1);
	}

	@Test
	public void doubleTapHomeToSleepIsWrittenAndReadBack() {
		KeySettings keys = Robolectric.setupActivity(KeySettings.class);
		assertTrue(((CheckBoxPreference) keys.findPreference("double_tap_home_sleep")).isChecked());
		click(keys, "double_tap_home_sleep");
		assertEquals(0, setting("double_tap_home_sleep"));
		assertFalse(((CheckBoxPreference) Robolectric.setupActivity(KeySettings.class)
				.findPreference("double_tap_home_sleep")).isChecked());
		click(keys, "double_tap_home_sleep");
		assertEquals(1, setting("double_tap_home_sleep"));
	}

	@Test
	public void swapKeyLayoutMarksTheSwapForTheNextBoot() throws IOException {
		write("system/usr/keylayout/Generic.kl", "key 139 MENU\n");
		phoneFile("system/usr/keylayout/Generic.kl").setExecutable(true);
		KeySettings keys = Robolectric.setupActivity(KeySettings.class);
		assertFalse(((CheckBoxPreference) keys.findPreference("switch_keys")).isChecked());
		click(keys, "switch_keys");
		assertTrue(suLog().contains("touch /system/usr/keylayout/key_check"));
		assertTrue(suLog().contains("chmod 644 /system/usr/keylayout/*"));
		assertTrue(phoneFile("system/usr/keylayout/key_check").exists());
		assertFalse(phoneFile("system/usr/keylayout/Generic.kl").canExecute());
		assertEquals("Reboot the phone for the change to take effect", ShadowToast.getTextOfLatestToast());
		click(keys, "switch_keys");
		assertFalse(phoneFile("system/usr/keylayout/key_check").exists());
	}
}
