// Stand-in for Google Mobile Ads' AdView (play-services-ads is not served here and the ad service
// is not rebuilt): a view that takes the space of the banner and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, unlike the real AdView, which requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
