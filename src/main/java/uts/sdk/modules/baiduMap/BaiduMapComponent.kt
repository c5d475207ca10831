/*
 * Exposes a Baidu MapView as a uni-app component whose script methods and props are forwarded to a
 * Bridge object. The Bridge is made in created(), and every JS method, the load, the unload and
 * the watchers reach it through bridge!!, so they rely on created() having run first. The center,
 * zoom and rotate props arrive through their setters, are stored, and are dispatched to the
 * watchers registered in $init. Each of those watchers sends a one-key status object to
 * setMapStatus.
 */
package uts.sdk.modules.baiduMap

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.mapapi.map.MapView
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.ui.component.WXComponentProp

import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts.component.UTSComponent
import io.dcloud.uts.component.UTSSize

open class BaiduMapComponent(instance: UniSDKInstance, parent: AbsVContainer<*>, componentData: AbsComponentData<*>) : UTSComponent<MapView>(instance, parent, componentData) {
    /**
     * Null until created() assigns it.
     */
    private var bridge: Bridge? = null
    /**
     * Each script method below hands its argument straight to the bridge unchanged.
     */
    @JSMethod(uiThread = false)
    open fun setOptions(options: JSONObject) {
        bridge!!.setOptions(options)
    }
    @JSMethod(uiThread = false)
    open fun addMarker(marker: JSONObject) {
        bridge!!.addMarker(marker)
    }
    @JSMethod(uiThread = false)
    open fun addLine(line: JSONObject) {
        bridge!!.addLine(line)
    }
    @JSMethod(uiThread = false)
    open fun removeMarker(id: String) {
        bridge!!.removeMarker(id)
    }
    @JSMethod(uiThread = false)
    open fun removeLine(id: String) {
        bridge!!.removeLine(id)
    }
    @JSMethod(uiThread = false)
    open fun addRoutePlan(route: JSONObject) {
        bridge!!.addRoutePlan(route)
    }
    @JSMethod(uiThread = false)
    open fun removeRoutePlan(id: String) {
        bridge!!.removeRoutePlan(id)
    }
    @JSMethod(uiThread = false)
    open fun setBounds(array: JSONArray) {
        bridge!!.setBounds(array)
    }
    /**
     * The MapView built by the bridge becomes this component's native view.
     */
    override fun NVLoad(): MapView {
        return bridge!!.load()
    }
    override fun NVBeforeLoad() {}
    override fun NVLoaded() {}
    override fun NVUnloaded() {
        // Lets the bridge tear down its map when the native view is unloaded.
        bridge!!.onDestroy()
    }
    override fun NVBeforeUnload() {}
    override fun NVLayouted() {}
    /**
     * Accepts the proposed size as is, with no intrinsic size of its own.
     */
    override fun NVMeasure(size: UTSSize): UTSSize {
        return size
    }
    override fun `$init`() {
        // Each watcher sends only the changed key, for example zoom 15 becomes {"zoom":15} for
        // setMapStatus, so one call carries one field.
        this.`$watch`("center", fun(value: JSONObject){
            val option = JSONObject();
            option["center"] = value
            bridge!!.setMapStatus(option)
        })
        this.`$watch`("zoom", fun(value: Number){
            val option = JSONObject();
            option["zoom"] = value
            bridge!!.setMapStatus(option)
        })
        this.`$watch`("rotate", fun(value: Number){
            val option = JSONObject();
            option["rotate"] = value
            bridge!!.setMapStatus(option)
        })
    }
    override fun unmounted() {}

    open var center: JSONObject = JSONObject()

    open var zoom: Float = 0f

    open var rotate: Float = 0f

    @WXComponentProp(name = "center")
    open fun componentSetCenter(value: JSONObject) {
        center = value
        // Stores the value first, then triggers the matching watcher from $init.
        `$componentWatchDispatch`("center", value)
    }

    @WXComponentProp(name = "zoom")
    open fun componentSetZoom(value: Float) {
        zoom = value
        `$componentWatchDispatch`("zoom", value)
    }

    @WXComponentProp(name = "rotate")
    open fun componentSetRotate(value: Float) {
        rotate = value
        `$componentWatchDispatch`("rotate", value)
    }

    override fun created() {
        // Ask for location permissions; the results are not used.
        UTSAndroid.requestSystemPermission(UTSAndroid.getUniActivity()!!, _uA(
          "android.permission.ACCESS_FINE_LOCATION",
          "android.permission.ACCESS_NETWORK_STATE"
        ), fun(allRight: Boolean, grantedList: UTSArray<String>){}, fun(doNotAskAgain: Boolean, deniedList: UTSArray<String>){});
        // The bridge receives the Android context and this component.
        bridge = Bridge(this.`$androidContext`!!, this)
    }
}
