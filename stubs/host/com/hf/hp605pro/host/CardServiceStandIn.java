// Stand-in for the card service "com.pos.cardService" (IPosCardService): the contactless, contact
// and magnetic readers, answering each call from the cards presented to it.
package com.hf.hp605pro.host;

import com.lorreria.poscardservice.IPosCardService;
import com.pos.sdk.result.ReApduCmd;
import com.pos.sdk.result.ReApduExchange;
import com.pos.sdk.result.ReIccCardInfo;
import com.pos.sdk.result.ReIccOpen;
import com.pos.sdk.result.ReMagCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardServiceStandIn extends IPosCardService.Stub {
    private final List<Card> field = new ArrayList<>();
    private Card inSlot;
    private Card swipe;
    private Card lastSwipe;
    private Card active;
    private boolean fieldOn;
    private boolean iccPowered;
    private boolean magOpen = true;

    /** Taps contactless cards, inserts a chip card, or swipes a magnetic card, all at once. */
    public synchronized void present(Card... cards) {
        for (Card card : cards) {
            if (card.contactless) {
                field.add(card);
            }
            if (card.contact) {
                inSlot = card;
            }
            if (card.tracks != null) {
                swipe = card;
            }
        }
    }

    /** Takes every card away. */
    public synchronized void removeAll() {
        field.clear();
        inSlot = null;
        swipe = null;
        active = null;
        iccPowered = false;
    }

    public synchronized boolean isFieldOn() {
        return fieldOn;
    }

    @Override public synchronized int Card_picc_field_on() { fieldOn = true; return 0; }

    @Override public synchronized int Card_picc_field_off() {
        fieldOn = false;
        active = null;
        return 0;
    }

    /** 0: one card, now active; 2: several cards; 1: none. */
    @Override public synchronized int Card_picc_detect() {
        fieldOn = true;
        if (field.size() == 1) {
            active = field.get(0);
            return 0;
        }
        active = null;
        return field.isEmpty() ? 1 : 2;
    }

    @Override public synchronized ReIccCardInfo Card_picc_detect_uid() {
        ReIccCardInfo info = new ReIccCardInfo();
        info.setRet((byte) Card_picc_detect());
        if (active != null) {
            info.setUid(active.uid);
        }
        return info;
    }

    /** ret 1 and the card's answer, or ret 0 with no card to answer. */
    private static ReApduCmd send(Card card, byte[] apdu) {
        ReApduCmd result = new ReApduCmd();
        result.setRet((byte) (card == null ? 0 : 1));
        if (card != null) {
            result.setData(card.apdu(apdu));
        }
        return result;
    }

    @Override public synchronized ReApduCmd Card_picc_apdu_cmd(byte[] apdu) {
        return send(fieldOn ? active : null, apdu);
    }

    @Override public synchronized int Card_icc_detect() { return inSlot != null ? 1 : 0; }

    @Override public synchronized ReIccOpen Card_icc_open() {
        ReIccOpen open = new ReIccOpen();
        iccPowered = inSlot != null;
        open.setRet((byte) (iccPowered ? 0 : 1));
        if (iccPowered) {
            open.setArt(inSlot.atr);
        }
        return open;
    }

    @Override public synchronized int Card_icc_close() { iccPowered = false; return 0; }

    @Override public synchronized ReApduCmd Card_icc_apdu_cmd(byte[] apdu) {
        return send(iccPowered ? inSlot : null, apdu);
    }

    /** The APDU is the first apduSend bytes of apduBuffer. */
    @Override public synchronized ReApduExchange Card_icc_apdu_exchange(byte slot, byte[] apduBuffer, int apduSend) {
        ReApduCmd answer = Card_icc_apdu_cmd(Arrays.copyOf(apduBuffer, apduSend));
        ReApduExchange exchange = new ReApduExchange();
        exchange.setRet(answer.getRet());
        exchange.setData(answer.getData());
        return exchange;
    }

    @Override public synchronized int Card_mag_open() { magOpen = true; return 0; }
    @Override public synchronized int Card_mag_close() { magOpen = false; return 0; }

    /** Forgets a swipe not yet read. */
    @Override public synchronized int Card_mag_reset() { swipe = null; return 0; }

    @Override public synchronized int Card_mag_detect() { return magOpen && swipe != null ? 1 : 0; }

    /** The tracks of the last swipe read. */
    @Override public synchronized ReMagCard Card_mag_read() { return tracks(lastSwipe); }

    /** A swipe not yet read: ret 1 and its tracks, once; ret 0 otherwise. */
    @Override public synchronized ReMagCard Card_mag_swiped() {
        if (!magOpen || swipe == null) {
            return tracks(null);
        }
        lastSwipe = swipe;
        swipe = null;
        return tracks(lastSwipe);
    }

    private static ReMagCard tracks(Card card) {
        ReMagCard mag = new ReMagCard();
        mag.setRet((byte) (card == null ? 0 : 1));
        if (card != null) {
            mag.setMagCardOne(card.track(0));
            mag.setMagCardTwo(card.track(1));
            mag.setMagCardThree(card.track(2));
        }
        return mag;
    }

    /** Waits up to timeout seconds for a swipe: 1 when one came, 0 otherwise. */
    @Override public int Card_mag_start_task(int timeout) {
        long end = System.currentTimeMillis() + timeout * 1000L;
        while (System.currentTimeMillis() < end) {
            if (Card_mag_detect() == 1) {
                return 1;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return 0;
            }
        }
        return 0;
    }
}
