/*
 * Main menu screen: on creation it shows the terminal's model and serial number, read through
 * DeviceInfoManager, and the app's version name and code. It then wires four buttons, and each one
 * starts one demo screen.
 */
package com.hf.hp605pro;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.hf.hp605pro.carduid.CardUidActivity;
import com.hf.hp605pro.databinding.ActivityMainBinding;
import com.hf.hp605pro.palm.PalmActivity;
import com.hf.hp605pro.scan.HardScanActivity;
import com.hf.hp605pro.swipecard.SwipeCardActivity;
import com.lorreria.pos.sdk.system.DeviceInfoManager;

/**
 * Main menu: the terminal's model, serial number and the app version, and one button per demo
 * screen.
 */
public class MainActivity extends BaseActivity {
    ActivityMainBinding mainBinding;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        mainBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mainBinding.getRoot());
        // Both reads can throw RemoteException. If one fails, the trace is printed and the two
        // labels keep their layout text, while setup still goes on to the version labels and the
        // buttons.
        DeviceInfoManager deviceInfoManager = new DeviceInfoManager();
        try {
            mainBinding.model.setText("model:" + deviceInfoManager.getDeviceType());
            mainBinding.serial.setText("serial:" + deviceInfoManager.getSN());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mainBinding.vn.setText("version:" + getVersionName());
        mainBinding.vc.setText("code:" + getVersionCode());
        // This activity is not finished, so each demo screen opens on top of it and pressing back
        // returns here.
        mainBinding.carduid.setOnClickListener(v -> startActivity(new Intent(this, CardUidActivity.class)));
        mainBinding.palm.setOnClickListener(v -> startActivity(new Intent(this, PalmActivity.class)));
        mainBinding.scan.setOnClickListener(v -> startActivity(new Intent(this, HardScanActivity.class)));
        mainBinding.swipeCard.setOnClickListener(v -> startActivity(new Intent(this, SwipeCardActivity.class)));
    }
}
