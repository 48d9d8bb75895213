/*
 * Drives the app from launch through the splash screen to the main menu. The splash shows version
 * and code labels and speaks a greeting built from the installed model once text-to-speech reports
 * success. After two seconds of main-looper time it finishes and opens the menu, which shows the
 * model and serial given to Terminal.install.
 */
package com.hf.hp605pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.hf.hp605pro.host.Launcher;
import com.hf.hp605pro.host.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void splashSpeaksThenOpensTheMainMenu() throws Exception {
        Terminal.install("HP605Pro", "SN0001");
        Activity splash = Launcher.launch();
        assertEquals("version:1.0", ((TextView) splash.findViewById(R.id.vn)).getText().toString());
        assertEquals("code:1", ((TextView) splash.findViewById(R.id.vc)).getText().toString());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Nothing is spoken until the init listener is called, so the test fires it by hand with
        // SUCCESS.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("HP605Pro Welcome", shadowOf(tts).getLastSpokenText());

        // Advancing the main looper by two seconds runs the delayed step that finishes the splash;
        // without it isFinishing stays false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        Activity menu = Launcher.next(splash);
        assertEquals(MainActivity.class, menu.getClass());
        assertEquals("model:HP605Pro", ((TextView) menu.findViewById(R.id.model)).getText().toString());
        assertEquals("serial:SN0001", ((TextView) menu.findViewById(R.id.serial)).getText().toString());
    }
}
