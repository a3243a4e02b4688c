/*
 * Serializes wing-motion beans to JSON, wraps each in an Order with a hand-motion function code
 * and sends it through listener.sendCommandToMainService. No-angle motions go out as a single
 * order. Relative and absolute angle motions aimed at both sides are split into two orders, left
 * first then right, by rewriting the bean's part field between sends, so callers must not rely on
 * part being unchanged afterwards.
 */
package com.veldevel.opensdk.function.unit

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.wing.AbsoluteAngleWingMotion
import com.veldevel.opensdk.function.beans.wing.NoAngleWingMotion
import com.veldevel.opensdk.function.beans.wing.RelativeAngleWingMotion
import com.veldevel.opensdk.utils.GsonUtil

class WingMotionManager(internal var listener: BindBaseInterface) : BaseManager {

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  手部运动  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    fun doNoAngleMotion(noAngleWingMotion: NoAngleWingMotion): OperationResult {
        val order = Order(FuncConstant.HAND_MOTION_NO_ANGLE, 0, GsonUtil.objToJson(noAngleWingMotion))
        return listener.sendCommandToMainService(order, null)
    }

    fun doRelativeAngleMotion(relativeAngleWingMotion: RelativeAngleWingMotion): OperationResult {
        // For PART_BOTH the same bean is sent twice with different part values; only the
        // right-side send's OperationResult reaches the caller, and the left one's is not
        // returned.
        if (relativeAngleWingMotion.part == RelativeAngleWingMotion.PART_BOTH) {
            relativeAngleWingMotion.part = RelativeAngleWingMotion.PART_LEFT
            val order = Order(FuncConstant.HAND_MOTION_RELATIVE_ANGLE, 0, GsonUtil.objToJson(relativeAngleWingMotion))
            listener.sendCommandToMainService(order, null)

            // After this assignment the caller's object stays at PART_RIGHT when the method
            // returns.
            relativeAngleWingMotion.part = RelativeAngleWingMotion.PART_RIGHT
            val order2 = Order(FuncConstant.HAND_MOTION_RELATIVE_ANGLE, 0, GsonUtil.objToJson(relativeAngleWingMotion))
            return listener.sendCommandToMainService(order2, null)
        } else {
            val order = Order(FuncConstant.HAND_MOTION_RELATIVE_ANGLE, 0, GsonUtil.objToJson(relativeAngleWingMotion))
            return listener.sendCommandToMainService(order, null)
        }
    }

    fun doAbsoluteAngleMotion(absoluteAngleWingMotion: AbsoluteAngleWingMotion): OperationResult {
        // This uses the same left-then-right split as the relative case, with
        // AbsoluteAngleWingMotion's part constants.
        if (absoluteAngleWingMotion.part == AbsoluteAngleWingMotion.PART_BOTH) {
            absoluteAngleWingMotion.part = AbsoluteAngleWingMotion.PART_LEFT
            val order = Order(FuncConstant.HAND_MOTION_ABSOLUTE_ANGLE, 0, GsonUtil.objToJson(absoluteAngleWingMotion))
            listener.sendCommandToMainService(order, null)

            absoluteAngleWingMotion.part = AbsoluteAngleWingMotion.PART_RIGHT
            val order2 = Order(FuncConstant.HAND_MOTION_ABSOLUTE_ANGLE, 0, GsonUtil.objToJson(absoluteAngleWingMotion))
            return listener.sendCommandToMainService(order2, null)
        } else {
            // Any other part value goes out unchanged in one order.
            val order = Order(FuncConstant.HAND_MOTION_ABSOLUTE_ANGLE, 0, GsonUtil.objToJson(absoluteAngleWingMotion))
            return listener.sendCommandToMainService(order, null)
        }
    }
}
