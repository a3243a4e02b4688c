package com.veldevel.opensdk.function.unit.interfaces.media

/**
 * Media stream listener that hands over raw video and audio buffers tagged with a handle.
 */
interface MediaStreamListener : MediaListener {
    /**
     * 获取视频流
     *
     * @param handle 视频句柄
     * @param data   视频数据
     * @param width  视频宽度
     * @param height 视频高度
     */
    fun getVideoStream(handle: Int, data: ByteArray, width: Int, height: Int)

    /**
     * 获取音频流
     *
     * @param handle 音频句柄
     * @param data   音频数据
     */
    fun getAudioStream(handle: Int, data: ByteArray)
}
