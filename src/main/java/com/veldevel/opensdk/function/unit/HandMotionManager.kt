/*
 * Builds robot hand-motion commands and sends them to the main service, and reacts to hand status
 * reports. Each motion method wraps a function code and either a fixed string or a Gson JSON body
 * in an Order, then returns whatever listener.sendCommandToMainService reports.
 * doCombinationMotionReset records whether a reset is wanted, and onHandStatus later issues
 * doResetMotion once both hands report a status other than 1 after at least one of them was 1. The
 * pending-reset flag and the previous statuses are shared mutable state between those two calls.
 */
package com.veldevel.opensdk.function.unit

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.handmotion.AbsoluteAngleHandMotion
import com.veldevel.opensdk.function.beans.handmotion.CombinationHandMotion
import com.veldevel.opensdk.function.beans.handmotion.NoAngleHandMotion
import com.veldevel.opensdk.function.beans.handmotion.RelativeAngleHandMotion
import com.veldevel.opensdk.function.beans.hardware.HandStopReturn
import com.veldevel.opensdk.utils.GsonUtil

/**
 * 控制机器人手部动作的一些指令的发送，以及手部运动状态的监听，和部分逻辑处理
 */

class HandMotionManager internal constructor(internal var listener: BindBaseInterface) : BaseManager {
    /**
     * Set by doCombinationMotionReset and consumed by onHandStatus; it is cleared before the reset
     * is sent, so one combination motion yields at most one automatic reset.
     */
    private var isReset: Boolean = false
    /**
     * Last reported status per hand, kept so onHandStatus can detect an edge rather than a level;
     * both start at 0, so no reset can fire before a status of 1 has been seen.
     */
    var preLeftHandStatus: Int? = 0
    var preRightHandStatus: Int? = 0

    /**
     * 手部动作停止操作
     */
    fun doStopMotion(): OperationResult {
        // The value 0 and the null second argument are passed the same way by every command in
        // this class.
        val order = Order(FuncConstant.HAND_MOTION_STOP, 0,STOP_MOTION)
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 手部归零动作
     */
    fun doResetMotion(): OperationResult {
        val order = Order(FuncConstant.HAND_MOTION_RESET, 0, RESET_MOTION)
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 做无角度限制的手部动作
     */
    private fun doNoAngleMotion(noAngleHandMotion: NoAngleHandMotion): OperationResult {
        val order = Order(FuncConstant.HAND_MOTION_NO_ANGLE, 0, GsonUtil.objToJson(noAngleHandMotion))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 做相对角度的手部动作
     */
    private fun doRelativeAngleMotion(relativeAngleHandMotion: RelativeAngleHandMotion): OperationResult {
        val order = Order(FuncConstant.HAND_MOTION_RELATIVE_ANGLE, 0, GsonUtil.objToJson(relativeAngleHandMotion))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 做绝对角度的手部动作
     */
    fun doAbsoluteAngleMotion(absoluteAngleHandMotion: AbsoluteAngleHandMotion): OperationResult {
        val order = Order(FuncConstant.HAND_MOTION_ABSOLUTE_ANGLE, 0, GsonUtil.objToJson(absoluteAngleHandMotion))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 做组合手部（左右手分别角度）动作。
     */
    @Deprecated("use doCombinationMotionReset() instead")
    fun doCombinationMotion(combinationHandMotion: CombinationHandMotion): OperationResult {
        // Sends the same function code as doCombinationMotionReset but leaves isReset untouched,
        // so a flag set by an earlier call can still trigger a reset.
        val order = Order(FuncConstant.HAND_MOTION_COMBINATION, 0, GsonUtil.objToJson(combinationHandMotion))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 做组合手部动作后是否需要进行复位。
     */
    fun doCombinationMotionReset(combinationHandMotion: CombinationHandMotion, isReset: Boolean): OperationResult {
        // The flag is stored before sending, so a status report that arrives during or after the
        // send already sees it.
        this.isReset = isReset
        val order = Order(FuncConstant.HAND_MOTION_COMBINATION, 0, GsonUtil.objToJson(combinationHandMotion))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * Called with each hardware status report. Example: previous left=1, right=0, current left=0,
     * right=2 gives neither current 1 and a previous 1, so the reset fires if isReset is set.
     * Current left=1 blocks it.
     */
    fun onHandStatus(handStopReturn: HandStopReturn) {
        // 手部从运动状态变为停止状态时，按需复位
        if(handStopReturn.left_hand_status.toInt() != 1 && handStopReturn.right_hand_status.toInt() != 1
                && (preLeftHandStatus == 1
                || preRightHandStatus == 1)) {
            if(isReset) {
                // Cleared first so later reports, which also satisfy the previous-status test only
                // after another 1 is seen, do not repeat the reset.
                isReset = false
                doResetMotion()
            }
        }
        // Updated on every report, whether or not a reset was sent, so the next call compares
        // against this one.
        preLeftHandStatus = handStopReturn.left_hand_status.toInt()
        preRightHandStatus = handStopReturn.right_hand_status.toInt()
    }

    companion object {
        private var STOP_MOTION = "0"//手部运动停止
        private var RESET_MOTION = "4"//手部运动复位
    }
}
