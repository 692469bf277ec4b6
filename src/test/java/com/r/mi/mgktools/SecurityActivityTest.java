package com.r.mi.mgktools;

import static com.r.mi.mgktools.KeySettingsTest.setting;
import static com.r.mi.mgktools.PowerMenuTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.r.mi.mgktools.system.MgkSettingsBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest extends Phone {

	@Test
	public void appManagerShowsOnlyInAdvancedModeAndOpensTheAppManager() {
		assertNull(Robolectric.setupActivity(SecurityActivity.class).findPreference("app_manager"));
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "app_manager", 0);
		SecurityActivity security = Robolectric.setupActivity(SecurityActivity.class);
		assertNotNull(security.findPreference("engineer_mode"));
		assertEquals("Open the app manager?", answer(security, "app_manager", DialogInterface.BUTTON_POSITIVE));
		assertEquals(new ComponentName("davidking.appmanagement", "davidking.appmanagement.AppTabMainActivity"),
				shadowOf(security).getNextStartedActivity().getComponent());
	}

	@Test
	public void secretCodeTogglesAdvancedSecurityMode() {
		String[][] toggles = { { "0", "Advanced security mode on" }, { "1", "Advanced security mode off" } };
		for (String[] toggle : toggles) {
			RuntimeEnvironment.getApplication()
					.sendBroadcast(new Intent(MgkSettingsBroadcastReceiver.SECRET_CODE_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Integer.parseInt(toggle[0]), setting("app_manager"));
			assertEquals(toggle[1], ShadowToast.getTextOfLatestToast());
		}
	}
}
