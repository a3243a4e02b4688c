/*
 * Connects the shared MediaManager instance to app callbacks, and construction registers this
 * object as its data listener. openStream and closeStream pass through to MediaManager and wrap
 * the handle or result in a success OperationResult. Incoming video and audio frames go to the
 * listener stored under "stream". JSON face-recognition results are parsed into FaceRecognizeBean
 * lists for the listener stored under "face". getVideoImage decodes face image bytes obtained from
 * the bound activity or service.
 */
package com.veldevel.opensdk.function.unit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.collection.ArrayMap

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veldevel.opensdk.R
import com.veldevel.opensdk.base.BindBaseActivity
import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.base.BindBaseService
import com.veldevel.opensdk.beans.ErrorCode
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.function.beans.FaceRecognizeBean
import com.veldevel.opensdk.function.beans.StreamOption
import com.veldevel.opensdk.function.unit.interfaces.media.FaceRecognizeListener
import com.veldevel.opensdk.function.unit.interfaces.media.MediaListener
import com.veldevel.opensdk.function.unit.interfaces.media.MediaStreamListener

import java.lang.ref.WeakReference

/**
 * 媒体管理类(摄像头)
 */
class HDCameraManager(internal var listener: BindBaseInterface) : BaseManager, MediaManager.ShowDataListener {

    /**
     * Holds at most one stream listener and one face listener, keyed "stream" and "face"; setting
     * a listener again replaces the earlier one under the same key.
     */
    private var listenerMap: ArrayMap<String, MediaListener>

    private val mediaManager: MediaManager
    private val mGson: Gson

    /**
     * Only a weak reference to the context is kept; openStream and closeStream dereference it with
     * !!, so they throw if the context has been collected.
     */
    private var contextWeakReference: WeakReference<Context>?

    fun getVideoImage(): Bitmap? {
        var bmp: Bitmap? = null
        var imgBuffer: ByteArray? = null
        val listener = this.listener
        // Only BindBaseActivity and BindBaseService supply face image bytes; any other listener
        // type leaves the buffer null, and the method returns null.
        if (listener is BindBaseActivity)
            imgBuffer = listener.getFaceImage()
        else if (listener is BindBaseService)
            imgBuffer = listener.getFaceImage()
        if (imgBuffer != null) {
            // decodeByteArray also returns null when the bytes are not a decodable image.
            bmp = BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.size)
        }
        return bmp
    }


    /**
     * A listener implementing neither subtype is ignored; one implementing both is stored only as
     * the stream listener, because the first branch wins.
     */
    fun setMediaListener(mediaListener: MediaListener) {
        if (mediaListener is MediaStreamListener) {
            listenerMap["stream"] = mediaListener
        } else if (mediaListener is FaceRecognizeListener) {
            listenerMap["face"] = mediaListener
        }
    }

    private fun onFaceRecognize(content: String) {
        val listener: FaceRecognizeListener? = listenerMap["face"] as FaceRecognizeListener?
        val type = object : TypeToken<ArrayList<FaceRecognizeBean>>() {

        }.type
        // The TypeToken for ArrayList<FaceRecognizeBean> makes Gson build typed beans rather than
        // generic maps from the JSON array.
        val json: List<FaceRecognizeBean>? = mGson.fromJson<List<FaceRecognizeBean>>(content, type)
        // A null or empty parse result, or a missing face listener, skips the callback.
        if (null != json && json.isNotEmpty() && listener != null) {
            listener.recognizeResult(json)
        }
    }

    /**
     * 打开流
     *
     * @param streamOption 用于设置打开流的属性以及返回流句柄等
     * @return
     */
    fun openStream(streamOption: StreamOption): OperationResult {
        // isJustIframe becomes 1 or 0 for Open, and the returned handle is reported as the result
        // string, so handle 3 gives "3".
        val handle = mediaManager.Open(streamOption.channel, streamOption.decodType, if (streamOption.isJustIframe) 1 else 0)
        val operationResult = OperationResult()
        // The error code is set to SUCCESS without checking the handle, so the caller judges the
        // outcome from the result string.
        operationResult.errorCode = ErrorCode.SUCCESS
        operationResult.description = contextWeakReference!!.get()!!.getString(R.string.success_cmd_operation)
        operationResult.result = handle.toString()
        return operationResult
    }

    /**
     * 关闭流
     *
     * @param handle    流句柄
     * @return
     */
    fun closeStream(handle: Int): OperationResult {
        // Close's return value is reported as the result string, also under SUCCESS.
        val back = mediaManager.Close(handle)
        val operationResult = OperationResult()
        operationResult.errorCode = ErrorCode.SUCCESS
        operationResult.description = contextWeakReference!!.get()!!.getString(R.string.success_cmd_operation)
        operationResult.result = back.toString()
        return operationResult
    }

    /**
     * Runs at construction and assigns all four fields, since their declarations have no
     * initializers.
     */
    init {
        listenerMap = ArrayMap()
        mGson = Gson()
        contextWeakReference = WeakReference(listener.context)
        mediaManager = MediaManager.getInstance()
        // Registers this instance to receive the frame, status and talk callbacks below from the
        // shared MediaManager.
        mediaManager.setShowDataListener(this)
    }

    /**
     * Only the handle, buffer and dimensions are forwarded, and rawLen, num and status are
     * dropped; frames are discarded when no stream listener is set.
     */
    override fun showvideo(handle: Int, buf: ByteArray, width: Int, height: Int, rawLen: Int, num: Int, status: Int) {
        var listener: MediaStreamListener? = listenerMap["stream"] as MediaStreamListener?

        listener?.getVideoStream(handle, buf, width, height)
    }

    /**
     * Audio frames forward only the handle and buffer, and len and num are dropped.
     */
    override fun showaudio(handle: Int, buf: ByteArray, len: Int, num: Int) {
        var listener: MediaStreamListener? = listenerMap["stream"] as MediaStreamListener?
        listener?.getAudioStream(handle, buf)
    }

    override fun showStatus(handle: Int, status: Int, arg1: Int, arg2: Int) {

    }

    override fun showTalk(talkid: Int, buf: ByteArray, len: Int, num: Int) {

    }

}
