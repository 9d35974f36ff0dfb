/*
 * Cordova plugin that handles two actions sent from JavaScript: launching a fixed external app's
 * main activity with a mobile value taken from the first argument, and reporting whether the
 * package named by the first argument is installed. Installed checks reply through the callback
 * with the string "true" or "false". Returning false from execute tells Cordova the action was not
 * handled.
 */
package org.apache.cordova.ydxj;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class YdxjPlugin extends CordovaPlugin {
	
    public static final String ACTION = "moveInspection";
	
    public static final String FlagFalse = "false";
    public static final String FlagTrue = "true";

    /**
     * Holds the callback of the latest execute call; success replies go through it.
     */
    private CallbackContext context;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		this.context = callbackContext;
		if (action.equals(ACTION)) {
			Intent intent = new Intent();
			Context context = this.cordova.getActivity();

			// set mobile
			intent.putExtra("mobile", args.getString(0));

			//启动目标应用的Activity
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The flags start the target in a new task and clear activities above it if it is
			// already running.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The explicit component names the target package and activity class; startActivity
			// throws ActivityNotFoundException when that app is not installed.
			ComponentName componetName = new ComponentName("com.semdo.app.ydxj", "com.semdo.app.ydxj.MainActivity");
			intent.setComponent(componetName); // Component 选项卡中前一个参数是app包名(在app的build.gradle中可以找到)，后一个是包名中具体的类名
			intent.setComponent(componetName);
			context.startActivity(intent);
			return true;

		} else if (action.equals("checkAppInstalled")) {
			String packageName = args.getString(0);
			Context mContext = this.cordova.getActivity();
			// An empty name returns false without any success reply.
			if (packageName.isEmpty()) {
				return false;
			}
			List<PackageInfo> pinfo = mContext.getPackageManager().getInstalledPackages(0);
			// An empty package list replies "false" yet still returns false from execute.
			if(pinfo.isEmpty()) {
				this.context.success(FlagFalse);
				return false;
			}
			// Linear scan; the first exact package-name match replies "true" and stops.
			for(int i=0; i<pinfo.size(); i++) {
				if (packageName.equals(pinfo.get(i).packageName)) {
					this.context.success(FlagTrue);
					return true;
				}
			}
			this.context.success(FlagFalse);
			return true;
		}

		return false;
	}

    /**
     * Same check as the checkAppInstalled action but without a callback: true only on an exact
     * package-name match, false for an empty name or an empty package list.
     */
    private boolean checkAppInstalled(Context context, String packageName) {
        if (packageName.isEmpty()) {
            return false;
        }

		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		if(pinfo.isEmpty()) {
		    return false;
		}

		for(int i=0; i<pinfo.size(); i++) {
		    if (packageName.equals(pinfo.get(i).packageName)) {
		        return true;
		    }
		}

		return false;
	}
}
