/*
 * Speech listener for a recognition session: start and stop events, interim text, volume, engine
 * error codes, and final grammar results whose handler returns a Boolean.
 */
package com.veldevel.opensdk.function.unit.interfaces.speech

import com.veldevel.opensdk.function.beans.speech.Grammar
import com.veldevel.opensdk.function.beans.speech.RecognizeTextBean

/**
 * <Pre>
 * interface of recognize operation
</Pre> */
interface RecognizeListener : SpeechListener {

    fun onStartRecognize()

    fun onRecognizeText(recognizeText: RecognizeTextBean)

    fun onError(engine: Int, errorCode: Int)

    fun onStopRecognize()

    fun onRecognizeResult(grammar: Grammar): Boolean

    fun onRecognizeVolume(volume: Int)
}
