// Stand-in for AdMob's banner (the SDK is not served here); layouts inflate it with no ad attributes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
