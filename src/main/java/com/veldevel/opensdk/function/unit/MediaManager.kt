/*
 * Bridges a native media library to the app: the native side is opened and configured through
 * external functions, and decoded video, audio, talk and status data are pushed back through the
 * show* methods to a single registered ShowDataListener. Loading the library happens when the
 * companion object is initialized, and getInstance creates the shared instance and calls Init on
 * it once.
 */
package com.veldevel.opensdk.function.unit

class MediaManager {
	
	/**
	 * Only one listener is held; setShowDataListener replaces any earlier one.
	 */
	private var listener: ShowDataListener? = null

	/**
	 * 显示视频数据
	 */
	fun showVideo(handle: Int, buf: ByteArray, width: Int, height: Int, raw_len: Int, num: Int, status: Int) {

		// With no listener registered, the frame is dropped without error.
		listener?. showvideo(handle, buf, width, height, raw_len, num, status)
	}

	/**
	 * 显示音频数据
	 */
	fun showAudio(handle: Int, buf: ByteArray, len: Int, type: Int) {
		listener?.showaudio(handle, buf, len, type)
	}

	/**
	 * 显示对讲数据
	 */
	fun showTalk(talkid: Int, buf: ByteArray, len: Int, type: Int) {
		listener?.showTalk(talkid, buf, len, type)
	}

	/**
	 * 显示状态
	 */
	fun showStatus(handle: Int, status: Int, arg1: Int, arg2: Int) {
		listener?.showStatus(handle, status, arg1, arg2)
	}

	fun setShowDataListener(listener: ShowDataListener) {
		this.listener = listener
	}

	/**
	 * The functions below are implemented in the native library, so their results are whatever
	 * that code returns.
	 */
	external fun Init(): Int

	external fun Open (channel: Int, hardDecode: Int, justIframe: Int): Int

	external fun Close(handle: Int): Int

	external fun SetJastIframe(handle: Int, justIframe: Int): Int

	external fun SetHardDecode(handle: Int, hardDecode: Int): Int

	interface ShowDataListener {
		fun showvideo(handle: Int, buf: ByteArray, width: Int, height: Int, raw_len: Int, num: Int, status: Int)
		fun showaudio(handle: Int, buf: ByteArray, len: Int, type: Int)
		fun showTalk(talkid: Int, buf: ByteArray, len: Int, type: Int)
		fun showStatus(handle: Int, status: Int, arg1: Int, arg2: Int)
	}


	companion object {
		
		/**
		 * Runs when the companion is first initialized, which happens before any external function
		 * can be called through getInstance.
		 */
		init {
			System.loadLibrary("UvcNative")
			
		}
		
		val HARD = 1
		val SOFT_RGB565 = 2
		val SOFT_NV21 = 3
		
		var mMediaManager: MediaManager? = null

		/**
		 * The first call creates the instance, caches it and calls Init; later calls return the
		 * cached instance without calling Init again.
		 */
		fun getInstance(): MediaManager {

			return mMediaManager?: MediaManager().also {
				mMediaManager = it
				it.Init()
			}

		}
	}
}
