// Stand-in for Baidu's map SDK view (com.baidu.mapapi.map.MapView), which no package registry
// serves. A plain stand-in written from this app's callers, not the vendor's code: no map is
// rendered; the view shows the centre point it is given as a marker with its
// coordinates in degrees.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.model.inner.GeoPoint;

import java.util.Locale;

public class MapView extends TextView {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCenter(GeoPoint point) {
        setText(point == null ? "" : String.format(Locale.US, "\u25BC\n%.6f, %.6f",
                point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6));
    }

    /**
     * Empty here; Baidu's MapView uses these calls to resume, pause and release its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
