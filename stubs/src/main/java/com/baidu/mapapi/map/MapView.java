// Stand-in for the map SDK (a renderer): the view that shows a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends View {
    private final BaiduMap map;
    private boolean laidOut;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("SDKInitializer.initialize has not run");
        }
        map = new BaiduMap(options.mapStatus);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The map is loaded once the view is first laid out. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            laidOut = true;
            map.loaded();
        }
    }

    /**
     * Empty, as is onPause; the map SDK's MapView resumes and pauses its rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.release();
    }
}
