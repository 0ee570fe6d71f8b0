/*
 * Polls a test's condition. It drains the main looper before each check, sleeps 10 ms between
 * tries and fails with "timed out" after ten seconds.
 */
package testing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

public class Await {
    /** Runs the main looper until done holds: answers from OkHttp's threads are posted there. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
