// Stand-in for the ad service's banner: a plain view that the layout shows as a solid
// placeholder; it loads no ad. Only what Spin calls is here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, unlike AdView, which fetches ads.
     */
    public void loadAd(AdRequest request) {
    }
}
