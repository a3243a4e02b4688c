/*
 * Sends waist movement commands to the main service as Order objects and returns the
 * OperationResult from sendCommandToMainService. The three motion kinds select their FuncConstant
 * code and carry their motion bean serialized to JSON. Stop and reset carry fixed strings from the
 * companion object instead.
 */
package com.veldevel.opensdk.function.unit

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.waistmotion.AbsoluteAngleWaistMotion
import com.veldevel.opensdk.function.beans.waistmotion.NoAngleWaistMotion
import com.veldevel.opensdk.function.beans.waistmotion.RelativeAngleWaistMotion
import com.veldevel.opensdk.utils.GsonUtil

/**
 * 腰部运动模块
 */
class WaistMotionManager internal constructor(listener: BindBaseInterface) : BaseManager {

    /**
     * Assigned once in init. Every command goes out through this interface with a null second
     * argument.
     */
    internal var listener: BindBaseInterface

    init {
        this.listener = listener
    }

    /**
     * 无角度腰部运动
     */
    fun doNoAngleMotion(noAngleWaistMotion: NoAngleWaistMotion): OperationResult {
        // The payload is whatever GsonUtil produces for the bean, so changing the bean's fields
        // changes what is sent.
        return listener.sendCommandToMainService(Order(FuncConstant.WAIST_MOTION_NO_ANGLE, 0, GsonUtil.objToJson(noAngleWaistMotion)), null)
    }

    /**
     * 相对角度腰部运动
     */
    fun doRelativeAngleMotion(relativeAngleWaistMotion: RelativeAngleWaistMotion): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.WAIST_MOTION_RELATIVE_ANGLE, 0, GsonUtil.objToJson(relativeAngleWaistMotion)), null)
    }

    /**
     * 绝对角度腰部运动
     */
    fun doAbsoluteAngleMotion(absoluteAngleWaistMotion: AbsoluteAngleWaistMotion): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.WAIST_MOTION_ABSOLUTE_ANGLE, 0, GsonUtil.objToJson(absoluteAngleWaistMotion)), null)
    }

    /**
     * 停止腰部运动
     */
    fun doStopMotion(): OperationResult {
        // Sends the fixed payload "0" together with the stop code.
        return listener.sendCommandToMainService(Order(FuncConstant.WAIST_MOTION_STOP, 0, STOP_MOTION), null)
    }

    /**
     * 复位腰部运动
     */
    fun doResetMotion(): OperationResult {
        // Sends the fixed payload "4" together with the reset code.
        return listener.sendCommandToMainService(Order(FuncConstant.WAIST_MOTION_RESET, 0, RESET_MOTION), null)
    }

    companion object {
        /**
         * Only doStopMotion and doResetMotion read these values, and nothing in this class
         * reassigns them.
         */
        private var STOP_MOTION = "0"
        private var RESET_MOTION = "4"
    }
}
