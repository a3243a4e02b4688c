/*
 * Turns projector settings into Order commands sent through the bound listener's
 * sendCommandToMainService, returning that call's OperationResult unchanged. Most setters first
 * range-check the value and return FAIL_PARAM_INVALID. They then return FAIL_NOT_SYSTEM_APP when
 * the signature check fails and userInfoStr is non-empty. Otherwise they parse userInfoStr with
 * GsonUtil into a UserInfo, or null when the result is not a UserInfo, and send the order. The
 * axis, phase and query calls skip both checks and send null user info. Incoming JSON reaches
 * onExpertModeError and onStatusChange, which decode it and notify the two optional listeners.
 */
package com.veldevel.opensdk.function.unit

import android.content.Context
import android.text.TextUtils

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.ErrorCode
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.beans.UserInfo
import com.veldevel.opensdk.mcu.beans.ProjectorExpertMode
import com.veldevel.opensdk.mcu.beans.QueryProjectorSwitch
import com.veldevel.opensdk.utils.GsonUtil
import com.veldevel.opensdk.utils.ResUtils
import com.veldevel.opensdk.utils.SignatureUtil

/**
 * The Context used for error strings is copied from listener once, at construction; assigning a
 * new listener later does not change it.
 */
class ProjectorManager(internal var listener: BindBaseInterface) : BaseManager{
    private var context: Context
    /**
     * Receives the ProjectorExpertMode that onExpertModeError decodes from the incoming JSON.
     */
    interface ProjectorListener {
        /**
         * 校正模式报错
         * @param mode
         */
        fun expertModeError(mode: ProjectorExpertMode)
    }

    /**
     * 投影仪开关状态监听
     */
    interface ProjectorStatusChangeListener {
        fun statusChange(isOpen: Boolean)
    }

    /**
     * 校正事件监听（目前主要是投影仪有）
     */
    var projectorListener: ProjectorListener? = null

    /**
     * 状态变化监听器（目前主要是投影仪有）
     */
    var projectorStatusListener: ProjectorStatusChangeListener? = null

    /**
     * Sets the non-null context before any method can use it; every error branch below calls
     * context.getString.
     */
    init {
        this.context = listener.context
    }

