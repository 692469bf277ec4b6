/*
 * Shows a settings screen with two sound toggles and mirrors each one to a system setting: the
 * charging sound in Settings.Global, the screenshot sound in Settings.System. onCreate reads both
 * settings into the checkboxes, and each tap writes the checkbox's new state back as 1 or 0.
 */
package com.r.mi.mgktools;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import miui.preference.PreferenceActivity;

public class SystemSound extends PreferenceActivity {
	
	private CheckBoxPreference mScreenshotSound, mChargingSound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(miui.R.style.Theme_Light_Settings);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_system_sound);
		
		mChargingSound = (CheckBoxPreference) findPreference("power_sounds_enabled");
		mScreenshotSound = (CheckBoxPreference)findPreference("mgk_screenshot_sound");
		
		updateState();
	}
	
	private void updateState() {
		
		// Both settings default to 1 when absent, so on a device that has never stored them the
		// boxes start checked.
		mChargingSound.setChecked(Settings.Global.getInt(getContentResolver(), "power_sounds_enabled", 1) != 0);
		
		mScreenshotSound.setChecked(Settings.System.getInt(getContentResolver(), "mgk_screenshot_sound", 1) != 0);
	}
    
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The checkbox has already toggled before this runs, so isChecked() is the value to store.
        if (preference == mChargingSound){
			if (mChargingSound.isChecked()){
				Settings.Global.putInt(getContentResolver(), "power_sounds_enabled", 1);
			} else {
				Settings.Global.putInt(getContentResolver(), "power_sounds_enabled", 0);
			}
		} else if (preference == mScreenshotSound) {
			if (mScreenshotSound.isChecked()){
				Settings.System.putInt(getContentResolver(), "mgk_screenshot_sound", 1);
			} else {
				Settings.System.putInt(getContentResolver(), "mgk_screenshot_sound", 0);
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
