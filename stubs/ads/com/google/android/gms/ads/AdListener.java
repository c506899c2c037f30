/*
 * Stand-in for the ads SDK (no ad network here): the callbacks an interstitial reports.
 */
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here. The SDK's AdListener also has load, open and failure callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
