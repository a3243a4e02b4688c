package com.veldevel.opensdk.mcu.beans

/**
 * MCU connection check (MCU_CHECK_TO_APP).
 */
class QueryUARTConnection {
    /**
     * Stays 0 until the MCU_CHECK_TO_APP result fills it.
     */
    var status: Int = 0
}
