/*
 * Shows a security settings screen from R.xml.r_security. It hides the engineer-mode entry on a
 * fixed list of devices, and hides the app-manager entry when the Settings.System value
 * app_manager is 1 or unset. When the app-manager entry stays, tapping it opens a confirmation
 * dialog, and confirming starts an app-management activity by explicit component. onCreate keeps a
 * reference to the app-manager preference before any removal, and onPreferenceTreeClick compares
 * clicks against that reference.
 */
package com.r.mi.mgktools;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.KeyEvent;

import com.r.mi.mgktools.system.Device;

import miui.preference.PreferenceActivity;

public class SecurityActivity extends PreferenceActivity {
	private static final String SECURITY_SET = "security_settings";
	private static final String APP_MANAGER = "app_manager";
	private static final String ENGINEER_MODE = "engineer_mode";
	public static final String SECRET_CODE_ACTION = "android.provider.Telephony.SECRET_CODE";
	private PreferenceScreen mAppManager;

	/**
	 * Holds whether app_manager reads 1, with 1 as the default when unset; true means the
	 * app-manager entry is removed.
	 */
	private boolean isSecMode = true;

	/**
	 * Removes ENGINEER_MODE from the security group on each of fourteen listed devices, one
	 * independent if per device.
	 */
	private void deviceCheck() {
		if (Device.IS_MX4()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_MX4PRO()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_H60()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_H60_CM()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_H30()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_P7TD()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_U3()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_MI3WMI4W()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_MINOTE_LTE()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_HM2XWC()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_HM2XTD()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_MI2()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_MI3TD()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
		if (Device.IS_HM1SWC()) {
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(ENGINEER_MODE));
		}
	}

	/**
	 * The dialog cannot be dismissed by touching outside it or pressing BACK: setCancelable(false)
	 * blocks both, and the key listener also consumes BACK. Only the confirm and cancel buttons
	 * close it.
	 */
	private void enterSecModeOptionsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.gf_dialog_title);
		builder.setMessage(R.string.enter_app_manager_msg);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		builder.setPositiveButton(R.string.gf_dialog_confirm_info,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						// Explicit component in another package; confirming starts it and then
						// dismisses the dialog.
						ComponentName component = new ComponentName(
								"davidking.appmanagement",
								"davidking.appmanagement.AppTabMainActivity");
						intent.setComponent(component);
						SecurityActivity.this
								.startActivity(intent);
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.gf_dialog_cancel_info,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * deviceCheck runs in both branches. The app-manager entry is removed only when app_manager
	 * reads 1, so a device without that setting hides it.
	 */
	private void removePreference() {
		isSecMode = Settings.System.getInt(getContentResolver(), APP_MANAGER,
				1) == 1;
		if (isSecMode) {
			deviceCheck();
			((PreferenceGroup) findPreference(SECURITY_SET))
					.removePreference(findPreference(APP_MANAGER));
		} else
			deviceCheck();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(miui.R.style.Theme_Light_Settings);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_security);
		mAppManager = (PreferenceScreen) findPreference(APP_MANAGER);
		removePreference();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// mAppManager was captured before any removal, but a removed entry cannot be clicked, so
		// the dialog appears only when app_manager holds a value other than 1. The click is still
		// passed to super.
		if (preference == mAppManager) {
			enterSecModeOptionsDialog();
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
