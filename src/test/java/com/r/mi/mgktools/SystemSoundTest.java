package com.r.mi.mgktools;

import static com.r.mi.mgktools.KeySettingsTest.setting;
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

@RunWith(RobolectricTestRunner.class)
public class SystemSoundTest extends Phone {

	static boolean checked(SystemSound sound, String key) {
		return ((CheckBoxPreference) sound.findPreference(key)).isChecked();
	}

	@Test
	public void soundsAreWrittenToTheirTablesAndReadBack() {
		SystemSound sound = Robolectric.setupActivity(SystemSound.class);
		assertTrue(checked(sound, "power_sounds_enabled"));
		assertTrue(checked(sound, "mgk_screenshot_sound"));
		click(sound, "power_sounds_enabled");
		assertEquals(0, Settings.Global.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
				"power_sounds_enabled", -1));
		assertEquals(-1, setting("power_sounds_enabled"));
		click(sound, "mgk_screenshot_sound");
		assertEquals(0, setting("mgk_screenshot_sound"));
		sound = Robolectric.setupActivity(SystemSound.class);
		assertFalse(checked(sound, "power_sounds_enabled"));
		assertFalse(checked(sound, "mgk_screenshot_sound"));
		click(sound, "mgk_screenshot_sound");
		assertEquals(1, setting("mgk_screenshot_sound"));
	}
}
