/*
 * Checks the card-UID screen opened from the menu: a read disables its button until the attempt
 * ends, then logs the UID of a presented contactless card and leaves the reader field off, or logs
 * nothing if no card came.
 */
package com.hf.hp605pro.carduid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.hf.hp605pro.R;
import com.hf.hp605pro.host.Card;
import com.hf.hp605pro.host.Launcher;
import com.hf.hp605pro.host.Terminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardUidActivityTest {
    private Terminal terminal;
    private Activity screen;
    private View read;
    private View log;

    @Before
    public void open() throws Exception {
        terminal = Terminal.install("HP605Pro", "SN0001");
        screen = Launcher.openFromMenu(R.id.carduid);
        read = screen.findViewById(R.id.read);
        log = screen.findViewById(R.id.log_view);
    }

    @Test
    public void presentedCardShowsItsUidAndSwitchesTheReaderOff() throws Exception {
        terminal.cards.present(Card.contactless("04A1B2C3D4"));
        read.performClick();
        // The click disables the button at once, and it comes back only when the read ends, which
        // is how both tests know the read has finished.
        assertFalse(read.isEnabled());
        assertTrue(Terminal.waitFor(() -> read.isEnabled(), 5000));
        assertEquals("04A1B2C3D4\n", Terminal.texts(log));
        assertFalse(terminal.cards.isFieldOn());
    }

    @Test
    public void noCardGivesTheButtonBackAndLogsNothing() throws Exception {
        read.performClick();
        // With no card the read has to end on its own, hence the longer 20-second wait.
        assertTrue(Terminal.waitFor(() -> read.isEnabled(), 20000));
        assertEquals("", Terminal.texts(log));
    }
}
