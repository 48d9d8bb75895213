// Stand-in for the palm-vein sensor: a USB device 0xA7A9/0x0619 plugged in with permission, and
// a Robolectric shadow of UsbDeviceConnection that answers JXPalmDevice's transfers as the sensor
// does: its configuration (with the distance bias), the hand's distance, and the capture of a
// 480x640 grey image of the hand shown, read in bulk. No hand shown, no capture; a sensor that does
// not answer fails every transfer.
package com.hf.hp605pro.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.Random;

@Implements(UsbDeviceConnection.class)
public class PalmSensor extends ShadowUsbDeviceConnection {
    public static final int WIDTH = 480, HEIGHT = 640;
    private static final int BIAS = 20;
    private static final Random NOISE = new Random();
    private static volatile boolean answering;
    private static volatile byte[] hand;
    private static byte[] frame;
    private static int frameOffset;

    /** Forgets what an earlier run left (Terminal.install calls it). */
    public static void reset() {
        answering = false;
        hand = null;
        frame = null;
    }

    /** Plugs the sensor into the host's USB with permission; answering false: it fails every transfer. */
    public static UsbDevice plug(Context context, boolean answers) {
        UsbInterface usbInterface = new UsbInterface(0, 0, null, 0xFF, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, 2, 512, 0), new UsbEndpoint(0x01, 2, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 0);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0xA7A9, 0x0619, 0, 0, 0, "palm", "palm-vein sensor",
                "1.0", new UsbConfiguration[]{configuration}, "PV0001", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "PV0001";
                    }
                });
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        answering = answers;
        return device;
    }

    /** The grey image of a person's hand: vein blocks of 8x8 pixels drawn from the name. */
    public static byte[] hand(String who) {
        Random veins = new Random(who.hashCode());
        byte[] image = new byte[WIDTH * HEIGHT];
        for (int by = 0; by < HEIGHT / 8; by++) {
            for (int bx = 0; bx < WIDTH / 8; bx++) {
                byte grey = (byte) veins.nextInt(256);
                for (int y = by * 8; y < by * 8 + 8; y++) {
                    for (int x = bx * 8; x < bx * 8 + 8; x++) {
                        image[y * WIDTH + x] = grey;
                    }
                }
            }
        }
        return image;
    }

    /** Shows this hand over the sensor; null takes it away. */
    public static void show(byte[] image) {
        hand = image;
    }

    /**
     * Unlike the platform's controlTransfer, value, index and timeout are ignored, and 64 comes
     * back whatever length is asked for.
     */
    @Implementation
    @Override
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        if (!answering) {
            return -1;
        }
        if (requestType == 0xC0 && request == 0x1E) {
            buffer[11] = BIAS;
            return 64;
        }
        if (requestType == 0xC0 && request == 0x32) {
            int distance = BIAS + (hand != null ? 100 : 0);
            buffer[0] = (byte) distance;
            buffer[1] = (byte) (distance >> 8);
            return 2;
        }
        if (requestType == 0x40 && request == 0x10) {
            return takeFrame() ? 0 : -1;
        }
        return requestType == 0x40 ? 0 : -1;
    }

    /** The hand as the sensor sees it now, with a little noise. */
    private static synchronized boolean takeFrame() {
        byte[] shown = hand;
        if (shown == null) {
            frame = null;
            return false;
        }
        frame = new byte[shown.length];
        for (int i = 0; i < shown.length; i++) {
            frame[i] = (byte) Math.max(0, Math.min(255, (shown[i] & 0xFF) + NOISE.nextInt(9) - 4));
        }
        frameOffset = 0;
        return true;
    }

    /**
     * Unlike the platform's bulkTransfer, endpoint and timeout are ignored, so a transfer on
     * either endpoint reads the frame.
     */
    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        synchronized (PalmSensor.class) {
            if (!answering || frame == null || frameOffset >= frame.length) {
                return -1;
            }
            int count = Math.min(length, frame.length - frameOffset);
            System.arraycopy(frame, frameOffset, buffer, 0, count);
            frameOffset += count;
            return count;
        }
    }
}
