/*
 * Runs the swipe-card screen from the main menu against a terminal whose card field the test
 * fills. It covers magnetic swipes, an inserted chip card and contactless taps under the TDEA, AES
 * and DUKPT buttons, each checked through the log view's text and its final success or failed
 * line. It also checks the keys loaded on opening, that no card data reaches the Android log, and
 * that the card reader ends detection with an error when two cards are present. Each test opens
 * the screen fresh, and close tears it down unless a test already did.
 */
package com.hf.hp605pro.swipecard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hf.hp605pro.MainActivity;
import com.hf.hp605pro.R;
import com.hf.hp605pro.host.Card;
import com.hf.hp605pro.host.EmvCard;
import com.hf.hp605pro.host.Launcher;
import com.hf.hp605pro.host.PedServiceStandIn;
import com.hf.hp605pro.host.Terminal;
import com.lorreria.pos.emvkernel.PbocService;
import com.lorreria.pos.emvkernel.pboc.CardReader;
import com.lorreria.pos.emvkernel.pboc.OnCheckCardListener;
import com.lorreria.pos.emvkernel.utils.tlv.HexUtil;
import com.lorreria.pos.sdk.security.PinPadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SwipeCardActivityTest {
    private Terminal terminal;
    private ActivityController<Activity> controller;
    private Activity screen;
    private View log;

    @Before
    public void open() throws Exception {
        terminal = Terminal.install("HP605Pro", "SN0001");
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.swipe_card).performClick();
        // Clicking the menu item only starts the activity; nextController gives a controller for
        // it so close can run its lifecycle.
        controller = Launcher.nextController(menu);
        screen = controller.get();
        log = screen.findViewById(R.id.log_view);
    }

    /** Leaves the screen, which stops the transaction. */
    @After
    public void close() {
        // insertedChipCardShowsItsPan calls close itself, so the second destroy is skipped.
        if (!screen.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Presses the button and waits until the reader waits for a card. */
    private void start(int button) throws Exception {
        screen.findViewById(button).performClick();
        // Cards are presented only after the reader reports isStart, so no card is placed before
        // detection has begun.
        assertTrue(Terminal.waitFor(() -> PbocService.getInstance().getCardReader().isStart(), 10000));
    }

    @Test
    public void openingLoadsTheDemoKeys() throws Exception {
        PedServiceStandIn ped = terminal.ped;
        // Each key is read back by type and index from the terminal's PED: the protect key sits at
        // index 0, the others at index 1, and the PIN and TD keys hold the same bytes.
        assertArrayEquals(HexUtil.parseHex("11111111111111111111111111111111"), ped.key(PedServiceStandIn.PROTECT, 0));
        assertArrayEquals(HexUtil.parseHex("22222222222222222222222222222222"), ped.key(PedServiceStandIn.MAIN, 1));
        assertArrayEquals(HexUtil.parseHex("44444444444444444444444444444444"), ped.key(PedServiceStandIn.MAC, 1));
        assertArrayEquals(HexUtil.parseHex("33333333333333333333333333333333"), ped.key(PedServiceStandIn.PIN, 1));
        assertArrayEquals(HexUtil.parseHex("33333333333333333333333333333333"), ped.key(PedServiceStandIn.TD, 1));
        // 3DES of zeros under 4444...: the first three bytes are its check value.
        assertEquals(3, PinPadManager.tdesGetKcv((byte) 3, (byte) 1).length);
        // Key types 2 and 4 at index 1 must give the same check value, so those two slots hold
        // matching keys.
        assertArrayEquals(PinPadManager.tdesGetKcv((byte) 2, (byte) 1), PinPadManager.tdesGetKcv((byte) 4, (byte) 1));
    }

    @Test
    public void swipedCardShowsItsTracks() throws Exception {
        start(R.id.tdea);
        assertEquals("transType:TT_PURCHASE", ShadowToast.getTextOfLatestToast());
        // Track 1 carries the PAN after B, the holder name between carets, then expiry and service
        // code. Track 2 carries the PAN, "=", YYMM 2512 and service code 101, which the log must
        // echo. The masked PAN keeps the first 6 and last 4 of the 19 digits.
        terminal.cards.present(Card.magnetic("B6222021234567890123^ZHANG/SAN^2512101", "6222021234567890123=25121011234", null));
        assertTrue(Terminal.waitFor(() -> Terminal.texts(log).contains("success"), 10000));
        String shown = Terminal.texts(log);
        assertTrue(shown, shown.contains("getPAN-6222021234567890123"));
        assertTrue(shown, shown.contains("getCardHoldName-ZHANG/SAN"));
        assertTrue(shown, shown.contains("getMaskedPAN-622202*********0123"));
        assertTrue(shown, shown.contains("getExpiredDate-2512"));
        assertTrue(shown, shown.contains("getServiceCode-101"));
    }

    @Test
    public void swipeWithAShortTrackTwoStillShowsTheCard() throws Exception {
        start(R.id.tdea);
        // Only "25" follows the separator, and the screen still shows the card, with that as its
        // expiry.
        terminal.cards.present(Card.magnetic(null, "6222021234567890123=25", null));
        assertTrue(Terminal.waitFor(() -> Terminal.texts(log).contains("getExpiredDate-25\n"), 10000));
    }

    @Test
    public void swipeWithoutTrackTwoFails() throws Exception {
        start(R.id.aes);
        // Track 1 alone, with its PAN and name, is not enough: without track 2 the swipe ends with
        // failed:2.
        terminal.cards.present(Card.magnetic("B6222021234567890123^ZHANG/SAN^2512101", null, null));
        assertTrue(Terminal.waitFor(() -> Terminal.texts(log).contains("failed:2"), 10000));
    }

    private String waitForResult() throws Exception {
        // (?s) lets the pattern span lines, so this waits until the last line is success or failed
        // with a signed number, e.g. "failed:-29\n".
        assertTrue(Terminal.waitFor(() -> Terminal.texts(log).matches("(?s).*(success|failed):-?\\d+\\n$"), 15000));
        return Terminal.texts(log);
    }

    /** No log line holds the card's PAN (and so its track 2 or field 55) or its holder name. */
    private static void assertNoCardDataLogged(EmvCard card) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Messages are uppercased so the hex form of the holder name matches whatever case the
            // logger used.
            String msg = String.valueOf(item.msg).toUpperCase();
            assertFalse(msg, msg.contains(card.pan) || msg.contains(card.holder)
                    || msg.contains(HexUtil.toHexString(card.holder.getBytes()).toUpperCase()));
        }
    }

    @Test
    public void insertedChipCardShowsItsPan() throws Exception {
        start(R.id.tdea);
        EmvCard card = new EmvCard("A0000000031010", "4761739001010010", "2512", false, true);
        // This inserted-card test passes the flags (false, true), where the tap tests pass (true,
        // false).
        terminal.cards.present(card);
        assertTrue(Terminal.waitFor(() -> Terminal.texts(log).contains("success:4761739001010010"), 10000));
        assertNoCardDataLogged(card);
        // Leaving the screen in mid-transaction ends the transaction with -2.
        close();
        // The PAN line itself reads like a result, so this waits for the result line proper.
        assertTrue(Terminal.waitFor(() -> Terminal.texts(log).endsWith("failed:-2\n"), 15000));
    }

    /** Taps the card after pressing the button: approved online, with the PAN shown and not logged. */
    private String tapIsApprovedOnline(int button, EmvCard card) throws Exception {
        start(button);
        terminal.cards.present(card);
        String shown = waitForResult();
        // A tap that is approved online ends with result 0.
        assertTrue(shown, shown.endsWith("success:0\n"));
        assertTrue(shown, shown.contains("out.getPAN():" + card.pan));
        assertNoCardDataLogged(card);
        return shown;
    }

    @Test
    public void visaTapIsApprovedOnline() throws Exception {
        EmvCard card = new EmvCard("A0000000031010", "4761739001010010", "2512", true, false);
        // An extra 9F6E tag on the card must show up in the log with its value.
        card.extra.put("9F6E", "20700000");
        String shown = tapIsApprovedOnline(R.id.dukpt, card);
        assertTrue(shown, shown.contains("9f6e:tagValue:20700000"));
    }

    @Test
    public void mastercardTapIsApprovedOnline() throws Exception {
        // Each network runs under a different button: Visa under DUKPT, Mastercard under TDEA,
        // Amex under AES.
        tapIsApprovedOnline(R.id.tdea, new EmvCard("A0000000041010", "5413330089010434", "2612", true, false));
    }

    @Test
    public void amexTapIsApprovedOnline() throws Exception {
        tapIsApprovedOnline(R.id.aes, new EmvCard("A00000002501", "374245455400126", "2512", true, false));
    }

    @Test
    public void tapOfACardWhoseAidWasNotLoadedFails() throws Exception {
        start(R.id.tdea);
        // The same PAN under an AID outside the loaded list ends with -29.
        terminal.cards.present(new EmvCard("A0000000032020", "4761739001010010", "2512", true, false));
        String shown = waitForResult();
        assertTrue(shown, shown.endsWith("failed:-29\n"));
    }

    @Test
    public void twoCardsAtOnceGiveTheMultiCardResult() throws Exception {
        start(R.id.tdea);
        // Two cards in the field together end the screen's transaction with -7.
        terminal.cards.present(new EmvCard("A0000000031010", "4761739001010010", "2512", true, false),
                new EmvCard("A0000000041010", "5413330089010434", "2612", true, false));
        assertTrue(waitForResult().endsWith("failed:-7\n"));
    }

    @Test
    public void twoCardsAtOnceEndTheDetectionWithTheError() throws Exception {
        // Callbacks run on the polling thread while the test reads the list, hence the
        // copy-on-write list; the one-element array lets the anonymous listener hand its thread
        // back.
        List<String> calls = new CopyOnWriteArrayList<>();
        Thread[] polling = new Thread[1];
        terminal.cards.present(new EmvCard("A0000000031010", "4761739001010010", "2512", true, false),
                new EmvCard("A0000000041010", "5413330089010434", "2612", true, false));
        new CardReader(false, false, true, 5).detect(new OnCheckCardListener() {
            public void onFindingCard(int cardtype, Intent bundle) {
                calls.add("card");
            }

            public void onError(int errorcode, String message) {
                calls.add("error:" + errorcode);
            }

            public void onStartThread(Thread thread) {
                polling[0] = thread;
            }

            public void onStop() {
                calls.add("stop");
            }
        });
        // Waits up to 10 seconds for polling to end; this relies on detect reporting its thread
        // through onStartThread before it returns.
        polling[0].join(10000);
        // Only an error of -205 followed by stop is expected, so onFindingCard must never be
        // called.
        assertEquals(Arrays.asList("error:-205", "stop"), calls);
    }
}
