/*
 * Sends on/off switches for face tracking and for greeting as Order commands through the bound
 * listener, encoding the flag as 1 or 0 in the order's integer field. It also holds two optional
 * callback targets. The protected on* methods forward tracking events to faceTrackListener and
 * recognized names to userNameDetectListener. Each forward is skipped when its listener is null,
 * so events that arrive before a listener is assigned are dropped rather than queued.
 */
package com.veldevel.opensdk.function.unit

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order

/**
 * 人脸跟踪接口
 */
class FaceTrackManager(internal var listener: BindBaseInterface) : BaseManager {
    /**
     * 人脸识别回调接口
     */
    var faceTrackListener: FaceTrackListener? = null

    /**
     * 注册人员人脸识别时回调接口
     */
    var userNameDetectListener: UserNameDetectListener? = null

    /**
     * 开启/关闭人脸跟踪
     *
     * @param isStart 开启/关闭
     */
    fun switchFaceTrack(isStart: Boolean): OperationResult {
        // The payload is the fully qualified class name of the listener's context, for example the
        // bound activity's class name.
        return listener.sendCommandToMainService(
                Order(FuncConstant.SWITCH_FACE_TRACK,if (isStart) 1 else 0, listener.context.javaClass.name), null)
    }

    /**
     * 开启/关闭人脸打招呼功能
     *
     * @param isStart 开启/关闭
     */
    fun switchSayHello(isStart: Boolean): OperationResult {
        // Unlike the tracking switch, this switch sends an empty payload.
        return listener.sendCommandToMainService(Order(FuncConstant.SWITCH_SAY_HELLO,
                if (isStart) 1 else 0, ""), null)
    }

    /**
     * Forwards the start-of-search event; with a null faceTrackListener this and the four similar
     * methods below do nothing.
     */
    protected fun onStartFindFace() {
        if (faceTrackListener != null) {
            faceTrackListener!!.startFindFace()
        }
    }

    protected fun onFaceTrackStart() {
        if (faceTrackListener != null) {
            faceTrackListener!!.faceTrackStart()
        }
    }

    protected fun onFaceTrackComplete() {
        if (faceTrackListener != null) {
            faceTrackListener!!.faceTrackComplete()
        }
    }

    protected fun onFaceTrackFail() {
        if (faceTrackListener != null) {
            faceTrackListener!!.faceTrackFail()
        }
    }

    protected fun onFaceTrackLost() {
        if (faceTrackListener != null) {
            faceTrackListener!!.faceTrackLost()
        }
    }

    /**
     * Passes one recognized name through unchanged, or does nothing if no name listener is set.
     */
    protected fun onUserName(userName: String) {
        if (userNameDetectListener != null) {
            userNameDetectListener!!.userName(userName)
        }
    }

    /**
     * 人脸跟踪监听接口
     */
    interface FaceTrackListener {
        /**
         * 开始寻找人脸
         */
        fun startFindFace()

        /**
         * 脸跟踪开始
         */
        fun faceTrackStart()

        /**
         * 跟踪完成
         */
        fun faceTrackComplete()

        /**
         * 跟踪失败
         */
        fun faceTrackFail()

        /**
         * 跟踪结束
         */
        fun faceTrackLost()
    }

    /**
     * 人脸监听接口，含注册人员识别人数等信息
     */
    interface UserNameDetectListener {
        /**
         * Receives the name reported for a recognized registered person.
         */
        fun userName(userName: String)
    }
}
