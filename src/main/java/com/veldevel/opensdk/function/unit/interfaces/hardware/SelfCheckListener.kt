/*
 * Hardware listener that receives self-check results as a command type and a string.
 */
package com.veldevel.opensdk.function.unit.interfaces.hardware

interface SelfCheckListener : HardWareListener {
    fun onSelfCheckResult(commandType: Int, command: String)
}
