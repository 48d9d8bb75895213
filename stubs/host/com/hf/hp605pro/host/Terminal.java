// The terminal around the app under Robolectric: registers the device service stand-ins under the
// names the SDK looks up, and sets the host's serial number.
package com.hf.hp605pro.host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowServiceManager;

import com.lorreria.possysservice.ISpService;

public class Terminal {
    public final SystemServiceStandIn system = new SystemServiceStandIn();

    /** A terminal of this model and serial number, its services registered. */
    public static Terminal install(String model, String serial) {
        Terminal terminal = new Terminal();
        terminal.system.identity.put("DeviceType", model);
        terminal.system.identity.put("SN", serial);
        ShadowBuild.setSerial(serial);
        ShadowServiceManager.addBinderService("com.pos.sysService", ISpService.class, terminal.system);
        return terminal;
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
