/*
 * Palm-vein demo screen. On creation it registers a USB permission receiver and asks for access. A
 * 0 answer in onCheckPermission builds the shared palm API, initialises it on the device and
 * starts capture. From then on the API's callbacks drive the screen: onCapture draws each frame,
 * an enrolment started from the name dialog ends in onEnroll, which stores the template in the
 * palm store and in PalmUsers, and onMatch identifies each match outside an enrolment. The
 * callbacks post their log lines through runOnUiThread, and onDestroy shuts down the API and the
 * receiver.
 */
package com.hf.hp605pro.palm;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.widget.EditText;

import com.galritia.device.JXPalmAPITool;
import com.galritia.device.JXPalmApi;
import com.galritia.device.JXPalmApiListener;
import com.galritia.device.JXPalmUSBManager;
import com.galritia.device.JXPalmUSBManagerListener;
import com.hf.hp605pro.BaseActivity;
import com.hf.hp605pro.R;
import com.hf.hp605pro.databinding.ActivityPalmBinding;

/**
 * Palm-vein demo screen: finds the sensor on USB, shows its frames, enrols a named user and
 * identifies each hand shown against the users enrolled.
 */
public class PalmActivity extends BaseActivity implements JXPalmUSBManagerListener, JXPalmApiListener {
    /** The template type every user is stored under. */
    public static final int PALM_TYPE = 0;
    ActivityPalmBinding palmBinding;
    JXPalmUSBManager usbManager;
    /**
     * Null until initialisation succeeds, and null again after it fails. The API callbacks read it
     * as well as the UI thread, so it is volatile.
     */
    volatile JXPalmApi palmApi;
    // The name being enrolled, or null while no enrolment runs.
    private volatile String enrollName;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        palmBinding = ActivityPalmBinding.inflate(getLayoutInflater());
        setContentView(palmBinding.getRoot());
        palmBinding.actionbar.backTitleStyle(getString(R.string.palm));
        palmBinding.enroll.setOnClickListener(v -> askUserName());
        palmBinding.userList.setOnClickListener(v -> startActivity(new Intent(this, UserListActivity.class)));
        // The receiver must be registered before the permission check, which waits for its answer.
        usbManager = new JXPalmUSBManager(this, this);
        usbManager.registerUSBPermissionReceiver();
        usbManager.initUSBPermission();
    }

    /**
     * While no initialised API exists it only logs an error. Otherwise it asks for a name, and a
     * blank or all-space entry starts nothing.
     */
    private void askUserName() {
        if (palmApi == null) {
            palmBinding.logView.error(getString(R.string.init_failed));
            return;
        }
        EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.input_user_name)
                .setView(input)
                .setPositiveButton(R.string.enroll, (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    if (!name.isEmpty()) {
                        // The name is set before startEnroll, so onMatch already skips
                        // identification and onEnroll can find the name.
                        enrollName = name;
                        palmApi.startEnroll();
                        palmBinding.logView.notification(getString(R.string.enroll) + ":" + name);
                        palmBinding.logView.notification(getString(R.string.show_me_your_hand));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onCheckPermission(int retunValue, UsbDevice device) {
        // Initialisation goes ahead only on a 0 answer. Any other value, or an initialise result
        // other than 0, ends in the init_failed line.
        if (retunValue == 0) {
            palmApi = JXPalmAPITool.getPalmInstance();
            palmApi.setPalmApiListener(this);
            if (palmApi.initialize(this, device) == 0) {
                palmApi.startCapture();
                runOnUiThread(() -> palmBinding.logView.notification(getString(R.string.show_me_your_hand)));
                return;
            }
            // Set back to null so that askUserName and onDestroy treat the API as absent.
            palmApi = null;
        }
        runOnUiThread(() -> palmBinding.logView.error(getString(R.string.init_failed)));
    }

    @Override
    public void onUSBArrived(UsbDevice device) {
    }

    @Override
    public void onUSBRemoved(UsbDevice device) {
    }

    /** Draws the frame on the surface view, scaled to fit. */
    @Override
    public void onCapture(int retVal, byte[] jxImage) {
        if (retVal != 0) {
            return;
        }
        Bitmap frame = JXPalmAPITool.renderCroppedGreyScaleBitmap(jxImage, palmApi.getImageWidth(), palmApi.getImageHeight());
        SurfaceHolder holder = palmBinding.surfaceView.getHolder();
        // lockCanvas returns null while the surface is not ready, and that frame is then skipped.
        // The bitmap is stretched over the whole canvas: a 200x300 frame on a 600x600 surface is
        // scaled 3 times across and 2 times down.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void onEnroll(int retVal, int templateCount, byte[] jxPalmTemplate, byte[] jxRgePalmTemplate) {
        // The name is read once here because the completion and failure branches clear the field
        // before their UI lambdas run. retVal 0 reports progress with the template count, 1 a
        // finished enrolment, and any other value a failure.
        String name = enrollName;
        if (retVal == 0) {
            runOnUiThread(() -> palmBinding.logView.notification(getString(R.string.enroll) + ":" + templateCount));
        } else if (retVal == 1) {
            // The merged template buffer is reused by the next enrolment, so a copy is stored.
            byte[] template = jxRgePalmTemplate.clone();
            palmApi.dbAdd(name, PALM_TYPE, template);
            PalmUsers.add(name, template);
            enrollName = null;
            runOnUiThread(() -> palmBinding.logView.notification(getString(R.string.success) + ":" + name));
        } else {
            enrollName = null;
            runOnUiThread(() -> palmBinding.logView.error(getString(R.string.failed) + ":" + retVal));
        }
    }

    @Override
    public void onFeatureInfo(int retVal, int imgQuality, int liveVal, int[] palmRect) {
    }

    /** Identifies the hand of each matched frame while no enrolment runs. */
    @Override
    public void onMatch(int imgId, byte[] jxTemplate1, byte[] image) {
        // While an enrolment runs, its frames belong to it, so nothing is identified.
        if (enrollName != null) {
            return;
        }
        String[] userId = new String[1];
        // The one-element array receives the identified user. It stays null when the call finds no
        // match, and that is logged as a failure.
        palmApi.dbIdentify(jxTemplate1, userId, false);
        if (userId[0] != null) {
            runOnUiThread(() -> palmBinding.logView.notification(getString(R.string.success) + ":" + userId[0]));
        } else {
            runOnUiThread(() -> palmBinding.logView.error(getString(R.string.failed)));
        }
    }

    @Override
    public void onImageRegistered(int imgId, int startPercent, byte[] image, int[] rect) {
    }

    @Override
    public void onException() {
    }

    @Override
    public void onDistance(float distance) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The API exists only after a successful initialisation. The receiver is registered
        // unconditionally in onBaseCreate, so it is always unregistered here.
        if (palmApi != null) {
            palmApi.cancelEnroll();
            palmApi.stopCapture();
            palmApi.unInitialize();
        }
        usbManager.unRegisterUSBPermissionReceiver();
    }
}
