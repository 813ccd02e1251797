package io.talbevo.sdk;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The readers' forced-reading timeout, paused while a chip is read and resumed after. */
public class CountdownTimerTest {

    @Test
    public void pausesShorterThanASecondStillCountTowardsTheTimeout() throws Exception {
        CountDownLatch fired = new CountDownLatch(1);
        CountdownTimer timer = new CountdownTimer(2L, () -> { fired.countDown(); return kotlin.Unit.INSTANCE; });
        timer.start();
        for (int i = 0; i < 3; i++) {
            Thread.sleep(700);
            timer.pause();
            timer.resume();
        }
        // 2.1 s have run in three stretches of 0.7 s; the timeout is due within 0.5 s.
        assertTrue("the timeout did not fire", fired.await(500, TimeUnit.MILLISECONDS));
    }
}
