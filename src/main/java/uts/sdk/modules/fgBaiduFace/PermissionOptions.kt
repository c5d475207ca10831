/*
 * Callback-only options: success, fail and complete each take one result argument, and all are
 * optional.
 */
package uts.sdk.modules.fgBaiduFace

import io.dcloud.uts.UTSObject

open class PermissionOptions (
  var success:((res:Any) -> Unit)? = null,
  var fail:((res:Any) -> Unit)? = null,
  var complete:((res:Any) -> Unit)? = null,
) : UTSObject() {}
