package com.veldevel.opensdk.mcu.beans

/**
 * White light brightness (WHITE_LIGHT_TO_APP): 0 on, 1 off, 2-100 brightness.
 */
class QueryWhiteBrightness {
    /**
     * 0 means on, not darkest. Brightness levels start at 2.
     */
    var brightness: Byte = 0
}
