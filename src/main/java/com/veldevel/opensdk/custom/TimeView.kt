/*
 * Shows the current time as text, refreshed on each minute tick, time change or time-zone change
 * broadcast, and when the 12/24-hour setting changes. Both the receiver and the content observer
 * only post UPDATE_TIME_EVENT to mHandler, whose handleMessage calls updateTime, so the text is
 * always rebuilt on the handler's thread. Listeners are registered on attach and removed on
 * detach, so the text only refreshes while the view is in a window.
 */
package com.veldevel.opensdk.custom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.format.DateFormat
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.veldevel.opensdk.utils.ResUtils

import java.util.Calendar

class TimeView : AppCompatTextView {

    private val mHandler: Handler

    private val timeFormat: ContentObserver

    private val mReceiver: BroadcastReceiver
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Runs before the handler and listeners are built, which is allowed because updateTime
        // uses only the context and the calendar; the text is set as soon as the view is
        // constructed.
        updateTime()
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    UPDATE_TIME_EVENT -> updateTime()
                }
            }
        }
        timeFormat = object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                val message = Message.obtain()
                message.what = UPDATE_TIME_EVENT
                mHandler.sendMessage(message)
            }
        }
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val message = Message.obtain()
                message.what = UPDATE_TIME_EVENT
                mHandler.sendMessage(message)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED)
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        context.registerReceiver(mReceiver, intentFilter)
        val contentResolver = context.contentResolver
        contentResolver.registerContentObserver(Settings.System.getUriFor("time_12_24"), true, timeFormat)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        context.unregisterReceiver(mReceiver)
        // Drops any queued update so that none runs after the view has left the window.
        mHandler.removeCallbacksAndMessages(null)
        context.contentResolver.unregisterContentObserver(timeFormat)
    }

    private fun updateTime() {
        val calendar = Calendar.getInstance()
        // Starts at 12 so that in 12-hour mode Calendar.HOUR 0 shows as 12: 00:05 becomes the AM
        // string followed by "  12:05". In 24-hour mode timeAt stays empty, so 9:05 gives "
        // 9:05", with no padding on the hour.
        var hour = 12
        val minute = calendar.get(Calendar.MINUTE)
        var timeAt = ""
        if (DateFormat.is24HourFormat(context)) {
            hour = calendar.get(Calendar.HOUR_OF_DAY)
        } else {
            val halfDayHour = calendar.get(Calendar.HOUR)
            if (halfDayHour != 0) {
                hour = halfDayHour
            }
            val timeAm = calendar.get(Calendar.AM_PM)
            val am = context.getString(ResUtils.getStringId(context, "top_time_is_am"))
            val pm = context.getString(ResUtils.getStringId(context, "top_time_is_pm"))
            // Calendar.AM_PM is 0 before noon and 1 after it.
            if (timeAm == 0) {
                timeAt = am
            } else {
                timeAt = pm
            }
        }
        var minuteStr = ""
        // Pads the minute to two digits: 7 becomes "07", while 42 stays "42".
        if (minute < 10) {
            minuteStr = "0" + minute
        } else {
            minuteStr = minute.toString()
        }

        text = timeAt + "  " + hour + ":" + minuteStr
    }

    companion object {
        private const val UPDATE_TIME_EVENT = 102
    }
}
