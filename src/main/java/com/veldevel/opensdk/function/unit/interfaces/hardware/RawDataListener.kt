package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Raw MCU data callback, where subCmd selects how content is to be read.
 */
interface RawDataListener : HardWareListener {
    /**
     * raw data result callback
     *
     * @param subCmd  element same to McuConnectStatus.java
     * e.g: McuConnectStatus.COMMAND_GRAVITY_RETURN
     * @param content return data
     */
    fun onRawDataResult(subCmd: Int, content: String?)
}
