/*
 * Stand-in for the ads SDK (no ad network here): the status handed to the completion listener.
 */
package com.google.android.gms.ads.initialization;

/**
 * This is empty here, whereas the SDK's status offers getAdapterStatusMap.
 */
public interface InitializationStatus {
}
