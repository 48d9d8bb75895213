// A card that the launcher or a test presents to the card-reader stand-in: a contactless card
// with its UID, a chip card in the contact slot, or a magnetic card's tracks. A card answers the
// APDUs the reader sends it through apdu(); a card with no application knows no instruction.
package com.hf.hp605pro.host;

import com.lorreria.pos.emvkernel.utils.tlv.HexUtil;

import java.nio.charset.StandardCharsets;

public class Card {
    public byte[] uid;
    public boolean contactless;
    public boolean contact;
    /** Magnetic tracks 1 to 3; null for a track the card does not have. */
    public String[] tracks;
    public byte[] atr = {0x3B, 0x00};

    public static Card contactless(String uidHex) {
        Card card = new Card();
        card.contactless = true;
        card.uid = HexUtil.parseHex(uidHex);
        return card;
    }

    public static Card magnetic(String track1, String track2, String track3) {
        Card card = new Card();
        card.tracks = new String[]{track1, track2, track3};
        return card;
    }

    byte[] track(int index) {
        String track = tracks[index];
        return track == null ? null : track.getBytes(StandardCharsets.US_ASCII);
    }

    /** The card's answer (data and status word) to an APDU. */
    public byte[] apdu(byte[] command) {
        return new byte[]{0x6D, 0x00};
    }
}
