package com.r.mi.mgktools;

import android.os.Bundle;

import miui.preference.PreferenceActivity;

/**
 * Shows the r_pop screen with no click handling of its own.
 */
public class Pop extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(miui.R.style.Theme_Light_Settings);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.r_pop);
	}
}
