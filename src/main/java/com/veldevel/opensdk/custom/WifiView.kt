/*
 * Shows a Wi-Fi signal icon that is visible only while Wi-Fi is enabled and the active network is
 * connected or connecting. On attach it reads the enabled state, draws once, and registers a
 * receiver for RSSI, Wi-Fi state and network state broadcasts. Each broadcast updates the cached
 * fields, and updateWifiStatue then works out visibility from mWifiEnabled and a
 * ConnectivityManager query, and picks one of three drawables from mWifiLevel. The receiver is
 * removed on detach.
 */
package com.veldevel.opensdk.custom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.veldevel.opensdk.utils.ResUtils

/**
 * Wi-Fi状态视图
 */
class WifiView : AppCompatImageView {

    private var mWifiConnected: Boolean = false
    private var mWifiEnabled: Boolean = false
    /**
     * Signal level in 0..2, from calculateSignalLevel with 3 levels; it selects the icon drawable.
     */
    private var mWifiLevel: Int = 0
    private var mWifiRssi: Int = 0
    private val mContext: Context
    /**
     * Both managers come from the application context and stay null if the lookup throws;
     * onAttachedToWindow and isNetworkConnected dereference them with !!.
     */
    private var mWifiManager: WifiManager? = null
    private var cManager: ConnectivityManager? = null

    private val mIntentReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                mWifiEnabled = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action) {
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                val wasConnected = mWifiConnected
                // Only used to detect a not-connected to connected change; visibility is decided
                // from the active network query, not from this flag.
                mWifiConnected = networkInfo != null && networkInfo.isConnected
                if (mWifiConnected && !wasConnected) {
                    val mWifiInfo = intent.getParcelableExtra<WifiInfo>(WifiManager.EXTRA_WIFI_INFO)
                    if (mWifiInfo == null) {
                        mWifiManager!!.connectionInfo
                    }
                }
            } else if (WifiManager.RSSI_CHANGED_ACTION == intent.action) {
                // With no RSSI extra the value is -200, which maps to level 0, the weakest icon.
                mWifiRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200)
                mWifiLevel = WifiManager.calculateSignalLevel(mWifiRssi, 3)// 将RSSI转换成信号强度
            }
            // Runs after every broadcast on the filter, so visibility and icon are always checked
            // again together.
            updateWifiStatue()
        }
    }

    constructor(mContext: Context, attrs: AttributeSet) : super(mContext, attrs) {
        this.mContext = mContext
        try {
            mWifiManager = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            cManager = mContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mWifiLevel = WifiManager.calculateSignalLevel(mWifiRssi, 3)// 将RSSI转换成信号 强度 默认为2
        // 通过查询 判定默认Wi-Fi启用状态
        mWifiEnabled = mWifiManager!!.isWifiEnabled
        updateWifiStatue()
        val filter = IntentFilter()
        // 1.wifi信号强度变化，监听Wifi信号强度变化 否则图标无法改变
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION)
        // 2.wifi网卡状态改变，启用和禁用Wifi 否则图标无消失
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        // 3.网络连接状态改变
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        mContext.registerReceiver(mIntentReceiver, filter, null, null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mContext.unregisterReceiver(mIntentReceiver)
    }

    private fun updateWifiStatue() {
        // Both conditions are needed: an enabled radio with no connected or connecting network
        // still hides the view.
        if (mWifiEnabled && isNetworkConnected) {
            visibility = View.VISIBLE
        } else {
            // 当wifi被禁用或网络未连接时，不显示
            visibility = View.GONE
        }
        // The icon is updated even while the view is GONE, so it is current when the view shows
        // again; a level outside 0..2 leaves the old image.
        when (mWifiLevel) {
            0 -> setImageResource(ResUtils.getDrawableId(context, "top_wifi_01"))
            1 -> setImageResource(ResUtils.getDrawableId(context, "top_wifi_02"))
            2 -> setImageResource(ResUtils.getDrawableId(context, "top_wifi_03"))
        }
    }

    /**
     * Asks about the active network of any type, so a connection that is still connecting counts
     * too.
     */
    private val isNetworkConnected: Boolean
        get() {
            val networkInfo = cManager!!.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnectedOrConnecting
        }
}
