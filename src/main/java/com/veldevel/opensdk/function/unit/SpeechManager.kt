/*
 * Wraps the robot's speech functions as Order commands sent through the bound interface's
 * sendCommandToMainService, and returns whatever OperationResult that call gives back. Each Order
 * carries a FuncConstant code, 0, and a string payload, which is empty, the text, or JSON from
 * GsonUtil. Status callbacks (onWakeStatus, onSpeakStatus and the onRecognize methods) go to the
 * listener that setOnSpeechListener last stored under the "waken", "speak" or "recognize" key.
 * With no listener stored under that key, they do nothing. Wake-up commands are refused locally
 * unless the context is a BindBaseActivity.
 */
package com.veldevel.opensdk.function.unit

import android.content.Context
import android.os.SystemClock

import androidx.collection.ArrayMap

import com.veldevel.opensdk.base.BindBaseActivity
import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.ErrorCode
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.SpeakOption
import com.veldevel.opensdk.function.beans.WakeUpOption
import com.veldevel.opensdk.function.beans.speech.Grammar
import com.veldevel.opensdk.function.beans.speech.RecognizeTextBean
import com.veldevel.opensdk.function.beans.speech.SpeakStatus
import com.veldevel.opensdk.function.unit.interfaces.speech.RecognizeListener
import com.veldevel.opensdk.function.unit.interfaces.speech.SpeakListener
import com.veldevel.opensdk.function.unit.interfaces.speech.SpeechListener
import com.veldevel.opensdk.function.unit.interfaces.speech.WakenListener
import com.veldevel.opensdk.setting.Setting
import com.veldevel.opensdk.utils.GsonUtil
import com.veldevel.opensdk.utils.ResUtils

/**
 * 语音模块
 */
class SpeechManager internal constructor(listener: BindBaseInterface) : BaseManager {
    internal var listener: BindBaseInterface
    /**
     * Taken from the listener once at construction and used for settings lookups, string resources
     * and the activity check in doWakeUp.
     */
    internal var context: Context
    /**
     * Holds at most one listener per key, so registering a second listener of the same kind
     * replaces the first.
     */
    private val listenerMap: ArrayMap<String, SpeechListener>
    init {
        this.listenerMap = ArrayMap()
        this.listener = listener
        context = this.listener.context
    }

    /**
     * 让机器人说话
     *
     * @param text 说话内容
     */
    fun startSpeak(text: String): OperationResult = listener.sendCommandToMainService(Order(FuncConstant.TEXT_SPEAK, 0, text), null)

    /**
     * 设置说话策略
     *
     * @param text        说话内容
     * @param speakOption 说话策略
     */
    fun startSpeak(text: String, speakOption: SpeakOption?): OperationResult {
        if (speakOption != null) {//设置说话策略
            if (speakOption.speed == -1) {//如果语速没设置，则使用上次设置记录
                // A speed of -1 is replaced with the stored ROBOT_SPEAK_SPEED_I setting, or 50
                // when nothing is stored. This modifies the caller's SpeakOption object.
                // Integer.parseInt throws NumberFormatException if the stored value is not a
                // decimal integer.
                speakOption.speed = Integer.parseInt(Setting.getString(context.contentResolver, Setting.Key.ROBOT_SPEAK_SPEED_I, "50"))
            }
            if (speakOption.intonation == -1) {//如果语调没设置，则使用上次设置记录
                speakOption.intonation = Integer.parseInt(Setting.getString(context.contentResolver, Setting.Key.ROBOT_SPEAK_TONE_I, "50"))
            }
            // The payload is the text, a '★' (U+2605) separator, then the option JSON. For
            // example, "hi" is sent as "hi★" followed by the option JSON.
            return listener.sendCommandToMainService(Order(FuncConstant.TEXT_SPEAK, 0, text + '\u2605'.toString() + GsonUtil.objToJson(speakOption)), null)
        } else {
            // A null option falls back to the plain text command, so no stored speed or tone is
            // applied.
            return startSpeak(text)
        }
    }

    /**
     * 取消问答请求
     */
    fun cancelSemanticRequest(): OperationResult =  listener.sendCommandToMainService(Order(FuncConstant.CANCEL_SEMANTIC_REQUEST, 0, ""), null)


    /**
     * 从暂停状态回复继续说
     */
    fun resumeSpeak(): OperationResult = listener.sendCommandToMainService(Order(FuncConstant.RESUME_SPEAK, 0, ""), null)


    /**
     * 暂停说话
     */
    fun pauseSpeak(): OperationResult =  listener.sendCommandToMainService(Order(FuncConstant.PAUSE_SPEAK, 0, ""), null)


    /**
     * 取消说话请求
     */
    fun stopSpeak(): OperationResult = listener.sendCommandToMainService(Order(FuncConstant.STOP_SPEAK, 0, ""), null)


