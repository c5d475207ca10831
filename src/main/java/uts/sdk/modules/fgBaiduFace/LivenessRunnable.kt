/*
 * Runs one liveness check: builds a face config from options.console and sets it on
 * FaceLiveManager, then starts FaceServiceManager liveness with the token as access_token. Results
 * arrive through ServiceCallbck, which posts a ResRunnable to the UI thread. If starting throws,
 * fail and then complete each get an object with an errMsg instead.
 */
package uts.sdk.modules.fgBaiduFace

import android.content.Context
import com.baidu.idl.face.api.manager.FaceServiceManager
import com.baidu.idl.facelive.api.FaceLiveManager
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console

open class LivenessRunnable(
  var options:LivenessOptions,
) : Runnable {
  override fun run() {
    val config = getConfig(options.console)
    FaceLiveManager.getInstance()!!.setFaceConfig(config)
    val params = Map<String, Any?>()
    params.set("access_token", options.token)
    val serviceManager = FaceServiceManager.getInstance()
    try {
      serviceManager.startFaceLiveness(UTSAndroid.uniActivity as Context?, params, ServiceCallbck(options))
    } catch (e: Throwable) {
      console.log("Liveness err",e)
      // The caller still gets fail and then complete.
      val res = object: UTSJSONObject() {
        var errMsg = "Liveness err: " + e.message
      }
      options.fail?.invoke(res)
      options.complete?.invoke(res)
    }
  }
}
