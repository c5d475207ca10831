/*
 * Option object adding optional success and fail callbacks.
 */
package uts.sdk.modules.baiduMap

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class BaseOption: UTSJSONObject() {
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
}
