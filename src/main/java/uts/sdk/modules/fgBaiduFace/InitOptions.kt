/*
 * Carries the license values for faceInit together with optional success, fail and complete
 * callbacks. BaiduFace.init calls these with an object holding the SDK's code and errMsg.
 */
package uts.sdk.modules.fgBaiduFace

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class InitOptions : UTSObject {
    @JsonNotNull
    open var licenseID: String
    @JsonNotNull
    open var licenseFileName: String
    @JsonNotNull
    open var keyName: String
    /**
     * The callbacks default to null and are called with ?.invoke, so leaving one out just skips
     * that notice.
     */
    open var success: ((res: Any) -> Unit)?
    open var fail: ((res: Any) -> Unit)?
    open var complete: ((res: Any) -> Unit)?
    constructor(licenseID: String, licenseFileName: String, keyName: String, success: ((res: Any) -> Unit)? = null, fail: ((res: Any) -> Unit)? = null, complete: ((res: Any) -> Unit)? = null) : super() {
        this.licenseID = licenseID
        this.licenseFileName = licenseFileName
        this.keyName = keyName
        this.success = success
        this.fail = fail
        this.complete = complete
    }
}
