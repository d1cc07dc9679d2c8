package com.elnovex.internal;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/** The device's "function" service, as FunctionManager calls it. */
interface IFunctionManager {
    void FunctionTest();
    int getLongWakeLockTime();
    void setLongWakeLockTime(int tick);
    int[] getLongWakeLockUids();
    boolean enabledServiceStartCommand(String packageName, boolean enabled);
    long getLifeLastingTime();
    long getChargeRemainTime();
    int insertCustomNavigationIcon(int state, in Bitmap icon, in PendingIntent pendingIntent);
    void removeCustomNavigationIcon(int type, int id);
    void setLed(String path, String value);
}
