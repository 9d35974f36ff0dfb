/*
 * Cordova plugin that maps JavaScript action names to native work in execute: it returns values
 * read from the hosting MainActivity, opens the route or offline-record screens, or stores the
 * logged-in user and token through ShareUtils. Each call first stores its callback in the context
 * field, but only getProxyUrl replies through it. Unmatched actions return false, which Cordova
 * reports to JavaScript as an invalid action.
 */
package com.dw.xjtest.org.apache.cordova.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dw.xjtest.MainActivity;
import com.dw.xjtest.activity.CalculateRouteActivity;
import com.dw.xjtest.activity.TowerGpsBean;
import com.dw.xjtest.bean.UserInfo;
import com.dw.xjtest.defect.DefectActivity;
import com.dw.xjtest.hiddentrouble.HiddenTroubleActivity;
import com.dw.xjtest.inspection.InspactionOffLine;
import com.dw.xjtest.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class VPNPlugins extends CordovaPlugin {

    private String TAG = VPNPlugins.class.getSimpleName();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // The stored callback is replaced on every call, so it always belongs to the latest
        // request.
        this.context = callbackContext;
        Log.i("VPNPlugins1", "action = " +action);

        if (action.equals("getProxyUrl")) {
            // Assumes the Cordova host activity is MainActivity; any other host throws
            // ClassCastException here.
            MainActivity mainActivity = (MainActivity) this.cordova.getActivity();
            // Replies with the two MainActivity fields joined by a comma, e.g. values A and B give
            // "A,B", which the JavaScript side must split.
            this.context.success(mainActivity.success + "," + mainActivity.backip);
            Log.i("VPNPlugins1", mainActivity.backip);
            return true;
        } else if (action.equals("navitionNative")) {
            Log.d(TAG, "execute: action = " + action);
            Context context = this.cordova.getActivity();

            // Expects args 0 to 4 as voltage level, line, tower, latitude, longitude; a missing
            // index makes getString throw JSONException out of execute.
            TowerGpsBean bean = new TowerGpsBean();
            bean.setVoltageLevelName(args.getString(0));
            bean.setLineName(args.getString(1));
            bean.setTowerName(args.getString(2));
            bean.setGdLatitude(args.getString(3));
            bean.setGdLongitude(args.getString(4));

            Bundle bundle = new Bundle();
            // CalculateRouteActivity must read the bean back under the "station" key.
            bundle.putSerializable("station", bean);

            Intent intent = new Intent(context, CalculateRouteActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
            // Returns true without sending a result, so the JavaScript success callback is never
            // invoked for this action.
            return true;
        } else if (action.equals("OfflineUpload")) {
            MainActivity mainActivity1 = (MainActivity) this.cordova.getActivity();
            Intent intent= new Intent(mainActivity1, InspactionOffLine.class);
            this.cordova.getActivity().startActivity(intent);
            return true;
        }
        else if (action.equals("offLineHidden")) {
            MainActivity mainActivity1 = (MainActivity) this.cordova.getActivity();
            Intent intent= new Intent(mainActivity1, HiddenTroubleActivity.class);
            this.cordova.getActivity().startActivity(intent);
            return true;
        }
        else if (action.equals("offLineDefect")) {
            MainActivity mainActivity1 = (MainActivity) this.cordova.getActivity();
            Intent intent= new Intent(mainActivity1, DefectActivity.class);
            this.cordova.getActivity().startActivity(intent);
            return true;
        }
        else if (action.equals("setToken")) {
            // Index 0 holds the token, while 1 to 4 hold user name, user id, city name and login
            // name.
            UserInfo user = new UserInfo();
            user.setUserName(args.getString(1));
            user.setUserId(args.getString(2));
            user.setCityName(args.getString(3));
            user.setLoginName(args.getString(4));

            ShareUtils.Companion.getInstance().saveUserInfo(user);
            ShareUtils.Companion.getInstance().saveToken(args.getString(0));
            return true;
        }
        // Unrecognised action names fall through to here.
        return false;
    }

    private CallbackContext context;
    private CallbackContext context1;

    private List<String> mPermissionList = new ArrayList<String>();
    private String[] mExternalStoragePermissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    String ip = "";
    String port = "";
    String file = "";
    String password = "";

}
