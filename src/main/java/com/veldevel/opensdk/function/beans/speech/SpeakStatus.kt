package com.veldevel.opensdk.function.beans.speech

/**
 * Discription:语音合成状态信息
 */
data class SpeakStatus(var id: String?, var text: String?, var progress: Float, var engine: Int)
