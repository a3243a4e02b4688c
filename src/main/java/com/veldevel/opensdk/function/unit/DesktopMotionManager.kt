/*
 * Turns desktop motion requests into Order commands and sends them through the bound listener's
 * sendCommandToMainService, always with null as the second argument. Motion beans are serialized
 * to JSON with GsonUtil and carried as the order's string payload, while reset sends an empty
 * payload. Stopping reuses the relative-angle command with every speed set to zero, so there is no
 * separate stop command. The OperationResult each method returns comes straight from the listener.
 */
package com.veldevel.opensdk.function.unit

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.destopmotion.AbsoluteAngleDesktopMotion
import com.veldevel.opensdk.function.beans.destopmotion.RelativeAngleDesktopMotion
import com.veldevel.opensdk.utils.GsonUtil

/**
 * 揹屏运动
 */
class DesktopMotionManager(internal var listener: BindBaseInterface) : BaseManager {

    /**
     * 桌面运动复位
     *
     * @return
     */
    fun doReset(): OperationResult {
        // Reset carries no parameters: the integer field is 0 and the payload is an empty string.
        return listener.sendCommandToMainService(Order(FuncConstant.DESKTOP_MOTION_DORESET, 0, ""), null)
    }

    /**
     * 桌面运动停止
     *
     * @return
     */
    fun doStop(): OperationResult {
        // A relative-angle motion whose four speeds are all zero acts as the stop; any field not
        // set here keeps the value the bean's constructor gives it.
        val relativeAngleDesktopMotion = RelativeAngleDesktopMotion()
        relativeAngleDesktopMotion.forwardSpeed = 0
        relativeAngleDesktopMotion.rollSpeed = 0
        relativeAngleDesktopMotion.horizontalTurnSpeed = 0
        relativeAngleDesktopMotion.verticalSpeed = 0
        return listener.sendCommandToMainService(Order(FuncConstant.DESKTOP_MOTION_RELATIVE_ANGLE, 0,
                GsonUtil.objToJson(relativeAngleDesktopMotion)), null)
    }

    /**
     * 相对角度桌面运动
     *
     * @param relativeAngleDesktopMotion
     * @return
     */
    fun doRelativeAngleMotion(relativeAngleDesktopMotion: RelativeAngleDesktopMotion): OperationResult {
        // The caller's bean is serialized as given, and no range checks are applied to its values
        // here.
        return listener.sendCommandToMainService(Order(FuncConstant.DESKTOP_MOTION_RELATIVE_ANGLE, 0,
                GsonUtil.objToJson(relativeAngleDesktopMotion)), null)
    }

    /**
     * 绝对角度桌面运动
     *
     * @param absoluteAngleDesktopMotion
     * @return
     */
    fun doAbsoluteAngleMotion(absoluteAngleDesktopMotion: AbsoluteAngleDesktopMotion): OperationResult {
        // Same path as the relative call, differing only in the command constant and the bean
        // type.
        return listener.sendCommandToMainService(Order(FuncConstant.DESKTOP_MOTION_ABSOLUTE_ANGLE, 0,
                GsonUtil.objToJson(absoluteAngleDesktopMotion)), null)
    }


}
