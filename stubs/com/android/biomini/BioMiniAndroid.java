/*
 * Stand-in for the fingerprint scanner's SDK. The scanner is a device, so it is not rebuilt here:
 * this class plays one in software (see README.md). A test or a try attaches or detaches it and
 * places or lifts a finger, given as gray image bytes of getImageWidth() x getImageHeight().
 * Capturing sends a frame every FRAME_MS on the main looper; templates are a grid of samples of
 * the last image with a finger on it, and two templates match when their samples are close enough
 * for the security level.
 */
package com.android.biomini;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norlezo.util.IBioMiniCallback;
import com.norlezo.util.IBioMiniDeviceCallback;

public class BioMiniAndroid {

    public enum ECODE { OK, ERR_NO_DEVICE, ERR_NOT_INITIALIZED, ERR_ALREADY_INITIALIZED, ERR_NO_IMAGE, ERR_INVALID_PARAMETERS }

    public enum PARAM { TIMEOUT, SECURITY_LEVEL, SENSITIVITY }

    public enum TEMPLATE_TYPE {
        NORLEZO(2001), ISO19794_2(2002), ANSI378(2003);

        private final int value;

        TEMPLATE_TYPE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    static final int FRAME_MS = 100;
    private static final int WIDTH = 320, HEIGHT = 480;
    private static final int GRID_W = 16, GRID_H = 24, HEADER = 16, MIN_QUALITY = 10;
    private static BioMiniAndroid instance;

    private boolean attached, initialized, capturing;
    private byte[] finger;
    private byte[] lastImage;
    private int lastQuality;
    private long lastFingerTime;
    private int timeout = 10000, securityLevel = 4, sensitivity = 7;
    private TEMPLATE_TYPE templateType = TEMPLATE_TYPE.NORLEZO;
    private IBioMiniCallback callback;
    private IBioMiniDeviceCallback deviceCallback;
    private Handler handler;

    public static synchronized BioMiniAndroid getInstance(Context context) {
        if (instance == null) {
            instance = new BioMiniAndroid();
        }
        return instance;
    }

    /** Plugs the scanner in and tells the registered device callback. */
    public void attach() {
        attached = true;
        if (deviceCallback != null) {
            deviceCallback.onDeviceAttached();
        }
    }

    public void detach() {
        UFA_Uninit();
        attached = false;
    }

    /** Lays a finger on the sensor: a gray image of getImageWidth() x getImageHeight() bytes. */
    public void placeFinger(byte[] image) {
        finger = image;
    }

    public void liftFinger() {
        finger = null;
    }

    public ECODE UFA_FindDevice() {
        return attached ? ECODE.OK : ECODE.ERR_NO_DEVICE;
    }

    public ECODE UFA_Init() {
        if (!attached) {
            return ECODE.ERR_NO_DEVICE;
        }
        if (initialized) {
            return ECODE.ERR_ALREADY_INITIALIZED;
        }
        initialized = true;
        return ECODE.OK;
    }

    public ECODE UFA_Uninit() {
        UFA_AbortCapturing();
        initialized = false;
        return ECODE.OK;
    }

    public void UFA_SetDeviceCallback(IBioMiniDeviceCallback callback) {
        deviceCallback = callback;
    }

    public void UFA_SetCallback(IBioMiniCallback callback) {
        this.callback = callback;
    }

    public ECODE UFA_SetParameter(PARAM param, int value) {
        switch (param) {
            case TIMEOUT:
                timeout = value;
                break;
            case SECURITY_LEVEL:
                securityLevel = value;
                break;
            case SENSITIVITY:
                sensitivity = value;
                break;
        }
        return ECODE.OK;
    }

    public ECODE UFA_SetTemplateType(TEMPLATE_TYPE type) {
        if (type == null) {
            return ECODE.ERR_INVALID_PARAMETERS;
        }
        templateType = type;
        return ECODE.OK;
    }

    public int getImageWidth() {
        return WIDTH;
    }

    public int getImageHeight() {
        return HEIGHT;
    }

    public String UFA_GetVersionString() {
        return "scanner stand-in 1.0";
    }

    public ECODE UFA_StartCapturing() {
        if (!initialized) {
            return ECODE.ERR_NOT_INITIALIZED;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(frame);
        capturing = true;
        lastFingerTime = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MS);
        return ECODE.OK;
    }

