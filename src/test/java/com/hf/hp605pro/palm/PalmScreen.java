/*
 * Opens the palm screen the way a user would, for the palm tests. It installs a terminal and plugs
 * in the palm sensor with or without answers. It then builds the main menu through its full
 * start-up, clicks its palm item and keeps the controller of the activity that starts, so close
 * can take it down. The checks read the log view, and enrol drives the name dialog.
 */
package com.hf.hp605pro.palm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hf.hp605pro.MainActivity;
import com.hf.hp605pro.R;
import com.hf.hp605pro.host.Launcher;
import com.hf.hp605pro.host.PalmSensor;
import com.hf.hp605pro.host.Terminal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The palm screen opened from the main menu on a terminal with the palm sensor plugged in. */
class PalmScreen {
    final ActivityController<Activity> controller;
    final View log;

    PalmScreen(boolean sensorAnswers) throws Exception {
        Terminal.install("HP605Pro", "SN0001");
        PalmSensor.plug(RuntimeEnvironment.getApplication(), sensorAnswers);
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.palm).performClick();
        controller = Launcher.nextController(menu);
        log = controller.get().findViewById(R.id.log_view);
    }

    /**
     * Appending the newline makes the match run to the end of a line, so "success:al" would not
     * count when the log holds "success:alice".
     */
    boolean shows(String line) throws Exception {
        return Terminal.waitFor(() -> Terminal.texts(log).contains(line + "\n"), 20000);
    }

    boolean lastLineIs(String line) throws Exception {
        return Terminal.waitFor(() -> Terminal.texts(log).endsWith(line + "\n"), 20000);
    }

    /** Enrols the hand over the sensor under this name through the enroll dialog. */
    boolean enrol(String name) throws Exception {
        controller.get().findViewById(R.id.enroll).performClick();
        // This takes the latest dialog Robolectric saw, so it relies on the click above having
        // opened the enroll dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        editText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return lastLineIs("success:" + name);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none; a view that is not a ViewGroup ends the loop at once.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void close() {
        controller.pause().stop().destroy();
        // The user list comes from a static call and outlives the screen, so it is emptied here to
        // keep enrolled users out of the next test.
        PalmUsers.all().clear();
    }
}
