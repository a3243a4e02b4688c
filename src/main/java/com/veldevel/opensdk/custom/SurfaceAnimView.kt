/*
 * Plays a frame-by-frame animation of asset images on a SurfaceView, drawing on a background
 * thread of its own. The surface callbacks start that thread when the surface is created and stop
 * it when the surface is destroyed. setImageList and stopDraw both raise the shared volatile
 * isChange flag, which the thread polls every UP_RATE milliseconds to cut short the current frame
 * or wait. With frames, each pass draws keys 1 to size in order, holds each for its duration, and
 * reports elapsed time and finished passes to the AnimCallBack; with no frames, the default asset
 * is drawn once and the thread waits for the next change.
 */
package com.veldevel.opensdk.custom

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.veldevel.opensdk.utils.AnimationHelper

/**
 * 动画展示的自定义的组件
 */
class SurfaceAnimView : SurfaceView {
    /**
     * Not used by the draw loop; frames are produced on the thread that startDraw starts.
     */
    private val mHandler: Handler = Handler()
    /**
     * White fill paint created in init and used for every drawBitmap call on the render thread.
     */
    private var mPaint: Paint? = null
    /**
     * Frames keyed from 1 to size; null or empty selects the default-asset branch of the draw
     * loop.
     */
    private var imageList: Map<Int, AnimItem>? = null
    /**
     * Raised on the caller's thread and cleared on the render thread once it restarts a pass or
     * leaves a wait, so it is volatile to make each write visible across the two threads.
     */
    @Volatile
    private var isChange = false
    private var back: AnimCallBack? = null
    /**
     * Callback counters, changed only on the render thread; playDuration keeps growing across
     * passes and is reset to zero only when a change is noticed at the start of a frame.
     */
    private var playTimes = 0
    private var playDuration = 0L

    private var defAssetPath: String? = null
    private var mDrawRunnable: DrawRunnable? = null

    constructor(context: Context) : super(context) {
        init()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun setDefAssetPath(assetPath: String) {
        defAssetPath = assetPath
    }

    fun setCallback(back: AnimCallBack) {
        this.back = back
    }

    /**
     * Takes effect within one UP_RATE tick: the current frame's wait ends, the pass restarts from
     * key 1 and both counters go back to zero.
     */
    fun setImageList(imageList: Map<Int, AnimItem>) {
        this.imageList = imageList
        isChange = true
    }

    /**
     * Called by every constructor; registering the holder callback here ties the render thread's
     * life to the surface's.
     */
    private fun init() {
        holder.addCallback(callback)
        holder.setFormat(PixelFormat.TRANSPARENT)
        mPaint = Paint()
        mPaint!!.style = Paint.Style.FILL
        mPaint!!.color = Color.parseColor("#ffffffff")
        Log.i("anim_view", " surfaceView  初始化")
    }

    /**
     * 渲染线程
     */
    inner class DrawRunnable : Runnable {
        @Volatile
        private var isStop: Boolean = false

        fun setStop(isStop: Boolean) {
            this.isStop = isStop
        }

        override fun run() {
            while (!isStop) {
                if (imageList != null && imageList!!.size > 0) {
                    // The pass reads the map it started with, so a smaller map set meanwhile by
                    // setImageList is not read with this pass's indexes.
                    val images = imageList!!
                    val size = images.size
                    // Keys must run without gaps from 1 to size, because a missing key gives a
                    // null item and item!! then throws on the render thread.
                    for (i in 1..size) {
                        // A change breaks out of the pass, but the code below still counts it, so
                        // the callback then gets doTimes(1).
                        if (isChange){
                            playTimes=0
                            playDuration=0
                            isChange = false
                            break
                        }
                        val item = images[i]
                        val mBitmap = AnimationHelper.getInstance(context)
                                .loadFromAsset(item!!.iconUrl!!)
                        if (mBitmap != null) {
                            if (isStop || holder == null) {
                                return
                            }
                            // lockCanvas can return null when the surface is not ready; that frame
                            // is skipped, but its full duration is still waited.
                            val canvas = holder.lockCanvas()
                            if (canvas != null) {
                                canvas.drawColor(0)
                                canvas.drawBitmap(mBitmap, 0f, 0f, mPaint)
                                holder.unlockCanvasAndPost(canvas)
                            }
                            // Each frame is decoded again on every pass, so the bitmap is recycled
                            // as soon as it has been posted.
                            mBitmap.recycle()
                        }
                        // Each frame lasts whole UP_RATE ticks, rounded up: at 25 ms, a duration
                        // of 100 takes 4 sleeps and 30 takes 2 (50 ms); a duration of 0 or less
                        // still takes 1.
                        var duration = item.duration
                        while (!isChange) {
                            try {
                                Thread.sleep(UP_RATE.toLong())
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }

                            // Elapsed time only builds up while a callback is set; time played
                            // without one is never counted.
                            if (back != null) {
                                playDuration += UP_RATE
                                back!!.doDuration(playDuration)
                            }
                            if (duration - UP_RATE <= 0) {
                                break
                            }
                            duration -= UP_RATE
                        }
                        if(i==size){
                            break
                        }
                    }

                    playTimes += 1
                    if (back != null) {
                        back!!.doTimes(playTimes)
                    }
                } else {
                    // With no frames, the default asset (if set) is drawn once, and the thread
                    // then sleeps in ticks until isChange is raised.
                    val mBitmap = if (null != defAssetPath) AnimationHelper.getInstance(context)
                            .loadFromAsset(defAssetPath!!)
                    else null
                    if (mBitmap != null) {
                        if (isStop || holder == null) {
                            return
                        }
                        val canvas = holder.lockCanvas()
                        if (canvas != null) {
                            canvas.drawColor(0)
                            canvas.drawBitmap(mBitmap, 0f, 0f, mPaint)
                            holder.unlockCanvasAndPost(canvas)
                        }
                    }
                    while (!isChange) {
                        try {
                            Thread.sleep(UP_RATE.toLong())
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }

                    }
                    // Cleared here so that the next loop goes back to the frames, or, after
                    // stopDraw, sees isStop and ends.
                    isChange=false
                }
            }
        }
    }

    internal var callback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            startDraw()
            Log.i("anim_view", " surfaceView Created")
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            Log.i("anim_view", " surfaceView Changed")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            stopDraw()
            Log.i("anim_view", " surfaceView Destroyed")
        }
    }

    /**
     * 停止渲染
     */
    internal fun stopDraw() {
        // Raising isChange ends any frame or default wait within one tick, so the stop flag is
        // checked soon and not only after a long frame.
        isChange = true
        if (null != mDrawRunnable) {
            mDrawRunnable!!.setStop(true)
        }
    }

    /**
     * 开始渲染
     */
    internal fun startDraw() {
        // Each start draws on its own thread, so views on screen together each draw; a runnable
        // already running ends through its stop flag, and its thread with it.
        if (null != mDrawRunnable) {
            mDrawRunnable!!.setStop(true)
        }
        mDrawRunnable = DrawRunnable()
        Thread(mDrawRunnable, "surface_anim").start()
    }


    /**
     * 回调事件
     */
    interface AnimCallBack {
        fun doTimes(times: Int)
        fun doDuration(time: Long)
    }

    companion object {
        /**
         * Length of one render tick in milliseconds; it can only be set from inside the class.
         */
        var UP_RATE = 25
            private set
    }
}
