package com.r.mi.mgktools.system;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.r.mi.mgktools.R;

import java.io.File;

public class MgkSettingsBroadcastReceiver extends BroadcastReceiver {
	private boolean isSecMode;
	public static final String SECRET_CODE_ACTION = "android.provider.Telephony.SECRET_CODE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(SECRET_CODE_ACTION)) {
			ContentResolver resolver = context.getContentResolver();
			isSecMode = Settings.System.getInt(resolver, "app_manager", 1) == 1;
			if (isSecMode) {
				if(Settings.System.putInt(resolver, "app_manager", 0)) {
					Toast.makeText(context, R.string.enter_adv_security_mode,
							Toast.LENGTH_LONG).show();
					if(Device.IS_MARSHMALLOW()) {
						 SystemHelper.mountSystemRW();
						 SystemHelper.mountDataRW();
						 SystemHelper.mountRootRW();
						 if(!new File("/data/app/sampledev.appmanagement-1/base.apk").exists()) {
						 Rootcommands.runRootCommand("mkdir -p /data/app/sampledev.appmanagement-1/lib");
						 Rootcommands.runRootCommand("cp -r /system/usr/mgk/appmanager/AppManagement.apk /data/app/sampledev.appmanagement-1/base.apk");
						 Rootcommands.runRootCommand("chmod 755 /data/app/sampledev.appmanagement-1");
						 Rootcommands.runRootCommand("chmod 755 /data/app/sampledev.appmanagement-1/lib");
						 Rootcommands.runRootCommand("chmod 644 /data/app/sampledev.appmanagement-1/base.apk");
						 Toast.makeText(context, R.string.enter_adv_security_mode_reboot_msg,Toast.LENGTH_LONG).show();
						 Rootcommands.runRootCommand("sleep 3\nreboot");
						 }
					}
					}
			} else {
				if(Settings.System.putInt(resolver, "app_manager", 1)) {
					Toast.makeText(context, R.string.exit_adv_security_mode,
						Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
