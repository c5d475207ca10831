/*
 * Copies a UTS JSON object into typed fields once, at construction. After that the fields are
 * plain vars that the caller may change, and they no longer follow the JSON.
 */
package uts.sdk.modules.fgBaiduFace

import com.baidu.idl.face.platform.LivenessTypeEnum
import io.dcloud.uts.UTSJSONObject

/**
 * The caller's liveness settings, each read from the JSON key of the same name. An absent number
 * is 0, and absent actions stay null.
 */
open class ConsoleConfig(json: UTSJSONObject) {
  var blur: Float = number(json, "blur").toFloat()
  var illumination: Float = number(json, "illumination").toFloat()
  var maxIllumination: Float = number(json, "maxIllumination").toFloat()
  var leftEyeOcclu: Float = number(json, "leftEyeOcclu").toFloat()
  var rightEyeOcclu: Float = number(json, "rightEyeOcclu").toFloat()
  var noseOcclu: Float = number(json, "noseOcclu").toFloat()
  var mouthOcclu: Float = number(json, "mouthOcclu").toFloat()
  var leftCheekOcclu: Float = number(json, "leftCheekOcclu").toFloat()
  var rightCheekOcclu: Float = number(json, "rightCheekOcclu").toFloat()
  var chinOcclu: Float = number(json, "chinOcclu").toFloat()
  var pitch: Int = number(json, "pitch").toInt()
  var yaw: Int = number(json, "yaw").toInt()
  var roll: Int = number(json, "roll").toInt()
  var faceLiveType: Int = number(json, "faceLiveType").toInt()
  // the names of LivenessTypeEnum values
  var actions: List<LivenessTypeEnum>? = (json["actions"] as List<*>?)?.map { LivenessTypeEnum.valueOf(it as String) }
  var liveScore: Float = number(json, "liveScore").toFloat()
  var faceActionNum: Int = number(json, "faceActionNum").toInt()
}

/**
 * A missing or null key becomes 0, but a value of another type, such as a string, makes the cast
 * throw. Int fields are truncated by toInt, so a pitch of 12.7 becomes 12.
 */
private fun number(json: UTSJSONObject, key: String): Number = json[key] as Number? ?: 0
