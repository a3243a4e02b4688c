package com.veldevel.opensdk.custom

/**
 * 动画item
 */

class AnimItem {
    var iconUrl: String? = null //动画icon的图片地址

    /**
     * Zero until assigned; the unit is not fixed here.
     */
    var duration: Long = 0 //动画icon的动画时长
}
