package com.hf.hp605pro;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Base of the app's screens: onCreate hands on to onBaseCreate, and the version helpers read the
 * app's own package info.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses build their views here, after the framework's onCreate has run.
        onBaseCreate(savedInstanceState);
    }

    public abstract void onBaseCreate(Bundle savedInstanceState);

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed while it runs, so a lookup failure is an
            // impossible state and is thrown, never returned as null.
            throw new IllegalStateException(e);
        }
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }
}
