package com.dw.xjtest.Util;

import android.os.Environment;

/**
 * The app's folders under external storage.
 */
public class FileUti {
    /** the inspection missions' folder (holds Mission.db) */
    public static final String MISSIONFOLDER =
            Environment.getExternalStorageDirectory().toString() + "/" + "Mission";
}
