/*
 * Reads the UID of a contactless card when the read button is pressed and appends it as uppercase
 * hex to the log view. A click disables the button and calls getCardUid, which polls the shared
 * PosCardManager on a new thread and reports back through ICardUid. Each callback posts its work
 * to the UI thread, which logs the UID on success and re-enables the button in both cases. onPause
 * calls stopDetect, which switches the field off and closes the same manager the polling thread
 * uses.
 */
package com.hf.hp605pro.carduid;

import android.os.Bundle;
import android.view.View;

import com.hf.hp605pro.BaseActivity;
import com.hf.hp605pro.R;
import com.hf.hp605pro.databinding.ActivityCardUidBinding;
import com.pos.sdk.result.ReIccCardInfo;
import com.lorreria.pos.sdk.card.PosCardManager;

public class CardUidActivity extends BaseActivity {
    ActivityCardUidBinding cardUidBinding;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        cardUidBinding = ActivityCardUidBinding.inflate(getLayoutInflater());
        setContentView(cardUidBinding.getRoot());
        cardUidBinding.actionbar.backTitleStyle(getString(R.string.card_uid));
        cardUidBinding.read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until a callback re-enables it, so repeated taps cannot start a
                // second polling thread over the same card manager.
                cardUidBinding.read.setEnabled(false);
                getCardUid(new ICardUid() {

                    @Override
                    public void result(String cardUid) {
                        // The callback arrives on the polling thread, so view changes are posted
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cardUidBinding.logView.notification(cardUid);
                                cardUidBinding.read.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void failed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure nothing is logged; only the button comes back.
                                cardUidBinding.read.setEnabled(true);
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Masks each byte with 0xFF so negative bytes give two hex digits rather than sign-extended
     * ones, and pads single digits; e.g. {0x0A, (byte) 0xF3} gives "0AF3". An empty array gives an
     * empty string.
     */
    public static String Bytes2HexString(byte[] bytes) {
        String ret = "";
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

    public interface ICardUid {
        void result(String cardUid);

        void failed();
    }

    PosCardManager cardManager = new PosCardManager();

    // Polls for a contactless card UID up to 500 times, 20 ms apart, then closes the reader
    private void getCardUid(ICardUid iCardUid) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 500 passes with a 20 ms sleep each means at least about 10 s before failed is
                // reported.
                for (int i = 0; i < 500; i++) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                    }
                    ReIccCardInfo cardInfo = cardManager.Card_picc_detect_uid();

                    // A return code of 0 counts as a detected card; any other value goes on to the
                    // next pass.
                    if (cardInfo.getRet() == 0) {
                        String cardUid = Bytes2HexString(cardInfo.getUid());
                        iCardUid.result(cardUid);
                        cardManager.Card_picc_field_off();
                        cardManager.Card_picc_close();
                        return;
                    }

                }
                iCardUid.failed();
                cardManager.Card_picc_field_off();
                cardManager.Card_picc_close();

            }
        }).start();
    }

    // Turns off the RF field and closes the contactless reader
    public void stopDetect() {
        cardManager.Card_picc_field_off();
        cardManager.Card_picc_close();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopDetect();
    }
}
