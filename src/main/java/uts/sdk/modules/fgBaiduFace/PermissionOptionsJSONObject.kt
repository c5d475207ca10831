/*
 * JSON-object form of PermissionOptions: three optional UTSCallback fields that stay null until
 * assigned.
 */
package uts.sdk.modules.fgBaiduFace

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class PermissionOptionsJSONObject : UTSJSONObject() {
  var success:UTSCallback? = null;
  var fail:UTSCallback? = null;
  var complete:UTSCallback? = null;
}
