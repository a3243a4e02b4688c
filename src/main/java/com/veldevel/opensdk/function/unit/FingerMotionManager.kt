/*
 * Builds finger motion Order commands and sends them through the bound listener, returning the
 * listener's OperationResult unchanged. Stop and reset send fixed string payloads held in the
 * companion object, while the angle and combination senders serialize their bean to JSON with
 * GsonUtil. Only stop, reset and combination are public; the no-angle, relative-angle and
 * absolute-angle senders are private. Every order sets its integer field to 0.
 */
package com.veldevel.opensdk.function.unit

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.finger.AbsoluteAngleFingerMotion
import com.veldevel.opensdk.function.beans.finger.CombinationFingerMotion
import com.veldevel.opensdk.function.beans.finger.NoAngleFingerMotion
import com.veldevel.opensdk.function.beans.finger.RelativeAngleFingerMotion
import com.veldevel.opensdk.utils.GsonUtil

class FingerMotionManager(internal var listener: BindBaseInterface) : BaseManager {

    fun doStopMotion(): OperationResult {
        // Stop sends a fixed string rather than a serialized bean.
        return listener.sendCommandToMainService(Order(FuncConstant.FINGER_MOTION_STOP,0, StopMotion), null)
    }

    fun doResetMotion(): OperationResult {
        // Reset likewise sends a fixed payload, "4", under its own command constant.
        return listener.sendCommandToMainService(Order(FuncConstant.FINGER_MOTION_RESET,0, ResetMotion), null)
    }

    /**
     * Private, like the two angle senders below, so outside callers reach finger motion only
     * through stop, reset and combination.
     */
    private fun doNoAngleMotion(noAngleFingerMotion: NoAngleFingerMotion): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.FINGER_MOTION_NO_ANGLE,0,
                GsonUtil.objToJson(noAngleFingerMotion)), null)
    }

    private fun doRelativeAngleMotion(relativeAngleFingerMotion: RelativeAngleFingerMotion): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.FINGER_MOTION_RELATIVE_ANGLE,0,
                GsonUtil.objToJson(relativeAngleFingerMotion)), null)
    }

    private fun doAbsoluteAngleMotion(absoluteAngleFingerMotion: AbsoluteAngleFingerMotion): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.FINGER_MOTION_ABSOLUTE_ANGLE,0,
                GsonUtil.objToJson(absoluteAngleFingerMotion)), null)
    }

    /**
     * All parameters of the combined motion travel in the JSON payload.
     */
    fun doCombinationMotion(combinationFingerMotion: CombinationFingerMotion): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.FINGER_MOTION_COMBINATION,0,
                GsonUtil.objToJson(combinationFingerMotion)), null)
    }

    companion object {
        /**
         * These belong to the companion object, so every instance sends the same stop and reset
         * payload strings.
         */
        private var StopMotion = "0"
        private var ResetMotion = "4"
    }
}
