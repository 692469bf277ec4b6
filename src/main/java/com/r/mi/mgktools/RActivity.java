/*
 * Builds a MIUI settings screen from R.xml.r_main_settings and ties three of its preferences to
 * system changes. The home-screen layout is stored as an integer in Settings.System. The
 * notification-key style is switched by copying or deleting theme files under /system and /data
 * with root commands. The screen density is edited in /system/build.prop. onCreate inflates the
 * preference XML before the init methods run, because each one looks its preference up by key, and
 * deviceCheck runs last to drop entries the current device does not offer. Layout and key-style
 * changes arrive through onPreferenceChange, while density has its own anonymous listener.
 */
package com.r.mi.mgktools;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceGroup;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.r.mi.mgktools.system.Device;
import com.r.mi.mgktools.system.FileUtil;
import com.r.mi.mgktools.system.RootUtils;
import com.r.mi.mgktools.system.Rootcommands;
import com.r.mi.mgktools.system.SystemHelper;

import java.io.File;
import java.io.IOException;

import miui.preference.PreferenceActivity;

/**
 * Listens for changes to the home-layout and key-style lists; the density preference gets a
 * separate listener in setDensity.
 */
public class RActivity extends PreferenceActivity implements
Preference.OnPreferenceChangeListener {
	
	/**
	 * Keys from r_main_settings: SOUND_CG and FUNCTION_CG name groups, and KEY_SET, DOLBY and
	 * DOLBY_MI2 name entries that deviceCheck removes from those groups.
	 */
	private static final String KEY_SET = "key_settings";
	private static final String SOUND_CG = "sound_settings";
	private static final String DOLBY = "dolby_sound_effect";
	private static final String FUNCTION_CG = "function_settings";
	private static final String DOLBY_MI2 = "dolby_sound_effect_mi2";
	
	private ListPreference mNotifiKeyStyle;
	
	// Home layout
	private ListPreference mHomeLayout;
	
	private String TAG;
	
	//Dpi setting
	private EditTextPreference mDensity;
	/**
	 * Density last read from build.prop or confirmed written to it. The density listener compares
	 * input against it and replaces it only after a write is read back, so the summary keeps the
	 * old number when the new one does not appear in the file.
	 */
	private String mCurrentDPI = "";
	
	/**
	 * The first seven device checks drop both sound entries and the key entry, the next six drop
	 * only DOLBY_MI2, and IS_MI2 drops only DOLBY. Each check is a separate if, and all of them
	 * need the preferences already inflated.
	 */
	private void deviceCheck() {
		if (Device.IS_MX4()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
			((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if (Device.IS_MX4PRO()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
			((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if (Device.IS_H60()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
			((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if (Device.IS_H60_CM()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
			((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if (Device.IS_H30()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
			((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if (Device.IS_P7TD()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
			((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if (Device.IS_U3()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
			((PreferenceGroup) findPreference(FUNCTION_CG)).removePreference(findPreference(KEY_SET));
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		 if (Device.IS_HM2XTD()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if (Device.IS_HM2XWC()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if (Device.IS_HMNOTE2()){
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if(Device.IS_HMNOTE3()){
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if(Device.IS_MINOTE_LTE()){
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if (Device.IS_MI3WMI4W()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if (Device.IS_MI3TD()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY_MI2));
		}
		if (Device.IS_MI2()) {
			((PreferenceGroup) findPreference(SOUND_CG)).removePreference(findPreference(DOLBY));
		}		
	}

	private void initHomeLayout() {
		mHomeLayout = (ListPreference) findPreference("home_layout");
		// An unset home_layout reads as 0; setting the value before calling getEntry makes the
		// summary show the entry that matches the stored number.
		mHomeLayout.setValue(String.valueOf(Settings.System.getInt(
				getContentResolver(), "home_layout", 0)));
		mHomeLayout.setSummary(mHomeLayout.getEntry());
		mHomeLayout.setOnPreferenceChangeListener(this);
	}
	
	private void initNotifiKeyStyle() {
		mNotifiKeyStyle = (ListPreference)findPreference("notification_key");
		 // The current style comes from the filesystem rather than saved preferences: if the
		 // theme's framework-miui-res is present the value is "1" (3x4), otherwise "0" (3x3).
		 // These match setNotifiKeyStyle, where case 1 copies that file in and case 0 removes it.
		 if (FileUtil.filesStatus("/system/media/theme/default/framework-miui-res")) {
				mNotifiKeyStyle.setValue("1");
				mNotifiKeyStyle.setSummary("3x4");
				
			} else {
				mNotifiKeyStyle.setValue("0");
				mNotifiKeyStyle.setSummary("3x3");
			}
		 mNotifiKeyStyle.setOnPreferenceChangeListener(this);
	}
	
	/**
	 * Reads the density from /system/build.prop with a grep and sed pipeline. The key is
	 * persist.miui.density_v2 on IS_MINOTE_LTE and ro.sf.lcd_density otherwise, and the value is
	 * shown in the summary. setPersistent(false) keeps the text out of SharedPreferences, so
	 * build.prop is the only record. If the read throws IOException, mCurrentDPI keeps its
	 * previous value and the listener is still attached.
	 */
	private void setDensity() {
		mDensity = (EditTextPreference) findPreference(getResources().getString(R.string.lcd_density_prefs_key));
		try {
			if (Device.IS_MINOTE_LTE()) {
				mCurrentDPI = RootUtils
					.executeWithResult("cat /system/build.prop | busybox grep \"persist.miui.density_v2\" | busybox sed 's/persist.miui.density_v2=//g'\n");
			} else {
				mCurrentDPI = RootUtils
					.executeWithResult("cat /system/build.prop | busybox grep \"ro.sf.lcd_density\" | busybox sed 's/ro.sf.lcd_density=//g'\n");
			}
			mDensity.setPersistent(false);
			mDensity.setText(mCurrentDPI);
			mDensity.setDefaultValue(mCurrentDPI);
			Log.i(TAG, " mDensity = " + mDensity);
			mDensity.setSummary(getString(R.string.pref_lcd_density_summary)
					+ mCurrentDPI);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mDensity.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
					final Object newValue) {
				final String dpi = (String) newValue;				
				// the same value
				if (dpi.equals(mCurrentDPI)) {
					return true;
				}
				// Only integers from 100 to 480 inclusive go on: "96" and "500" show the error
				// toast, while "abc" fails to parse with no message. Both cases return false, so
				// the preference text is not updated.
				try {
					int dpiValue = Integer.parseInt(dpi);
					if (dpiValue < 100 || dpiValue > 480) {
						Toast.makeText(
								 RActivity.this.getApplicationContext(),
								R.string.error_dpi_number,
								Toast.LENGTH_SHORT).show();
						return false;
					}
				} catch (NumberFormatException e) {
					return false;
				}
				// mount system read-write
				SystemHelper.mountSystemRW();
				try {
					Thread.sleep(250);

					if (Device.IS_MINOTE_LTE()) {
						// The sed pattern matches the key's whole number, even when mCurrentDPI could
						// not be read. With 320 in the file and 280 entered, "...=320" becomes
						// "...=280".
						RootUtils
							.execute(String.format(
								"busybox sed -i 's/persist.miui.density_v2=[0-9]*/persist.miui.density_v2=%s/g' "
								+ "/system/build.prop\n",
								dpi));
						// Success means the grepped line contains the entered text. Only then is
						// mCurrentDPI replaced and the reboot toast shown.
						String result = RootUtils.executeWithResult( 
								 "cat /system/build.prop | busybox grep \"persist.miui.density_v2\"\n");
						if (result.contains(dpi)) {
							mCurrentDPI = dpi;
							Toast.makeText(
									RActivity.this.getApplicationContext(), R.string.reboot_toast,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						RootUtils
							.execute(String.format(
								"busybox sed -i 's/ro.sf.lcd_density=[0-9]*/ro.sf.lcd_density=%s/g' "
								+ "/system/build.prop\n",
								dpi));
						String result = RootUtils.executeWithResult( 
								 "cat /system/build.prop | busybox grep \"ro.sf.lcd_density\"\n");
						// Same read-back check as the other branch, applied to the
						// ro.sf.lcd_density line.
						if (result.contains(dpi)) {
							mCurrentDPI = dpi;
							Toast.makeText(
									 RActivity.this.getApplicationContext(), R.string.reboot_toast,
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Returns true even when the write or the check failed. The field then holds the
				// entered text while the summary still shows mCurrentDPI.
				mDensity.setSummary(getString(R.string.pref_lcd_density_summary)
						+ mCurrentDPI);
				return true;
	        }
	    });
	}
	
	/**
	 * Stores the chosen number in home_layout, sets the summary to the entry at the matching
	 * index, then runs killall -1 on com.miui.home through a root shell. Returns false for any
	 * other preference. A value that is not an integer string throws NumberFormatException before
	 * anything is stored.
	 */
	private boolean setHomeLayout(Preference preference, Object objValue) {
		if (preference == mHomeLayout) {
			int columnNum = Integer.parseInt((String) objValue);
			int index = mHomeLayout.findIndexOfValue((String) objValue);
			Settings.System.putInt(getContentResolver(), "home_layout",
					columnNum);
			mHomeLayout.setSummary(mHomeLayout.getEntries()[index]);
			Rootcommands.runRootCommand("/system/xbin/busybox killall -1 com.miui.home\n");
			return true;
		}
		return false;
	}
	
	/**
	 * Remounts /system and /data read-write, then edits theme files with root commands. init is
	 * true only when both iosUiCheck marker files exist: in that case only framework-miui-res is
	 * added or removed, otherwise com.android.systemui is handled too. Value 0 removes the /system
	 * notifiCheck marker and value 1 creates it, and both touch /data/notifiCheck. Any other value
	 * does nothing after the remounts.
	 */
	private void setNotifiKeyStyle(Preference preference, Object objValue) {
				// mount system and data read-write
				SystemHelper.mountSystemRW();				 
				SystemHelper.mountDataRW();
				
				 File system =  new File("/system/usr/mgk/ios_ui/iosUiCheck"); 
				 File data = new File("/data/iosUiCheck"); 
				 boolean init = false;				 
				 if(system.exists() && data.exists())
				 {			 
					init = true;
				 }
				
				 switch (Integer.parseInt((String) objValue)) {
				 	case 0: 
				 		preference.setSummary("3x3");
							if(init){
								Rootcommands.runRootCommand("rm /system/media/theme/default/framework-miui-res");
								Rootcommands.runRootCommand("rm /system/usr/mgk/notifi/notifiCheck\ntouch /data/notifiCheck");
							}
							else {
								Rootcommands.runRootCommand("rm /system/media/theme/default/com.android.systemui");
								Rootcommands.runRootCommand("rm /system/media/theme/default/framework-miui-res");
								Rootcommands.runRootCommand("rm /system/usr/mgk/notifi/notifiCheck\ntouch /data/notifiCheck");
							}
							Toast.makeText(getApplicationContext(), R.string.reboot_toast, Toast.LENGTH_LONG)
								.show();
							break;					
					 case 1:
						preference.setSummary("3x4"); 
					 	if(init){
					 			Rootcommands.runRootCommand(
					        			"cp -r /system/usr/mgk/notifi/framework-miui-res /system/media/theme/default/framework-miui-res");
					 			Rootcommands.runRootCommand("chmod 644 /system/media/theme/default/framework-miui-res");
						 		Rootcommands.runRootCommand("touch /system/usr/mgk/notifi/notifiCheck\ntouch /data/notifiCheck");
					 	}else {
					 			Rootcommands.runRootCommand(
				        				"cp -r /system/usr/mgk/notifi/* /system/media/theme/default");
				        		Rootcommands.runRootCommand("chmod 644 /system/media/theme/default/com.android.systemui");
						 		Rootcommands.runRootCommand("chmod 644 /system/media/theme/default/framework-miui-res");
						 		Rootcommands.runRootCommand("touch /system/usr/mgk/notifi/notifiCheck\ntouch /data/notifiCheck");
					 	}			        	
					 	Toast.makeText(getApplicationContext(), R.string.reboot_toast, Toast.LENGTH_LONG)
								.show();
					 	break;
					
												
				 }
			
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate, and the XML is inflated before any lookup by
		// key.
		setTheme(miui.R.style.Theme_Light_Settings);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_main_settings);
		initNotifiKeyStyle();
		setDensity();
		initHomeLayout();
		deviceCheck();	
		}

	/**
	 * Dispatches by identity to the layout or key-style handler and always returns false, which
	 * tells the framework not to store the new value. The handlers set summaries themselves, and
	 * initNotifiKeyStyle rereads the state from files on the next launch.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == mHomeLayout) {
			 setHomeLayout(preference, newValue);
		} else if(preference == mNotifiKeyStyle) {
			setNotifiKeyStyle(preference, newValue);
		}
		return false;
	}
	}
