/*
 * Wraps an IFunctionManager binder service handed in at construction, forwarding most calls to it
 * and turning a RemoteException into a logged stack trace plus a default result such as -1, 0,
 * null or false. A few methods go around that service: mobile data usage is written to
 * Settings.System, network policy goes through the network management service looked up from
 * ServiceManager on every call, and interface names come from ConnectivityManager. The constants
 * name broadcast actions for custom navigation icons, button type codes, and sysfs paths with
 * values meant to be passed to setLed.
 */
package com.elnovex.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.INetworkManagementService;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.Log;

public class FunctionManager {
    public static final String TAG = "FunctionManager";    
    public static final String SERVICE_NAME = "function";    
    /**
     * Unlike SERVICE_NAME this field is not final, so any code can reassign it at runtime.
     */
    public static String SERVICE_NAVIGATION = "eben_navigation";

    public final static String ACTION_HOMEKEY_LONGPRESSED = "elnovex.intent.action.ACTION_HOMEKEY_LONGPRESSED"; 
    public final static String ACTION_INSERT_CUSTOM_NAVIGATION_ICON = "elnovex.intent.action.ACTION_INSERT_CUSTOM_NAVIGATION_ICON"; 
    public final static String ACTION_REMOVE_CUSTOM_NAVIGATION_ICON = "elnovex.intent.action.ACTION_REMOVE_CUSTOM_NAVIGATION_ICON";
    
    /**
     * Evaluates to 30 * 1000 = 30000.
     */
    public static final int DEFAULT_LONG_WAKELONG_TIME_TICK = 30 * 1000;

    public interface ICommonCallback {
        void onResult(Bundle b);
    }
    
    /**
     * The custom type is zero and each built-in kind is a distinct negative value, so no two codes
     * collide.
     */
    public final static int STBTN_TYPE_CUSTOM = 0x0;
    public final static int STBTN_TYPE_PENPANEL = -1;
    public final static int STBTN_TYPE_MEMO = -2;
    public final static int STBTN_TYPE_ALL = -3;

    private Context mContext;
    private IFunctionManager mService;
    
    /**
     * Both arguments are stored as given; only FunctionTest, getLifeLastingTime and
     * getChargeRemainTime check for a null service before calling it.
     */
    public FunctionManager(Context context,IFunctionManager service) {
        mContext = context;
        mService = service;
    }
    
    public void FunctionTest() {
        if (mService != null) {
            try {
                mService.FunctionTest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "service is null");
        }
    }
    
