/*
 * Runs FunctionManager once against a FunctionService rooted in a fresh temp directory and prints
 * what each call leaves behind. All calls share that one service, so the wake-lock threshold set
 * before the uid query decides which uids get printed.
 */
package com.elnovex.internal;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The framework's part, with the stand-in service, then the jobs: mvn -q test -Dtest=FunctionManagerExample */
@RunWith(RobolectricTestRunner.class)
public class FunctionManagerExample {
    @Test
    public void run() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File root = Files.createTempDirectory("device").toFile();
        FunctionService service = new FunctionService(context, root, Map.of(10001, 120000L, 10002, 2000L));
        FunctionManager manager = new FunctionManager(context, IFunctionManager.Stub.asInterface(service));

        manager.setLed(FunctionManager.LED_RED, FunctionManager.LED_OPEN);
        System.out.println("setLed: " + Files.readString(new File(root, FunctionManager.LED_RED).toPath()));
        manager.setLongWakeLockTime(60000);
        // With the threshold at 60000, only uid 10001 (120000 ms) meets it and uid 10002 (2000 ms)
        // does not, so this prints [10001].
        System.out.println("long wake lock uids: " + Arrays.toString(manager.getLongWakeLockUids()));
        BitmapDrawable icon = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888));
        System.out.println("navigation icon id: " + manager.insertCustomNavigationIcon(0, icon, null));
        System.out.println("setMobileDataUsage: " + manager.setMobileDataUsage(1048576));
    }
}
