/*
 * Enrols two users on the palm screen and opens the user list from it. It then deletes the first
 * entry through a long click and its confirm dialog, and checks that the list, PalmUsers and
 * identification all drop that user.
 */
package com.hf.hp605pro.palm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.hp605pro.R;
import com.hf.hp605pro.host.Launcher;
import com.hf.hp605pro.host.PalmSensor;
import com.hf.hp605pro.host.Terminal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserListActivityTest {
    private PalmScreen screen;

    @After
    public void close() {
        screen.close();
    }

    @Test
    public void deletedUserLeavesTheListAndIsNoLongerIdentified() throws Exception {
        screen = new PalmScreen(true);
        PalmSensor.show(PalmSensor.hand("A"));
        assertTrue(screen.shows("Show me your hand"));
        assertTrue(screen.enrol("alice"));
        // Hand B is shown before bob's enrolment so that B, not A, is captured for him; its
        // "failed" line also proves B is unknown beforehand.
        PalmSensor.show(PalmSensor.hand("B"));
        assertTrue(screen.lastLineIs("failed"));
        assertTrue(screen.enrol("bob"));

        screen.controller.get().findViewById(R.id.user_list).performClick();
        Activity users = Launcher.next(screen.controller.get());
        RecyclerView list = users.findViewById(R.id.recycler);
        // Idling the main looper lets the RecyclerView bind its rows before their text is read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = Terminal.texts(list);
        assertTrue(shown, shown.startsWith("alice\n") && shown.contains("bob\n"));

        // Row 0 is alice, since the list was just shown to start with her.
        assertTrue(list.getChildAt(0).performLongClick());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Terminal.texts(list).startsWith("bob\n"));
        assertEquals(1, PalmUsers.all().size());

        PalmSensor.show(PalmSensor.hand("A"));
        // Hand A belonged to the deleted user, so it no longer matches anyone.
        assertTrue(screen.lastLineIs("failed"));
    }
}
