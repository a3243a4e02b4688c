package com.veldevel.opensdk.function.unit

import com.veldevel.opensdk.base.BindBaseInterface

/**
 * ZigBee模块：白名单、设备信息与状态变化的监听
 */
class ZigbeeManager(internal var listener: BindBaseInterface) : BaseManager {
    /**
     * One listener takes all three ZigBee events. Setting another replaces it, and null drops
     * them.
     */
    var zigbeeListener: ZigbeeListener? = null

    /**
     * Called by reflection from BindBaseService and BindBaseActivity with the MainService's
     * content; dropped while no listener is set.
     */
    protected fun onGetWhiteList(content: String) {
        // content is passed on unparsed, exactly as received.
        zigbeeListener?.onGetWhiteList(content)
    }

    protected fun onNotifyInfo(content: String) {
        zigbeeListener?.onNotifyInfo(content)
    }

    protected fun onNotifyStatusChange(content: String) {
        zigbeeListener?.onNotifyStatusChange(content)
    }

    /**
     * ZigBee监听接口
     */
    interface ZigbeeListener {
        fun onGetWhiteList(content: String)
        fun onNotifyInfo(content: String)
        fun onNotifyStatusChange(content: String)
    }
}
