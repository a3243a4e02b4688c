/*
 * Speech listener that receives speaking status updates as SpeakStatus objects.
 */
package com.veldevel.opensdk.function.unit.interfaces.speech

import com.veldevel.opensdk.function.beans.speech.SpeakStatus

interface SpeakListener : SpeechListener {
    fun onSpeakStatus(speakStatus: SpeakStatus)
}
