/*
 * Checks the map plug-in's script functions and its page component under Robolectric against what
 * the map SDK ends up holding. Each test gets a fresh activity, set as UTSAndroid.uniActivity, and
 * one privacyByJs call. load then plays the host's lifecycle and keeps both the component and the
 * view's BaiduMap. Emitted events collect in events and callback results in plain lists, while
 * overlays, map status and map type are read straight off the map.
 */
package uts.sdk.modules.baiduMap

import android.app.Activity
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.model.LatLng
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BaiduMapTest {
    private lateinit var activity: Activity
    /**
     * Event names with their arguments, in the order the instance's eventListener received them;
     * after load, loaded is the first entry.
     */
    private val events = mutableListOf<Pair<String, List<Any?>>>()
    private lateinit var component: BaiduMapComponent
    private lateinit var map: BaiduMap

    /**
     * Coordinates in the shape the component reads: a JSON object with latitude and longitude
     * keys.
     */
    private fun p(lat: Double, lng: Double) = JSONObject().fluentPut("latitude", lat).fluentPut("longitude", lng)
    /**
     * Runs everything queued on the main looper; called wherever posted work must finish before
     * the map is checked.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun callback(into: MutableList<Any?>) = object : UTSCallback() {
        // Every argument is appended, so single() also checks that the callback ran once with one
        // argument.
        override fun invoke(vararg args: Any?): Any? = into.addAll(args)
    }

    @Before
    fun page() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.uniActivity = activity
        // Runs before every test, so the SDK is initialised before any component or location call.
        privacyByJs()
    }

    /** The host's part: created, $init, NVLoad, the view placed and laid out. */
    private fun load() {
        val instance = UniSDKInstance(activity)
        instance.eventListener = { event, args -> events.add(event to args) }
        component = BaiduMapComponent(instance, AbsVContainer<Any>(), AbsComponentData<Any>())
        component.created()
        component.`$init`()
        val view = component.NVLoad()
        activity.setContentView(view)
        // Idles before reading view.map, so the work posted by NVLoad and setContentView has run.
        idle()
        map = view.map
    }

    private fun route(id: String, to: JSONObject) {
        // Every route starts at (39.9, 116.4), so the destination alone decides the outcome.
        // aFailedRouteSearchDrawsNothing passes the start itself as the destination.
        component.addRoutePlan(JSONObject().fluentPut("id", id).fluentPut("color", "#D81E06").fluentPut("width", 8)
            .fluentPut("from", p(39.9, 116.4)).fluentPut("to", to))
        idle()
    }

    @Test
    fun privacyInitialisesTheSdk() {
        assertTrue(SDKInitializer.isInitialized())
    }

    @Test
    fun getLocationHandsTheFixToSuccess() {
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4 }
        shadowOf(activity.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        val got = mutableListOf<Any?>()
        getLocationByJs(BaseOption().apply { success = callback(got) })
        // success gets one UTSJSONObject carrying the fix's latitude and longitude.
        val res = got.single() as UTSJSONObject
        assertEquals(39.9, res["latitude"])
        assertEquals(116.4, res["longitude"])
    }

    @Test
    fun getLocationHandsAnErrorToFail() {
        val got = mutableListOf<Any?>()
        // No fix is set in this test, so fail receives a single Exception.
        getLocationByJs(BaseOption().apply { fail = callback(got) })
        assertTrue(got.single() is Exception)
    }

    @Test
    fun loadEmitsLoaded() {
        load()
        assertEquals(listOf("loaded"), events.map { it.first })
    }

    @Test
    fun setOptionsSetsTheTypeAndKeepsItForAnUnknownValue() {
        load()
        component.setOptions(JSONObject().fluentPut("type", "SATELLITE"))
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.mapType)
        // TERRAIN is not a value setOptions maps, so the earlier SATELLITE type stays.
        component.setOptions(JSONObject().fluentPut("type", "TERRAIN"))
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.mapType)
    }

    @Test
    fun eachPropChangesOnlyItsOwnField() {
        load()
        component.componentSetCenter(p(39.9, 116.4))
        component.componentSetZoom(15f)
        component.componentSetRotate(30f)
        // Each prop is checked on its own field of mapStatus, so a later setter must not reset an
        // earlier one.
        assertEquals(LatLng(39.9, 116.4), map.mapStatus.target)
        assertEquals(15f, map.mapStatus.zoom)
        assertEquals(30f, map.mapStatus.rotate)
    }

    @Test
    fun addMarkerTapAndRemoveMarker() {
        load()
        val icon = File(activity.cacheDir, "pin.png")
        icon.outputStream().use { Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        component.addMarker(JSONObject().fluentPut("id", "a").fluentPut("icon", icon.path).fluentPut("coordinate", p(39.9, 116.4))
            .fluentPut("text", "Gate"))
        component.addMarker(JSONObject().fluentPut("id", "b").fluentPut("icon", icon.path).fluentPut("coordinate", p(39.8, 116.3))
            .fluentPut("width", 24).fluentPut("height", 32))
        // Overlays keep the order they were added in, so the markers destructure as a then b.
        val (a, b) = map.overlays.map { it as Marker }
        // a keeps the icon file's 48×64, while b's width 24 and height 32 scale its bitmap to
        // 24×32.
        assertEquals(listOf(48, 64, 24, 32), listOf(a, b).flatMap { listOf(it.icon.bitmap.width, it.icon.bitmap.height) })
        assertEquals(LatLng(39.9, 116.4), a.position)
        assertEquals("Gate", a.titleOptions.text)

        // Tapping a component marker is consumed and emits markerClick with only the id.
        assertTrue(map.tap(b))
        assertEquals("markerClick" to listOf(JSONObject().fluentPut("id", "b")), events.last())
        // A marker added straight to the map has no component id, so a tap on it is not consumed.
        val other = map.addOverlay(MarkerOptions().position(LatLng(1.0, 2.0)).icon(BitmapDescriptorFactory.fromBitmap(b.icon.bitmap)))
        assertFalse(map.tap(other))

        component.removeMarker("a")
        // Only a goes; b and the directly added marker keep their order.
        assertEquals(listOf(b, other), map.overlays)
    }

    @Test
    fun addLineAndRemoveLine() {
        load()
        component.addLine(JSONObject().fluentPut("id", "l").fluentPut("color", "#3388FF").fluentPut("width", 6)
            .fluentPut("coordinates", JSONArray().fluentAdd(p(39.9, 116.4)).fluentAdd(p(39.8, 116.3))))
        val line = map.overlays.single() as Polyline
        assertEquals(listOf(LatLng(39.9, 116.4), LatLng(39.8, 116.3)), line.points)
        assertEquals(6, line.width)
        // #3388FF has no alpha digits, so it parses to the opaque ARGB value 0xFF3388FF.
        assertEquals(0xFF3388FF.toInt(), line.color)
        component.removeLine("l")
        assertTrue(map.overlays.isEmpty())
        // A second removeLine for the same id throws NullPointerException, as asserted here.
        assertThrows(NullPointerException::class.java) { component.removeLine("l") }
    }

    @Test
    fun addRoutePlanDrawsTheRouteAndRemoveRoutePlanRemovesIt() {
        load()
        route("r", p(40.0, 116.5))
        // The drawn route has exactly two points, the from and the to.
        assertEquals(listOf(LatLng(39.9, 116.4), LatLng(40.0, 116.5)), (map.overlays.single() as Polyline).points)
        component.removeRoutePlan("r")
        assertTrue(map.overlays.isEmpty())
    }

    @Test
    fun aFailedRouteSearchDrawsNothing() {
        load()
        // A destination equal to the start makes the search fail, and nothing is drawn.
        route("r", p(39.9, 116.4))
        assertTrue(map.overlays.isEmpty())
    }

    @Test
    fun setBoundsCentresTheMap() {
        load()
        component.setBounds(JSONArray().fluentAdd(p(39.0, 116.0)).fluentAdd(p(40.0, 117.0)))
        // The target is the midpoint: (39.0 + 40.0) / 2 = 39.5 and (116.0 + 117.0) / 2 = 116.5.
        assertEquals(LatLng(39.5, 116.5), map.mapStatus.target)
    }

    @Test
    fun unloadReleasesTheMap() {
        load()
        route("r", p(40.0, 116.5))
        // Unloading after a drawn route leaves the map with no overlays.
        component.NVUnloaded()
        assertTrue(map.overlays.isEmpty())
    }
}