    /**
     * 打开或关闭投影仪
     *
     * @param isOpen 打开或关闭
     */
    @JvmOverloads
    fun switchProjector(isOpen: Boolean, userInfoStr: String = ""): OperationResult {

        // Both conditions must hold to reject, so with the default empty userInfoStr an app that
        // fails the signature check still gets through and sends with whatever UserInfo the empty
        // string parses to.
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr))
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString(ResUtils.getStringId(context, "fail_not_system_app")))

        // The boolean becomes the order's int value: true sends 1, false sends 0, with an empty
        // string argument.
        return listener.sendCommandToMainService(Order(FuncConstant.SWITCH_PROJECTOR, if (isOpen) 1 else 0, ""), GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    /**
     * 投影仪镜像
     */
    @JvmOverloads
    fun setMirror( value: Int, userInfoStr: String = ""): OperationResult {
        // The upper bound reads MIRROR_ALL, a mutable @JvmField, so the accepted range follows its
        // current value; with 3, values 0 to 3 pass and 4 is rejected.
        if (value < MIRROR_CLOSE || value > MIRROR_ALL)
            return OperationResult(ErrorCode.FAIL_PARAM_INVALID,
                    context.getString(ResUtils.getStringId(listener.context, "fail_param_invalid")))
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr))
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString(ResUtils.getStringId(context, "fail_not_system_app")))

        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_MIRROR, value, ""),
                GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    /**
     * 梯形H
     */
    @JvmOverloads
    fun setTrapezoidH( value: Int, userInfoStr: String = ""): OperationResult {
        // Bounds are inclusive, so -30 and 30 pass and 31 fails. The range check runs before the
        // signature check, so a bad value gets FAIL_PARAM_INVALID even from a caller that would
        // also fail the signature check.
        if (value < -30 || value > 30)
            return OperationResult(ErrorCode.FAIL_PARAM_INVALID,
                    context.getString(ResUtils.getStringId(listener.context, "fail_param_invalid")))
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr))
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString(ResUtils.getStringId(context, "fail_not_system_app")))

        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_TRAPEZOID_H, value, ""),
                GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    /**
     * 梯形V
     */
    @JvmOverloads
    fun setTrapezoidV( value: Int, userInfoStr: String = ""): OperationResult {
        // The range is not symmetric: -20 up to 30 are accepted, so -21 fails while 30 passes.
        if (value < -20 || value > 30)
            return OperationResult(ErrorCode.FAIL_PARAM_INVALID,
                    context.getString(ResUtils.getStringId(listener.context, "fail_param_invalid")))
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr))
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString(ResUtils.getStringId(context, "fail_not_system_app")))

        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_TRAPEZOID_V, value, ""),
                GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    /**
     * 对比度
     *
     * @Range -15~15
     */
    @JvmOverloads
    fun setContrast( value: Int, userInfoStr: String = ""): OperationResult {
        // Accepts -15 to 15 inclusive, matching the documented range.
        if (value < -15 || value > 15)
            return OperationResult(ErrorCode.FAIL_PARAM_INVALID,
                    context.getString(ResUtils.getStringId(listener.context, "fail_param_invalid")))
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr))
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString(ResUtils.getStringId(context, "fail_not_system_app")))

        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_CONTRAST, value, ""),
                GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    /**
     * 亮度
     */
    @JvmOverloads
    fun setBright(value: Int, userInfoStr: String = ""): OperationResult {
        // Accepts -31 to 31 inclusive; 32 returns FAIL_PARAM_INVALID.
        if (value < -31 || value > 31)
            return OperationResult(ErrorCode.FAIL_PARAM_INVALID,
                    context.getString(ResUtils.getStringId(listener.context, "fail_param_invalid")))
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr))
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString(ResUtils.getStringId(context, "fail_not_system_app")))

        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_BRIGHT, value, ""),
                GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    /**
     * 色彩
     */
    @JvmOverloads
    fun setColor(value: Int, userInfoStr: String = ""): OperationResult {
        // Same -15 to 15 inclusive bounds as contrast and saturation.
        if (value < -15 || value > 15)
            return OperationResult(ErrorCode.FAIL_PARAM_INVALID,
                    context.getString(ResUtils.getStringId(listener.context, "fail_param_invalid")))
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr))
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString(ResUtils.getStringId(context, "fail_not_system_app")))

        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_COLOR, value, ""),
                GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    /**
     * 饱和度
     */
    @JvmOverloads
    fun setSaturation( value: Int, userInfoStr: String = ""): OperationResult {
        // Accepts -15 to 15 inclusive.
        if (value < -15 || value > 15)
            return OperationResult(ErrorCode.FAIL_PARAM_INVALID,
                    context.getString(ResUtils.getStringId(listener.context, "fail_param_invalid")))
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr))
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString(ResUtils.getStringId(context, "fail_not_system_app")))

        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_SATURATION, value, ""),
                GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    /**
     * 锐度
     */
    @JvmOverloads
    fun setAcuity(value: Int, userInfoStr: String = ""): OperationResult {
        // Accepts only 0 to 6, so any negative value is rejected.
        if (value < 0 || value > 6)
            return OperationResult(ErrorCode.FAIL_PARAM_INVALID,
                    context.getString(ResUtils.getStringId(listener.context, "fail_param_invalid")))
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr))
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString(ResUtils.getStringId(context, "fail_not_system_app")))

        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_ACUITY, value, ""),
                GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    /**
     * 校正垂直
     */
    fun setExpertAxis(value: Int): OperationResult {
        // No range check, no signature check and no user info; value is forwarded exactly as
        // given.
        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_EXPERT_AXIS, value, ""), null)
    }

    /**
     * 校正对焦
     */
    fun setExpertPhase(value: Int): OperationResult {
        // Like setExpertAxis, value is sent unchecked with null user info.
        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_EXPERT_PHASE, value, ""), null)
    }

    /**
     * 配置模式
     */
    @JvmOverloads
    fun setMode(mode: Int, userInfoStr: String = ""): OperationResult {
        // Only 1 (MODE_WALL) and 2 (MODE_CEILING) pass; 0 or 3 return FAIL_PARAM_INVALID.
        if (mode < 1||mode>2)
            return OperationResult(ErrorCode.FAIL_PARAM_INVALID,
                    context.getString(ResUtils.getStringId(listener.context, "fail_param_invalid")))
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr))
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString(ResUtils.getStringId(context, "fail_not_system_app")))

        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_MODE, mode, ""),
                GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    /**
     * 查询配置
     */
    fun queryConfig( configName: String): OperationResult {
        // The name goes in the order's string slot with value 0. It is not checked against the
        // CONFIG_ constants, so any string, including an empty one, is forwarded.
        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_QUERY_DATA, 0, configName), null)
    }

    /**
     * 查询状态
     */
    fun queryProjectorSwitch(): OperationResult {
        // Sends a fixed order with value 0 and an empty string. The answer comes back through the
        // returned OperationResult, and changes reach onStatusChange.
        return listener.sendCommandToMainService(Order(FuncConstant.PROJECTOR_QUERY_SWITCH, 0, ""), null)
    }

    /**
     * Mirror values bound setMirror, mode values match what setMode accepts, and the CONFIG_
     * strings are names intended for queryConfig.
     */
    companion object {
        /**
         * 镜像关闭
         */
        const val MIRROR_CLOSE = 0
        /**
         * 左右镜像
         */
        const val MIRROR_LR = 1
        /**
         * 上下镜像
         */
        const val MIRROR_UD = 2
        /**
         * 左右上下镜像
         */
        @JvmField
        var MIRROR_ALL = 3
        /**
         * 墙面校正模式
         */
        const val MODE_WALL = 1
        /**
         * 天花板校正模式
         */
        const val MODE_CEILING = 2

        /**
         * Each key names one setting that the setters above change.
         */
        const val CONFIG_SWITCH = "projector_switch"
        const val CONFIG_TRAPEZOIDH = "projector_trapezoidH"
        const val CONFIG_TRAPEZOIDV = "projector_trapezoidV"
        const val CONFIG_CONTRAST = "projector_contrast"
        const val CONFIG_BRIGHT = "projector_bright"
        const val CONFIG_COLOR = "projector_color"
        const val CONFIG_SATURATION = "projector_saturation"
        const val CONFIG_ACUITY = "projector_acuity"
        const val CONFIG_MODE = "projector_mode"
        const val CONFIG_MIRROR = "projector_mirror"
    }

    /**
     * 校正状态error
     *
     * @param content
     */
    protected fun onExpertModeError(content: String) {
        // The listener is checked first, so content is parsed only when someone will receive it.
        // The hard cast throws if GsonUtil returns null or another type.
        if (projectorListener != null) {
            val mode = GsonUtil.jsonToObj(content, ProjectorExpertMode::class.java) as ProjectorExpertMode
            projectorListener!!.expertModeError(mode)
        }
    }

    /**
     * 状态变化
     */
    protected fun onStatusChange(content: String) {
        // Parsing happens before the listener check, so content that does not yield a
        // QueryProjectorSwitch throws even when no listener is set.
        val mode = GsonUtil.jsonToObj(content, QueryProjectorSwitch::class.java) as QueryProjectorSwitch
        if (projectorStatusListener != null) {
            // Only status 1 means open. For example, a status of 0 or 2 both report false to the
            // listener.
            if (mode.status == 1) {
                projectorStatusListener!!.statusChange(true)
            } else {
                projectorStatusListener!!.statusChange(false)
            }

        }
    }
}
