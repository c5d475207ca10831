/*
 * Holds init options as a JSON object: three required license strings plus optional success, fail
 * and complete callbacks.
 */
package uts.sdk.modules.fgBaiduFace

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class InitOptionsJSONObject : UTSJSONObject() {
  lateinit var keyName:String;
  lateinit var licenseFileName:String;
  lateinit var licenseID:String;
  var success:UTSCallback? = null;
  var fail:UTSCallback? = null;
  var complete:UTSCallback? = null;
}
