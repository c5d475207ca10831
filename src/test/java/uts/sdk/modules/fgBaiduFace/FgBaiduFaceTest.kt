/*
 * Tests the face plug-in's script functions (init, permission, liveness and release) under
 * Robolectric, together with the helpers getConfig, ConsoleConfig and ResRunnable. Each callback
 * records its label and the UTSJSONObject it receives in calls. A test can then check both the
 * order of success, fail and complete and that complete gets the same object as the callback
 * before it. setUp calls faceReleaseByJs first, so no test inherits an initialised plug-in from an
 * earlier one.
 */
package uts.sdk.modules.fgBaiduFace

import android.Manifest
import android.app.Activity
import com.baidu.idl.face.platform.LivenessTypeEnum.Eye
import com.baidu.idl.face.platform.LivenessTypeEnum.Mouth
import com.baidu.idl.facelive.api.FaceLiveManager
import com.baidu.idl.facelive.api.entity.FaceLiveConfig
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FgBaiduFaceTest {
    /**
     * Labels and results in call order; tests clear the list after init to see only the call under
     * test.
     */
    private val calls = ArrayList<Pair<String, UTSJSONObject>>()
    private lateinit var activity: Activity

    private fun record(name: String) = object : UTSCallback() {
        // Only the first argument is kept and cast, so a result that is not a UTSJSONObject fails
        // the test with ClassCastException.
        override fun invoke(vararg args: Any?): Any? = calls.add(name to args[0] as UTSJSONObject)
    }

    private fun names() = calls.map { it.first }

    /**
     * There is no success callback, because init is expected to fail here with a refused licence.
     */
    private fun init() = faceInitByJs(InitOptionsJSONObject().apply {
        licenseID = "id"; licenseFileName = "file"; keyName = "key"; fail = record("fail"); complete = record("complete")
    })

    private fun permission() = facePermissionByJs(PermissionOptionsJSONObject().apply {
        success = record("success"); fail = record("fail"); complete = record("complete")
    })

    private fun liveness(console: Any?) = faceLivenessByJs(LivenessOptionsJSONObject().apply {
        token = "token"; this.console = console; fail = record("fail"); complete = record("complete")
    })

    @Before
    fun setUp() {
        faceReleaseByJs()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.uniActivity = activity
    }

    @Test
    fun initReportsTheRefusedLicenceThenCompletes() {
        init()
        assertEquals(listOf("fail", "complete"), names())
        // fail and complete receive the very same result object.
        assertSame(calls[0].second, calls[1].second)
        assertNotEquals(1000, calls[0].second["code"])
        assertTrue((calls[0].second["errMsg"] as String).contains("refused"))
    }

    @Test
    fun permissionGrantedCallsSuccessThenComplete() {
        init()
        calls.clear()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        permission()
        assertEquals(listOf("success", "complete"), names())
        // complete's result prints as errCode 0 with getCamera:ok; the denied case below gives
        // errCode 401 with getCamera:fail.
        assertEquals("{errCode=0, errMsg=getCamera:ok}", calls[1].second.toString())
    }

    @Test
    fun permissionDeniedCallsFailThenComplete() {
        init()
        calls.clear()
        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)
        permission()
        assertEquals(listOf("fail", "complete"), names())
        assertEquals("{errCode=401, errMsg=getCamera:fail}", calls[1].second.toString())
    }

    @Test
    fun livenessHandsTheConsoleToTheSdkAndReportsItsFailure() {
        init()
        calls.clear()
        liveness(_uO("faceLiveType" to 2, "liveScore" to 0.75))
        // liveScore 0.75 reaches the SDK config's livenessScore as a float, even though the
        // liveness call itself then fails.
        assertEquals(0.75f, FaceLiveManager.getInstance().faceConfig.livenessValueModel.livenessScore)
        assertEquals(listOf("fail", "complete"), names())
        assertSame(calls[0].second, calls[1].second)
        assertNotEquals(0, calls[0].second["code"])
        assertTrue(calls[0].second["errMsg"] is String)
    }

    @Test
    fun releaseEndsTheSession() {
        init()
        faceReleaseByJs()
        calls.clear()
        liveness(null)
        // After release, liveness calls only fail, with errMsg No initialization, and complete is
        // not called.
        assertEquals("fail {errMsg=No initialization}", calls.joinToString { "${it.first} ${it.second}" })
    }

    @Test
    fun getConfigSetsTheLivenessType() {
        // Returns, for one faceLiveType, the colour flag, the action flag, the action list, the
        // random-action count and the score.
        fun type(type: Int, actions: Any?): List<Any> {
            val config: FaceLiveConfig = getConfig(
                _uO("faceLiveType" to type, "actions" to actions, "faceActionNum" to 3, "liveScore" to 0.5))
            val model = config.livenessValueModel
            return listOf(config.isOpenColorLive, config.isOpenActionLive, model.actionList, model.actionRandomNumber,
                model.livenessScore)
        }
        val two = _uA("Eye", "Mouth")
        // Type 0 gives colour and action liveness and keeps the actions, but ignores faceActionNum
        // (0). Type 1 is action only, with faceActionNum 3 as the random count. Type 2 is neither
        // and drops the actions. Type 3 is colour only, and its score falls to 0. Null actions
        // give an empty list.
        assertEquals(listOf(true, true, listOf(Eye, Mouth), 0, 0.5f), type(0, two))
        assertEquals(listOf(false, true, listOf(Eye, Mouth), 3, 0.5f), type(1, two))
        assertEquals(listOf(false, false, listOf<Any>(), 0, 0.5f), type(2, two))
        assertEquals(listOf(true, false, listOf<Any>(), 0, 0f), type(3, two))
        assertEquals(listOf(true, true, listOf<Any>(), 0, 0f), type(0, null))
    }

    @Test
    fun consoleConfigDefaultsAbsentKeys() {
        val c = ConsoleConfig(_uO("blur" to 0.25))
        // Only blur is given. Every absent number comes back as 0 or 0f, and actions comes back as
        // null.
        assertEquals(listOf(0.25f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f), listOf(c.blur, c.illumination,
            c.maxIllumination, c.leftEyeOcclu, c.rightEyeOcclu, c.noseOcclu, c.mouthOcclu, c.leftCheekOcclu,
            c.rightCheekOcclu, c.chinOcclu, c.liveScore))
        assertEquals(listOf(0, 0, 0, 0, 0), listOf(c.pitch, c.yaw, c.roll, c.faceLiveType, c.faceActionNum))
        assertNull(c.actions)
    }

    @Test
    fun resRunnableFieldsForSuccessAndFailure() {
        // Both runs share this one map, so the code alone picks the path.
        val result = mapOf("resultMsg" to "msg", "resultJson" to "{}", "xDeviceId" to "dev", "sKey" to "key",
            "resultScore" to 0.9, "data" to "img")
        val options = LivenessOptions("token", success = { calls.add("success" to it as UTSJSONObject) },
            fail = { calls.add("fail" to it as UTSJSONObject) }, complete = { calls.add("complete" to it as UTSJSONObject) })
        // Code 0 goes to success and then complete with the full result. Any other code, here -1,
        // goes to fail and then complete with only code and errMsg.
        ResRunnable(0, result, options).run()
        ResRunnable(-1, result, options).run()
        assertEquals(listOf("success", "complete", "fail", "complete"), names())
        // resultMsg becomes errMsg and app is always android; the other keys are copied under
        // their own names.
        assertEquals("{code=0, errMsg=msg, app=android, resultJson={}, xDeviceId=dev, sKey=key, resultScore=0.9, data=img}",
            calls[1].second.toString())
        assertEquals("{code=-1, errMsg=msg}", calls[3].second.toString())
        assertSame(calls[0].second, calls[1].second)
        assertSame(calls[2].second, calls[3].second)
    }
}
