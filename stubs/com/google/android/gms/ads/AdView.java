// Stand-in for the ad view of the ads service, which is not rebuilt: a plain view that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the request and loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Empty here; the real AdView pauses ad loading.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
