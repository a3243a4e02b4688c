/*
 * Mutable holder of one grammar entry; every String field starts empty, while params starts null
 * and needs a null check.
 */
package com.veldevel.opensdk.function.beans.speech

class LocalGrammar {

    /**
     * 话题
     */
    var topic: String = ""
    /**
     * 动作意图
     */
    var action: String = ""
    /**
     * 参数意图
     */
    var params: Map<String, String>? = null
    /**
     * 文本
     */
    var item: String = ""
    /**
     * 详情类
     */
    var packageName: String = ""
}
