package com.hf.hp605pro;

import android.content.Intent;
import android.os.Bundle;

import com.hf.hp605pro.databinding.ActivityStartBinding;

public class StartActivity extends BaseActivity {

    ActivityStartBinding startBinding;
    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        startBinding = ActivityStartBinding.inflate(getLayoutInflater());
        setContentView(startBinding.getRoot());
        startBinding.vn.setText("version:" + getVersionName());
        startBinding.vc.setText("code:" + getVersionCode());
        // Application context is passed because the speech engine is held in a static field and
        // would otherwise keep this activity alive.
        TextToSpeechUtil.say(getApplicationContext(),getString(R.string.app_name) + " " + getString(R.string.welcome_to_));
        // The splash is dismissed after 2000 ms, unless the user has left it with Back; finish
        // removes it from the back stack so Back does not return here.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                startActivity(new Intent(StartActivity.this,MainActivity.class));
                finish();
            }
        },2000);
    }
}
