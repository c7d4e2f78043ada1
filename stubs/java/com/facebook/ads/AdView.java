// Stand-in for the ads SDK, which is not served here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: loading it answers the listener with no fill. */
public class AdView extends View implements Ad {
    private AdListener _listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        _listener = listener;
    }

    public void loadAd() {
        if (_listener != null) {
            _listener.onError(this, AdError.NO_FILL);
        }
    }
}
