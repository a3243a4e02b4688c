/*
 * Defines the integer result codes used across the SDK: 1 for success and negative values for
 * failures, which fall into four-digit codes from -1001 to -1009 and five-digit codes from -10001
 * to -10014.
 */
package com.veldevel.opensdk.beans

/**
 * Members declared const val are inlined into calling code at compile time, so changing one needs
 * those callers rebuilt. Members declared var are read at run time and can be reassigned by any
 * code that reaches this object.
 */
object ErrorCode {
    /**
     * 操作成功
     */
    var SUCCESS = 1
    /**
     * 没有连接上服务
     */
    var FAIL_NOT_CONNECT_MAINSERVICE = -1001
    /**
     * Main服务端执行错误
     */
    const val FAIL_REMOTE_ERROR = -1002
    /**
     * 没有设置成系统应用
     */
    var FAIL_NOT_SYSTEM_APP = -1003
    /**
     * Activity弹窗类操作 在Service中禁止调用
     */
    const val FAIL_FORBID_IN_ACTIVITY = -1004
    /**
     * 参数不合法
     */
    var FAIL_PARAM_INVALID = -1005
    /**
     * 获取的myassets文件路径不存在
     */
    const val FAIL_ASSETFILE_NOT_EXIST = -1006
    /**
     * Service里不允许调用此方法
     */
    var FAIL_FORBID_IN_SERVICE = -1007
    /**
     * 此设备没充电桩
     */
    var FAIL_NO_CHARGE_PILE = -1008
    /**
     * 连接超时
     */
    var CONNECTION_TIMEOUT = -1009
    /**
     * 正在介绍
     */
    const val FAIL_IS_INTRODUCE = -10001
    /**
     * 无法操作 机器人在充电中
     */
    const val FAIL_IS_CHARGE = -10002
    /**
     * 上一个动作还未完成
     */
    const val FAIL_MOTION_LOCKED = -10003
    /**
     * 没权限通用错误码
     */
    const val FAIL_NO_PERMISSION = -10004
    /**
     * 后台有其他app占用api锁定
     */
    const val FAIL_APP_HAS_LOCKED = -10005
    /**
     * 没注册头部触摸监听
     */
    const val FAIL_CLIENT_NOT_EXIST = -10006
    /**
     * 动作模板名称长度超过最大值
     */
    const val FAIL_TEMPLATE_NAME_INVALID = -10007
    /**
     * 解析或者组建json出错
     */
    const val FAIL_JSON_INVALID = -10008
    /**
     * 复位动作模板有误
     */
    const val FAIL_MOTION_TEMLATE_ERROR = -10009
    /**
     * 投影仪正在执行上一条命令
     */
    const val FAIL_PROJECTOR_OPERATING = -10010
    /**
     * 投影仪未打开
     */
    const val FAIL_PROJECTOR_NOT_OPEN = -10011
    /**
     * MCU不允许发送该控制命令
     */
    const val FAIL_MCU_SEND_FORBID = -10012
    /**
     * 机器人眼睛被其他app占用
     */
    const val FAIL_HEAD_LED_LOCKED = -10013
    /**
     * Zigbee指令错误
     */
    const val FAIL_ZIGBEE_CMD_ERROR = -10014
}
