/*
 * Base screen that puts content under a shared top bar with battery, time, title, back button and
 * a zigbee count. onCreate sets the frame layout and then init binds the bar's views, so the other
 * methods rely on that having run. Subclasses place their content with setBodyView or setBodyView2
 * and adjust the bar through the protected setters. The battery status is read from Setting in
 * init and onResume and reapplied in onStop. Zigbee counts arrive through receiveCmd, are saved to
 * Setting and posted to CmdHandler to update the text, while onStart shows the last saved count.
 */
package com.veldevel.opensdk.base

import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.beans.UserInfo
import com.veldevel.opensdk.custom.Battery
import com.veldevel.opensdk.setting.Setting
import com.veldevel.opensdk.utils.ResUtils

import java.lang.ref.WeakReference

/**
 * 带顶部栏（电池、时间、zigbee数量）的基础Activity
 */
abstract class TopBaseActivity : BindBaseActivity() {
    protected var homeWifi: ImageView? = null
    protected var mOpertionBtn // 顶部右边选项按钮
            : View? = null
    protected var zigBeeNumText: TextView? = null
    protected var zigBeeTv: TextView? = null
    private var rootView: View? = null
    /**
     * Only the back button gets this listener (in init); the back_btn id is resolved through
     * ResUtils on each click and compared with the clicked view's id.
     */
    private val clickListener = View.OnClickListener { v ->
        if (v.id == ResUtils.getId(context, "back_btn")) { // 点击返回按钮
            onBackPressed()
        }
    }
    /**
     * 顶部栏通用内容
     */
    private var battery: Battery? = null
    private var backBtn // 返回按钮
            : View? = null
    private var batteryText // 电量文本
            : TextView? = null
    private var mTime: TextView? = null
    private val isAm = -1

