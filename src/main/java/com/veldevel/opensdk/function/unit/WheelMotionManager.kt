/*
 * Builds wheel-motion Orders and passes them to listener.sendCommandToMainService, returning its
 * OperationResult unchanged. Brake sends a fixed text body; the other motions send their bean as
 * JSON via GsonUtil. Status strings travel back through onWheelStatus to the optional
 * wheelMotionListener.
 */
package com.veldevel.opensdk.function.unit

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.wheelmotion.DistanceWheelMotion
import com.veldevel.opensdk.function.beans.wheelmotion.NoAngleWheelMotion
import com.veldevel.opensdk.function.beans.wheelmotion.RelativeAngleWheelMotion
import com.veldevel.opensdk.utils.GsonUtil

class WheelMotionManager(internal var listener: BindBaseInterface) : BaseManager {
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> 轮子运动 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    interface WheelMotionListener {
        fun onWheelStatus(status: String)
    }

    /**
     * While this is null, statuses reaching onWheelStatus are dropped.
     */
    var wheelMotionListener: WheelMotionListener? = null

    companion object {
        /**
         * Body of every brake order: the text "20", built from the integer 20.
         */
        private val BRAKE_MOTION = 20.toString()
    }

    fun doBrakeMotion(): OperationResult {
        val order = Order(FuncConstant.WHEEL_MOTION_BRAKE, 0, BRAKE_MOTION)
        return listener.sendCommandToMainService(order, null)
    }

    fun doNoAngleMotion(noAngleWheelMotion: NoAngleWheelMotion): OperationResult {
        // Every motion call sends a function code, 0 and the bean's JSON, with null as the second
        // argument.
        val order = Order(FuncConstant.WHEEL_MOTION_NO_ANGLE, 0, GsonUtil.objToJson(noAngleWheelMotion))
        return listener.sendCommandToMainService(order, null)
    }

    fun doRelativeAngleMotion(relativeAngleWheelMotion: RelativeAngleWheelMotion): OperationResult {
        val order = Order(FuncConstant.WHEEL_MOTION_RELATIVE_ANGLE, 0, GsonUtil.objToJson(relativeAngleWheelMotion))
        return listener.sendCommandToMainService(order, null)
    }

    fun doDistanceMotion(distanceWheelMotion: DistanceWheelMotion): OperationResult {
        val order = Order(FuncConstant.WHEEL_MOTION_DISTANCE, 0, GsonUtil.objToJson(distanceWheelMotion))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * Internal call
     */
    fun onWheelStatus(status: String) {
        // The local copy lets Kotlin smart-cast the var and keeps the null check and the call on
        // one reference.
        val wheelMotionListener = this.wheelMotionListener
        if (null != wheelMotionListener) {
            wheelMotionListener.onWheelStatus(status)
        }
    }

}
