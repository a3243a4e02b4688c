/*
 * Holds the fixed host and port that ClientSocketUtil connects to, plus string constants that name
 * message types and map keys. Of these, only SOCKET_IP and SOCKET_PORT are read in the code shown
 * here.
 */
package com.veldevel.opensdk.utils.socket

/**
 * These are declared with val rather than const val, so the values are read through the object's
 * getters instead of being inlined where they are used.
 */
object SocketConstant {

    //SOCKET
    val SOCKET_IP = "localhost" //IP地址
    /**
     * Paired with SOCKET_IP "localhost", the client connects over loopback, so the server must
     * listen on port 12000 on the same device.
     */
    val SOCKET_PORT = 12000 //端口号


    ///////type///////

    /**
     * MainService主动发送房间状态更新数据
     */
    val TYPE_STATUS_IN = "type_status_in"

    /**
     * MainService主动发送房间状态更新数据
     */
    val TYPE_STATUS_OUT = "type_status_out"

    /**
     * MainService获取发送服务列表给数据中转给
     */
    val TYPE_SET_STATUS = "type_set_status"

    /**
     * MainService设置返回
     */
    val TYPE_CLIENT_RETURN = "type_client_return"

    /**
     * -----------------客户端主动发送数据-----------------
     */
    ////////////功能模块类Type///////
    /**
     * 客户端主动发送数据
     */
    val TYPE_CLINET_SEND = "type_client_send"

    /**
     * 客户端透传数据
     */
    val TYPE_CLIENT_TRANSPOND = "type_client_transpond"


    /**
     * -------------客户服务主动发送数据回复-----------------
     */
    ////////////功能模块类Type///////


    /**
     * 服务端主动发送数据
     */
    val TYPE_SERVER_SEND = "type_server_send"

    /**
     * 服务端返回的数据TYPE_CLIENT_RETURN
     */
    val TYPE_SERVER_RETURN = "type_server_return"

    /**
     * -------------控制功能模块是否需要继续收发数据-----------------
     */
    ////////////功能模块类Type///////
    /**
     * 继续收发数据如语音或者ASR
     */
    val TYPE_CONTINUE_SEND = "type_continue_send"

    /**
     * 停止数据收发如ASR
     */
    val TYPE_STOP_SEND = "type_stop_send"

    /////////////////////MAP数据传递Key值///////////
    //主要Order和status值区分了，第三方服务是Map<String,Object>需要强制转成Bundle中的map<String,Object>

    val MAP_FUNCTIONID = "functionId"

    val MAP_CLIENT = "client"

    /**
     * 区别Client和thread
     */
    val MAP_THREAD = "thread"

    /**
     * 区分设置返回和服务传递端口值
     */
    val MAP_PORT = "port"

    /**
     * 区分设置返回和服务传递端口值
     */
    val MAP_STATUS = "status"

    /**
     * 区分自定义功能模块CMD
     */
    val MAP_ORDER = "order"

    /**
     * 区分自定义功能模块CMD
     */
    val MAP_USERINFO = "userInfo"

    /**
     * 服务进行通讯消息类型
     */
    val MESSAGE_TYPE_MAIN_SERVICE = 0x01
}
