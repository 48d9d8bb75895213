// Stand-in for the native library PalmDevice, as a Robolectric shadow of JXPalmInstance's native
// methods: a template is the 8x8-block means of the (rotated) palm image, its quality the spread
// of those means; templates compare by correlation (score 0..100), and the store keeps templates
// by key and finds the best one at SCORE_MATCH or above, so the same hand is found and another
// hand is not.
package com.hf.hp605pro.host;

import com.galritia.device.JXPalmInstance;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(JXPalmInstance.class)
public class ShadowJXPalmInstance {
    public static final int SCORE_MATCH = 90;
    private static final int COLUMNS = PalmSensor.WIDTH / 8, ROWS = PalmSensor.HEIGHT / 8;
    private static final int FEATURE = COLUMNS * ROWS;
    private static final Map<String, byte[]> STORE = new ConcurrentHashMap<>();

    /** Forgets what an earlier run left (Terminal.install calls it). */
    public static void reset() {
        STORE.clear();
    }

    @Implementation
    protected static int init() {
        return 0;
    }

    @Implementation
    protected static int deInit() {
        return 0;
    }

    /** Turns the sensor's image the right way up (half a turn). */
    @Implementation
    protected static int rotate(byte[] src, byte[] dst) {
        for (int i = 0; i < src.length; i++) {
            dst[i] = src[src.length - 1 - i];
        }
        return 0;
    }

    /** featType 0 fills the pre-registration template, 1 the verification one; -4 when no palm is seen. */
    @Implementation
    protected static int extract(byte[] img, int featType, byte[] preTempl, byte[] verTempl, int[] imgQual, int[] rect) {
        byte[] feature = new byte[FEATURE];
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                int sum = 0;
                for (int y = row * 8; y < row * 8 + 8; y++) {
                    for (int x = column * 8; x < column * 8 + 8; x++) {
                        sum += img[y * PalmSensor.WIDTH + x] & 0xFF;
                    }
                }
                feature[row * COLUMNS + column] = (byte) (sum / 64);
            }
        }
        double spread = Math.sqrt(variance(feature));
        if (spread < 10) {
            return -4;
        }
        imgQual[0] = (int) Math.min(255, spread * 2);
        System.arraycopy(feature, 0, featType == 0 ? preTempl : verTempl, 0, FEATURE);
        int[] corners = {0, 0, PalmSensor.WIDTH - 1, 0, PalmSensor.WIDTH - 1, PalmSensor.HEIGHT - 1, 0, PalmSensor.HEIGHT - 1};
        System.arraycopy(corners, 0, rect, 0, 8);
        return 0;
    }

    private static double variance(byte[] feature) {
        double mean = 0;
        for (int i = 0; i < FEATURE; i++) {
            mean += feature[i] & 0xFF;
        }
        mean /= FEATURE;
        double sum = 0;
        for (int i = 0; i < FEATURE; i++) {
            sum += ((feature[i] & 0xFF) - mean) * ((feature[i] & 0xFF) - mean);
        }
        return sum / FEATURE;
    }

    /** How alike two templates are: their correlation, 0..100. */
    static int score(byte[] a, int aOffset, byte[] b, int bOffset) {
        double meanA = 0, meanB = 0;
        for (int i = 0; i < FEATURE; i++) {
            meanA += a[aOffset + i] & 0xFF;
            meanB += b[bOffset + i] & 0xFF;
        }
        meanA /= FEATURE;
        meanB /= FEATURE;
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < FEATURE; i++) {
            double da = (a[aOffset + i] & 0xFF) - meanA, db = (b[bOffset + i] & 0xFF) - meanB;
            ab += da * db;
            aa += da * da;
            bb += db * db;
        }
        return aa == 0 || bb == 0 ? 0 : (int) Math.max(0, Math.round(100 * ab / Math.sqrt(aa * bb)));
    }

    /** The mean of num pre-registration templates; -2 when they are not all of the same hand. */
    @Implementation
    protected static int mergeTemplates(byte[] templates, int num, byte[] out) {
        int size = JXPalmInstance.PV_RAW_FEAT_SIZE;
        for (int i = 1; i < num; i++) {
            if (score(templates, 0, templates, i * size) < SCORE_MATCH) {
                return -2;
            }
        }
        for (int k = 0; k < FEATURE; k++) {
            int sum = 0;
            for (int i = 0; i < num; i++) {
                sum += templates[i * size + k] & 0xFF;
            }
            out[k] = (byte) (sum / num);
        }
        return 0;
    }

    @Implementation
    protected static int verify(byte[] verTempl1, byte[] verTempl2, int[] verScore) {
        verScore[0] = score(verTempl1, 0, verTempl2, 0);
        return 0;
    }

    @Implementation
    protected static int addPalm(String palmId, byte[] template) {
        STORE.put(palmId, template.clone());
        return 0;
    }

    @Implementation
    protected static int delPalm(String palmId) {
        return STORE.remove(palmId) != null ? 0 : -1;
    }

    @Implementation
    protected static int clearPalms() {
        STORE.clear();
        return 0;
    }

    @Implementation
    protected static int palmCount() {
        return STORE.size();
    }

    /** The best score among the keys given; the key goes to palmIds[0] when it is a match. */
    private static int best(byte[] template, String[] palmIds, List<String> keys) {
        int best = 0;
        for (String key : keys) {
            byte[] stored = STORE.get(key);
            int score = stored == null ? 0 : score(template, 0, stored, 0);
            if (score > best) {
                best = score;
                if (score >= SCORE_MATCH) {
                    palmIds[0] = key;
                }
            }
        }
        return best;
    }

    @Implementation
    protected static int match(byte[] template, String[] palmIds) {
        return best(template, palmIds, new ArrayList<>(STORE.keySet()));
    }

    @Implementation
    protected static int fastMatch(byte[] template, String[] palmIds) {
        return match(template, palmIds);
    }

    /** The slice sliceId of sliceCount of the store, as JXPalmApi passes them. */
    @Implementation
    protected static int sliceMatch(byte[] template, String[] palmIds, int sliceCount, int sliceId) {
        List<String> keys = new ArrayList<>(STORE.keySet());
        keys.sort(null);
        List<String> slice = new ArrayList<>();
        for (int i = sliceId; i < keys.size(); i += sliceCount) {
            slice.add(keys.get(i));
        }
        return best(template, palmIds, slice);
    }
}
