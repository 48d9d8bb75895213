/*
 * Drives the hardware scanner from a trigger button on this screen. Pressing the button starts a
 * scan, and releasing or cancelling the touch ends it. The beep and invert flags are set once at
 * creation, before any scan. Each result arrives through a binder listener and is posted to the UI
 * thread, where the log view shows the scanned text or a failure line with the code.
 */
package com.hf.hp605pro.scan;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.hf.hp605pro.BaseActivity;
import com.hf.hp605pro.R;
import com.hf.hp605pro.databinding.ActivityScanBinding;
import com.lorreria.pos.sdk.dev.PosHardScanManager;
import com.lorreria.poshardscanservice.IScanResultListener;

public class HardScanActivity extends BaseActivity {
    /**
     * Only CODE_SUCCESS is compared in this class. Any other result code, such as 1 or 9, appears
     * only as a number after the failure text.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_TIMEOUT = 1;
    public static final int CODE_CANCEL = 9;
    public static final int CODE_GENERATE_LICENSE_FAIL = 10;
    /**
     * Inflated in onBaseCreate and read later by the scan listener to reach the log view.
     */
    ActivityScanBinding activityScanBinding;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        activityScanBinding = ActivityScanBinding.inflate(getLayoutInflater());
        setContentView(activityScanBinding.getRoot());
        activityScanBinding.actionbar.backTitleStyle(getString(R.string.scan));
        // A RemoteException from the beep call is dropped silently, while the one from the invert
        // call is only printed. Either way the screen still opens.
        try {
            PosHardScanManager.setBeepFlag(true);
        } catch (RemoteException e) {
        }
        try {
            PosHardScanManager.setInvertFlag(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        activityScanBinding.trigger.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    // Every ACTION_DOWN starts a new scan with a new listener, and ACTION_UP or
                    // ACTION_CANCEL ends it.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        PosHardScanManager.startScan(new IScanResultListener.Stub() {
                            @Override
                            public void onScanResult(int resultCode, String result) throws RemoteException {
                                // onScanResult can arrive on a binder thread, so the log view is
                                // touched only from the runnable posted to the UI thread.
                                HardScanActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A timeout or cancel result is shown as a failure with
                                        // its code.
                                        if (resultCode == CODE_SUCCESS) {
                                            activityScanBinding.logView.notification(result);
                                        } else {
                                            activityScanBinding.logView.error(getString(R.string.failed) + ":" + resultCode);
                                        }
                                    }
                                });
                            }
                        });
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // endScan runs on release or cancel whether or not a result came back. A
                        // RemoteException from either call is dropped.
                        PosHardScanManager.endScan();
                    }
                } catch (RemoteException e) {
                }
                // Returning false passes each touch event on to the view's own onTouchEvent as
                // well.
                return false;
            }
        });
    }


}
