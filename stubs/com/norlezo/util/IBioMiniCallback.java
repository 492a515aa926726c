/*
 * Stand-in for the fingerprint scanner SDK's capture callback (the scanner is a device, so the
 * SDK is not rebuilt here; see README.md). BioMiniAndroid's stand-in calls it on the main looper.
 */
package com.norlezo.util;

public interface IBioMiniCallback {
    void onCaptureCallback(byte[] capturedImage, int width, int height, int quality_score, boolean fingerOn);

    void onErrorOccurred(String exteString);
}
