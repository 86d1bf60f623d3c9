// Stand-in for the GifView library (not served here): see README, "Stand-ins". The screens only
// find it and click it, so it is a plain view that shows its background and plays no GIF.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    /**
     * The attributes go only to View; no GIF named in them is loaded.
     */
    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
