package host;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host stand-in (Robolectric shadow, registered in robolectric.properties): on a device
 * SystemClock.sleep blocks the calling thread; Robolectric's own version only moves its clock on
 * and returns at once, so ActivityMain's 60 ms worker would post without pause. Here it blocks
 * for real; the clock is moved on by whoever idles the main looper (Start.run).
 */
@Implements(SystemClock.class)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Returns early when interrupted, unlike Android, whose sleep waits out the full delay
            // before re-interrupting.
            Thread.currentThread().interrupt();
        }
    }
}
