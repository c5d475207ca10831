/*
 * Wraps the face SDK's service manager behind one object built from a license config. Init passes
 * the license fields to the service, permission asks for the camera, liveness posts a task to the
 * UI thread and release shuts the service down. Each operation reports back through the options'
 * optional success or fail callback and then complete, all getting the same result object. In
 * Index.kt, faceInit builds an instance and calls init right away; the other entry points use that
 * stored instance.
 */
package uts.sdk.modules.fgBaiduFace

import com.baidu.idl.face.api.manager.FaceInitCallback
import com.baidu.idl.face.api.manager.FaceServiceManager
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import kotlin.properties.Delegates

open class BaiduFace(config: ConfigType) {
    /**
     * The notNull delegate throws if the property is read before it is set; the init block sets it
     * from the constructor parameter, so it is set once construction ends.
     */
    open var config: ConfigType by Delegates.notNull()
    open var options: Any = UTSJSONObject()
    init {
        this.config = config
    }
    open fun init(options: InitOptions) {
        // The app context and the three license strings from config go straight to the service;
        // the result comes back through the callback object, not as a return value.
        FaceServiceManager.getInstance().init(UTSAndroid.getAppContext(), this.config.licenseID, this.config.licenseFileName, this.config.keyName, object : FaceInitCallback {
            override fun onCallback(resultCode: Int, resultMsg: String) {
                // The result object carries the SDK's raw code and message, so callers see code
                // 1000 on success and the SDK's own code otherwise.
                var res: UTSJSONObject = object : UTSJSONObject() {
                    var code: Int = resultCode
                    var errMsg: String = resultMsg
                }
                // 1000 is the SDK's success code
                if (resultCode == 1000) {
                    options.success?.invoke(res)
                } else {
                    options.fail?.invoke(res)
                }
                // complete runs after either branch and gets the same res object as success or
                // fail.
                options.complete?.invoke(res)
            }
        })
    }
    open fun permission(options: PermissionOptions) {
        val requestPermissions = _uA("android.permission.CAMERA")
        var result: Any = UTSJSONObject()
        // Only CAMERA is requested. A full grant gives errCode 0 with getCamera:ok. A partial
        // grant, or the second callback, gives errCode 401 with getCamera:fail, whatever
        // doNotAskAgain holds.
        UTSAndroid.requestSystemPermission(UTSAndroid.getUniActivity()!!, requestPermissions, fun(allRight: Boolean, grantedList: UTSArray<String>){
            if (allRight) {
                result = object : UTSJSONObject() {
                    var errCode: Number = 0
                    var errMsg: String = "getCamera:ok"
                }
                options.success?.invoke(result)
            } else {
                result = object : UTSJSONObject() {
                    var errCode: Number = 401
                    var errMsg: String = "getCamera:fail"
                }
                options.fail?.invoke(result)
            }
            options.complete?.invoke(result)
        }, fun(doNotAskAgain: Boolean, deniedPermissions: UTSArray<String>){
            result = object : UTSJSONObject() {
                var errCode: Number = 401
                var errMsg: String = "getCamera:fail"
            }
            options.fail?.invoke(result)
            options.complete?.invoke(result)
        })
    }
    open fun liveness(options: LivenessOptions) {
        // With no app context, nothing runs and no callback fires.
        if (UTSAndroid.getAppContext() != null) {
            // The !! throws if no uni activity is current.
            UTSAndroid.getUniActivity()!!.runOnUiThread(LivenessRunnable(options))
        }
    }
    open fun release() {
        FaceServiceManager.release()
    }
}
