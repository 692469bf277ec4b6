/*
 * Offers a settings screen that installs or removes a framework by running root shell scripts and
 * then rebooting the device. onCreate inflates the preferences, sets the install checkbox from a
 * check on /system/xposed.prop, and removes the entries that do not apply to the running Android
 * version. Tapping the checkbox opens a confirm dialog; confirming runs installXposed or
 * uninstallXposed, which show a spinner and do the shell work on a new thread, while cancelling
 * puts the checkbox back. The current progress dialog is held in a field that the worker thread
 * dismisses.
 */
package com.r.mi.mgktools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.r.mi.mgktools.system.Device;
import com.r.mi.mgktools.system.FileUtil;
import com.r.mi.mgktools.system.Rootcommands;
import com.r.mi.mgktools.system.SystemHelper;

import java.io.File;

public class Xposed extends PreferenceActivity {
	/**
	 * Preference keys; the _KK entries are the ones kept on KitKat, the others on other versions.
	 */
	private final static String XPOSED_FW = "xposed_fw";
	private final static String XPOSED_FW_KK = "xposed_fw_kk";
	private final static String TINY_BAR = "tiny_status_bar";
	private final static String TINY_BAR_KK = "tiny_status_bar_kk";
	private final static String XPOSED_INSTALL = "install_xposed";
	private final static String XPOSED_SET_CG = "xposed_settings";
	
