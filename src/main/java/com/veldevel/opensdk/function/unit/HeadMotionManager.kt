/*
 * Builds robot head-motion commands and sends them to the main service through the bound listener,
 * returning its OperationResult. Each method picks a FuncConstant function code and a payload: a
 * Gson JSON body of the given motion bean, an empty string, or a fixed stop or reset string. The
 * D-prefixed variants reuse the same function codes as their plain counterparts, so only the
 * serialized bean's shape tells them apart. The class keeps no state of its own, and calls may be
 * made in any order.
 */
package com.veldevel.opensdk.function.unit

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.headmotion.AbsoluteAngleHeadMotion
import com.veldevel.opensdk.function.beans.headmotion.DAbsoluteAngleHeadMotion
import com.veldevel.opensdk.function.beans.headmotion.DNoAngleHeadMotion
import com.veldevel.opensdk.function.beans.headmotion.DRelativeAngleHeadMotion
import com.veldevel.opensdk.function.beans.headmotion.LocateAbsoluteAngleHeadMotion
import com.veldevel.opensdk.function.beans.headmotion.LocateRelativeAngleHeadMotion
import com.veldevel.opensdk.function.beans.headmotion.RelativeAngleHeadMotion
import com.veldevel.opensdk.utils.GsonUtil

/**
 * 控制机器人头部运动时使用
 */

class HeadMotionManager internal constructor(internal var listener: BindBaseInterface) : BaseManager {
    /**
     * 做相对角度的头部转动
     */
    fun doRelativeAngleMotion(relativeAngleHeadMotion: RelativeAngleHeadMotion): OperationResult {
        // Parameters are non-null Kotlin types, so the receiver gets the JSON of whatever fields
        // the bean holds; the 0 and null arguments are the same for every command here.
        val order = Order(FuncConstant.HEAD_MOTION_RELATIVE_ANGLE, 0, GsonUtil.objToJson(relativeAngleHeadMotion!!))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 做相对角度的头部转动
     */
    fun doDRelativeAngleMotion(relativeAngleHeadMotion: DRelativeAngleHeadMotion): OperationResult {
        // Same HEAD_MOTION_RELATIVE_ANGLE code as doRelativeAngleMotion; the difference lies only
        // in the DRelativeAngleHeadMotion JSON body.
        val order = Order(FuncConstant.HEAD_MOTION_RELATIVE_ANGLE, 0, GsonUtil.objToJson(relativeAngleHeadMotion!!))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 做绝对角度的头部转动
     */
    fun doAbsoluteAngleMotion(absoluteAngleHeadMotion: AbsoluteAngleHeadMotion): OperationResult {
        val order = Order(FuncConstant.HEAD_MOTION_ABSOLUTE_ANGLE, 0, GsonUtil.objToJson(absoluteAngleHeadMotion!!))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 做绝对角度的头部转动
     */
    fun doDAbsoluteAngleMotion(absoluteAngleHeadMotion: DAbsoluteAngleHeadMotion): OperationResult {
        // Shares HEAD_MOTION_ABSOLUTE_ANGLE with doAbsoluteAngleMotion; only the bean type
        // serialized differs.
        val order = Order(FuncConstant.HEAD_MOTION_ABSOLUTE_ANGLE, 0, GsonUtil.objToJson(absoluteAngleHeadMotion!!))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 头部自由转动
     */
    fun doDNoAngleMotion(noAngleHeadMotion: DNoAngleHeadMotion): OperationResult {
        val order = Order(FuncConstant.HEAD_MOTION_NO_ANGLE, 0, GsonUtil.objToJson(noAngleHeadMotion!!))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 水平居中回正
     */
    fun dohorizontalCenterLockMotion(): OperationResult {
        // This command carries no parameters, so an empty string is sent instead of a JSON body.
        val order = Order(FuncConstant.HEAD_MOTION_CENTER_LOCK, 0, "")
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 在图像中移动到某个绝对位置
     */
    fun doAbsoluteLocateMotion(locateAbsoluteAngleHeadMotion: LocateAbsoluteAngleHeadMotion): OperationResult {
        // Targets a position in image terms rather than raw angles, and uses its own function code
        // separate from the plain absolute-angle motion.
        val order = Order(FuncConstant.HEAD_MOTION_LOCATE_ABSOLUTE_ANGLE, 0, GsonUtil.objToJson(locateAbsoluteAngleHeadMotion!!))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 在图像中移动到某个相对位置
     */

    fun doRelativeLocateMotion(locateRelativeAngleHeadMotion: LocateRelativeAngleHeadMotion): OperationResult {
        val order = Order(FuncConstant.HEAD_MOTION_LOCATE_RELATIVE_ANGLE, 0, GsonUtil.objToJson(locateRelativeAngleHeadMotion!!))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 头部运动停止操作
     */
    fun doStopMotion(): OperationResult {
        // Stop and reset send fixed strings from the companion object rather than JSON, in the
        // same way as HandMotionManager.
        val order = Order(FuncConstant.HEAD_MOTION_STOP, 0, STOP_MOTION)
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 头部归0动作
     */
    fun doResetMotion(): OperationResult {
        val order = Order(FuncConstant.HEAD_MOTION_RESET, 0, RESET_MOTION)
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * Declared var but only read inside this class, so the strings stay fixed unless this
     * companion is edited.
     */
    companion object {
        private var STOP_MOTION = "0"//头部运动停止
        private var RESET_MOTION = "4"//头部运动复位
    }
}
