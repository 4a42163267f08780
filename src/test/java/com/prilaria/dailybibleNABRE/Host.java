package com.prilaria.dailybibleNABRE;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.orm.SugarContext;

import contentor.ContentServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The host's part for tests: a phone with a device id, and the content server replacement. */
public class Host extends ExternalResource {
    public static final String DEVICE_ID = "356938035643809";

    public final Context app = RuntimeEnvironment.getApplication();
    public ContentServer server;

    @Override
    protected void before() throws Throwable {
        phone();
        server = ContentServer.start();
    }

    @Override
    protected void after() {
        server.stop();
        SugarContext.terminate();
    }

    /**
     * This test's app as a new process has it: a phone with a device id, and no broadcast manager
     * kept (with its application) from an earlier test, as the test classes share one class loader.
     */
    public static Context phone() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        return app;
    }

    /** Runs the main looper until the condition holds (AQuery answers there after its own thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
