/*
 * Holds the three license values that BaiduFace hands to the face service's init. All are
 * required, set once in the constructor and marked non-null for JSON.
 */
package uts.sdk.modules.fgBaiduFace

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ConfigType : UTSObject {
    @JsonNotNull
    open var licenseID: String
    @JsonNotNull
    open var licenseFileName: String
    @JsonNotNull
    open var keyName: String
    constructor(licenseID: String, licenseFileName: String, keyName: String) : super() {
        this.licenseID = licenseID
        this.licenseFileName = licenseFileName
        this.keyName = keyName
    }
}
