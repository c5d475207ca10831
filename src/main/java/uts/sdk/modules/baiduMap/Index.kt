package uts.sdk.modules.baiduMap

import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.SDKInitializer

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.console

fun privacy() {
    console.log("setAgreePrivacy")
    // Privacy consent is given before initialize, which the SDK requires.
    SDKInitializer.setAgreePrivacy(UTSAndroid.getAppContext(), true)
    SDKInitializer.initialize(UTSAndroid.getAppContext())
    SDKInitializer.setDebugMode(true)
}

/**
 * Each call creates a new client and listener; the listener stops the client at the first fix.
 * An exception is logged and handed to option.fail.
 */
fun getLocation(option: BaseOption) {
    console.log("getLocation", option)

    try {
        // Consent is set before the client is constructed.
        LocationClient.setAgreePrivacy(true)
        val mLocationClient = LocationClient(UTSAndroid.getAppContext())
        val mOption: LocationClientOption = LocationClientOption()
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy) //设置定位模式为高精度
        mLocationClient.setLocOption(mOption)
        mLocationClient.registerLocationListener(MyLocationListener(option, mLocationClient))
        mLocationClient.start()
    } catch (e: Exception){
        console.log("Exception", e)
        option.fail?.invoke(e)
    }
}

fun privacyByJs() {
    privacy()
}

fun getLocationByJs(option: BaseOption) {
    getLocation(option)
}
