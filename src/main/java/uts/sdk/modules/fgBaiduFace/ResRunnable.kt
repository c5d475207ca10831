package uts.sdk.modules.fgBaiduFace

import io.dcloud.uts._uO

open class ResRunnable(
  var resultCode:Int,
  var resultMap:Map<String, Any?>,
  var options:LivenessOptions,
) : Runnable {
  override fun run() {
    // errMsg is null when resultMsg is absent from the map.
    val resData = _uO("code" to resultCode,"errMsg" to resultMap.get("resultMsg")) 
    // Only code 0 counts as success and gets the extra result fields.
    if (resultCode == 0) {
      resData.set("errMsg", resultMap.get("resultMsg"))
      resData.set("app", "android")
      resData.set("resultJson", resultMap.get("resultJson"))
      resData.set("xDeviceId", resultMap.get("xDeviceId"))
      resData.set("sKey", resultMap.get("sKey"))
      resData.set("resultScore", resultMap.get("resultScore"))
      resData.set("data", resultMap.get("data"))
      options.success?.invoke(resData)
    } else {
      // Failure carries just code and errMsg.
      options.fail?.invoke(resData)
    }
    // complete runs after success or fail and receives the same resData object.
    options.complete?.invoke(resData)
  }
}
