package com.elnovex.internal;

import static org.junit.Assert.*;

import android.app.Application;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FunctionManagerTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final FunctionManager manager = new FunctionManager(context, null);

    @Test
    public void setMobileDataUsageRecordsValueAndTime() {
        long before = System.currentTimeMillis();
        assertTrue(manager.setMobileDataUsage(1048576));
        assertEquals("1048576", Settings.System.getString(context.getContentResolver(), "data_statistics_value"));
        long time = Long.parseLong(Settings.System.getString(context.getContentResolver(), "data_statistics_time"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }
}
