package com.r.mi.mgktools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.r.mi.mgktools.system.Rootcommands;

import miui.preference.PreferenceActivity;

/**
 * Reboot menu. Each item asks for confirmation before rebooting.
 */
public class PowerMenu extends PreferenceActivity {

	private Preference mRebootDevice;
	private Preference mRebootRecovery;
	private Preference mRebootBootloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to this window.
		setTheme(miui.R.style.Theme_Light_Settings);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_power_menu);
		mRebootDevice = findPreference("reboot_device");
		mRebootRecovery = findPreference("reboot_recovery");
		mRebootBootloader = findPreference("reboot_bootloader");
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		if (preference == mRebootDevice) {
			// The root command runs only on the positive button. Cancel has no listener and just
			// closes the dialog.
			new AlertDialog.Builder(this)
					.setTitle(R.string.gf_dialog_title)
					.setMessage(R.string.dialog_msg_reboot_device)
					.setPositiveButton(R.string.gf_dialog_confirm_info,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Rootcommands.runRootCommand("reboot");
								}
							}).setNegativeButton(R.string.gf_dialog_cancel_info, null)
					.show();
		} else if (preference == mRebootRecovery) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.gf_dialog_title)
					.setMessage(R.string.dialog_msg_reboot_rec)
					.setPositiveButton(R.string.gf_dialog_confirm_info,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The argument after reboot selects the boot target. Plain
									// "reboot" restarts normally.
									Rootcommands.runRootCommand("reboot recovery");
								}
							}).setNegativeButton(R.string.gf_dialog_cancel_info, null)
					.show();
		} else if (preference == mRebootBootloader) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.gf_dialog_title)
					.setMessage(R.string.dialog_msg_reboot_bootloader)
					.setPositiveButton(R.string.gf_dialog_confirm_info,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Rootcommands.runRootCommand("reboot bootloader");
								}
							}).setNegativeButton(R.string.gf_dialog_cancel_info, null)
					.show();
		} 

		// Returns to the default handling whether or not a dialog was shown.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
