/*
 * Wraps a Baidu MapView for a UTS component. load() builds the view and the map, and it must run
 * before any other method because mapView and map are lateinit. Markers and polylines are kept in
 * the markers and lines maps under ids the caller gives, so remove calls and marker-click events
 * can find them by that id. Driving route plans are searched asynchronously and drawn through
 * addLine under the route's id, which is why removeRoutePlan only removes that line. Load and
 * click events reach the script side through component.$emit, and the lifecycle methods pass
 * straight through to the view.
 */
package uts.sdk.modules.baiduMap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TitleOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.IntegralRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.search.core.SearchResult

import io.dcloud.uts.component.UTSComponent
import io.dcloud.uts.console

class Bridge (val context: Context, val component: UTSComponent<MapView>) {
    lateinit var mapView: MapView
    lateinit var map: BaiduMap

    lateinit var routePlanSearch: RoutePlanSearch

    /**
     * Maps each id to its overlay. The click listener searches this map, and a repeated id
     * replaces the earlier entry, so later lookups reach only the newest marker.
     */
    var markers = mutableMapOf<String, Marker>()
    var lines = mutableMapOf<String, Polyline>()


    init {
        console.log("init")
    }

    fun load(): MapView {
        val mapStatus = MapStatus.Builder().build()
        val option = BaiduMapOptions()
            .compassEnabled(true)
            .mapStatus(mapStatus)


        mapView = MapView(context, option)
        map = mapView.map
        // Runs once the map has loaded and emits "loaded" with no payload.
        map.setOnMapLoadedCallback(object: BaiduMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                component.`$emit`("loaded")
            }
        })
        map.setOnMarkerClickListener(object: BaiduMap.OnMarkerClickListener{
            override fun onMarkerClick(marker: Marker): Boolean {
                // Finds the clicked marker's id by comparing it with each stored marker. For
                // example, a click on the marker stored as "a" emits markerClick with {id:"a"} and
                // returns true; a marker that is not in the map returns false.
                for ((key, value) in markers) {
                    console.log(key, marker == value)
                    if(marker == value) {
                        component.`$emit`("markerClick", JSONObject().apply {
                            put("id", key)
                        })
                        return true
                    }
                }
                return false
            }
        })
        // Emits nothing and returns false for every polyline click.
        map.setOnPolylineClickListener(object : BaiduMap.OnPolylineClickListener{
            override fun onPolylineClick(line: Polyline): Boolean {
                return false
            }
        })
        return mapView
    }

    fun setOptions(options: JSONObject) {
        // Only "SATELLITE" and "NORMAL" are acted on; a missing or other type leaves the map type
        // as it is.
        val mapType = options.getString("type")
        if(mapType == "SATELLITE") { // 卫星
            map.setMapType(BaiduMap.MAP_TYPE_SATELLITE)
        } else if(mapType == "NORMAL") { // 标准
            map.setMapType(BaiduMap.MAP_TYPE_NORMAL)
        }
    }

    fun setMapStatus(status: JSONObject) {
        // The builder starts from the current status, so keys absent from status keep their
        // values. For example, {"zoom":15} changes only the zoom and keeps the center and
        // rotation.
        val mapStatus = MapStatus.Builder(map.mapStatus)
        val centerObj = status.getJSONObject("center")
        if(centerObj != null) {
            val center = Util.jsonObj2LatLng(centerObj)
            mapStatus.target(center)
        }
        // getFloat gives null for a missing key, which is what these null checks test.
        val zoom = status.getFloat("zoom")
        if(zoom != null) {
            mapStatus.zoom(zoom)
        }
        val rotate = status.getFloat("rotate")
        if(rotate != null) {
            mapStatus.rotate(rotate)
        }
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus.build()))
    }

    fun setBounds(array: JSONArray) {
        console.log("setBounds")
        // The bounds grow to cover every point, and the update then fits them with 50 of padding
        // on each of the four sides.
        var builder =  LatLngBounds.Builder()
        for(p in array) {
            builder.include(Util.jsonObj2LatLng(p as JSONObject))
        }
        val update = MapStatusUpdateFactory.newLatLngBounds(builder.build(), 50, 50, 50, 50)
        map.setMapStatus(update)
    }

    fun addMarker(json: JSONObject) {
        console.log("addMarker")
        val latLng = Util.jsonObj2LatLng(json.getJSONObject("coordinate"))
        var bitmap: BitmapDescriptor? = null
        // Scaling needs both width and height; if either is missing, the icon file is used at its
        // own size.
        if(json.containsKey("width") && json.containsKey("height")) {
            // 修改 marker 图标大小
            val w = json.getIntValue("width")
            val h = json.getIntValue("height")
            // icon is read as a file path in both branches.
            val src = BitmapFactory.decodeFile(json.getString("icon"))
            val scaledBitmap = Bitmap.createScaledBitmap(src, w, h, true)
            bitmap = BitmapDescriptorFactory.fromBitmap(scaledBitmap)
        } else {
            // 原始 marker 图标大小
            bitmap = BitmapDescriptorFactory.fromPath(json.getString("icon"))
        }

        val option = MarkerOptions()
            .position(latLng)
            .icon(bitmap)
            .zIndex(9)

        // Only a text key adds a title, drawn with a fixed color, font size and offset.
        if(json.containsKey("text")) {
            // 设置文字
            val titleOption = TitleOptions()
                .text(json.getString("text"))
                .titleBgColor(Color.parseColor("#FFFFFF"))
                .titleFontSize(30)
                .titleFontColor(Color.parseColor("#D81E06"))
                .titleOffset(66, 44)
            option.titleOptions(titleOption)
        }

        // With MarkerOptions the overlay is a Marker, stored under id for removal and click
        // lookup.
        var marker = map.addOverlay(option) as Marker
        var id = json.getString("id")
        markers.put(id, marker)
    }

    fun removeMarker(id: String) {
        console.log("removeMarker")
        // id must be a stored marker, because an unknown id throws on !! before anything is
        // removed. The overlay leaves the map first, then the entry is dropped.
        var marker = markers[id]!!
        marker.remove()
        markers.remove(id)
    }

    fun addLine(json: JSONObject) {
        console.log("addLine")
        var id = json.getString("id")
        var desLatLngList = mutableListOf<LatLng>()
        // coordinates is an array of latitude/longitude objects converted in order, so the line
        // joins them in the order given.
        for (coord in json.getJSONArray("coordinates")) {
            desLatLngList.add(Util.jsonObj2LatLng(coord as JSONObject))
        }

        // getIntValue yields 0 for a missing width. color must be a string that Color.parseColor
        // accepts, such as "#3388FF", or it throws.
        val width = json.getIntValue("width")
        val color = json.getString("color")

        val ooPolyline = PolylineOptions()
            .width(width)
            .color(Color.parseColor(color))
            .points(desLatLngList)
        val line = map.addOverlay(ooPolyline) as Polyline
        // id must be present: getString gives null otherwise, and !! throws.
        lines.put(id!!, line)
    }

    fun removeLine(id: String) {
        console.log("removeLine")
        var line = lines[id]!!
        line.remove()
        lines.remove(id)
    }

    fun addRoutePlan(route: JSONObject) {
        // Each call gets its own search object, held by this local and its listener.
        var routePlanSearch = RoutePlanSearch.newInstance()
        // Only the driving callback does any work, matching the drivingSearch started below; the
        // other callbacks are empty.
        routePlanSearch.setOnGetRoutePlanResultListener(object: OnGetRoutePlanResultListener{
            override fun onGetWalkingRouteResult(result: WalkingRouteResult) {
            }

            override fun onGetTransitRouteResult(result: TransitRouteResult) {
            }

            override fun onGetMassTransitRouteResult(result: MassTransitRouteResult) {
            }

            override fun onGetDrivingRouteResult(result: DrivingRouteResult) {
                // The search has answered; its resources are released.
                routePlanSearch.destroy()
                // 驾车线路规划
                if(result.error != SearchResult.ERRORNO.NO_ERROR) {
                    console.log("驾车路线规划失败")
                    // 未找到结果
                    return
                }
                val routeLines = result.getRouteLines()!!
                if(routeLines.isEmpty()) {
                    return
                }
                // Only the first route line is drawn. Its steps' waypoints are joined in step
                // order, so steps with 3 and 4 points give a 7-point line.
                val routeLine = routeLines.get(0)
                console.log("routeLine", routeLine)
                if(routeLine != null) {
                    var wayPoints = mutableListOf<LatLng>()
                    for(p in routeLine.getAllStep()) {
                        var points = p.getWayPoints()
                        wayPoints.addAll(points)
                    }
                    var array = JSONArray()
                    for(p in wayPoints) {
                        array.add(Util.latlng2JsonObj(p))
                    }

                    // Drawn through addLine with the route's own id, color and width, so
                    // removeRoutePlan can remove it by that id.
                    addLine(JSONObject().apply{
                        put("id", route.getString("id"))
                        put("color", route.getString("color"))
                        put("width", route.getIntValue("width"))
                        put("coordinates", array)
                    })
                }
            }

            override fun onGetIndoorRouteResult(result: IndoorRouteResult) {
            }

            override fun onGetBikingRouteResult(result: BikingRouteResult) {
            }

            override fun onGetIntegralRouteResult(result: IntegralRouteResult) {
            }
        })

        // from and to each need latitude and longitude. The result arrives later in the listener,
        // not from this method.
        val _fromObj = route.getJSONObject("from")
        val from = PlanNode.withLocation(Util.jsonObj2LatLng(_fromObj))
        val _toObj = route.getJSONObject("to")
        val to = PlanNode.withLocation(Util.jsonObj2LatLng(_toObj))
        routePlanSearch.drivingSearch(DrivingRoutePlanOption()
            .from(from)
            .to(to))
    }

    /**
     * The id must name a drawn route line, which exists only after a successful search; otherwise
     * the !! in removeLine throws.
     */
    fun removeRoutePlan(id: String) {
        removeLine(id)
    }

    /**
     * These lifecycle calls pass straight to the view and need load() to have run first.
     */
    fun onResume() {
        mapView.onResume()
    }
    fun onPause() {
        mapView.onPause()
    }

    fun onDestroy() {
        mapView.onDestroy()
    }

    companion object
}
