// Starts the app under Robolectric as the terminal would: the device stand-ins registered, the app
// opened through its manifest's MAIN/LAUNCHER intent, the 2 s splash let pass, and the screen that
// then shows printed. Run it with the README's start command.
package com.hf.hp605pro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.hf.hp605pro.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** The activity the launcher intent resolves to, started and shown. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        main.setClassName(context, name);
        return Robolectric.buildActivity((Class<Activity>) Class.forName(name), main).setup().get();
    }

    /** Starts the activity that the given one asked for; its controller. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> nextController(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the activity that the given one asked for. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        return nextController(from).get();
    }

    /** Opens the main menu and presses the button with this id; the screen it opens. */
    public static Activity openFromMenu(int buttonId) throws ClassNotFoundException {
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(buttonId).performClick();
        return next(menu);
    }

    @Test
    public void start() throws Exception {
        Terminal.install("HP605Pro", "HP605P0000001");
        PalmSensor.plug(RuntimeEnvironment.getApplication(), true);
        Activity splash = launch();
        System.out.println("== " + splash.getClass().getSimpleName());
        System.out.print(Terminal.texts(splash.getWindow().getDecorView()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity menu = next(splash);
        System.out.println("== " + menu.getClass().getSimpleName());
        System.out.print(Terminal.texts(menu.getWindow().getDecorView()));
    }
}