    /**
     * 唤醒机器人回复正常状态
     */
    fun doWakeUp(): OperationResult {
        // Only a BindBaseActivity context sends the command. Any other context gets a
        // FAIL_FORBID_IN_SERVICE result built locally from the "fail_forbid_in_service" string
        // resource, and nothing is sent.
        return if (context is BindBaseActivity) {
            listener.sendCommandToMainService(Order(FuncConstant.DO_WAKE_UP, 0, ""), null)
        } else {
            OperationResult(ErrorCode.FAIL_FORBID_IN_SERVICE, context.getString(ResUtils.getStringId(context, "fail_forbid_in_service")))
        }
    }

    /**
     * 唤醒机器人回复正常状态
     *
     * @param wakeUpOption 唤醒策略
     */
    fun doWakeUp(wakeUpOption: WakeUpOption): OperationResult {
        return if (context is BindBaseActivity) {
            // Same activity check as doWakeUp(), but the payload is the wake-up option as JSON
            // instead of an empty string.
            listener.sendCommandToMainService(Order(FuncConstant.DO_WAKE_UP, 0, GsonUtil.objToJson(wakeUpOption)), null)
        } else {
            OperationResult(ErrorCode.FAIL_FORBID_IN_SERVICE, context.getString(ResUtils.getStringId(context, "fail_forbid_in_service")))
        }
    }


    /**
     * 让机器人进入休眠状态
     */
    fun doSleep(): OperationResult {
        // Blocks the calling thread for 50 ms before the command goes out.
        SystemClock.sleep(50)//发送前短暂等待
        return listener.sendCommandToMainService(Order(FuncConstant.DO_SLEEP, 0, ""), null)
    }

    /**
     * 询问机器人是否正在说话
     */
    fun isSpeaking(): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.GET_SYNTHESIZE_STATUS, 0, ""), null)
    }

    /**
     * 获取机器人的语音识别状态
     */
    fun getSpeechStatus(): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.GET_SPEECH_STATUS, 0, ""), null)
    }


    /**
     * 设置语音监听器，监听语音状态变化
     */
    fun setOnSpeechListener(speechListener: SpeechListener?) {
        // Listeners are checked against WakenListener, then SpeakListener, then RecognizeListener.
        // An object implementing several of these is stored only under the first match. Null or
        // any other type is ignored, so passing null does not clear an existing registration.
        if (speechListener is WakenListener) {
            listenerMap.put("waken", speechListener)
        } else if (speechListener is SpeakListener) {
            listenerMap.put("speak", speechListener)
        } else if (speechListener is RecognizeListener) {
            listenerMap.put("recognize", speechListener)
        }
    }

    fun onWakeStatus(status: String) {
        // The cast holds because only a WakenListener is ever stored under "waken". "0" calls
        // onSleep. "1" and "2" both call onWakeUp, then onWakeUpStatus with true for "1" and false
        // for "2". Any other status string is ignored.
        val wakenListener = listenerMap.get("waken") as WakenListener?
        if (wakenListener != null)
            when (status) {
                "0" -> wakenListener.onSleep()
                "1" -> {
                    wakenListener.onWakeUp()
                    wakenListener.onWakeUpStatus(true)
                }
                "2" -> {
                    wakenListener.onWakeUp()
                    wakenListener.onWakeUpStatus(false)
                }
        }
    }

    fun onSpeakStatus(speakStatus: SpeakStatus) {
        // Forwards the status object unchanged, or drops it when no speak listener is stored.
        val speakListener = listenerMap.get("speak") as SpeakListener?
        if (speakListener != null)
            speakListener!!.onSpeakStatus(speakStatus)
    }


    fun onRecognizeStart() {
        // Each recognition callback looks up the "recognize" entry and forwards its arguments
        // unchanged. The event is silently dropped when none is stored.
        val recognizeListener = listenerMap.get("recognize") as RecognizeListener?
        if (recognizeListener != null)
            recognizeListener!!.onStartRecognize()
    }

    fun onRecognizeStop() {
        val recognizeListener = listenerMap.get("recognize") as RecognizeListener?
        if (recognizeListener != null)
            recognizeListener!!.onStopRecognize()
    }

    fun onRecognizeVolume(volume: Int) {
        val recognizeListener = listenerMap.get("recognize") as RecognizeListener?
        if (recognizeListener != null)
            recognizeListener!!.onRecognizeVolume(volume)
    }

    fun onRecognizeError(engine: Int, errorCode: Int) {
        val recognizeListener = listenerMap.get("recognize") as RecognizeListener?
        if (recognizeListener != null)
            recognizeListener!!.onError(engine, errorCode)
    }

    fun onRecognizeText(recognizeText: RecognizeTextBean) {
        val recognizeListener = listenerMap.get("recognize") as RecognizeListener?
        if (recognizeListener != null)
            recognizeListener!!.onRecognizeText(recognizeText)
    }

    /**
     * Returns the listener's own answer, or false when no recognize listener is stored.
     */
    fun onRecognizeResult(grammar: Grammar): Boolean {
        val recognizeListener = listenerMap.get("recognize") as RecognizeListener?
        if (recognizeListener != null)
            return recognizeListener!!.onRecognizeResult(grammar)
        return false
    }
}
