/*
 * Plays the script side of the face plug-in under Robolectric and prints every success, fail and
 * complete callback, so the output shows each call's result instead of asserting it. The run
 * follows a fixed order: a permission check before init, then init with a licence, then permission
 * with the camera granted and again with it denied. It then makes a two-action liveness call,
 * dumps the FaceLiveConfig that call left on the SDK, releases, and calls liveness once more after
 * release. The activity is set as UTSAndroid.uniActivity before any plug-in call.
 */
package examples

import android.Manifest
import android.app.Activity
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.baidu.idl.facelive.api.FaceLiveManager
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.fgBaiduFace.InitOptionsJSONObject
import uts.sdk.modules.fgBaiduFace.LivenessOptionsJSONObject
import uts.sdk.modules.fgBaiduFace.PermissionOptionsJSONObject
import uts.sdk.modules.fgBaiduFace.faceInitByJs
import uts.sdk.modules.fgBaiduFace.faceLivenessByJs
import uts.sdk.modules.fgBaiduFace.facePermissionByJs
import uts.sdk.modules.fgBaiduFace.faceReleaseByJs

/** The host's part: script calls to the face plug-in, each callback printing what it is handed. */
@RunWith(RobolectricTestRunner::class)
class BaiduFaceExample {
    /**
     * Each label gets its own callback object, so the printout names which of success, fail or
     * complete fired and shows every argument it got.
     */
    private fun show(name: String) = object : UTSCallback() {
        override fun invoke(vararg args: Any?): Any? {
            println("  $name: ${args.joinToString()}")
            return null
        }
    }

    private fun permission(step: String) {
        println(step)
        facePermissionByJs(PermissionOptionsJSONObject().apply {
            success = show("success"); fail = show("fail"); complete = show("complete")
        })
    }

    private fun liveness(step: String) {
        println(step)
        faceLivenessByJs(LivenessOptionsJSONObject().apply {
            token = "token-of-the-app-server"
            // faceLiveType 1 turns on action liveness without colour liveness, and faceActionNum
            // then sets the random action count, as getConfig's test in FgBaiduFaceTest shows. The
            // remaining keys are quality limits read by ConsoleConfig.
            console = _uO("faceLiveType" to 1, "actions" to _uA("Eye", "HeadLeft"), "faceActionNum" to 2,
                "liveScore" to 0.8, "blur" to 0.5, "illumination" to 40, "maxIllumination" to 220, "pitch" to 20,
                "yaw" to 18, "roll" to 20)
            success = show("success"); fail = show("fail"); complete = show("complete")
        })
        // Runs anything posted to the main looper, so callbacks delivered there print before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.uniActivity = activity
        permission("facePermissionByJs before faceInitByJs")
        println("faceInitByJs")
        faceInitByJs(InitOptionsJSONObject().apply {
            licenseID = "app-face-android"; licenseFileName = "idl-license.face-android"; keyName = "app-key"
            success = show("success"); fail = show("fail"); complete = show("complete")
        })
        // Permissions are switched through Robolectric's shadow application, so the same
        // facePermissionByJs call shows both outcomes.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        permission("facePermissionByJs, camera granted")
        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)
        permission("facePermissionByJs, camera denied")
        liveness("faceLivenessByJs, action liveness with two actions")
        // Reads back the config that the liveness call left on the FaceLiveManager singleton and
        // serialises it with fastjson, to show what console became.
        println("  FaceLiveConfig from getConfig: " + JSON.toJSONString(FaceLiveManager.getInstance().faceConfig))
        println("faceReleaseByJs")
        faceReleaseByJs()
        // Shows the result after release. FgBaiduFaceTest expects only fail here, with errMsg No
        // initialization.
        liveness("faceLivenessByJs after faceReleaseByJs")
    }
}
