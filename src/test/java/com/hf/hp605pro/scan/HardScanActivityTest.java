/*
 * Checks that the scan screen turns on the scanner's beep and invert settings, and that a code
 * reaches the log only while the on-screen trigger is held down.
 */
package com.hf.hp605pro.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hf.hp605pro.R;
import com.hf.hp605pro.host.Launcher;
import com.hf.hp605pro.host.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HardScanActivityTest {

    /**
     * Sends one touch event at (10, 10) with its down time and event time both set to now.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void codesShowOnlyWhileTheTriggerIsHeld() throws Exception {
        Terminal terminal = Terminal.install("HP605Pro", "SN0001");
        Activity screen = Launcher.openFromMenu(R.id.scan);
        assertTrue(terminal.scanner.beep);
        assertTrue(terminal.scanner.invert);
        View trigger = screen.findViewById(R.id.trigger);

        touch(trigger, MotionEvent.ACTION_DOWN);
        assertTrue(terminal.scanner.show("6901234567892"));
        // Idling delivers the scanned code to the screen before the trigger is released.
        shadowOf(Looper.getMainLooper()).idle();
        touch(trigger, MotionEvent.ACTION_UP);
        // After ACTION_UP the scanner refuses the code, so only the first code appears in the log.
        assertFalse(terminal.scanner.show("1234567890128"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6901234567892\n", Terminal.texts(screen.findViewById(R.id.log_view)));
    }
}
