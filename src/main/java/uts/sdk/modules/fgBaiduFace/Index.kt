/*
 * Module-level entry points keep one shared BaiduFace in baiduFace. faceInit replaces it,
 * facePermission and faceLiveness need it, and faceRelease clears it. getConfig turns
 * consoleConfig into a FaceLiveConfig for liveness. The ByJs variants copy JSON-object options
 * into the typed option classes, forwarding each callback. Call faceInit first; until then
 * permission and liveness report fail with errMsg No initialization.
 */
package uts.sdk.modules.fgBaiduFace

import com.baidu.idl.facelive.api.entity.FaceLiveConfig
import com.baidu.idl.facelive.api.entity.FaceLivenessType
import com.baidu.idl.facelive.api.entity.LivenessValueModel
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console

/**
 * A console object, when given, replaces the module-level consoleConfig; settings are then read
 * from consoleConfig. The result view and recording are always turned off.
 */
fun getConfig(options: Any?): FaceLiveConfig{
    // The replacement persists, so a later call with a non-object argument reuses the last console
    // settings.
    if (options is UTSJSONObject) {
        consoleConfig = ConsoleConfig(options)
    }
    var config = FaceLiveConfig()
    config.setShowResultView(false)
    
    config.setBlurnessValue(consoleConfig.blur)
    config.setBrightnessValue(consoleConfig.illumination)
    config.setBrightnessMaxValue(consoleConfig.maxIllumination)
    config.setOcclusionLeftEyeValue(consoleConfig.leftEyeOcclu)
    config.setOcclusionRightEyeValue(consoleConfig.rightEyeOcclu)
    config.setOcclusionNoseValue(consoleConfig.noseOcclu)
    config.setOcclusionMouthValue(consoleConfig.mouthOcclu)
    config.setOcclusionLeftContourValue(consoleConfig.leftCheekOcclu)
    config.setOcclusionRightContourValue(consoleConfig.rightCheekOcclu)
    config.setOcclusionChinValue(consoleConfig.chinOcclu)
    config.setHeadPitchValue(consoleConfig.pitch)
    config.setHeadYawValue(consoleConfig.yaw)
    config.setHeadRollValue(consoleConfig.roll)
    config.setOpenRecord(false)
    // These settings are fixed and do not depend on the console values.
    config.setIsShowTimeoutDialog(true)
    config.setOutputImageType(0)
    config.setIgnoreRecordError(true)
    config.setActiveStrict(true)
    try {
        var type: FaceLivenessType? = FaceLivenessType.COLORLIVENESS
        var model: LivenessValueModel = config.getLivenessValueModel()
        // Type 0 turns on both color and action liveness. Type 1 is action only and also sets how
        // many random actions to ask for. Type 2 turns both off. Each of these sets the liveness
        // score.
        if (consoleConfig.faceLiveType == 0) {
            type = FaceLivenessType.COLORLIVENESS
            config.setIsOpenColorLive(true)
            config.setIsOpenActionLive(true)
            // If actions is null for type 0 or 1, the !! throws; the catch logs it and the config
            // is still returned.
            model.actionList.addAll(consoleConfig.actions!!)
            model.livenessScore = consoleConfig.liveScore
        } else if (consoleConfig.faceLiveType == 1) {
            type = FaceLivenessType.ACTIONLIVENESS
            config.setIsOpenColorLive(false)
            config.setIsOpenActionLive(true)
            model.actionList.addAll(consoleConfig.actions!!)
            model.actionRandomNumber = consoleConfig.faceActionNum
            model.livenessScore = consoleConfig.liveScore
        } else if (consoleConfig.faceLiveType == 2) {
            type = FaceLivenessType.SILENTLIVENESS
            config.setIsOpenColorLive(false)
            config.setIsOpenActionLive(false)
            model.livenessScore = consoleConfig.liveScore
        } else if (consoleConfig.faceLiveType == 3) {
            config.setIsOpenColorLive(true)
            config.setIsOpenActionLive(false)
        }
        // The model is read, changed and written back, so this line is skipped when anything above
        // it throws.
        config.setLivenessValueModel(model)
    } catch (e: Exception) {
        console.log("errrr",e)
    }
    return config
}


/**
 * Holds the single instance that every entry point below reads.
 */
var baiduFace: BaiduFace? = null
/**
 * Starts from an empty JSON object, so liveness uses ConsoleConfig's own values until a console
 * object is passed to getConfig.
 */
var consoleConfig: ConsoleConfig = ConsoleConfig(UTSJSONObject())
//百度人脸初始化
public fun faceInit(options: InitOptions): Unit {
	// Any earlier instance is released first, so each faceInit starts from a released service with
	// fresh license values.
	if (baiduFace != null) {
            baiduFace!!.release()
            baiduFace = null
        }
 baiduFace = BaiduFace(ConfigType(options.licenseID, options.licenseFileName, options.keyName))
  
 // Init results reach the caller through the callbacks in options, since faceInit returns Unit.
 baiduFace!!.init(options)
}
//百度人脸权限申请
public fun facePermission(options: PermissionOptions): Unit {
	// Without an instance, only fail is invoked, with a bare errMsg and no code.
	if (baiduFace == null) {
          
          options.fail?.invoke(object: UTSJSONObject() {
                var errMsg = "No initialization"
            })
        }else{
            baiduFace?.permission(options)
        }
  
}
//百度人脸核验
public fun faceLiveness(options: LivenessOptions): Unit {
	if (baiduFace == null) {
          
          options.fail?.invoke(object: UTSJSONObject() {
                var errMsg = "No initialization"
            })
        }else{
            baiduFace?.liveness(options)
        }
}
//百度人脸释放
public fun faceRelease(): Unit {
	// Releasing clears baiduFace, so later permission or liveness calls fail until faceInit runs
	// again.
	if (baiduFace != null) {
		  baiduFace?.release()
            baiduFace = null
        }
}


////JS 命名规范前缀
public fun faceInitByJs(options: InitOptionsJSONObject): Unit {
	// Each callback is wrapped in a new function that calls the JSON object's callback only if it
	// is present.
	faceInit(InitOptions(options.licenseID, options.licenseFileName, options.keyName, fun(res: Any){
           options.success?.invoke(res)
        },fun(res: Any){
           options.fail?.invoke(res)
             
        },fun(res: Any){
           options.complete?.invoke(res)
		 })
      )
}
public fun facePermissionByJs(options: PermissionOptionsJSONObject): Unit {
facePermission(PermissionOptions(fun(res: Any){
           options.success?.invoke(res)
        },fun(res: Any){
           options.fail?.invoke(res)
             
        },fun(res: Any){
           options.complete?.invoke(res)
		 })
)
}
public fun faceLivenessByJs(options: LivenessOptionsJSONObject): Unit {
	// token, plan_id and console go through unchanged; console is the object getConfig can use to
	// replace consoleConfig.
	faceLiveness(LivenessOptions(options.token,options.plan_id,options.console, fun(res: Any){
           options.success?.invoke(res)
        },fun(res: Any){
           options.fail?.invoke(res)
             
        },fun(res: Any){
           options.complete?.invoke(res)
		 })
      )
}
public fun faceReleaseByJs(): Unit {
	faceRelease()
}
