/*
 * Options for one liveness run: LivenessRunnable sends token as access_token, passes console to
 * getConfig, and reports results through the callbacks.
 */
package uts.sdk.modules.fgBaiduFace

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class LivenessOptions (
  @JsonNotNull
  var token:String,
  var plan_id:String? = null,
  var console:Any? = null,
  var success:((res:Any) -> Unit)? = null,
  var fail:((res:Any) -> Unit)? = null,
  var complete:((res:Any) -> Unit)? = null,
) : UTSObject() {}
