package com.r.mi.mgktools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PowerMenuTest extends Phone {

	/** Clicks the entry and answers its confirm dialog, whose message it returns. */
	static String answer(PreferenceActivity activity, String key, int button) {
		click(activity, key);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	@Test
	public void eachRebootIsConfirmedBeforeItIsSent() throws IOException {
		PowerMenu menu = Robolectric.setupActivity(PowerMenu.class);
		String[][] reboots = {
				{ "reboot_device", "Reboot the phone now?", "reboot" },
				{ "reboot_recovery", "Reboot to recovery now?", "reboot recovery" },
				{ "reboot_bootloader", "Reboot to the bootloader now?", "reboot bootloader" } };
		for (String[] reboot : reboots) {
			assertEquals(reboot[1], answer(menu, reboot[0], DialogInterface.BUTTON_NEGATIVE));
			assertEquals("", suLog());
			assertEquals(reboot[1], answer(menu, reboot[0], DialogInterface.BUTTON_POSITIVE));
			assertEquals(reboot[2] + "\n", suLog());
			phoneFile("su.log").delete();
		}
	}
}
