package com.hf.hp605pro;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Single process-wide speech engine, created lazily on the first say call.
 */
public class TextToSpeechUtil {
    private static TextToSpeech tts;
    private static String lastSay = "";
    private static long lastSayTimes = 0L;

    public static boolean say(Context context, String content){
        // A call made while the engine is still initialising reaches speak before onInit has run.
        if (tts == null){
            // The first call only starts engine setup and reports true; the text is spoken later
            // in onInit. If init fails nothing is spoken, and the next call sets up a new engine.
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS){
                        tts.setLanguage(Locale.getDefault());
                        tts.setPitch(1.0f);
                        tts.setSpeechRate(1.0f);
                        say(tts, content);
                    } else {
                        tts = null;
                    }
                }
            });
            return true;
        }
        return say(tts,content);
    }

    // Skips repeating the same text within 3 seconds
    private static boolean say(TextToSpeech tts,String content){
        // A different text always plays; the same text is dropped for 3 seconds, e.g. repeated at
        // 2.5 s it is skipped, at 3.1 s it plays.
        if (lastSay.equals(content) && System.currentTimeMillis() - lastSayTimes < 3000L){
            return false;
        }
        // QUEUE_FLUSH cuts off whatever is speaking; the text doubles as the utterance id. Text the
        // engine refuses, as while it is still initialising, is reported and not recorded.
        if (tts.speak(content,TextToSpeech.QUEUE_FLUSH,null,content) != TextToSpeech.SUCCESS){
            return false;
        }
        lastSay = content;
        lastSayTimes = System.currentTimeMillis();
        return true;
    }
}
