/*
 * Draws a battery icon whose fill width follows a 0..1 progress, with a charging animation and a
 * red-cross state, and mirrors the level as text in an optional linked TextView. When the view is
 * attached, it reads the stored level and status through Setting and registers a receiver for
 * BATTERY_ACTION. The receiver drops repeated broadcasts and posts each change to mHandler, which
 * updates progress, the text and statue on the handler's thread. While charging, the ValueAnimator
 * writes chargeProgress and a self-repeating handler message redraws every 100 ms. Detaching tears
 * all of this down, and attaching again rebuilds it.
 */
package com.veldevel.opensdk.custom

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.setting.Setting
import com.veldevel.opensdk.utils.ResUtils

import java.lang.ref.WeakReference

class Battery : View {

    companion object {
        /**
         * Broadcast senders use this action and the two extra keys below; the keys must match what
         * mReceiver reads.
         */
        @JvmField
        var BATTERY_ACTION = "com.sunbo.battery"
        @JvmField
        var BATTERY_PROGRESS = "battery"
        @JvmField
        var BATTERY_STATUS = "status"

        private const val WHAT_UPDATE_BATTERY_FOR_DISPLAY = 101
        private const val WHAT_UPDATE_BATTERY_FOR_CHARGE = 102
    }

    private lateinit var mPaint: Paint
    private var mContext: Context? = null
    private var mResolver: ContentResolver? = null

    /**
     * Fraction of the fill width, so 1 means full; for example, a level of 75 becomes 0.75.
     */
    var progress: Float = 0.toFloat()
        get() = field
        set(value) {
            field = value
            invalidate()
        }

    // battery head width&height
    private val headWidth = 5f
    /**
     * The head is drawn as a rectangle this tall, centered vertically at the right edge.
     */
    private val headHeight = 16f

    //stroke
    private val strokeWidth = 3f

    //图标
    private lateinit var chargingBitmap: Bitmap
    //电池状态：1显示电量，2、3充电动画，其它显示红叉
    private var statue = 1

    /**
     * Status last read from Setting or from a broadcast. onDraw uses statue instead.
     */
    private var currentBatteryStatue = 1

    /**
     * Runs from 0 to 1 over 3000 ms and repeats forever, so the charging fill sweeps across once
     * per cycle.
     */
    private val chargeAnimator = ValueAnimator.ofFloat(0f, 1f)
    private var chargeProgress = 0f

    private var animListener: ValueAnimatorUpdateListener? = null

    private var batteryText: TextView? = null

    private var textColor: Int = Color.WHITE
    private var batteryColor: Int = Color.WHITE

    constructor(context: Context) : this(context, null)

    /**
     * Creates mPaint, chargingBitmap and the animator listener, also for a view built from code
     * alone.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // mContext and mResolver must be set here because attach and detach dereference both with
        // !!.
        init(context)

        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.color = Color.WHITE
        // The icon is drawn centered inside the body while charging below full.
        chargingBitmap = BitmapFactory.decodeResource(resources, ResUtils.getDrawableId(context, "charing"))

        // The listener only stores chargeProgress and never invalidates; the
        // WHAT_UPDATE_BATTERY_FOR_CHARGE loop does the redrawing.
        animListener = ValueAnimatorUpdateListener(this)
        chargeAnimator.repeatCount = -1
        chargeAnimator.duration = 3000
        chargeAnimator.repeatMode = ValueAnimator.RESTART
        chargeAnimator.addUpdateListener(animListener)
    }

    /**
     * Set this before the view is attached so that setupBatteryProgress fills in the stored level.
     * Otherwise the text only appears after the next broadcast.
     */
    fun setBatteryText(batteryText: TextView) {
        this.batteryText = batteryText
    }

    private fun init(context: Context) {
        mContext = context
        mResolver = context.contentResolver
    }

    /**
     * Changes only the stored colors, with no invalidate; they apply at the next draw or text
     * update. Other theme values keep the previous colors.
     */
    fun setTheme(theme: Int) {
        if (theme == FuncConstant.THEME.WHITE) {
            textColor = Color.WHITE
            batteryColor = Color.WHITE
        } else if (theme == FuncConstant.THEME.GRAY) {
            textColor = Color.parseColor("#989aac")
            batteryColor = Color.GREEN
        }
    }

