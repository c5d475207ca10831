/*
 * Drives the map component the way a uni-app page script would, printing results instead of
 * asserting them. It grants fine location and calls privacyByJs, which initialises the map SDK. It
 * then gives getLocationByJs a faked GPS fix and loads the component as the host does: created,
 * $init, NVLoad, the view set and the looper idled, all before view.map is read. After that it
 * sets centre, zoom, rotation and map type. It adds two markers, a line and a route plan, fits the
 * bounds, taps the first overlay, removes everything by id and unloads.
 */
package examples

import android.app.Activity
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.baiduMap.BaiduMapComponent
import uts.sdk.modules.baiduMap.BaseOption
import uts.sdk.modules.baiduMap.getLocationByJs
import uts.sdk.modules.baiduMap.privacyByJs
import java.io.File

/** The uni-app host's part: a page with the map component, driven as script would drive it. */
@RunWith(RobolectricTestRunner::class)
class BaiduMapExample {
    /**
     * Prints the label with every argument the component passes, so success and fail output can be
     * told apart.
     */
    private fun callback(name: String) = object : UTSCallback() {
        override fun invoke(vararg args: Any?): Any? {
            println("$name: ${args.joinToString()}")
            return null
        }
    }

    /**
     * Every coordinate goes to the component in this shape: a JSON object with latitude and
     * longitude keys.
     */
    private fun point(lat: Double, lng: Double) = JSONObject().fluentPut("latitude", lat).fluentPut("longitude", lng)

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.uniActivity = activity
        shadowOf(activity.application).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        val looper = shadowOf(Looper.getMainLooper())

        privacyByJs()

        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.915; longitude = 116.404 }
        // The shadow LocationManager's last known GPS fix is the location that getLocationByJs
        // hands to success.
        shadowOf(activity.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        getLocationByJs(BaseOption().apply { success = callback("getLocation success"); fail = callback("getLocation fail") })

        val instance = UniSDKInstance(activity)
        // Events the component emits, such as loaded and markerClick, arrive here with their
        // arguments.
        instance.eventListener = { event, args -> println("event $event ${args.joinToString()}") }
        val component = BaiduMapComponent(instance, AbsVContainer<Any>(), AbsComponentData<Any>())
        component.created()
        component.`$init`()
        val view = component.NVLoad()
        activity.setContentView(view)
        // Runs the work posted during load, so the view and its map exist before view.map is read.
        looper.idle()
        val map = view.map

        component.componentSetCenter(point(39.915, 116.404))
        component.componentSetZoom(16f)
        component.componentSetRotate(30f)
        println("status: ${map.mapStatus}")
        component.setOptions(JSONObject().fluentPut("type", "SATELLITE"))
        println("map type: ${map.mapType}")

        val icon = File(activity.cacheDir, "pin.png")
        // The icon is a real 48×64 PNG, so the marker bitmaps have a size; hall overrides it with
        // width 24 and height 32.
        icon.outputStream().use { Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        component.addMarker(JSONObject().fluentPut("id", "gate").fluentPut("icon", icon.path)
            .fluentPut("coordinate", point(39.915, 116.404)).fluentPut("text", "Gate"))
        component.addMarker(JSONObject().fluentPut("id", "hall").fluentPut("icon", icon.path)
            .fluentPut("coordinate", point(39.925, 116.397)).fluentPut("width", 24).fluentPut("height", 32))
        component.addLine(JSONObject().fluentPut("id", "walk").fluentPut("color", "#3388FF").fluentPut("width", 6)
            .fluentPut("coordinates", JSONArray().fluentAdd(point(39.915, 116.404)).fluentAdd(point(39.925, 116.397))))
        component.addRoutePlan(JSONObject().fluentPut("id", "drive").fluentPut("color", "#D81E06").fluentPut("width", 8)
            .fluentPut("from", point(39.915, 116.404)).fluentPut("to", point(39.990, 116.480)))
        // Idling lets the route plan's polyline be drawn before the bounds are set and the
        // overlays are printed.
        looper.idle()
        // The map target moves to the midpoint of the given points. Here that is
        // ((39.915+39.990)/2, (116.404+116.480)/2) = (39.9525, 116.442).
        component.setBounds(JSONArray().fluentAdd(point(39.915, 116.404)).fluentAdd(point(39.990, 116.480)))
        println("status: ${map.mapStatus}")
        map.overlays.forEach { println("overlay: $it") }

        // map.tap returns whether the tap was consumed. Overlays keep the order they were added
        // in, so overlays[0] is the gate marker, and tapping it emits markerClick with id gate.
        println("tap consumed: ${map.tap(map.overlays[0])}")

        // Each overlay is removed by the id it was added with.
        component.removeMarker("gate")
        component.removeMarker("hall")
        component.removeLine("walk")
        component.removeRoutePlan("drive")
        println("overlays left: ${map.overlays.size}")
        // NVUnloaded releases the map. BaiduMapTest shows that it also leaves no overlays behind.
        component.NVUnloaded()
    }
}
