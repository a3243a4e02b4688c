/*
 * Sends face emotions to the MainService and passes alarm, key, obstacle and wheel-obstacle events
 * on to whichever listener field the app has set. showEmotion wraps the emotion's data in an Order
 * and returns whatever sendCommandToMainService reports. The protected on* methods only relay
 * their arguments, and onObstacleStatus first unpacks its bean.
 */
package com.veldevel.opensdk.function.unit

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.EmotionsType
import com.veldevel.opensdk.function.beans.system.QueryHideObstacleStatus
import com.veldevel.opensdk.function.unit.interfaces.IDarlingListener
import com.veldevel.opensdk.function.unit.interfaces.system.KeyStatusListener
import com.veldevel.opensdk.function.unit.interfaces.system.ObstacleStatusListener
import com.veldevel.opensdk.function.unit.interfaces.system.WheelObstacleStatusListener

/**
 * 系统模块：表情显示，以及报警、按键、避障状态的监听
 */
class SystemManager(internal var listener: BindBaseInterface) : BaseManager {
    /**
     * Each field holds one listener, so setting a new one replaces the previous one for all later
     * events.
     */
    var darlingListener: IDarlingListener? = null
    var keyStatusListener: KeyStatusListener? = null
    var obstacleStatusListener: ObstacleStatusListener? = null
    var wheelObstacleStatusListener: WheelObstacleStatusListener? = null

    /**
     * 让机器人的脸显示表情
     */
    fun showEmotion(emotionsType: EmotionsType): OperationResult {
        // The Order carries the SHOW_EMOTION code, the emotion's data and an empty string, and no
        // callback is passed.
        return listener.sendCommandToMainService(Order(FuncConstant.SHOW_EMOTION, emotionsType.data, ""), null)
    }

    /**
     * The dispatchers below are called by reflection from BindBaseService and BindBaseActivity;
     * an event that arrives while no listener is set is dropped.
     */
    protected fun onAlarm(type: Int) {
        darlingListener?.onAlarm(type)
    }

    protected fun onKeyStatus(type: Int, status: String) {
        keyStatusListener?.onKeyStatus(type, status)
    }

    protected fun onObstacleStatus(queryHideObstacleStatus: QueryHideObstacleStatus) {
        // The bean's two fields become the listener's two Int arguments, status first, then which.
        obstacleStatusListener?.onObstacleStatus(queryHideObstacleStatus.status, queryHideObstacleStatus.which)
    }

    protected fun onWheelObstacleStatus(status: Int, subStatus: Int) {
        wheelObstacleStatusListener?.onWheelObstacleStatus(status, subStatus)
    }
}
