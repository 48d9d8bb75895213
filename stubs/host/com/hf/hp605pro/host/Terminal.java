// The terminal around the app under Robolectric: registers the device service stand-ins under the
// names the SDK looks up, sets the host's serial number, and receives the DuraSpeed broadcast that
// adds a package to the system stand-in's whitelist or removes it.
package com.hf.hp605pro.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowServiceManager;

import com.lorreria.poscardservice.IPosCardService;
import com.lorreria.poshardscanservice.IPosHardScanService;
import com.lorreria.possecurityservice.IPosPedService;
import com.lorreria.possysservice.ISpService;

import java.util.function.BooleanSupplier;

public class Terminal {
    public final SystemServiceStandIn system = new SystemServiceStandIn();
    public final CardServiceStandIn cards = new CardServiceStandIn();
    public final ScannerServiceStandIn scanner = new ScannerServiceStandIn();
    public final PedServiceStandIn ped = new PedServiceStandIn();

    /** A terminal of this model and serial number, its services registered and its devices as new. */
    public static Terminal install(String model, String serial) {
        PalmSensor.reset();
        ShadowJXPalmInstance.reset();
        ShadowEmvKernelApi.reset();
        ShadowPayWaveApi.reset();
        ShadowAmexPayApi.reset();
        Terminal terminal = new Terminal();
        terminal.system.identity.put("DeviceType", model);
        terminal.system.identity.put("SN", serial);
        ShadowBuild.setSerial(serial);
        ShadowServiceManager.addBinderService("com.pos.sysService", ISpService.class, terminal.system);
        ShadowServiceManager.addBinderService("com.pos.cardService", IPosCardService.class, terminal.cards);
        ShadowServiceManager.addBinderService("com.pos.hardScanService", IPosHardScanService.class, terminal.scanner);
        ShadowServiceManager.addBinderService("com.pos.pedService", IPosPedService.class, terminal.ped);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String app = intent.getStringExtra("pkgName");
                if (!intent.getBooleanExtra("add", false)) {
                    terminal.system.whitelist.remove(app);
                } else if (!terminal.system.whitelist.contains(app)) {
                    terminal.system.whitelist.add(app);
                }
            }
        }, new IntentFilter("mediatek.intent.action.ACTION_SET_DURASPEED_APP"));
        return terminal;
    }

    /** Runs the main looper until the condition holds, for up to timeoutMs; whether it held. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
    }

    /** The texts a screen shows, top to bottom, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
