// A plain stand-in for the device's "function" system service, which belongs to the device and is
// not here. Used by the tests and the example only; it works its answers out from what it is given.
package com.elnovex.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.RemoteException;
import android.util.Log;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class FunctionService extends IFunctionManager.Stub {
    private static final String TAG = "FunctionService";

    private final Context mContext;
    private final File mRoot;
    private final Map<Integer, Long> mWakeLocks;
    private int mLongWakeLockTime = FunctionManager.DEFAULT_LONG_WAKELONG_TIME_TICK;
    private int mLastIconId;

    /** root stands for the device's root file system; wakeLocks maps uid to milliseconds held. */
    public FunctionService(Context context, File root, Map<Integer, Long> wakeLocks) {
        mContext = context;
        mRoot = root;
        mWakeLocks = wakeLocks;
    }

    @Override
    public void FunctionTest() {
        Log.d(TAG, "FunctionTest");
    }

    @Override
    public int getLongWakeLockTime() {
        return mLongWakeLockTime;
    }

    @Override
    public void setLongWakeLockTime(int tick) {
        mLongWakeLockTime = tick;
    }

    @Override
    public int[] getLongWakeLockUids() {
        return mWakeLocks.entrySet().stream()
                .filter(e -> e.getValue() >= mLongWakeLockTime)
                .mapToInt(Map.Entry::getKey).toArray();
    }

    @Override
    public boolean enabledServiceStartCommand(String packageName, boolean enabled) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public long getLifeLastingTime() {
        BatteryManager battery = mContext.getSystemService(BatteryManager.class);
        long charge = battery.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER); // uAh
        long current = battery.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE); // uA
        if (current == 0 || current == Long.MIN_VALUE || charge == Long.MIN_VALUE) {
            return -1;
        }
        return charge * 3600000L / Math.abs(current);
    }

    @Override
    public long getChargeRemainTime() {
        return mContext.getSystemService(BatteryManager.class).computeChargeTimeRemaining();
    }

    @Override
    public int insertCustomNavigationIcon(int state, Bitmap icon, PendingIntent pendingIntent) {
        int id = ++mLastIconId;
        mContext.sendBroadcast(new Intent(FunctionManager.ACTION_INSERT_CUSTOM_NAVIGATION_ICON)
                .putExtra("id", id).putExtra("state", state)
                .putExtra("icon", icon).putExtra("pendingIntent", pendingIntent));
        return id;
    }

    @Override
    public void removeCustomNavigationIcon(int type, int id) {
        mContext.sendBroadcast(new Intent(FunctionManager.ACTION_REMOVE_CUSTOM_NAVIGATION_ICON)
                .putExtra("type", type).putExtra("id", id));
    }

    @Override
    public void setLed(String path, String value) throws RemoteException {
        File file = new File(mRoot, path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(value);
        } catch (IOException e) {
            throw new RemoteException(e.toString());
        }
    }
}
