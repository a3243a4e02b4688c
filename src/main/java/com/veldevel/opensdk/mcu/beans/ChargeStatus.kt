package com.veldevel.opensdk.mcu.beans

/**
 * Charge state that the MainService sends with CHARGE_STATUS_TO_APP (JSON key batteryStatus).
 */
class ChargeStatus {
    /**
     * The name must stay batteryStatus to match the JSON key.
     */
    var batteryStatus: Int = 0
}
