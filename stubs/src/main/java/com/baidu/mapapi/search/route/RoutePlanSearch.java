// Stand-in for the map SDK (its route server): answers a driving search on the main thread with one straight route.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search; it is not used again. */
    public void destroy() {
        listener = null;
    }

    /** One route line of one step from start to end; no route when they are the same place. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        // The answer is built locally here, unlike the map SDK, which sends the request to its
        // route server and answers with road routes.
        DrivingRouteResult result = new DrivingRouteResult();
        if (option.from.location.equals(option.to.location)) {
            result.error = DrivingRouteResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            DrivingStep step = new DrivingStep(Arrays.asList(option.from.location, option.to.location));
            result.getRouteLines().add(new DrivingRouteLine(Collections.singletonList(step)));
        }
        OnGetRoutePlanResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> target.onGetDrivingRouteResult(result));
        return true;
    }
}
