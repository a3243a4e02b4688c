package com.veldevel.opensdk.utils.socket

import com.sunbo.main.bean.SocketBundle

/**
 * notifySubscribers takes "connect" or "disconnect". receiverBundle returns one subscriber's reply
 * map, or null.
 */
interface Publisher {
    /**
     * 传递数据给订阅者
     * @param socketBundle
     * @return
     */
    fun receiverBundle(socketBundle: SocketBundle):Map<String, Any>?
    /**
     * 添加订阅者
     * @param name
     * @param subscriber
     */
    fun addSubscriber(name: String, subscriber: Subscriber)

    /**
     * 移除订阅者
     * @param name
     */
    fun removeSubscriber(name: String)

    /**
     * 获取订阅者个数
     * @return
     */
    val count:Int

    /**
     * 订阅类型数据分发类型包含connect，disconnect
     * @param event
     */
    fun notifySubscribers(event: String)

}
