// Stand-in for the uni-app runtime (host program): the host sets the activity it runs in.
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

object UTSAndroid {
    @get:JvmName("currentUniActivity")
    var uniActivity: Activity? = null

    fun getUniActivity(): Activity? = uniActivity

    fun getAppContext(): Context? = uniActivity?.applicationContext

    /**
     * Each permission is granted or denied as the system says; success gets the granted ones,
     * fail the denied ones.
     */
    fun requestSystemPermission(activity: Activity, permissions: UTSArray<String>,
                                success: (Boolean, UTSArray<String>) -> Unit,
                                fail: (Boolean, UTSArray<String>) -> Unit) {
        // Only checks what is already held and never shows the system prompt, unlike uni-app,
        // which asks the user for the missing permissions.
        val granted = UTSArray<String>()
        val denied = UTSArray<String>()
        for (permission in permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission)
            } else {
                denied.add(permission)
            }
        }
        if (granted.isNotEmpty()) {
            success(denied.isEmpty(), granted)
        }
        if (denied.isNotEmpty()) {
            fail(false, denied)
        }
    }
}
