/*
 * Converts between Baidu LatLng values and fastjson objects with latitude and longitude keys, the
 * shape the bridge reads and writes.
 */
package uts.sdk.modules.baiduMap

import com.alibaba.fastjson.JSONObject
import com.baidu.mapapi.model.LatLng

class Util {
    companion object {
        fun jsonObj2LatLng(json: JSONObject): LatLng {
            // Both keys are required, because a missing one makes !! throw.
            val lat = json.getDouble("latitude")!!
            val lng = json.getDouble("longitude")!!
            val latLng = LatLng(lat, lng)
            return latLng
        }

        fun latlng2JsonObj(latlng: LatLng): JSONObject {
            val obj = JSONObject()
            obj.put("latitude", latlng.latitude)
            obj.put("longitude", latlng.longitude)
            return obj
        }
    }
}
