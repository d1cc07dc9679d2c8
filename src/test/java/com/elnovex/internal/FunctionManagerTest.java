/*
 * Robolectric tests that check FunctionManager's results and side effects against a
 * FunctionService reached through IFunctionManager.Stub.asInterface. That service writes under a
 * per-test temporary folder and answers wake-lock queries from a fixed uid map. setUp builds a new
 * service and manager before every test, so the threshold and icon ids start over each time. Some
 * tests build their own manager with a null service, a context whose resolver throws, or a proxy
 * that fails every call, to pin the fallback values.
 */
package com.elnovex.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.RemoteException;
import android.provider.Settings;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FunctionManagerTest {
    @Rule public TemporaryFolder root = new TemporaryFolder();
    private Application context;
    private FunctionManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Uid 1000 held 45000 ms and uid 1001 held 5000 ms; FunctionService reports a uid when its
        // time is at least the current threshold.
        FunctionService service = new FunctionService(context, root.getRoot(), Map.of(1000, 45000L, 1001, 5000L));
        manager = new FunctionManager(context, IFunctionManager.Stub.asInterface(service));
    }

    @Test
    public void functionTestPingsTheService() {
        manager.FunctionTest();
        // get(0) relies on Robolectric clearing ShadowLog between tests, so the service's entry is
        // the first under its tag.
        assertEquals("FunctionTest", ShadowLog.getLogsForTag("FunctionService").get(0).msg);
    }

    @Test
    public void setMobileDataUsageRecordsValueAndTime() {
        long before = System.currentTimeMillis();
        assertTrue(manager.setMobileDataUsage(1048576));
        assertEquals("1048576", Settings.System.getString(context.getContentResolver(), "data_statistics_value"));
        // The stored time must fall between the clock readings taken before and after the call.
        long time = Long.parseLong(Settings.System.getString(context.getContentResolver(), "data_statistics_time"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
        // Here reading the content resolver throws, and the manager is expected to return false
        // rather than let the SecurityException escape.
        assertFalse(new FunctionManager(new ContextWrapper(context) {
            @Override public ContentResolver getContentResolver() { throw new SecurityException(); }
        }, null).setMobileDataUsage(1));
    }

    @Test
    public void longWakeLockTimeSelectsUids() {
        assertEquals(FunctionManager.DEFAULT_LONG_WAKELONG_TIME_TICK, manager.getLongWakeLockTime());
        // Only uid 1000 passes at the default, so the default lies above 5000 ms and at most 45000
        // ms.
        assertArrayEquals(new int[] {1000}, manager.getLongWakeLockUids());
        manager.setLongWakeLockTime(60000);
        assertEquals(60000, manager.getLongWakeLockTime());
        // At 60000 even 45000 ms falls short, and the result is an empty array, not null.
        assertArrayEquals(new int[0], manager.getLongWakeLockUids());
    }

    @Test
    public void enabledServiceStartCommandKnowsInstalledPackages() {
        // The answer tracks whether the package is installed: this app's own package is found, a
        // made-up name is not.
        assertTrue(manager.enabledServiceStartCommand(context.getPackageName(), false));
        assertFalse(manager.enabledServiceStartCommand("com.example.absent", true));
    }

    @Test
    public void batteryTimes() {
        BatteryManager battery = context.getSystemService(BatteryManager.class);
        shadowOf(battery).setLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2000000);
        shadowOf(battery).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE, -500000);
        shadowOf(battery).setChargeTimeRemaining(1800000);
        // 2000000 uAh over a 500000 uA average draw gives 2000000 × 3600000 / 500000 = 14400000
        // ms, four hours; the current is negative while discharging, so its absolute value is
        // used.
        assertEquals(4 * 3600000L, manager.getLifeLastingTime());
        assertEquals(1800000L, manager.getChargeRemainTime());
    }

    @Test
    public void customNavigationIconIsInsertedAndRemoved() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        PendingIntent tap = PendingIntent.getBroadcast(context, 0, new Intent("tap"), PendingIntent.FLAG_IMMUTABLE);
        int id = manager.insertCustomNavigationIcon(1, new BitmapDrawable(context.getResources(), bitmap), tap);
        // The service pre-increments a counter that starts at zero, so the first icon gets 1 and
        // the next, even with a null drawable and intent, gets 2.
        assertEquals(1, id);
        assertEquals(2, manager.insertCustomNavigationIcon(0, null, null));
        manager.removeCustomNavigationIcon(FunctionManager.STBTN_TYPE_MEMO, id);

        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        Intent inserted = sent.get(0);
        assertEquals(FunctionManager.ACTION_INSERT_CUSTOM_NAVIGATION_ICON, inserted.getAction());
        assertEquals(1, inserted.getIntExtra("state", -1));
        assertSame(bitmap, inserted.getParcelableExtra("icon"));
        assertEquals(tap, inserted.getParcelableExtra("pendingIntent"));
        // Each call broadcasts once, so index 2 is the removal after the two inserts.
        Intent removed = sent.get(2);
        assertEquals(FunctionManager.ACTION_REMOVE_CUSTOM_NAVIGATION_ICON, removed.getAction());
        assertEquals(FunctionManager.STBTN_TYPE_MEMO, removed.getIntExtra("type", 0));
        assertEquals(id, removed.getIntExtra("id", -1));
    }

    @Test
    public void setLedWritesTheSysfsFile() throws Exception {
        manager.setLed(FunctionManager.LED_RED, FunctionManager.LED_OPEN);
        // The value is expected as-is, with no newline, in the file at LED_RED resolved under the
        // temporary folder.
        assertEquals(FunctionManager.LED_OPEN, Files.readString(new File(root.getRoot(), FunctionManager.LED_RED).toPath()));
    }

    @Test
    public void withoutServiceFunctionTestLogsAndBatteryTimesAreUnknown() {
        FunctionManager none = new FunctionManager(context, null);
        none.FunctionTest();
        assertEquals("service is null", ShadowLog.getLogsForTag(FunctionManager.TAG).get(0).msg);
        assertEquals(-1, none.getLifeLastingTime());
        assertEquals(-1, none.getChargeRemainTime());
    }

    @Test
    public void failingServiceGivesDocumentedDefaults() {
        // Every method of this proxy throws RemoteException, which the AIDL methods declare, so
        // the manager sees it unwrapped.
        FunctionManager broken = new FunctionManager(context, (IFunctionManager) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IFunctionManager.class}, (proxy, method, args) -> {
                    throw new RemoteException("down");
                }));
        assertEquals(0, broken.getLongWakeLockTime());
        assertNull(broken.getLongWakeLockUids());
        assertEquals(-1, broken.insertCustomNavigationIcon(0, null, null));
        assertFalse(broken.enabledServiceStartCommand("any", true));
    }
}
