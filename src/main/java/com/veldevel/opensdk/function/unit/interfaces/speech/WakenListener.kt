/*
 * Speech listener for wake-up events, whether waking came by voice, and sleep.
 */
package com.veldevel.opensdk.function.unit.interfaces.speech

interface WakenListener : SpeechListener {

    fun onWakeUp()

    fun onWakeUpStatus(isWakeUpByVoice: Boolean)

    fun onSleep()
}