    /**
     * The current wall-clock time is written before the value, both as strings; for example, a
     * value of 1024 is stored as "1024". If the second write throws, the time is already stored.
     */
    public boolean setMobileDataUsage(long value) {
        // The result is false when a settings write throws.
        boolean ret = true;
        try {
            Settings.System.putString(mContext.getContentResolver(),"data_statistics_time",String.valueOf(System.currentTimeMillis()));
            Settings.System.putString(mContext.getContentResolver(),"data_statistics_value",String.valueOf(value));
        }catch(Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Reassigned on every setNetworkPolicy and getNetworkPolicy call rather than looked up once.
     */
    private INetworkManagementService mNwService;
    /**
     * Any exception, including a missing network management service, is swallowed and gives false,
     * so false can mean either failure or the service's own answer.
     */
    public boolean setNetworkPolicy(int uid, int policy,Boolean enable) {
        boolean ret = false;
        try {
            IBinder b = ServiceManager.getService(Context.NETWORKMANAGEMENT_SERVICE);
            mNwService = INetworkManagementService.Stub.asInterface(b);
            ret =  mNwService.setNetworkPolicy(uid,policy,enable);
       } catch (Exception e) {
            // ignore
       }
       return ret;
    }     
    
    /**
     * Follows the same lookup-and-swallow pattern as setNetworkPolicy, so a failure reads as
     * false.
     */
    public boolean getNetworkPolicy(int uid, int policy) {
        boolean ret = false;
        try {
            IBinder b = ServiceManager.getService(Context.NETWORKMANAGEMENT_SERVICE);
            mNwService = INetworkManagementService.Stub.asInterface(b);
            ret = mNwService.getNetworkPolicy(uid, policy);
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }

    /**
     * ConnectivityManager is fetched from the context on each call and not cached.
     */
    public String getWiFiInterfaceName() {
        ConnectivityManager connectionManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectionManager.getWiFiInterfaceName();
    }

    public String getMobileInterfaceName() {
        ConnectivityManager connectionManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectionManager.getMobileInterfaceName();
    }

    /**
     * Gives 0 when the remote call throws.
     */
    public int getLongWakeLockTime() {
        int ret = 0;
        try {
            ret = mService.getLongWakeLockTime();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setLongWakeLockTime(int tick) {
        try {
            mService.setLongWakeLockTime(tick);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the remote call throws, so callers must check before reading the array.
     */
    public int[] getLongWakeLockUids() {
        int[] uids = null;
        try {
            uids = mService.getLongWakeLockUids();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return uids;
    }

    /**
     * False here means either that the service refused or that the remote call threw.
     */
    public boolean enabledServiceStartCommand(String packageName, boolean enabled) {
        boolean ret = false;
        try {
            ret = mService.enabledServiceStartCommand(packageName, enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Gives -1 both when no service was supplied and when the remote call throws.
     */
    public long getLifeLastingTime() {    
        long ret = -1;         
        if (mService != null) {        
            try {             
                ret =  mService.getLifeLastingTime();        
            } catch (RemoteException e) {             
                e.printStackTrace();         
            }    
        } else {   
            Log.d(TAG, "service is null");  
        }    
        return ret;
    }
    
    /**
     * Shares the -1 result of getLifeLastingTime for a missing service or a failed call.
     */
    public long getChargeRemainTime() {    
        long ret = -1;         
        if (mService != null) {        
            try {             
                ret =  mService.getChargeRemainTime();        
            } catch (RemoteException e) {             
                e.printStackTrace();         
            }    
        } else {   
            Log.d(TAG, "service is null");  
        }    
        return ret;
    }
    
    /**
     * The drawable is reduced to its Bitmap so it can cross the binder; a null icon sends a null
     * bitmap. The result stays -1 if the remote call throws.
     */
    public int insertCustomNavigationIcon(int state, Drawable icon, PendingIntent pendingIntent) {
        int iconId = -1;
        try {
            Bitmap bitmap = null;
            if (icon != null) {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            }
            iconId = mService.insertCustomNavigationIcon(state, bitmap, pendingIntent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return iconId;
    }

    /**
     * Any RemoteException is only printed, so the caller cannot tell whether the removal happened.
     */
    public void removeCustomNavigationIcon(int type, int id) {
        try {
            mService.removeCustomNavigationIcon(type, id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Path and value go to the service unchanged; the constants below pair up, for example
     * setLed(LED_RED, LED_OPEN) sends the red lightness path with "1".
     */
    public void setLed(String path, String value) {
        try {
            mService.setLed(path, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }    

    // LED control
    public static final String LED_RED = "/sys/class/leds/red/lightness";
    public static final String LED_RED_BLINK = "/sys/class/leds/red/blink";

    public static final String LED_GREEN = "/sys/class/leds/green/lightness";
    public static final String LED_GREEN_BLINK = "/sys/class/leds/green/blink";

    public static final String LED_BLUE = "/sys/class/leds/blue/lightness";
    public static final String LED_BLUE_BLINK = "/sys/class/leds/blue/blink";

    public static final String LED_OPEN = "1";
    /**
     * Switching on uses "1" for the lightness files but "255" for the blink files, while switching
     * off uses "0" for both.
     */
    public static final String LED_OPEN_BLINK = "255";

    public static final String LED_CLOSE = "0";
    public static final String LED_CLOSE_BLINK = "0";

	//SDIO control
    public static final String SDIO_PATH = "/sys/class/sub_power/sdio_rescan_card";
    /**
     * SDIO_INIT is the value paired with SDIO_PATH, in the same path-and-value style as the LED
     * constants.
     */
    public static final String SDIO_INIT = "init";
}
