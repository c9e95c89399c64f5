// Stand-in for AdMob's start-up status (the SDK is not served here); it holds nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
