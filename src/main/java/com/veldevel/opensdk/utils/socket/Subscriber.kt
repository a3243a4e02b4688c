/*
 * Callback contract for ClientSocketUtil subscribers: connection changes, plus each received
 * SocketBundle with an optional reply map.
 */
package com.veldevel.opensdk.utils.socket

import com.sunbo.main.bean.SocketBundle

interface Subscriber {
    /**
     * 订阅当前SOCKET连接状态
     */
    fun onSocketConnected()

    /**
     * 订阅当前SOCKET断开状态
     */
    fun onSocketDisconnected()

    /**
     * 返回通知消息
     * @param socketBundle
     */
    fun onResult(socketBundle: SocketBundle):Map<String,Any>?


}
