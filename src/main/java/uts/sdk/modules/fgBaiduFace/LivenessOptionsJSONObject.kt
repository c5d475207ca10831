/*
 * Same fields as LivenessOptions in JSON-object form; callbacks are UTSCallback, and token must be
 * assigned before being read.
 */
package uts.sdk.modules.fgBaiduFace

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class LivenessOptionsJSONObject : UTSJSONObject() {
  lateinit var token:String;
  var plan_id:String? = null;
  var console:Any? = null;
  var success:UTSCallback? = null;
  var fail:UTSCallback? = null;
  var complete:UTSCallback? = null;
}
