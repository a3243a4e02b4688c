package com.veldevel.opensdk.function.beans

/**
 * Electronic lock(机器人电子锁)
 */

class ElectronicLock (
        var part:Byte,//位置
        var status:Byte// 状态
){
    companion object {
        /**
         * Open is 0 and close is 1; the part values reuse 1 and 2, so a byte alone does not show
         * which field it belongs to.
         */
        const val STATUS_OPEN:Byte = 0//开锁
        const val STATUS_CLOSE:Byte = 1//关锁
        const val PART_FRONT:Byte = 2//前方
        const val PART_BACK:Byte = 1//后方
    }
}
