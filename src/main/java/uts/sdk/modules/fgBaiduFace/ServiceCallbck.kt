package uts.sdk.modules.fgBaiduFace

import com.baidu.idl.face.api.manager.FaceServiceCallbck
import io.dcloud.uts.UTSAndroid

open class ServiceCallbck(var options: LivenessOptions): FaceServiceCallbck {
  override fun onCallback(resultCode: Int, resultMap: Map<String, Any?>) {
    // Throws if no uni activity exists when the result arrives.
    val instance = UTSAndroid.uniActivity!!
		// the result is handed to the caller on the UI thread
		instance.runOnUiThread(ResRunnable(resultCode, resultMap, options))
  }
}