	private int[] data = new int[5];
	int hasData = 0;
	private CheckBoxPreference mInstallXposed;
	private ProgressDialog mypDialog;
	int progressBarStatus = 0;
	boolean prop_flag;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
 	    super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.r_xposed);
        
		mInstallXposed = (CheckBoxPreference) findPreference(XPOSED_INSTALL);
				
		// FileUtil.filesStatus on the prop file path alone decides the box's starting state.
		prop_flag = FileUtil.filesStatus("/system/xposed.prop");
		mInstallXposed.setChecked(prop_flag);
		
		deviceCheck();
    }
	
	private void deviceCheck() {
		// On KitKat the install checkbox is removed from the group, so the install and uninstall
		// paths below are reachable only on other versions.
		if(Device.IS_KITKAT()){
			((PreferenceGroup) findPreference(XPOSED_SET_CG)).removePreference(findPreference(XPOSED_INSTALL));
			((PreferenceGroup) findPreference(XPOSED_SET_CG)).removePreference(findPreference(XPOSED_FW));
			((PreferenceGroup) findPreference(XPOSED_SET_CG)).removePreference(findPreference(TINY_BAR));
		} else {
			((PreferenceGroup) findPreference(XPOSED_SET_CG)).removePreference(findPreference(XPOSED_FW_KK));
			((PreferenceGroup) findPreference(XPOSED_SET_CG)).removePreference(findPreference(TINY_BAR_KK));
		}
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (preference == mInstallXposed) {
			// The box has already toggled when this runs, so checked means install was requested
			// and unchecked means removal.
			if (mInstallXposed.isChecked()) {
				openOptionsDialog();
			} else {
				closeOptionsDialog();
            }
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	private void closeOptionsDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.gf_dialog_title);
    	builder.setMessage(R.string.gf_dialog_msg_unstall_xposed);
    	// The key listener consumes Back and setCancelable(false) ignores outside taps, so the
    	// dialog closes only through one of its two buttons.
    	builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			  if(keyCode == KeyEvent.KEYCODE_BACK)
				return true;
			  else
				return false;
			}
		});
    	builder.setPositiveButton(R.string.gf_dialog_confirm_info, new DialogInterface.OnClickListener(){
            @Override public void onClick(DialogInterface dialog, int which) {
            	uninstallXposed();
            	dialog.dismiss();
            }
        }).setNegativeButton(R.string.gf_dialog_cancel_info, new DialogInterface.OnClickListener(){
            @Override public void onClick(DialogInterface dialog, int which) {
            	// Cancel sets the box back to checked, undoing the tap's toggle, since nothing was
            	// removed.
            	mInstallXposed.setChecked(true);
                dialog.dismiss();
            }
        });
		builder.setCancelable(false);
    	builder.show();
    }
	
	private void openOptionsDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.gf_dialog_title);
    	builder.setMessage(R.string.gf_dialog_msg_install_xposed);
    	builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			  if(keyCode == KeyEvent.KEYCODE_BACK)
				return true;
			  else
				return false;
			}
		});
    	builder.setPositiveButton(R.string.gf_dialog_confirm_info, new DialogInterface.OnClickListener(){
            @Override public void onClick(DialogInterface dialog, int which) {
            	installXposed();
            	dialog.dismiss();
            }
        }).setNegativeButton(R.string.gf_dialog_cancel_info, new DialogInterface.OnClickListener(){
            @Override public void onClick(DialogInterface dialog, int which) {
            	// Cancel unchecks the box again so it still matches the unchanged install state.
            	mInstallXposed.setChecked(false);
                dialog.dismiss();
            }
        });
		builder.setCancelable(false);
    	builder.show();
    }
	
	private void installXposed() {
		mypDialog = new ProgressDialog(this);
        // 设置进度条风格，风格为圆形，旋转的  
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    // 设置ProgressDialog 标题  
        mypDialog.setTitle(R.string.xposed_install_progress_title);  
        // 设置ProgressDialog 提示信息  
		mypDialog.setMessage(getResources().getString(R.string.xposed_progress_msg));
        // 设置ProgressDialog 的进度条是否不明确
        mypDialog.setIndeterminate(false);
        // 设置ProgressDialog 是否可以按退回按键取消
		mypDialog.setCancelable(false);
		// progressBarStatus is never changed in this class, so this passes 0.
		mypDialog.setProgress(progressBarStatus);
		mypDialog.show(); 
		
		// The root work runs off the UI thread so the spinner keeps drawing; the sequence ends
		// with a reboot command.
		new Thread(){  
            public void run(){  
			try{
				SystemHelper.mountSystemRW();		        
				SystemHelper.mountDataRW();
				SystemHelper.mountRootRW();
				// If sed is missing from /system/xbin, busybox symlinks for sed, head, cut, gunzip
				// and readlink are created there before the install script runs.
				if(!(new File("/system/xbin/sed").exists())){
					String xbins = "cd /system/xbin\n"
						+ "ln -s busybox sed\n"
						+ "ln -s busybox head\n"
						+ "ln -s busybox cut\n"
						+ "ln -s busybox gunzip\n"
						+ "ln -s busybox readlink\n"
						+ "cd -";
					Rootcommands.runRootCommand(xbins);
				}
				// The bundled apk is placed under /data/app only when base.apk is not already
				// there, with 755 on both folders and 644 on the file.
				if(!(new File("/data/app/com.flarejune.perfectcolorbar-1/base.apk").exists())){
					Rootcommands.runRootCommand("mkdir -p /data/app/com.flarejune.perfectcolorbar-1/lib");
					Rootcommands.runRootCommand("cp -r /system/usr/mgk/colorbar/PerfectColorBar.apk /data/app/com.flarejune.perfectcolorbar-1/base.apk");
					Rootcommands.runRootCommand("chmod 755 /data/app/com.flarejune.perfectcolorbar-1");
					Rootcommands.runRootCommand("chmod 755 /data/app/com.flarejune.perfectcolorbar-1/lib");
					Rootcommands.runRootCommand("chmod 644 /data/app/com.flarejune.perfectcolorbar-1/base.apk");
				}
				// The archive is unpacked into /xposed_tmp at the filesystem root, which the root
				// remount above allows; its flash-script.sh is copied out as install-xposed.sh and
				// run from that folder.
				String command = "mkdir -p /xposed_tmp\n"
					+ "/system/xbin/busybox unzip /system/usr/mgk/xposed/xposed_miui.zip -d /xposed_tmp\n"					
					+ "cp -r /xposed_tmp/META-INF/com/google/android/flash-script.sh /xposed_tmp/install-xposed.sh\n"
					+ "chmod 777 /xposed_tmp/install-xposed.sh\n"
					+ "cd /xposed_tmp\n"
					+ "./install-xposed.sh\n";
				Rootcommands.runRootCommand(command);
				
				// The shell waits 7 seconds, then reboots.
				String command2 ="sleep 7\n"
					+ "reboot";
				Rootcommands.runRootCommand(command2);
				
			} catch (Exception e){
				e.printStackTrace();
                } finally {
                    	// The finally block runs even after an exception, so the spinner is
                    	// dismissed after a further 7 second wait whether or not the commands
                    	// threw.
                    	try {
				Thread.sleep(7000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mypDialog.dismiss();
                    }
            }  
        }.start();  		
	}
		
	
	protected void uninstallXposed() {
		mypDialog = new ProgressDialog(this);
        // 设置进度条风格，风格为圆形，旋转的  
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    // 设置ProgressDialog 标题  
        mypDialog.setTitle(R.string.xposed_uninstall_progress_title);  
        // 设置ProgressDialog 提示信息  
		mypDialog.setMessage(getResources().getString(R.string.xposed_progress_msg));
        // 设置ProgressDialog 的进度条是否不明确
        mypDialog.setIndeterminate(false);
        // 设置ProgressDialog 是否可以按退回按键取消
		mypDialog.setCancelable(false);
		mypDialog.setProgress(progressBarStatus);
		mypDialog.show(); 
		
		new Thread(){  
            public void run(){  
			try{
				SystemHelper.mountSystemRW();		        
				SystemHelper.mountDataRW();
				SystemHelper.mountRootRW();
				// The script is copied into the shell's current directory and run there;
				// /data/dalvik-cache is then deleted before the reboot 5 seconds later.
				String command = "cp -r /system/usr/mgk/xposed/uninstall-xposed.sh .\n"
					+ "chmod 777 uninstall-xposed.sh\n"
					+ "./uninstall-xposed.sh\n";
				Rootcommands.runRootCommand(command);
				Rootcommands.runRootCommand("rm -rf /data/dalvik-cache");
				String command2 = "sleep 5\n"
					+ "reboot";
				Rootcommands.runRootCommand(command2);
			} catch (Exception e){
				e.printStackTrace();
                } finally {
                    	// As in installXposed, the dialog is dismissed after a matching 5 second
                    	// wait whether or not the commands threw.
                    	try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mypDialog.dismiss();
			}
            }  
        }.start();
	}
}
