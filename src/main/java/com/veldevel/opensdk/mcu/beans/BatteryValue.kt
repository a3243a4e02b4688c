package com.veldevel.opensdk.mcu.beans

/**
 * Battery level that the MainService sends with BATTERY_VALUE_TO_APP.
 */
class BatteryValue {
    /**
     * Reads 0 until filled, the same as an empty battery.
     */
    var currentBattery: Int = 0
}
