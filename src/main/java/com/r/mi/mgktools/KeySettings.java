package com.r.mi.mgktools;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.r.mi.mgktools.system.Device;
import com.r.mi.mgktools.system.FileUtil;
import com.r.mi.mgktools.system.Rootcommands;
import com.r.mi.mgktools.system.SystemHelper;

import miui.preference.PreferenceActivity;

/**
 * Screen for two key options: double-tapping Home to sleep, and swapping the key layout. Both take
 * effect outside this app.
 */
public class KeySettings extends PreferenceActivity {

	boolean keylayout_flag;

	private CheckBoxPreference mDoubleTapHomeToSleep;
	private CheckBoxPreference mSwitchKeys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(miui.R.style.Theme_Light_Settings);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_key_settings);
		mDoubleTapHomeToSleep = (CheckBoxPreference) findPreference("double_tap_home_sleep");
		mSwitchKeys = (CheckBoxPreference) findPreference("switch_keys");
		// The marker file, not a saved preference, decides the checkbox state. It exists only
		// while the swapped layout is active.
		keylayout_flag = FileUtil
				.filesStatus("/system/usr/keylayout/key_check");
		mSwitchKeys.setChecked(keylayout_flag);
		updateStatus();
	}

	private void updateStatus() {
		// A missing setting reads as 1, so the feature counts as on until it is turned off.
		mDoubleTapHomeToSleep.setChecked(android.provider.Settings.System
				.getInt(getContentResolver(), "double_tap_home_sleep", 1) != 0);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// The checkbox has already toggled when this runs, so isChecked() is the new state.
		if (preference == mDoubleTapHomeToSleep) {
			if (mDoubleTapHomeToSleep.isChecked()) {
				android.provider.Settings.System.putInt(getContentResolver(),
						"double_tap_home_sleep", 1);
			} else {
				android.provider.Settings.System.putInt(getContentResolver(),
						"double_tap_home_sleep", 0);
			}
		} else if (preference == mSwitchKeys) {
			if (mSwitchKeys.isChecked()) {
				// /system must be writable before any mv, touch or rm below.
				SystemHelper.mountSystemRW();
				if (Device.IS_HMNOTE2() | Device.IS_HMNOTE3()
						| Device.IS_HM2XWC() | Device.IS_HM2XTD()) {
					// The active file is moved aside before the backup takes its name, so neither
					// layout is overwritten. The _mb and _bm backups trade places on each toggle.
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/Generic.kl /system/usr/keylayout/Generic_mb.bak");
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/Generic_bm.bak /system/usr/keylayout/Generic.kl");
				} else if (Device.IS_MI3WMI4W() | Device.IS_MINOTE_LTE()
						| Device.IS_MI3TD()) {
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/atmel-maxtouch.kl /system/usr/keylayout/atmel-maxtouch_mb.bak");
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/atmel-maxtouch_bm.bak /system/usr/keylayout/atmel-maxtouch.kl");
				} else if (Device.IS_MI2()) {
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/atmel_mxt_ts.kl /system/usr/keylayout/atmel_mxt_ts_mb.bak");
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/atmel_mxt_ts_bm.bak /system/usr/keylayout/atmel_mxt_ts.kl");
				}
				// The marker is written even when no device family matched and nothing moved.
				Rootcommands.runRootCommand("touch /system/usr/keylayout/key_check");
				// Layout files are reset to 644 after the moves so they stay readable.
				Rootcommands.runRootCommand("chmod 644 /system/usr/keylayout/*");
				// The new layout is only loaded after a reboot.
				Toast.makeText(getApplicationContext(), R.string.reboot_toast,
						Toast.LENGTH_SHORT).show();
			} else {
				SystemHelper.mountSystemRW();
				if (Device.IS_HMNOTE2() | Device.IS_HMNOTE3()
						| Device.IS_HM2XWC() | Device.IS_HM2XTD()) {
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/Generic.kl /system/usr/keylayout/Generic_bm.bak");
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/Generic_mb.bak /system/usr/keylayout/Generic.kl");
				} else if (Device.IS_MI3WMI4W() | Device.IS_MINOTE_LTE()
						| Device.IS_MI3TD()) {
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/atmel-maxtouch.kl /system/usr/keylayout/atmel-maxtouch_bm.bak");
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/atmel-maxtouch_mb.bak /system/usr/keylayout/atmel-maxtouch.kl");
				} else if (Device.IS_MI2()) {
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/atmel_mxt_ts.kl /system/usr/keylayout/atmel_mxt_ts_bm.bak");
					Rootcommands
							.runRootCommand("mv /system/usr/keylayout/atmel_mxt_ts_mb.bak /system/usr/keylayout/atmel_mxt_ts.kl");
				}
				// Removing the marker makes the checkbox read as off on the next launch.
				Rootcommands.runRootCommand("rm /system/usr/keylayout/key_check");
				Rootcommands.runRootCommand("chmod 644 /system/usr/keylayout/*");
				Toast.makeText(getApplicationContext(), R.string.reboot_toast,
						Toast.LENGTH_SHORT).show();
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