    private var containerView // 基础显示内容布局
            : FrameLayout? = null
    private var sonView // 显示其它控件的布局view
            : View? = null
    private var isHostSeatShow // 主座是否在展示中
            = false
    private var layoutTop // 顶部布局
            : View? = null
    private var currentChargeStatus: Int = 0
    private var currentBatteryValue: Int = 0
    private var currentBatteryStatue: Int = 1 // 电池状态
    /**
     * Built while the activity is constructed, so it binds to that thread's looper; zigbee count
     * updates from receiveCmd reach the view through it.
     */
    private val handler: CmdHandler = CmdHandler(this)
    private var titleView // 标题
            : TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, because init finds every bar view in this content
        // view and its casts would fail without it.
        setContentView(ResUtils.getLayoutId(this, "activity_top_base"))
        rootView = findViewById(ResUtils.getId(this, "root_view"))
        zigBeeTv = findViewById<View>(ResUtils.getId(this, "ipad")) as TextView?
        init()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops any queued zigbee count messages, so none of them runs against the views nulled
        // below.
        handler.removeCallbacksAndMessages(null)
        titleView = null
        backBtn = null
        sonView = null
        mOpertionBtn = null
        containerView = null
        rootView = null
    }


    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction(Battery.BATTERY_ACTION)
        // Shows the count last saved by saveZigbeeCount each time the screen becomes visible,
        // before any new count arrives.
        getZigbeeCount()
    }


    override fun onStop() {
        super.onStop()
        // 恢复电池显示状态
        battery!!.setStatue(currentBatteryStatue)
    }

    /**
     * Sets the window's own background, which sits behind the background_imageview that
     * setActivityBackground fills.
     */
    protected fun setWindowBackground(resouceId: Int) {
        window.setBackgroundDrawableResource(resouceId)
    }

    protected fun setActivityBackground(bitmap: Bitmap) { // 设置最底层背景
        val imageView =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "background_imageview")) as ImageView
        imageView.setImageBitmap(bitmap) // 设置背景
    }

    protected fun setActivityBackground(resourceId: Int) {
        val imageView =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "background_imageview")) as ImageView
        imageView.setImageResource(resourceId)
    }

    protected fun setActivityBackground(resouceId: Drawable) {
        val imageView =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "background_imageview")) as ImageView
        imageView.setImageDrawable(resouceId) // 设置背景
    }

    protected fun setHeadBackground(resouceId: Int) {
        val headContainer =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "header_container")) as LinearLayout
        // All header setters target header_container, the same LinearLayout that addHeadView
        // appends to.
        headContainer.setBackgroundResource(resouceId)
    }

    protected fun setHeadBackground(drawable: Drawable) {
        val headContainer =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "header_container")) as LinearLayout
        headContainer.setBackground(drawable)
    }

    protected fun setHeadBackgroundColor(resouceId: Int) {
        val headContainer =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "header_container")) as LinearLayout
        // The argument goes straight to setBackgroundColor, so it is taken as a colour value, not
        // a resource id.
        headContainer.setBackgroundColor(resouceId)
    }

    protected fun addHeadView(view: View) {
        val headView =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "header_container")) as LinearLayout
        headView.addView(view)
        // The body container's top margin grows by the view's height in its params, or by its
        // measured height when it has none in pixels (such as wrap-content), so a 60 px header
        // pushes the body down a further 60 px, and each call adds to it.
        val lp = view.layoutParams as LinearLayout.LayoutParams
        // The cast holds after addView because LinearLayout gives each added child LinearLayout
        // params; measure(0, 0) passes unspecified specs, so the view reports its natural size.
        val top = if (lp.height >= 0) lp.height else view.apply { measure(0, 0) }.measuredHeight
        val foregroundLayoutParams =
            containerView!!.layoutParams as FrameLayout.LayoutParams
        foregroundLayoutParams.topMargin += top
    }

    /**
     * 初始化
     */
    private fun init() {
        // The status is stored as a string; an unset key falls back to "1", the same as the
        // field's initial value.
        currentBatteryStatue =
            Setting.getString(contentResolver, Setting.Key.BATTERY_STATUE_I, "1").toInt()
        containerView =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "base_layout_container")) as FrameLayout
        battery =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "battery")) as Battery
        battery!!.setStatue(currentBatteryStatue)
        batteryText =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "battery_text")) as TextView? // 初始化电量文本
        battery!!.setBatteryText(batteryText as TextView) // 绑定电池显示与电量文字
        // 顶部栏
        mTime = findViewById<View>(ResUtils.getId(this@TopBaseActivity, "time")) as TextView?
        homeWifi =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "home_wifi")) as ImageView? // wifi
        titleView =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "title")) as TextView? // 标题
        backBtn = findViewById<View>(ResUtils.getId(this@TopBaseActivity, "back_btn")) // 初始化返回按钮
        backBtn!!.setOnClickListener(clickListener)
        mOpertionBtn =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "more_option_btn")) // 右边操作按钮
        // The option button starts hidden; a subclass has to make it visible and give it a
        // listener through mOpertionBtn.
        mOpertionBtn!!.visibility = View.GONE
        layoutTop = findViewById<View>(ResUtils.getId(this@TopBaseActivity, "base_layout_top")) // 顶部布局
        zigBeeNumText =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "top_zigbee_num")) as TextView? // zigbee数量
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so a status changed in Setting while the screen was away shows
        // up again.
        currentBatteryStatue =
            Setting.getString(contentResolver, Setting.Key.BATTERY_STATUE_I, "1").toInt()
        battery!!.setStatue(currentBatteryStatue)
    }

    /**
     * 隐藏顶部栏
     *
     * @param isHide
     */
    protected fun hideTop(isHide: Boolean) {
        if (isHide) {
            // GONE rather than INVISIBLE, so the bar also gives up its layout space.
            layoutTop!!.visibility = View.GONE
        } else {
            layoutTop!!.visibility = View.VISIBLE
        }
    }

    /**
     * 设置展示内容
     *
     * @param resid
     */
    protected fun setBodyView2(resid: Int) {
        // Inflated without a parent, so the root's XML layout params are dropped and FrameLayout
        // gives it match-parent params. This container is the one addHeadView pushes down. Each
        // call adds another view, and sonView keeps only the last one.
        sonView = LayoutInflater.from(this@TopBaseActivity).inflate(resid, null)
        containerView!!.addView(sonView)
    }

    /**
     * 直接设置展示内容
     *
     * @param resid
     */
    protected fun setBodyView(resid: Int) {
        // Goes into base_layout_container2, which addHeadView does not shift; the inflated view is
        // not kept in a field.
        val sonView = LayoutInflater.from(this@TopBaseActivity).inflate(resid, null)
        val containerView =
            findViewById<View>(ResUtils.getId(this@TopBaseActivity, "base_layout_container2")) as FrameLayout
        containerView.addView(sonView)
    }

    /**
     * 设置顶部栏主题
     *
     * @param theme
     */
    protected fun setHeadTheme(theme: Int) {
        // The battery gets every theme value, while the time text changes only for WHITE and GRAY;
        // any other theme keeps its current colour.
        if (battery != null) {
            battery!!.setTheme(theme)
        }
        if (theme == FuncConstant.THEME.WHITE) { // 白色
            if (mTime != null) {
                mTime!!.setTextColor(Color.WHITE)
            }
        } else if (theme == FuncConstant.THEME.GRAY) { // 灰色
            if (mTime != null) {
                mTime!!.setTextColor(Color.parseColor("#989aac"))
            }
        }
    }

    private class CmdHandler(activity: TopBaseActivity) : Handler() {
        /**
         * Held weakly, so a queued message does not keep a finished activity in memory.
         */
        var reference: WeakReference<TopBaseActivity>

        init {
            reference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            // Only what == 1 is handled: an arg1 above zero is shown as it is, and anything else
            // shows "0".
            when (msg.what) {
                1 -> {
                    val activity = reference.get()
                    if (msg.arg1 > 0) {
                        activity?.zigBeeNumText!!.text = msg.arg1.toString()
                    } else {
                        activity?.zigBeeNumText!!.text = "0"
                    }
                }
            }
        }
    }

    private fun updateZigbeeView(num: Int) {
        zigBeeNumText!!.setText(num)
    }

    /**
     * 接收命令，处理zigbee数量
     *
     * @param order
     */
    override fun receiveCmd(order: Order, user: UserInfo?): OperationResult? {
        // The base class handles the order first and its result is returned unchanged; the zigbee
        // handling below only adds side effects.
        val result = super.receiveCmd(order, user)
        val cmd = order.cmd
        val msg = order.content
        if (cmd == FuncConstant.ZIGBEE_COUNT_TO_APP) { //zigbee
            // Content that is not all digits, empty or too long for an int is ignored, so a minus
            // sign never gets through and the count is never negative.
            val zigbeeNum = msg?.toIntOrNull()
            // Example: "12" is saved and shown as 12; "-3" fails isDigitsOnly; "99999999999"
            // passes isDigitsOnly but toIntOrNull gives null, so both of those are dropped.
            if (TextUtils.isDigitsOnly(msg) && zigbeeNum != null) {
                saveZigbeeCount(zigbeeNum)
                val message = Message.obtain()
                message.what = 1
                message.arg1 = zigbeeNum
                // Posted rather than set directly, so the text changes on the handler's thread.
                handler.sendMessage(message)
            }
        }
        return result
    }

    /**
     * 存储zigbee数量
     *
     * @param zigbeeCount
     */
    fun saveZigbeeCount(zigbeeCount: Int) {
        // Stored as a string so that getZigbeeCount can read it back on the next onStart,
        // including after the activity is recreated.
        Setting.putString(contentResolver, Setting.Key.ZIGBEE_COUNT, zigbeeCount.toString())
    }

    /**
     * 获取zigbee数量
     */
    fun getZigbeeCount() {
        val zigbeeCount = Setting.getString(contentResolver, Setting.Key.ZIGBEE_COUNT, "0")
        // A stored "5" shows 5, while a stored value of zero or below shows "0".
        if (zigbeeCount.toInt() > 0) {
            zigBeeNumText!!.text = zigbeeCount
        } else {
            zigBeeNumText!!.text = "0"
        }
    }
}
