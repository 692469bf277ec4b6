/*
 * Shows a MIUI-themed settings screen for status bar options and writes each choice into
 * Settings.System or, for two layout toggles, into files on the system partition through root
 * shell commands. onCreate inflates the preference XML, looks up each preference by key and calls
 * the init methods, which read current values from Settings.System or from marker files so the
 * widgets open showing the device's state. Checkbox taps arrive in onPreferenceTreeClick and list
 * changes in onPreferenceChange, and each dispatches to a set method. The two layout toggles rely
 * on pairs of marker files, one under /system/usr/mgk and one under /data, which the set methods
 * create or delete and the init methods test.
 */
package com.r.mi.mgktools;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.r.mi.mgktools.system.Device;
import com.r.mi.mgktools.system.Rootcommands;
import com.r.mi.mgktools.system.SystemHelper;

import java.io.File;

import miui.preference.PreferenceActivity;

public class StatusBar extends PreferenceActivity implements OnPreferenceChangeListener {
	
	/**
	 * Widget references filled by key in onCreate; the init methods look their own widget up again
	 * before using it. mDoubleTapHomeToSleep has no init method, so nothing here reads
	 * key_home_double_tap_action back into it.
	 */
	private CheckBoxPreference mIOSStatusBar;
	private CheckBoxPreference mIOSUi;
	private CheckBoxPreference mStatusBarClockSecond;
	private CheckBoxPreference mDoubleTapHomeToSleep;
	private ListPreference mStatusBarTraffic;
	private ListPreference mStatusBarClockStyle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the activity's views are built with it.
		setTheme(miui.R.style.Theme_Light_Settings);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_status_bar);
		
		mStatusBarClockStyle = (ListPreference) findPreference("status_bar_clock_style");
		mIOSStatusBar = (CheckBoxPreference) findPreference("ios_status_bar");
		mIOSUi = (CheckBoxPreference) findPreference("ios_ui_status_bar");
		mStatusBarTraffic = (ListPreference) findPreference("status_bar_traffic_style");
		mStatusBarClockSecond = (CheckBoxPreference) findPreference("statusbar_clock_second");
		mDoubleTapHomeToSleep = (CheckBoxPreference) findPreference("key_home_double_tap_action");
		
		// Each init copies the stored value into its widget; only the two list inits also register
		// this activity as change listener, which is what routes list changes to
		// onPreferenceChange.
		initStatusBarClockStyle();
		initStatusBarClockSecond();
		initStatusBarTraffic();
		initIOSStatusBar();
		initIOSUi();
	}
	
	public void initStatusBarClockSecond() {
		mStatusBarClockSecond = (CheckBoxPreference) findPreference("statusbar_clock_second");
		// A missing setting reads as 0, so the box starts unchecked; any nonzero stored value
		// counts as checked.
		int second = Settings.System.getInt(getContentResolver(), "statusbar_clock_second", 0);
        mStatusBarClockSecond.setChecked(second != 0);
    }
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// By the time this runs the checkbox has already toggled itself, so isChecked() is the new
		// state the set methods act on. The checks are separate ifs, and the super call still runs
		// for every preference.
		if(preference == mIOSStatusBar){
			setIOSStatusBar();
		}
		if(preference == mIOSUi){
			setIOSUi();
		}
		if(preference == mStatusBarClockSecond){
			setStatusBarClockSecond();
		}
		if(preference == mDoubleTapHomeToSleep){
			// Stores 8 when checked and 0 when unchecked, under the same key the preference uses.
			if (mDoubleTapHomeToSleep.isChecked()){
				Settings.System.putInt(getContentResolver(), "key_home_double_tap_action", 8);
			} else {
				Settings.System.putInt(getContentResolver(), "key_home_double_tap_action", 0);
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final String key = preference.getKey();
		if ("status_bar_traffic_style".equals(key)) {
			setStatusBarTraffic(newValue);
		}
		
		if ("status_bar_clock_style".equals(key)) {
			setStatusBarClockStyle(newValue);
		}
		// Returning true lets the ListPreference keep the new value; the matching set method has
		// already updated the summary.
		return true;
	}
	
	public void setStatusBarClockSecond() {
		boolean checked = mStatusBarClockSecond.isChecked();
        Settings.System.putInt(getContentResolver(), "statusbar_clock_second", checked ? 1 : 0);
    }
	
	public void setStatusBarClockStyle(Object newValue) {
        // newValue must be one of the list's entry value strings and parse as an int: for a chosen
        // value "2" the setting becomes 2 and the summary shows the entry label at the index
        // findIndexOfValue returns for "2".
        int value = Integer.parseInt((String) newValue);
        Settings.System.putInt(getContentResolver(),"status_bar_clock_style", value);
        mStatusBarClockStyle.setSummary(mStatusBarClockStyle.getEntries()[mStatusBarClockStyle.findIndexOfValue((String) newValue)]);
    }
	
	private void setStatusBarTraffic(Object newValue){
		// Same pattern as the clock style: the string value is stored as an int and its label
		// becomes the summary.
		Settings.System.putInt(getContentResolver(), "status_bar_traffic_style", Integer.parseInt((String)newValue));
		mStatusBarTraffic.setSummary(mStatusBarTraffic.getEntries()[mStatusBarTraffic.findIndexOfValue((String)newValue)]);
	}
	
	private void setIOSStatusBar(){
		// Both branches remount /system and /data writable first, because the shell commands
		// rewrite the SystemUI apk and create or delete marker files there.
		if (mIOSStatusBar.isChecked()){
			SystemHelper.mountSystemRW();
			SystemHelper.mountDataRW();
			
			if (Device.IS_KITKAT()){
				// zip adds the res/layout files from the mod directory into the existing apk,
				// replacing entries with the same path; the cd makes the stored paths start at
				// res/layout. On KitKat the apk sits directly in priv-app, on other versions in
				// its own folder.
				String command2 = "cd /system/usr/mgk/ios_sb/mod\n"
					+ "/system/xbin/zip /system/priv-app/MiuiSystemUI.apk res/layout/*\n"
					+ "touch /system/usr/mgk/ios_sb/iosCheck\n"
					+ "touch /data/iosCheck\n";
				Rootcommands.runRootCommand(command2);
				
				// SystemUI is restarted so it loads the changed apk: on KitKat the service is
				// stopped, started and the process killed; the other branch only kills the
				// process.
				String command3 = "am stopservice -n com.android.systemui/.SystemUIService\n"
					+ "am startservice -n com.android.systemui/.SystemUIService\n"
					+ "/system/xbin/busybox pkill -f com.android.systemui\n";
				Rootcommands.runRootCommand(command3);
			} else {
				String command2 = "cd /system/usr/mgk/ios_sb/mod\n"
					+ "/system/xbin/zip /system/priv-app/MiuiSystemUI/MiuiSystemUI.apk res/layout/*\n"
					+ "touch /system/usr/mgk/ios_sb/iosCheck\n"
					+ "touch /data/iosCheck\n"
					+ "/system/xbin/busybox pkill -f com.android.systemui\n";
				Rootcommands.runRootCommand(command2);
			}
			
			// Turning the layout on also sets status_bar_clock_style to 0 in Settings.System.
			Settings.System.putInt(getContentResolver(), "status_bar_clock_style", 0);
		} else {
			SystemHelper.mountSystemRW();
			SystemHelper.mountDataRW();
			
			if (Device.IS_KITKAT()){
				// Disabling zips the layouts from the ori directory back into the apk and deletes
				// both markers, so initIOSStatusBar shows the box unchecked next time.
				String command2 = "cd /system/usr/mgk/ios_sb/ori\n"
					+ "/system/xbin/zip /system/priv-app/MiuiSystemUI.apk res/layout/*\n"
					+ "rm /system/usr/mgk/ios_sb/iosCheck\n"
					+ "rm /data/iosCheck\n";
				Rootcommands.runRootCommand(command2);
			
				String command3 = "am stopservice -n com.android.systemui/.SystemUIService\n"
					+ "am startservice -n com.android.systemui/.SystemUIService\n"
					+ "/system/xbin/busybox pkill -f com.android.systemui\n";
				Rootcommands.runRootCommand(command3);
			} else {
				String command2 = "cd /system/usr/mgk/ios_sb/ori\n"
					+ "/system/xbin/zip /system/priv-app/MiuiSystemUI/MiuiSystemUI.apk res/layout/*\n"
					+ "rm /system/usr/mgk/ios_sb/iosCheck\n"
					+ "rm /data/iosCheck\n"
					+ "/system/xbin/busybox pkill -f com.android.systemui\n";
				Rootcommands.runRootCommand(command2);
			}
		}
	}
	
	private void initIOSStatusBar(){
		mIOSStatusBar = (CheckBoxPreference) findPreference("ios_status_bar");
		boolean isChanged = false;
		// The box shows checked only when both markers exist; with just one of them present it
		// shows unchecked.
		File ios_sb = new File("/system/usr/mgk/ios_sb/iosCheck");
		File data_ios_sb = new File("/data/iosCheck");
		if(ios_sb.exists() && data_ios_sb.exists()){
			isChanged = true;
		}
		mIOSStatusBar.setChecked(isChanged);
	}
	
	private void setIOSUi(){
		SystemHelper.mountSystemRW();
		SystemHelper.mountDataRW();
		// These paths are the notifiCheck pair, not the iosUiCheck pair this method writes;
		// isChanged only picks which restore path runs when the box is being unchecked.
		File ios_ui = new File("/system/usr/mgk/notifi/notifiCheck");
		File data_ios_ui = new File("/data/notifiCheck");
		boolean isChanged = false;
		if(ios_ui.exists() && data_ios_ui.exists()){
			isChanged = true;
		}
		if (mIOSUi.isChecked()){
			// Checking copies the bundled theme files over the default theme folder and sets the
			// systemui entry to 644 (owner read-write, others read).
			Rootcommands.runRootCommand("cp -r /system/usr/mgk/ios_ui/* /system/media/theme/default");
			Rootcommands.runRootCommand("chmod 644 /system/media/theme/default/com.android.systemui");
			if (Device.IS_KITKAT()){
				String command2 = "touch /system/usr/mgk/ios_ui/iosUiCheck\n"
					+ "touch /data/iosUiCheck\n"
					+ "am stopservice -n com.android.systemui/.SystemUIService\n"
					+ "am startservice -n com.android.systemui/.SystemUIService\n"
					+ "/system/xbin/busybox pkill -f com.android.systemui\n";
				Rootcommands.runRootCommand(command2);
			} else {
				String command2 = "touch /system/usr/mgk/ios_ui/iosUiCheck\n"
					+ "touch /data/iosUiCheck\n"
					+ "/system/xbin/busybox pkill -f com.android.systemui\n";
				Rootcommands.runRootCommand(command2);
			}
		} else if (isChanged){
			Rootcommands.runRootCommand("rm /system/media/theme/default/com.android.systemui");
			Rootcommands.runRootCommand("cp -r /system/usr/mgk/notifi/com.android.systemui /system/media/theme/default/com.android.systemui");
			Rootcommands.runRootCommand("chmod 644 /system/media/theme/default/com.android.systemui");
			if (Device.IS_KITKAT()){
				String command2 = "rm /system/usr/mgk/ios_ui/iosUiCheck\n"
					+ "rm /data/iosUiCheck\n";
				Rootcommands.runRootCommand(command2);
				String command3 = "am stopservice -n com.android.systemui/.SystemUIService\n"
					+ "am startservice -n com.android.systemui/.SystemUIService\n"
					+ "/system/xbin/busybox pkill -f com.android.systemui\n";
				Rootcommands.runRootCommand(command3);
			} else {
				String command2 = "rm /system/usr/mgk/ios_ui/iosUiCheck\n"
					+ "rm /data/iosUiCheck\n"
					+ "/system/xbin/busybox pkill -f com.android.systemui\n";
				Rootcommands.runRootCommand(command2);
			}
		} else {
			Rootcommands.runRootCommand("rm /system/media/theme/default/com.android.systemui");
			if (Device.IS_KITKAT()){
				String command2 = "rm /system/usr/mgk/ios_ui/iosUiCheck\n"
					+ "rm /data/iosUiCheck\n";
				Rootcommands.runRootCommand(command2);
				String command3 = "am stopservice -n com.android.systemui/.SystemUIService\n"
					+ "am startservice -n com.android.systemui/.SystemUIService\n"
					+ "/system/xbin/busybox pkill -f com.android.systemui\n";
				Rootcommands.runRootCommand(command3);
			} else {
				String command2 = "rm /system/usr/mgk/ios_ui/iosUiCheck\n"
					+ "rm /data/iosUiCheck\n"
					+ "/system/xbin/busybox pkill -f com.android.systemui\n";
				Rootcommands.runRootCommand(command2);
			}
		}
	}
	private void initIOSUi(){
		mIOSUi = (CheckBoxPreference) findPreference("ios_ui_status_bar");
		boolean isChanged = false;
		// Checked only when both iosUiCheck markers exist, the pair that setIOSUi creates and
		// removes.
		File ios_ui = new File("/system/usr/mgk/ios_ui/iosUiCheck");
		File data_ios_ui = new File("/data/iosUiCheck");
		if(ios_ui.exists() && data_ios_ui.exists()){
			isChanged = true;
		}
		mIOSUi.setChecked(isChanged);
	}
	
	private void initStatusBarTraffic(){
		mStatusBarTraffic = (ListPreference) findPreference("status_bar_traffic_style");
		// A missing setting reads as 0; setValue selects the entry with that value so getEntry()
		// can supply the summary, which is null when no entry matches.
		mStatusBarTraffic.setValue(String.valueOf(Settings.System.getInt(getContentResolver(), "status_bar_traffic_style", 0)));
		mStatusBarTraffic.setSummary(mStatusBarTraffic.getEntry());
		mStatusBarTraffic.setOnPreferenceChangeListener(this);
	}
	
	private void initStatusBarClockStyle() {
		mStatusBarClockStyle = (ListPreference) findPreference("status_bar_clock_style");
        // The clock style defaults to 1 when unset, unlike the traffic style, which defaults to 0.
        int style = Settings.System.getInt(getContentResolver(), "status_bar_clock_style", 1);
		mStatusBarClockStyle.setValue(String.valueOf(style));
		mStatusBarClockStyle.setSummary(mStatusBarClockStyle.getEntry());
		mStatusBarClockStyle.setOnPreferenceChangeListener(this);
    }
}