    public ECODE UFA_AbortCapturing() {
        capturing = false;
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        return ECODE.OK;
    }

    public boolean UFA_IsCapturing() {
        return capturing;
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!capturing) {
                return;
            }
            byte[] image = finger;
            int quality = image == null ? 0 : quality(image);
            // A finger whose contrast is under what the sensitivity asks for is not seen.
            boolean fingerOn = image != null && quality >= (7 - sensitivity) * 10;
            long now = SystemClock.uptimeMillis();
            if (fingerOn) {
                lastImage = image;
                lastQuality = quality;
                lastFingerTime = now;
            } else if (timeout > 0 && now - lastFingerTime >= timeout) {
                capturing = false;
                if (callback != null) {
                    callback.onErrorOccurred("CAPTURE TIMEOUT");
                }
                return;
            }
            if (callback != null) {
                callback.onCaptureCallback(fingerOn ? image : blank(), WIDTH, HEIGHT, quality, fingerOn);
            }
            if (capturing) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    private static byte[] blank() {
        byte[] image = new byte[WIDTH * HEIGHT];
        java.util.Arrays.fill(image, (byte) 0xFF);
        return image;
    }

    /** The image's contrast, its standard deviation scaled to 0..100. */
    private static int quality(byte[] image) {
        double sum = 0, sq = 0;
        for (byte b : image) {
            int v = b & 0xFF;
            sum += v;
            sq += v * v;
        }
        double mean = sum / image.length;
        double sd = Math.sqrt(Math.max(0, sq / image.length - mean * mean));
        return (int) Math.min(100, sd * 100 / 64);
    }

    /**
     * Writes the template of the last image captured with a finger: a header that marks the type
     * ('F' for ISO19794_2 and ANSI378, whose record length sits in bytes 8 to 11 and 8 to 9), then
     * one sample for each cell of a GRID_W x GRID_H grid.
     */
    public ECODE UFA_ExtractTemplate(byte[] template, int[] size, int[] quality, int maxSize) {
        // A print under MIN_QUALITY has too little contrast to sample, though a sensitive sensor
        // still sees it.
        if (lastImage == null || lastQuality < MIN_QUALITY) {
            return ECODE.ERR_NO_IMAGE;
        }
        int length = HEADER + GRID_W * GRID_H;
        if (maxSize < length) {
            return ECODE.ERR_INVALID_PARAMETERS;
        }
        java.util.Arrays.fill(template, 0, HEADER, (byte) 0);
        if (templateType == TEMPLATE_TYPE.NORLEZO) {
            template[0] = 'N';
            template[1] = 'Z';
        } else {
            System.arraycopy(new byte[] {'F', 'M', 'R', 0, ' ', '2', '0', 0}, 0, template, 0, 8);
            int at = templateType == TEMPLATE_TYPE.ISO19794_2 ? 10 : 8;
            template[at] = (byte) (length >> 8);
            template[at + 1] = (byte) length;
        }
        for (int y = 0; y < GRID_H; y++) {
            for (int x = 0; x < GRID_W; x++) {
                int px = x * WIDTH / GRID_W + WIDTH / GRID_W / 2;
                int py = y * HEIGHT / GRID_H + HEIGHT / GRID_H / 2;
                template[HEADER + y * GRID_W + x] = lastImage[py * WIDTH + px];
            }
        }
        size[0] = length;
        quality[0] = lastQuality;
        return ECODE.OK;
    }

    /**
     * Compares two templates of the same type: they match when their samples differ by no more
     * than 4 * (8 - security level) on average, so a higher level asks for a closer finger.
     */
    public ECODE UFA_Verify(byte[] template1, int size1, byte[] template2, int size2, boolean[] verified) {
        verified[0] = false;
        if (size1 != size2 || size1 < HEADER) {
            return ECODE.OK;
        }
        for (int i = 0; i < 4; i++) {
            if (template1[i] != template2[i]) {
                return ECODE.OK;
            }
        }
        long diff = 0;
        for (int i = HEADER; i < size1; i++) {
            diff += Math.abs((template1[i] & 0xFF) - (template2[i] & 0xFF));
        }
        verified[0] = diff <= (long) 4 * (8 - securityLevel) * (size1 - HEADER);
        return ECODE.OK;
    }
}
