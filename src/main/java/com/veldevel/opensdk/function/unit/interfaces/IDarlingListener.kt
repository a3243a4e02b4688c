package com.veldevel.opensdk.function.unit.interfaces

/**
 * Callback for darling mode alarms, where the type code tells which owner alarm fired.
 */
interface IDarlingListener {

    /**
     * darling mode alarm
     *
     * @param type 0 owner left alarm
     * 1 owner leave alarm
     */
    fun onAlarm(type: Int)

}
