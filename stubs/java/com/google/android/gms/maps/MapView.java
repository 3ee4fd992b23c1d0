// Stand-in for com.google.android.gms.maps.MapView (Google Maps; not served by any registry): a
// layout shown as a plain light-green area in place of the map tiles, whose GoogleMap is handed
// out on the main thread. The lifecycle calls the app forwards have nothing to do here.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFFC8E6C9);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    /** Calls back on the main thread, after the current message, with this view's one map. */
    public void getMapAsync(OnMapReadyCallback callback) {
        map = handOut(map, callback);
    }

    /** The map (made when null), handed to callback on the main thread after the current message. */
    static GoogleMap handOut(GoogleMap map, final OnMapReadyCallback callback) {
        final GoogleMap ready = map != null ? map : new GoogleMap();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(ready);
            }
        });
        return ready;
    }
}
