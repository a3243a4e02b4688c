package com.veldevel.opensdk.beans

/**
 * 此Bean为FuncConstant.RAW_DATA 使用，主要是发送数据给MainService服务.
 */
class Order {
    /**
     * Null only when the no-argument constructor is used and nothing is assigned afterwards.
     */
    var functionId: String? = null
    var cmd = 0
    var subCmd = 0
    var content: String? = null

    constructor() {}

    /**
     * 客户使用了FuncConstant.RAW_DATA即可使用此构造函数。
     * @param functionId
     * @param cmd
     * @param subCmd
     * @param content
     */
    constructor(functionId: String, cmd: Int, subCmd: Int, content: String) {
        this.functionId = functionId
        this.cmd = cmd
        this.subCmd = subCmd
        this.content = content
    }

    /**
     * 发送给MainService，functionId不需要客户填写。
     * @param cmd
     * @param subCmd
     * @param content
     */
    constructor(cmd: Int, subCmd: Int, content: String) {
        // Targets FuncConstant.FC_MAINSERVICE but leaves cmd as given, unlike the two-argument
        // form.
        functionId = FuncConstant.FC_MAINSERVICE
        this.cmd = cmd
        this.subCmd = subCmd
        this.content = content
    }

    /**
     * 以FuncConstant.RAW_DATA命令发送给MainService。
     * @param subCmd sub command to control mainservice.vwlkmanager
     * @param content subCmd relation param.
     */
    constructor(subCmd: Int, content: String) {
        // Fixes both target and cmd to RAW_DATA, so only subCmd and content vary.
        functionId = FuncConstant.FC_MAINSERVICE
        cmd = FuncConstant.RAW_DATA
        this.subCmd = subCmd
        this.content = content
    }
}