    fun setStatue(statue: Int) {
        this.statue = statue
        // The redraw loop starts only when the animator was not already running, so repeated
        // charging updates do not queue extra loops.
        if (statue == 2 || statue == 3) {
            if (!chargeAnimator.isRunning) {
                chargeAnimator.start()
                mHandler.removeMessages(WHAT_UPDATE_BATTERY_FOR_CHARGE)
                mHandler.sendEmptyMessage(WHAT_UPDATE_BATTERY_FOR_CHARGE)
            }
        } else if (statue == 1) {
            if (chargeAnimator.isRunning) {
                chargeAnimator.end()
            }
            // chargeProgress is set to the real level so the fill does not stay at a mid-sweep
            // width.
            chargeProgress = progress
            invalidate()
        } else {
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // What onDetachedFromWindow released is made again, so a view attached again draws its
        // charging icon and animates.
        if (chargingBitmap.isRecycled) {
            chargingBitmap = BitmapFactory.decodeResource(resources, ResUtils.getDrawableId(context, "charing"))
        }
        if (animListener == null) {
            animListener = ValueAnimatorUpdateListener(this)
            chargeAnimator.addUpdateListener(animListener)
        }

        // The stored level is a percent string, for example "75", which gives progress 0.75 and
        // the text "75%". Status 0 shows a red "0" and leaves progress unchanged.
        setupBatteryProgress()

        val filter = IntentFilter()
        filter.addAction(BATTERY_ACTION)
        // The receiver is registered on every attach and unregistered in onDetachedFromWindow, so
        // the two calls stay paired.
        mContext!!.registerReceiver(mReceiver, filter)
    }

    private fun setupBatteryProgress() {
        val batteryQuantity = Setting.getString(mResolver!!, Setting.Key.BATTERY_QUANTITY_F, "0").toFloat()
        currentBatteryStatue = Integer.parseInt(Setting.getString(mResolver!!, Setting.Key.BATTERY_STATUE_I, "1"))
        if (currentBatteryStatue == 0) {
            batteryText?.setTextColor(Color.RED)
            batteryText?.setText("0")
        } else {
            setProgressValue(batteryQuantity / 100)
            batteryText?.setTextColor(textColor)
            batteryText?.setText("${batteryQuantity.toInt()}%")
        }
    }

    /**
     * The progress setter already invalidates, so this call redraws one more time.
     */
    fun setProgressValue(progress: Float) {
        this.progress = progress
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clearing the queue is what stops the self-rescheduling charge redraw loop.
        mHandler.removeCallbacksAndMessages(null)
        // The bitmap is recycled below; onAttachedToWindow decodes it again.
        mContext!!.unregisterReceiver(mReceiver)
        chargeAnimator.removeAllUpdateListeners()
        animListener = null
        chargeAnimator.cancel()

        // onDraw would fail on a recycled bitmap, so drawing after detach depends on
        // onAttachedToWindow decoding it again.
        chargingBitmap.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = this.width.toFloat()
        val height = this.height.toFloat()
        mPaint.style = Paint.Style.FILL
        when (statue) {
            2, 3 -> {
                mPaint.color = batteryColor
                // At full charge the icon and sweep are skipped, and the fill is drawn green to
                // the full width.
                if (progress >= 1) {
                    mPaint.color = Color.GREEN
                    // The fill right edge is (width - headWidth) * progress. For example, with
                    // width 45 and progress 0.5 it is 40 * 0.5 = 20. strokeWidth insets the other
                    // three sides.
                    val progressRect = RectF(strokeWidth, strokeWidth, (width - headWidth) * progress, height - strokeWidth)
                    canvas.drawRoundRect(progressRect, 1f, 1f, mPaint)
                } else {
                    val bitX = (width - headWidth - chargingBitmap.width) / 2
                    val bitY = (height - chargingBitmap.height) / 2

                    canvas.drawBitmap(this.chargingBitmap, bitX, bitY, mPaint)
                    // The sweep uses the animated chargeProgress instead of the real level.
                    val progressRect = RectF(strokeWidth, strokeWidth, (width - headWidth) * chargeProgress, height - strokeWidth)
                    canvas.drawRoundRect(progressRect, 1f, 1f, mPaint)
                }
            }
            1 -> {
                mPaint.color = batteryColor
                val progressRect = RectF(strokeWidth, strokeWidth, (width - headWidth) * progress, height - strokeWidth)
                canvas.drawRoundRect(progressRect, 1f, 1f, mPaint)
            }
            else -> {
                mPaint.color = Color.RED
                val rect = RectF(strokeWidth, strokeWidth, (width - headWidth) * progress, height - strokeWidth)
                canvas.drawRoundRect(rect, 1f, 1f, mPaint)
                // The two diagonals span the body only, not the head.
                canvas.drawLine(0f, 0f, width - headWidth, height, mPaint)
                canvas.drawLine(0f, height, width - headWidth, 0f, mPaint)
            }
        }
        //画边框
        val rect = RectF(0f, 0f, width - headWidth, height)
        mPaint.style = Paint.Style.STROKE
        mPaint.color = textColor
        canvas.drawRoundRect(rect, 1f, 1f, mPaint)

        mPaint.style = Paint.Style.FILL
        // For example, with height 20 and headHeight 16, the head spans y 2 to 18 and x from
        // width-5 to width, filled in textColor.
        canvas.drawRect(width - headWidth, (height - headHeight) / 2, width, height - (height - headHeight) / 2, mPaint)
    }

    /**
     * The handler is created with no Looper argument, so it uses the looper of the thread that
     * built the view.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                WHAT_UPDATE_BATTERY_FOR_DISPLAY -> {
                    val quantity = msg.arg1
                    val status = msg.arg2
                    // Broadcast levels are percents; 100 maps to a full fill.
                    progress = (quantity.toFloat()) / 100

                    if (status == 1) {
                        if (batteryText != null) {
                            batteryText!!.setTextColor(textColor)
                            batteryText!!.text = quantity.toString() + "%"
                        }
                        setStatue(1)
                    } else if (status == 2 || status == 3) {
                        // Statuses 2 and 3 both map to statue 2, and onDraw treats the two alike.
                        setStatue(2)
                        if (batteryText != null) {
                            batteryText!!.setTextColor(textColor)
                            batteryText!!.text = quantity.toString() + "%"
                        }
                    } else {
                        // Any other status, including -1 when the extra is missing, shows the red
                        // cross and the text "0".
                        setStatue(0)
                        if (batteryText != null) {
                            batteryText!!.setTextColor(textColor)
                            batteryText!!.text = "0"
                        }
                    }
                    currentBatteryStatue = status
                }
                WHAT_UPDATE_BATTERY_FOR_CHARGE -> {
                    invalidate()
                    // Removing the pending message before reposting keeps at most one redraw
                    // queued.
                    removeMessages(WHAT_UPDATE_BATTERY_FOR_CHARGE)
                    sendEmptyMessageDelayed(WHAT_UPDATE_BATTERY_FOR_CHARGE, 100)
                }
            }
        }
    }

    private val mReceiver = object : BroadcastReceiver() {
        private var originalProgress: Int = 0//原始百分比
        private var originalState: Int = 0//原始状态

        init {
            // Starting at -1 means the first broadcast passes the change check unless it carries
            // -1 for both values.
            originalProgress = -1
            originalState = -1
        }

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BATTERY_ACTION == action) {
                val progress = intent.getIntExtra(BATTERY_PROGRESS, 0)
                val state = intent.getIntExtra(BATTERY_STATUS, -1)
                if (progress != originalProgress || originalState != state) {
                    originalProgress = progress
                    originalState = state
                    val message = Message.obtain()
                    message.what = WHAT_UPDATE_BATTERY_FOR_DISPLAY
                    message.arg1 = originalProgress
                    message.arg2 = originalState
                    // Only the newest level is kept; an older update still waiting in the queue is
                    // dropped.
                    mHandler.removeMessages(WHAT_UPDATE_BATTERY_FOR_DISPLAY)
                    mHandler.sendMessage(message)
                }
            }
        }
    }

    /**
     * The view is held weakly, so the animator's reference to this listener does not keep the
     * Battery reachable.
     */
    class ValueAnimatorUpdateListener(battery: Battery) : ValueAnimator.AnimatorUpdateListener {
        private val batteryReference: WeakReference<Battery> = WeakReference(battery)

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val progress = animation?.animatedValue.toString().toFloat()
            val battery = batteryReference.get()
            battery!!.chargeProgress = progress
        }

    }

}
