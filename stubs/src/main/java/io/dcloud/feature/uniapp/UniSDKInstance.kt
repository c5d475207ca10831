// Stand-in for the uni-app runtime (host program): one page instance and its Context.
package io.dcloud.feature.uniapp

import android.content.Context

/** eventListener receives what a component emits, as the host's script side would. */
open class UniSDKInstance(val context: Context) {
    var eventListener: ((String, List<Any?>) -> Unit)? = null
}
