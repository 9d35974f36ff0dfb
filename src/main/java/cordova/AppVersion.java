/*
 * Cordova plugin that answers four action names with details of the host app's own package, read
 * through the activity's PackageManager.
 */
package cordova;

import android.content.pm.PackageManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class AppVersion extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            if (action.equals("getAppName")) {
                PackageManager packageManager = this.cordova.getActivity().getPackageManager();
                callbackContext.success((String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(cordova.getActivity().getPackageName(), 0)));
                return true;
            } else if (action.equals("getPackageName")) {
                callbackContext.success(this.cordova.getActivity().getPackageName());
                return true;
            } else if (action.equals("getVersionNumber")) {
                callbackContext.success(this.cordova.getActivity().getPackageManager().getPackageInfo(this.cordova.getActivity().getPackageName(), 0).versionName);
                return true;
            } else if (action.equals("getVersionCode")) {
                // versionCode is an int, so the numeric overload of success is used here, not the
                // string one.
                callbackContext.success(this.cordova.getActivity().getPackageManager().getPackageInfo(this.cordova.getActivity().getPackageName(), 0).versionCode);
                return true;
            }

            // Returning false for an unrecognised action tells Cordova the action was not handled,
            // and no callback is sent.
            return false;
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Reached only when the package lookup throws NameNotFoundException; the action still
        // counts as handled, and the caller receives "N/A" instead of an error.
        callbackContext.success("N/A");
        return true;
    }
}
