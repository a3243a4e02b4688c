package com.veldevel.opensdk.function.unit.interfaces.hardware

/**
 * Voice locate callback that gives the angle of the sound source.
 */
interface VoiceLocateListener : HardWareListener {
    /**
     * 语音定位返回接口
     *
     * @param angle 声源角度
     */
    fun voiceLocateResult(angle: Int)
}
