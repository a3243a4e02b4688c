/*
 * Carries the settings for one monitoring video stream: channel, I-frame-only decoding and decode
 * mode. The no-argument constructor keeps the defaults of main stream, all frames and hardware
 * decoding.
 */
package com.veldevel.opensdk.function.beans

/**
 * 视频监控码流的控制类
 */
class StreamOption {
    /**
     * @return 视频流，0为主流，1为副流
     */
    var channel = MAIN_STREAM
    var isJustIframe: Boolean = false
    /*
    * 视频流解码类型
    *  硬解: 1
    *  软解RGB565: 2
    *  软解NV21: 3
    */
    var decodType = HARDWARE_DECODE

    constructor() {

    }

    /**
     *
     * @param decodType  视频流解码类型
     * @param isJustIframe  true只解码I帧
     * @param channel   视频流，0为主流，1为副流
     */
    constructor(decodType: Int, isJustIframe: Boolean, channel: Int) {
        this.decodType = decodType
        this.isJustIframe = isJustIframe
        this.channel = channel
    }


    companion object {

        const val MAIN_STREAM = 0
        const val SUB_STREAM = 1
        @JvmField
        var HARDWARE_DECODE = 1
        const val SOFTWARE_DECODE_RGB565 = 2
        const val SOFTWARE_DECODE_NV21 = 3
    }

}
