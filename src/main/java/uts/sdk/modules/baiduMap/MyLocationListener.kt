/*
 * Receives a location fix for one getLocation request, stops the client it was given, and hands
 * the latitude and longitude to the request's success callback.
 */
package uts.sdk.modules.baiduMap

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console

class MyLocationListener(val option: BaseOption, val client: LocationClient): BDAbstractLocationListener() {

    override fun onReceiveLocation(location: BDLocation) {
        console.log("onReceiveLocation", location.latitude, location.longitude)
        // One fix per call: the client is not left running.
        client.stop()
        // Without a success callback the fix is dropped, and fail is never called from here.
        if (option.success != null) { // 定位成功返回经纬度
            val res = UTSJSONObject()
            res.set("latitude", location.latitude)
            res.set("longitude", location.longitude)
            option.success?.invoke(res)
        }
    }
}
