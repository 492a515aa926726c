/*
 * Stand-in for the fingerprint scanner SDK's device callback (see README.md): BioMiniAndroid's
 * stand-in calls it when a test or a try attaches the scanner.
 */
package com.norlezo.util;

public interface IBioMiniDeviceCallback {
    void onDeviceAttached();
}
