/*
 * Stores magnetic-stripe track strings and per-track presence flags as two separate arrays in the
 * wrapped Intent. Callers read them back one track at a time by a 1-based track number from 1 to
 * 3.
 */
package com.lorreria.pos.emvkernel.define;

import android.content.Intent;

public class OutputBaseMagCardInfo extends BaseDecoration {
    public static final String TRACK_FLAG = "tracks";
    public static final String HAS_TRACK_FLAG = "hasTrack";

    public OutputBaseMagCardInfo() {
        super(new Intent());
    }

    public OutputBaseMagCardInfo(Intent intent) {
        super(intent);
    }

    public String[] getTracks() {
        return intent.getStringArrayExtra(TRACK_FLAG);
    }

    public OutputBaseMagCardInfo setTracks(String[] tracks) {
        intent.putExtra(TRACK_FLAG, tracks);
        return this;
    }

    /**
     * Maps track number 1, 2 or 3 to array slot 0, 1 or 2. Any other number, or no stored array,
     * returns null, and the stored array must hold at least index entries.
     */
    public String getTrack(int index) {
        if (!(0 < index && index <= 3)) {
            return null;
        }
        String[] tracks = getTracks();
        if (tracks == null) {
            return null;
        }
        return tracks[index - 1];
    }

    /**
     * Same 1-to-3 mapping as getTrack, returning false instead of null.
     */
    public boolean hasTrack(int index) {
        if (!(0 < index && index <= 3)) {
            return false;
        }
        boolean[] hasTracks = getHasTracks();
        if (hasTracks == null) {
            return false;
        }
        return hasTracks[index - 1];
    }

    public OutputBaseMagCardInfo setHasTracks(boolean[] hasTrack) {
        intent.putExtra(HAS_TRACK_FLAG, hasTrack);
        return this;
    }

    public boolean[] getHasTracks() {
        return intent.getBooleanArrayExtra(HAS_TRACK_FLAG);
    }

}
