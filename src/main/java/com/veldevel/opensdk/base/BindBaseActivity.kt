package com.veldevel.opensdk.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.ixrodex.hfisone.IFaceInfoBinder
import com.ixrodex.hfisone.IFaceInfoNotification
import com.veldevel.opensdk.beans.ErrorCode
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.FuncConstant.ALARM_EVENT_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.BATTERY_VALUE_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.BR_ALARM_SAFETY
import com.veldevel.opensdk.beans.FuncConstant.CHARGE_STATUS_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.DESKTOPMOTION_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.ERROR_RECOGNIZE_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.FACETRACK_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.FACE_TRACK_COMPLETE
import com.veldevel.opensdk.beans.FuncConstant.FACE_TRACK_FAIL
import com.veldevel.opensdk.beans.FuncConstant.FACE_TRACK_LOST
import com.veldevel.opensdk.beans.FuncConstant.FACE_TRACK_START
import com.veldevel.opensdk.beans.FuncConstant.FACE_USER_NAME
import com.veldevel.opensdk.beans.FuncConstant.FC_IDARLING
import com.veldevel.opensdk.beans.FuncConstant.FINGER_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.GANYAZI_STATUS_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.GET_MAINSERVICE_VERSION
import com.veldevel.opensdk.beans.FuncConstant.GRAVITY_SENSOR_DATA_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.GYROSCOPE_CHECK_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.GYROSCOPE_DATA_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.HANDMOTION_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.HAND_STATUS_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.HARDWARE_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.HDCAMERA_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.HEADMOTION_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.HW_SOCKET_CONNECTED
import com.veldevel.opensdk.beans.FuncConstant.HW_SOCKET_HEART_BEAT
import com.veldevel.opensdk.beans.FuncConstant.HW_SOCKET_MSG_HANDLE
import com.veldevel.opensdk.beans.FuncConstant.HW_SOCKET_RECONNECT
import com.veldevel.opensdk.beans.FuncConstant.IR_DISTANCE_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.IR_RECEIVER_CHECK_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.IR_SEND_CHECK_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.KEY_STATUS_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.MCU_CHECK_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.MCU_CONNECT_STATUE
import com.veldevel.opensdk.beans.FuncConstant.MN_CONFIG_RECORD
import com.veldevel.opensdk.beans.FuncConstant.MN_FORBID_INTERRUPT
import com.veldevel.opensdk.beans.FuncConstant.MN_FORBID_PIR
import com.veldevel.opensdk.beans.FuncConstant.MN_FORBID_REQUEST_SEMANTIC
import com.veldevel.opensdk.beans.FuncConstant.MN_FORBID_TOUCH
import com.veldevel.opensdk.beans.FuncConstant.MN_FORBID_WAKE_RESPONSE
import com.veldevel.opensdk.beans.FuncConstant.MN_MISTAKENLY_IDENTIFIED
import com.veldevel.opensdk.beans.FuncConstant.MN_RECOGNIZE_MODE
import com.veldevel.opensdk.beans.FuncConstant.MN_SELF_CHECK
import com.veldevel.opensdk.beans.FuncConstant.MN_SPEECH_MODE
import com.veldevel.opensdk.beans.FuncConstant.MODULARMOTION_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.MOTOR_CHECK_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.OBSTACLE_STATUS_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.OPTOCOUPLER_CHECK_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.PIR_CHECK_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.PROJECTOR_EXPERT_FAIL_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.PROJECTOR_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.PROJECTOR_QUERY_DATA
import com.veldevel.opensdk.beans.FuncConstant.QUERY_OBSTACLE_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.RAW_DATA_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.RECOGNIZE_RESULT_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.RECOGNIZE_TEXT_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.RECOGNIZE_VOLUME_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.SA_HFISON
import com.veldevel.opensdk.beans.FuncConstant.SELF_CHECK_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.SPEAK_STATUS_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.SPEECH_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.START_FIND_FACE
import com.veldevel.opensdk.beans.FuncConstant.START_RECOGNIZE_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.STATUS_CONFIG_RECORD
import com.veldevel.opensdk.beans.FuncConstant.STATUS_FORBID_INTERRUPT
import com.veldevel.opensdk.beans.FuncConstant.STATUS_FORBID_PIR
import com.veldevel.opensdk.beans.FuncConstant.STATUS_FORBID_REQUEST_SEMANTIC
import com.veldevel.opensdk.beans.FuncConstant.STATUS_FORBID_TOUCH
import com.veldevel.opensdk.beans.FuncConstant.STATUS_FORBID_WAKE_RESPONSE
import com.veldevel.opensdk.beans.FuncConstant.STATUS_HEART_BEAT
import com.veldevel.opensdk.beans.FuncConstant.STATUS_IN
import com.veldevel.opensdk.beans.FuncConstant.STATUS_MISTAKENLY_IDENTIFIED
import com.veldevel.opensdk.beans.FuncConstant.STATUS_OUT
import com.veldevel.opensdk.beans.FuncConstant.STATUS_RECOGNIZE_MODE
import com.veldevel.opensdk.beans.FuncConstant.STATUS_SDK_VERSION
import com.veldevel.opensdk.beans.FuncConstant.STATUS_SELF_CHECK
import com.veldevel.opensdk.beans.FuncConstant.STATUS_SPEECH_MODE
import com.veldevel.opensdk.beans.FuncConstant.STOP_RECOGNIZE_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.SYSTEM_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.TOUCH_CHECK_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.VOICE_LOCATE_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.WAIST_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.WAKE_STATUS_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.WHEELMOTION_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.WHEEL_MOTION_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.WHEEL_OBSTACLE_STATUS_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.WHITE_LIGHT_TO_APP
import com.veldevel.opensdk.beans.FuncConstant.WINGMOTION_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.ZIGBEE_MANAGER
import com.veldevel.opensdk.beans.FuncConstant.ZIGBEE_RETURN_RESULT
import com.veldevel.opensdk.beans.FuncConstant.ZIGBEE_RETURN_WHITE_LIST
import com.veldevel.opensdk.beans.FuncConstant.ZIGBEE_STATUS_CHANGE
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.beans.StatusInfo
import com.veldevel.opensdk.beans.UserInfo
import com.veldevel.opensdk.function.beans.hardware.HandStopReturn
import com.veldevel.opensdk.function.beans.speech.Grammar
import com.veldevel.opensdk.function.beans.speech.RecognizeTextBean
import com.veldevel.opensdk.function.beans.speech.SpeakStatus
import com.veldevel.opensdk.function.unit.BaseManager
import com.veldevel.opensdk.function.unit.DesktopMotionManager
import com.veldevel.opensdk.function.unit.FaceTrackManager
import com.veldevel.opensdk.function.unit.FingerMotionManager
import com.veldevel.opensdk.function.unit.HDCameraManager
import com.veldevel.opensdk.function.unit.HandMotionManager
import com.veldevel.opensdk.function.unit.HardWareManager
import com.veldevel.opensdk.function.unit.HeadMotionManager
import com.veldevel.opensdk.function.unit.ModularMotionManager
import com.veldevel.opensdk.function.unit.ProjectorManager
import com.veldevel.opensdk.function.unit.SpeechManager
import com.veldevel.opensdk.function.unit.SystemManager
import com.veldevel.opensdk.function.unit.WaistMotionManager
import com.veldevel.opensdk.function.unit.WheelMotionManager
import com.veldevel.opensdk.function.unit.WingMotionManager
import com.veldevel.opensdk.function.unit.ZigbeeManager
import com.veldevel.opensdk.mcu.beans.BatteryValue
import com.veldevel.opensdk.mcu.beans.ChargeStatus
import com.veldevel.opensdk.mcu.beans.GyroscopeCommand
import com.veldevel.opensdk.mcu.beans.QueryGyroscopeStatus
import com.veldevel.opensdk.mcu.beans.QueryHideCatStatus
import com.veldevel.opensdk.mcu.beans.QueryHideObstacleStatus
import com.veldevel.opensdk.mcu.beans.QueryIRReceiveStatus
import com.veldevel.opensdk.mcu.beans.QueryIRSender
import com.veldevel.opensdk.mcu.beans.QueryMotorStatus
import com.veldevel.opensdk.mcu.beans.QueryObstacleCommand
import com.veldevel.opensdk.mcu.beans.QueryPIRCommand
import com.veldevel.opensdk.mcu.beans.QueryPhotoelectricSwitch
import com.veldevel.opensdk.mcu.beans.QueryTouchSwitch
import com.veldevel.opensdk.mcu.beans.QueryUARTConnection
import com.veldevel.opensdk.mcu.beans.QueryWhiteBrightness
import com.veldevel.opensdk.utils.GsonUtil
import com.veldevel.opensdk.utils.ResUtils
import com.veldevel.opensdk.utils.socket.ClientSocketUtil
import com.veldevel.opensdk.utils.socket.SocketConstant
import com.veldevel.opensdk.utils.socket.Subscriber
import com.sunbo.main.bean.SocketBundle

import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * 实现Sdk通讯功能的BaseActivity
 */
@Suppress("UNCHECKED_CAST")
abstract class BindBaseActivity : AppCompatActivity(), BindBaseInterface {

    /**
     * Log tag shared by every Log call in this class.
     */
    private val TAG = "VeldevelOpenSdk"
    /**
     * Sender identity stamped on every outgoing bundle and on order.functionId. It stays empty
     * until onCreate sets it to the package name, so nothing should be sent before onCreate.
     */
    protected var currentFunction = ""
    /**
     * Cache of manager instances keyed by the manager-name constants. Only getUnitManager fills
     * it, and receiveCmd reads it to route commands. A command whose manager was never requested
     * finds no entry and is dropped without a reply.
     */
    protected val managerMap :ConcurrentHashMap<String, BaseManager> = ConcurrentHashMap()
    /**
     * Status key to string value pairs reported to the main service. It is rebuilt from scratch on
     * every connect and again in onStop before status_out is sent, so values never carry over
     * between connections.
     */
    private val statusMap :ConcurrentHashMap<String, String> = ConcurrentHashMap()
    /**
     * Set in onCreate. IFaceDataCallback checks that it is non-null before posting face results to
     * the UI thread.
     */
    private var weakReference: WeakReference<Activity>?=null
    /**
     * Holds the result field of the GET_MAINSERVICE_VERSION reply. It is filled before
     * onMainServiceConnected runs, so subclasses can read it there.
     */
    private var mainserviceVersion=""
    /**
     * Returns the activity itself. It is used to build ClientSocketUtil and for resource lookups
     * in ResUtils.
     */
    override val context: Context
        get() = this
    /**
     * Subclass name recorded by register and refreshed in loadActivityMetaData. It is sent as
     * orignalClientName and inside every StatusInfo, and it is null until register is called.
     */
    private var clientName: String? = null
    /**
     * loadActivityMetaData and sendCommandToMainService dereference this with !!, so register must
     * run before the socket connects.
     */
    private var clientClass: Class<*>? = null

    /**
     * Socket client to the main service. It is null before the first connService and after onStop,
     * and it is replaced whenever a reconnect happens while unbound. Most senders use !!, so they
     * assume a live client.
     */
    private var clientSocketUtil: ClientSocketUtil? = null
    //子线程池
    private val executorService = Executors.newSingleThreadExecutor()
    //广播接收器，用于接收安全提醒广播
    private val alarmReceiver = object : BroadcastReceiver() {
        // Runs on the main thread, like the handler, so receiveCmd is never entered from two
        // threads at once through these two paths.
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra yields alarmType 1.
            val alarmType = intent.getIntExtra("alarmType", 1)
            // Feeds the alarm straight into receiveCmd as the subCmd of an ALARM_EVENT_TO_APP
            // order, with no user info. It therefore reaches SystemManager.onAlarm without a round
            // trip through the socket, and any result is discarded.
            receiveCmd(Order(FC_IDARLING, ALARM_EVENT_TO_APP, alarmType, ""), null)
        }
    }

    //在主线程中处理的handler
    private val mainThreadHandler = object : Handler(Looper.getMainLooper()) {
        // Handles all socket-related work on the main looper. Socket callbacks only post messages
        // here, and the four message kinds are connect, incoming command, reconnect tick and
        // heartbeat tick.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                HW_SOCKET_CONNECTED -> {//链接成功后，发送Status_In的获取状态的指令  相应内容为 activity的名称
                    // STATUS_IN is sent without waiting so that the main service learns of this
                    // activity before the slower synchronous status pushes below.
                    asynSetCurrentStatus(StatusInfo(currentFunction, clientName,
                            STATUS_IN, "0", "activity"))
                    // The order is: clear, write defaults, then apply application meta-data, then
                    // activity meta-data. An activity-level entry therefore overrides an
                    // application-level one for the same key, and both override the default "0".
                    statusMap.clear()
                    setDefaultMetaData()
                    loadApplicationMetaData(1)
                    loadActivityMetaData(1)
                    // Added after the meta-data load, so it is sent with the other entries.
                    // setMetaState writes only the ten default keys, so meta-data cannot touch
                    // this key.
                    statusMap[STATUS_SDK_VERSION] = "2.0.1"
                    // Each entry is sent through send, which blocks the main thread for up to 300
                    // ms waiting for a reply. With the ten defaults plus the SDK version that is
                    // eleven entries, or up to 3.3 seconds if none are answered.
                    sendAppStatus("status_in")
                    // This is one more synchronous round trip of up to 300 ms.
                    // sendCommandToMainService never returns null, so the let block below always
                    // runs.
                    val operationResult = sendCommandToMainService(Order(currentFunction, GET_MAINSERVICE_VERSION, 0, ""), null)
                    // When no reply arrives the result is CONNECTION_TIMEOUT with an empty result,
                    // so mainserviceVersion becomes "".
                    operationResult?.let {
                        mainserviceVersion = it.result
                    }
                    // Called last, so a subclass sees the status already reported and
                    // mainserviceVersion already filled.
                    onMainServiceConnected()
                }
                HW_SOCKET_MSG_HANDLE -> {//处理接收过来的指令
                    // Only subscriber.onResult posts this message, and it does so only for
                    // TYPE_SERVER_SEND bundles, so the cast holds.
                    val socketBundle = msg.obj as SocketBundle
                    // The payload is nested JSON: an outer map whose MAP_ORDER value is itself a
                    // JSON string of an Order. That is why it is parsed twice. A null data field
                    // throws here.
                    val map = GsonUtil.jsonToObj(socketBundle.data!!, HashMap::class.java) as Map<*, *>
                    val order = GsonUtil.jsonToObj(map[SocketConstant.MAP_ORDER] as String, Order::class.java) as Order
                    var userInfo: UserInfo? = null
                    // User info is parsed only when the key is present and non-empty. Otherwise
                    // receiveCmd gets null.
                    if (!TextUtils.isEmpty((map[SocketConstant.MAP_USERINFO] as String?))) {
                        userInfo = GsonUtil.jsonToObj(map[SocketConstant.MAP_USERINFO] as String, UserInfo::class.java) as UserInfo
                    }
                    // A null result means nothing is sent back. The base receiveCmd returns
                    // non-null only for RECOGNIZE_RESULT_TO_APP.
                    val result = receiveCmd(order, userInfo)
                    result?.let {
                        // The reply goes back to the sender's original function id and reuses its
                        // msgId, so the sender can match the reply to its request.
                        val returnBundle = SocketBundle(SocketConstant.TYPE_CLIENT_RETURN)
                        returnBundle.targetFunctionId = socketBundle.orinalFunctionId
                        returnBundle.data = GsonUtil.objToJson(it)
                        returnBundle.msgId = socketBundle.msgId
                        try {
                            // Failures here, including a null clientSocketUtil after a disconnect,
                            // are caught so that one failed reply does not break message handling.
                            anycSendCommand(returnBundle)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
                // Self-rescheduling watchdog. connService first posts it 8 seconds out, and it
                // then fires every 10 seconds for as long as the handler lives.
                HW_SOCKET_RECONNECT -> {
                    //未与MainService连接时，关闭旧链接并重新连接
                    if (!isMainBind) {
                        if (clientSocketUtil != null) {
                            clientSocketUtil!!.close()
                            clientSocketUtil = null
                        }
                        //断开重连
                        clientSocketUtil = ClientSocketUtil(context)
                        clientSocketUtil!!.addSubscriber("receive", subscriber)
                    }
                    // Reposted whether or not a reconnect happened, so the check keeps running
                    // while connected. onStop ends it by clearing the handler.
                    this.sendEmptyMessageDelayed(HW_SOCKET_RECONNECT, 10000)
                }
                // Reports a heartbeat status without waiting for a reply. asynSend skips the send
                // when clientSocketUtil is null.
                HW_SOCKET_HEART_BEAT -> {//发送心跳包
                    asynSetCurrentStatus(StatusInfo(currentFunction, clientName,
                            STATUS_HEART_BEAT, "0", "activity"))
                    this.sendEmptyMessageDelayed(HW_SOCKET_HEART_BEAT, 10000)
                }
            }
        }
    }

    /**
     * True only between subscriber.onSocketConnected and onSocketDisconnected or onStop. It gates
     * sendCommandToMainService, sendAppStatus, the reconnect branch and the status_out block in
     * onStop.
     */
    private var isMainBind = false//和Mainservice的链接状态

    /**
     * 注册需要被调用的Class
     *
     * @param subClass 需要被调用的子类
     */
    fun register(subClass: Class<*>) {
        // Subclasses call this to record their own class. Call it before onResume, because
        // clientClass is dereferenced once the socket connects.
        clientClass = subClass
        clientName = subClass.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets IFaceDataCallback confirm that the activity reference was set before posting face
        // data.
        weakReference = WeakReference(this)
        // All outgoing traffic is identified by the package name, not the activity name. The
        // activity name travels separately as the client name.
        currentFunction = packageName
        // Registered once per instance here and unregistered in onDestroy, so alarms still reach
        // receiveCmd while the activity is stopped.
        registerAlarmBroadCast()
        Log.i(TAG, "    Activity onCreate^^^^^^^^^^^^^^$clientName")
    }

    /**
     * 注册安全提醒广播
     */
    private fun registerAlarmBroadCast() {
        //获取安全提醒广播
        val dataFilter = IntentFilter(BR_ALARM_SAFETY)
        // Listens for the BR_ALARM_SAFETY action. alarmReceiver's onReceive turns each broadcast
        // into an ALARM_EVENT_TO_APP order.
        registerReceiver(alarmReceiver, dataFilter)
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "    Activity onResume^^^^^^^^^^^^^^$clientName")
        // Runs on every resume, so an activity returning from the background reconnects the socket
        // and rebinds the face service that onStop released.
        connService()
    }

    override fun onStart() {
        super.onStart()
        Log.i(TAG, "    Activity onStart^^^^^^^^^^^^^^$clientName")
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "    Activity onStop^^^^^^^^^^^^^^$clientName")
        // Exit status is reported only while connected, because the sends below need a live
        // socket.
        if (isMainBind) {
            Log.i(TAG, "$clientName sendcurStatues  app_status_out")
            // Rebuilds statusMap from meta-data alone, without defaults or the SDK version entry.
            // Only keys present in the manifest are reported with status_out.
            statusMap.clear()
            loadApplicationMetaData(0)
            loadActivityMetaData(0)
            // Runs while isMainBind is still true, because sendAppStatus checks that flag for
            // every entry. Clearing the flag first would silence these sends.
            sendAppStatus("status_out")
            // The SDK version entry is sent separately and synchronously, tagged status_out,
            // because statusMap no longer contains it.
            setCurrentStatus(StatusInfo(currentFunction, clientName, STATUS_SDK_VERSION,
                    "0", "status_out"))
            asynSetCurrentStatus(StatusInfo(currentFunction, clientName, STATUS_OUT,
                    "0", "activity"))
            // The flag is cleared before closing, so later sendCommandToMainService calls fail
            // fast with FAIL_NOT_CONNECT_MAINSERVICE.
            isMainBind = false
            clientSocketUtil!!.close()
        }
        // Also runs when the socket never connected. It detaches the subscriber and drops the
        // client so that connService builds a new one.
        if (clientSocketUtil != null) {
            clientSocketUtil!!.removeSubscriber("receive")
            clientSocketUtil!!.close()
            clientSocketUtil = null
        }
        // Clears every pending message, which stops the reconnect and heartbeat loops and drops
        // any queued incoming commands.
        mainThreadHandler.removeCallbacksAndMessages(null)
        // Releases the face service on every stop. connService binds it again on the next resume.
        breakHfisonService()
    }

    /**
     * 异步发送命令
     *
     * @param socketBundle socketBundle
     */
    fun anycSendCommand(socketBundle: SocketBundle) {
        // Overwrites the sender id, then sends without waiting for a reply. It throws if
        // clientSocketUtil is null, which is why the caller wraps it in try.
        socketBundle.orinalFunctionId = currentFunction
        clientSocketUtil!!.sendDataToMainService(socketBundle)
    }

    override fun onPause() {
        super.onPause()
        Log.i(TAG, "    Activity onPause^^^^^^^^^^^^^^$clientName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every cached manager, so a later getUnitManager call would build new instances.
        if (!managerMap.isEmpty()) {
            managerMap.clear()
        }
        // Pairs with the registration in onCreate.
        unregisterReceiver(alarmReceiver)
        // Interrupts any running task and discards queued ones.
        executorService.shutdownNow()
    }

    /**
     * 发送SDK的app_status参数数值
     *
     * @param status status
     */
    private fun sendAppStatus(status: String) {
        // Sends one synchronous status per entry, each waiting up to 300 ms. The status argument
        // goes into the last field of StatusInfo, "status_in" or "status_out".
        for ((key, value) in statusMap) {
            // Checked for each entry, so a disconnect in the middle of the loop stops the
            // remaining sends.
            if (isMainBind) {
                this.setCurrentStatus(StatusInfo(currentFunction, clientName, key, value, status))
            }
        }
    }

    /**
     * 同步设置SDK参数
     *
     * @param statusInfo statusInfo
     */
    private fun setCurrentStatus(statusInfo: StatusInfo): OperationResult? {
        // Sends a TYPE_SET_STATUS bundle to FC_MAINSERVICE and returns the parsed reply. It
        // returns null on timeout or on any exception, including a missing client.
        val socketBundle = SocketBundle(SocketConstant.TYPE_SET_STATUS)
        socketBundle.orinalFunctionId = currentFunction
        socketBundle.targetFunctionId = FuncConstant.FC_MAINSERVICE
        socketBundle.orignalClientName = clientName
        socketBundle.data = GsonUtil.objToJson(statusInfo)
        try {
            return send(socketBundle)
        } catch (e: Exception) {
            Log.e(TAG, "抛出了异常", e)
        }

        return null
    }

    /**
     * 异步设置SDK参数
     *
     * @param statusInfo statusInfo
     */
    fun asynSetCurrentStatus(statusInfo: StatusInfo) {
        // Same bundle as setCurrentStatus, but no reply is awaited. Used for STATUS_IN, STATUS_OUT
        // and heartbeats, where blocking is not needed.
        val socketBundle = SocketBundle(SocketConstant.TYPE_SET_STATUS)
        socketBundle.orinalFunctionId = currentFunction
        socketBundle.orignalClientName = clientName
        socketBundle.targetFunctionId = FuncConstant.FC_MAINSERVICE
        socketBundle.data = GsonUtil.objToJson(statusInfo)
        try {
            asynSend(socketBundle)
        } catch (e: Exception) {
            Log.e(TAG, "抛出了异常", e)
        }

    }

    /**
     * 子类可以重写该方法来进行不同指令的接收
     *
     * @param order    order
     * @param userInfo 前台用户信息
     * @return 是否处理成功
     */
    internal open fun receiveCmd(order: Order, userInfo: UserInfo?): OperationResult? {
        // Routes one incoming order by cmd. Each branch looks up its manager in managerMap,
        // ignores the order if that manager was never created, and otherwise calls the manager's
        // private callback through getDeclaredMethod with isAccessible set. Reflection failures
        // are logged. Other exceptions, such as a null content hitting !!, a non-numeric toInt or
        // a failed cast, propagate to the caller.
        val cmd = order.cmd
        val subCmd = order.subCmd
        val content = order.content
        try {
            when (cmd) {
                RECOGNIZE_RESULT_TO_APP -> {
                    val speechManager = managerMap[SPEECH_MANAGER] as SpeechManager?
                    if (speechManager != null) {
                        // Content must be Grammar JSON.
                        val grammar = GsonUtil.jsonToObj(content!!, Grammar::class.java) as Grammar
                        val method = SpeechManager::class.java.getDeclaredMethod("onRecognizeResult", Grammar::class.java)
                        method.isAccessible = true
                        val isPerception = method.invoke(speechManager, grammar) as Boolean
                        // The only branch that yields a reply. The Boolean returned by
                        // onRecognizeResult is passed back as "true" or "false" in the result
                        // field.
                        return OperationResult(ErrorCode.SUCCESS, context.getString(ResUtils.getStringId(context, "success_cmd_operation")), isPerception.toString())
                    } else {
                        // Without a SpeechManager the branch falls through, and the method returns
                        // null.
                        Log.i(TAG, "speechManager==null")
                    }
                }
                RECOGNIZE_TEXT_TO_APP -> {
                    val speechManager = managerMap[SPEECH_MANAGER] as SpeechManager?
                    if (speechManager != null) {
                        // The content is parsed inside the invoke call, so the JSON is read only
                        // when a SpeechManager exists.
                        val method = SpeechManager::class.java.getDeclaredMethod("onRecognizeText", RecognizeTextBean::class.java)
                        method.isAccessible = true
                        method.invoke(speechManager, GsonUtil.jsonToObj(content!!, RecognizeTextBean::class.java))
                    }
                }
                WAKE_STATUS_TO_APP -> {
                    val speechManager = managerMap[SPEECH_MANAGER] as SpeechManager?
                    if (speechManager != null) {
                        // The raw content string is passed as is, even when it is null.
                        val method = SpeechManager::class.java.getDeclaredMethod("onWakeStatus", String::class.java)
                        method.isAccessible = true
                        method.invoke(speechManager, content)
                    }
                }
                TOUCH_CHECK_TO_APP -> {
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager != null) {
                        // Touch data arrives as JSON in content, not in subCmd.
                        val queryTouchSwitch = GsonUtil.jsonToObj(content!!, QueryTouchSwitch::class.java) as QueryTouchSwitch
                        val method = HardWareManager::class.java.getDeclaredMethod("onTouch", QueryTouchSwitch::class.java)
                        method.isAccessible = true
                        method.invoke(hardWareManager, queryTouchSwitch)
                    }
                }
                PIR_CHECK_TO_APP -> {
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager != null) {
                        // PIR results are parsed from JSON content into QueryPIRCommand.
                        val command = GsonUtil.jsonToObj(content!!, QueryPIRCommand::class.java) as QueryPIRCommand
                        val method = HardWareManager::class.java.getDeclaredMethod("onPIRCheckResult", QueryPIRCommand::class.java)
                        method.isAccessible = true
                        method.invoke(hardWareManager, command)
                    }
                }
                VOICE_LOCATE_TO_APP -> {
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager != null) {
                        // The direction arrives in subCmd and is passed as a primitive int, which
                        // is why Integer.TYPE is used to find the method.
                        val method = HardWareManager::class.java.getDeclaredMethod("onVoiceLocate", Integer.TYPE)
                        method.isAccessible = true
                        method.invoke(hardWareManager, subCmd)
                    }
                }
                RECOGNIZE_VOLUME_TO_APP -> {
                    val speechManager = managerMap[SPEECH_MANAGER] as SpeechManager?
                    if (speechManager!=null){
                        // The volume level also comes from subCmd.
                        val method = SpeechManager::class.java.getDeclaredMethod("onRecognizeVolume", Integer.TYPE)
                        method.isAccessible=true
                        method.invoke(speechManager,subCmd)
                    }
                }
                IR_DISTANCE_TO_APP->{
                    val hardWareManager=managerMap[HARDWARE_MANAGER]as HardWareManager?
                    if (hardWareManager!=null){
                        // The distance result reuses the QueryObstacleCommand bean.
                        val method = HardWareManager::class.java.getDeclaredMethod("onIRDistanceResult", QueryObstacleCommand::class.java)
                        method.isAccessible=true
                        method.invoke(hardWareManager, GsonUtil.jsonToObj(content!!, QueryObstacleCommand::class.java))
                    }
                }
                // Hand status fans out to both HardWareManager and HandMotionManager when both
                // exist. Each gets its own freshly parsed HandStopReturn.
                HAND_STATUS_TO_APP -> {
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager != null) {
                        val handStopReturn = GsonUtil.jsonToObj(content!!, HandStopReturn::class.java) as HandStopReturn
                        val method = HardWareManager::class.java.getDeclaredMethod("onHandStatus", HandStopReturn::class.java)
                        method.isAccessible = true
                        method.invoke(hardWareManager, handStopReturn)
                    }
                    val handMotionManager = managerMap[HANDMOTION_MANAGER] as HandMotionManager?
                    if (handMotionManager != null) {
                        val handStopReturn = GsonUtil.jsonToObj(content!!, HandStopReturn::class.java) as HandStopReturn
                        val method = HandMotionManager::class.java.getDeclaredMethod("onHandStatus", HandStopReturn::class.java)
                        method.isAccessible = true
                        method.invoke(handMotionManager, handStopReturn)
                    }
                }
                SPEAK_STATUS_TO_APP ->{
                    val speechManager = managerMap[SPEECH_MANAGER] as SpeechManager?
                    if (speechManager!=null){
                        // Speak status is parsed into SpeakStatus.
                        val method = SpeechManager::class.java.getDeclaredMethod("onSpeakStatus", SpeakStatus::class.java)
                        method.isAccessible=true
                        method.invoke(speechManager, GsonUtil.jsonToObj(content!!, SpeakStatus::class.java))
                    }
                }
                START_RECOGNIZE_TO_APP ->{
                    val speechManager = managerMap[SPEECH_MANAGER] as SpeechManager?
                    if (speechManager!=null){
                        // Start and stop of recognition carry no payload, so no-argument methods
                        // are looked up.
                        val method = SpeechManager::class.java.getDeclaredMethod("onRecognizeStart")
                        method.isAccessible=true
                        method.invoke(speechManager)
                    }
                }
                STOP_RECOGNIZE_TO_APP ->{
                    val speechManager = managerMap[SPEECH_MANAGER] as SpeechManager?
                    if (speechManager!=null){
                        val method = SpeechManager::class.java.getDeclaredMethod("onRecognizeStop")
                        method.isAccessible=true
                        method.invoke(speechManager)
                    }
                }
                ERROR_RECOGNIZE_TO_APP->{
                    val speechManager = managerMap[SPEECH_MANAGER] as SpeechManager?
                    if (speechManager!=null){
                        // Both error codes are ints: subCmd and the numeric content. For example,
                        // subCmd 3 with content "12" calls onRecognizeError(3, 12). Non-numeric
                        // content throws NumberFormatException to the caller.
                        val method = SpeechManager::class.java.getDeclaredMethod("onRecognizeError", Integer.TYPE,Integer.TYPE)
                        method.isAccessible=true
                        method.invoke(speechManager,subCmd,content!!.toInt())
                    }
                }
                ALARM_EVENT_TO_APP->{
                    val systemManager = managerMap[SYSTEM_MANAGER] as SystemManager?
                    if (systemManager!=null){
                        // subCmd carries the alarmType from alarmReceiver, or a value sent by the
                        // main service.
                        val method = SystemManager::class.java.getDeclaredMethod("onAlarm", Integer.TYPE)
                        method.isAccessible=true
                        method.invoke(systemManager,subCmd)
                    }
                }
                GYROSCOPE_DATA_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        // Gyroscope readings and self-check results use different beans and
                        // callbacks.
                        val method=HardWareManager::class.java.getDeclaredMethod("onGyroscopeData", GyroscopeCommand::class.java)
                        method.isAccessible=true
                        method.invoke(hardWareManager, GsonUtil.jsonToObj(content!!, GyroscopeCommand::class.java))
                    }
                }
                GYROSCOPE_CHECK_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        val method=HardWareManager::class.java.getDeclaredMethod("onGyroscopeCheckStatus", QueryGyroscopeStatus::class.java)
                        method.isAccessible=true
                        method.invoke(hardWareManager, GsonUtil.jsonToObj(content!!, QueryGyroscopeStatus::class.java))
                    }
                }
                PROJECTOR_EXPERT_FAIL_TO_APP->{
                    val projectorManager = managerMap[PROJECTOR_MANAGER] as ProjectorManager?
                    if (projectorManager!=null){
                        // Projector messages pass the raw content string without parsing.
                        val method=ProjectorManager::class.java.getDeclaredMethod("onExpertModeError", String::class.java)
                        method.isAccessible=true
                        method.invoke(projectorManager, content)
                    }
                }
                PROJECTOR_QUERY_DATA->{
                    val projectorManager = managerMap[PROJECTOR_MANAGER] as ProjectorManager?
                    if (projectorManager!=null){
                        val method=ProjectorManager::class.java.getDeclaredMethod("onStatusChange", String::class.java)
                        method.isAccessible=true
                        method.invoke(projectorManager, content)
                    }
                }
                QUERY_OBSTACLE_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        // This hardware path uses the mcu.beans QueryHideObstacleStatus.
                        // OBSTACLE_STATUS_TO_APP below uses a different class with the same simple
                        // name.
                        val method=HardWareManager::class.java.getDeclaredMethod("onObstacleStatus", QueryHideObstacleStatus::class.java)
                        method.isAccessible=true
                        method.invoke(hardWareManager, GsonUtil.jsonToObj(content!!, QueryHideObstacleStatus::class.java) as QueryHideObstacleStatus)
                    }
                }
                GANYAZI_STATUS_TO_APP->{
                    val modularMotionManager = managerMap[MODULARMOTION_MANAGER] as ModularMotionManager?
                    if (modularMotionManager!=null){
                        // Status for GANYAZI_STATUS_TO_APP goes to
                        // ModularMotionManager.onDuckRunStatusReturn.
                        val method=ModularMotionManager::class.java.getDeclaredMethod("onDuckRunStatusReturn", QueryHideCatStatus::class.java)
                        method.isAccessible=true
                        method.invoke(modularMotionManager, GsonUtil.jsonToObj(content!!, QueryHideCatStatus::class.java))
                    }
                }
                ZIGBEE_RETURN_WHITE_LIST->{
                    val zigbeeManager = managerMap[ZIGBEE_MANAGER] as ZigbeeManager?
                    if (zigbeeManager!=null){
                        // All three Zigbee commands pass the content string straight through to
                        // their callbacks.
                        val method=ZigbeeManager::class.java.getDeclaredMethod("onGetWhiteList", String::class.java)
                        method.isAccessible=true
                        method.invoke(zigbeeManager, content)
                    }
                }
                ZIGBEE_RETURN_RESULT->{
                    val zigbeeManager = managerMap[ZIGBEE_MANAGER] as ZigbeeManager?
                    if (zigbeeManager!=null){
                        val method=ZigbeeManager::class.java.getDeclaredMethod("onNotifyInfo", String::class.java)
                        method.isAccessible=true
                        method.invoke(zigbeeManager, content)
                    }
                }
                ZIGBEE_STATUS_CHANGE->{
                    val zigbeeManager = managerMap[ZIGBEE_MANAGER] as ZigbeeManager?
                    if (zigbeeManager!=null){
                        val method=ZigbeeManager::class.java.getDeclaredMethod("onNotifyStatusChange", String::class.java)
                        method.isAccessible=true
                        method.invoke(zigbeeManager, content)
                    }
                }
                SELF_CHECK_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        // Calls onSelfCheckResult(subCmd, content) first. If that throws for any
                        // reason, including the method not existing, the fallback calls
                        // onWakeSignalResult with no arguments. An exception from the fallback
                        // goes to the outer catches.
                        try {
                            val method=HardWareManager::class.java.getDeclaredMethod("onSelfCheckResult",Integer.TYPE, String::class.java)
                            method.isAccessible=true
                            method.invoke(hardWareManager,subCmd, content)
                        }catch (e:Exception){
                            if (hardWareManager!=null){
                                val method=HardWareManager::class.java.getDeclaredMethod("onWakeSignalResult")
                                method.isAccessible=true
                                method.invoke(hardWareManager)
                            }
                        }
                    }
                }
                WHITE_LIGHT_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        // White light brightness arrives as JSON content.
                        val method=HardWareManager::class.java.getDeclaredMethod("onWhiteLightStatus",QueryWhiteBrightness::class.java)
                        method.isAccessible=true
                        method.invoke(hardWareManager,GsonUtil.jsonToObj(content!!, QueryWhiteBrightness::class.java))
                    }
                }
                CHARGE_STATUS_TO_APP->{
                    // Charge status and battery value arrive as separate commands. The combined
                    // onChargeStatus(status, battery) call is made only once both flags are set,
                    // and the flags are then reset for the next pair.
                    // A content string with "batteryStatus" is stored for pairing. Plain numeric
                    // content is forwarded at once, with subCmd and the parsed number as its two
                    // arguments, and leaves the pairing as it was.
                    if (content!!.contains("batteryStatus")){
                        // Only records the charge side of the pair. The combined callback itself
                        // is triggered from BATTERY_VALUE_TO_APP.
                        veldevelSDKChargeReceive=true
                        val chargeStatus = GsonUtil.jsonToObj(content, ChargeStatus::class.java) as ChargeStatus
                        veldevelSDKChargeStatus=chargeStatus.batteryStatus
                    }else{
                        val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                        if (hardWareManager!=null){
                            val method=HardWareManager::class.java.getDeclaredMethod("onChargeStatus",Integer.TYPE, Integer.TYPE)
                            method.isAccessible=true
                            method.invoke(hardWareManager,subCmd, content.toInt())
                        }
                    }
                }
                BATTERY_VALUE_TO_APP->{
                    // The pair completes only in this branch. For example, a charge message with
                    // batteryStatus 1 followed by a battery message with currentBattery 80 calls
                    // onChargeStatus(1, 80). If the charge message comes second, nothing fires
                    // until the next battery message. Without a HardWareManager both flags stay
                    // set.
                    veldevelSDKBatteryReceive=true
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    val batteryValue = GsonUtil.jsonToObj(content!!, BatteryValue::class.java) as BatteryValue
                    veldevelSDKBatteryValue=batteryValue.currentBattery
                    if (veldevelSDKBatteryReceive&& veldevelSDKChargeReceive){
                        if (hardWareManager!=null){
                            veldevelSDKBatteryReceive=false
                            veldevelSDKChargeReceive=false
                            val method = HardWareManager::class.java.getDeclaredMethod("onChargeStatus", Integer.TYPE, Integer.TYPE)
                            method.isAccessible = true
                            method.invoke(hardWareManager, veldevelSDKChargeStatus, veldevelSDKBatteryValue)
                        }
                    }
                }
                MOTOR_CHECK_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        // Motor, optocoupler, IR receive, IR send and MCU checks all follow the
                        // same pattern: parse the content JSON into the matching query bean and
                        // pass it on.
                        val method=HardWareManager::class.java.getDeclaredMethod("onMotorStatus",QueryMotorStatus::class.java)
                        method.isAccessible=true
                        method.invoke(hardWareManager, GsonUtil.jsonToObj(content!!, QueryMotorStatus::class.java) as QueryMotorStatus)
                    }
                }
                OPTOCOUPLER_CHECK_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        val method=HardWareManager::class.java.getDeclaredMethod("onOptocouplerStatus",QueryPhotoelectricSwitch::class.java)
                        method.isAccessible=true
                        method.invoke(hardWareManager, GsonUtil.jsonToObj(content!!, QueryPhotoelectricSwitch::class.java) as QueryPhotoelectricSwitch)
                    }
                }
                IR_RECEIVER_CHECK_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        val method=HardWareManager::class.java.getDeclaredMethod("onInfraredReceiveCheckStatus", QueryIRReceiveStatus::class.java)
                        method.isAccessible=true
                        method.invoke(hardWareManager, GsonUtil.jsonToObj(content!!, QueryIRReceiveStatus::class.java) as QueryIRReceiveStatus)
                    }
                }
                IR_SEND_CHECK_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        val method=HardWareManager::class.java.getDeclaredMethod("onInfraredSendCheckStatus", QueryIRSender::class.java)
                        method.isAccessible=true
                        method.invoke(hardWareManager, GsonUtil.jsonToObj(content!!, QueryIRSender::class.java) as QueryIRSender)
                    }
                }
                MCU_CHECK_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        val method=HardWareManager::class.java.getDeclaredMethod("onMcuConnectCheckStatus", QueryUARTConnection::class.java)
                        method.isAccessible=true
                        method.invoke(hardWareManager, GsonUtil.jsonToObj(content!!, QueryUARTConnection::class.java) as QueryUARTConnection)
                    }
                }
                WHEEL_MOTION_TO_APP->{
                    // The content decides the target. When content is null or empty,
                    // HardWareManager.onWheelStatus receives subCmd as an int. Otherwise
                    // WheelMotionManager.onWheelStatus receives the content string.
                    if (TextUtils.isEmpty(content)){
                        val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                        if (hardWareManager!=null){
                            val method= HardWareManager::class.java.getDeclaredMethod("onWheelStatus", Integer.TYPE)
                            method.isAccessible=true
                            method.invoke(hardWareManager,subCmd)
                        }
                    }else{
                        val wheelMotionManager = managerMap[WHEELMOTION_MANAGER] as WheelMotionManager?
                        if (wheelMotionManager!=null){
                            val method= WheelMotionManager::class.java.getDeclaredMethod("onWheelStatus", String::class.java)
                            method.isAccessible=true
                            method.invoke(wheelMotionManager,content)
                        }
                    }
                }
                RAW_DATA_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        // Raw data passes subCmd and the unparsed content together.
                        val method= HardWareManager::class.java.getDeclaredMethod("onRawDataResult", Integer.TYPE, String::class.java)
                        method.isAccessible=true
                        method.invoke(hardWareManager,subCmd, content)
                    }
                }
                KEY_STATUS_TO_APP->{
                    val systemManager = managerMap[SYSTEM_MANAGER] as SystemManager?
                    if (systemManager!=null){
                        // Key status goes to SystemManager with subCmd and the raw content.
                        val method= SystemManager::class.java.getDeclaredMethod("onKeyStatus", Integer.TYPE, String::class.java)
                        method.isAccessible=true
                        method.invoke(systemManager,subCmd, content)
                    }
                }
                OBSTACLE_STATUS_TO_APP->{
                    val systemManager = managerMap[SYSTEM_MANAGER] as SystemManager?
                    if (systemManager!=null){
                        // Uses the function.beans.system variant of QueryHideObstacleStatus,
                        // written out in full to avoid clashing with the imported mcu bean.
                        val method= SystemManager::class.java.getDeclaredMethod("onObstacleStatus", com.veldevel.opensdk.function.beans.system.QueryHideObstacleStatus::class.java)
                        method.isAccessible=true
                        method.invoke(systemManager, GsonUtil.jsonToObj(content!!, com.veldevel.opensdk.function.beans.system.QueryHideObstacleStatus::class.java))
                    }
                }
                WHEEL_OBSTACLE_STATUS_TO_APP->{
                    val systemManager = managerMap[SYSTEM_MANAGER] as SystemManager?
                    if (systemManager!=null){
                        // The second int comes from parsing content, so non-numeric content throws
                        // to the caller.
                        val method= SystemManager::class.java.getDeclaredMethod("onWheelObstacleStatus", Integer.TYPE, Integer.TYPE)
                        method.isAccessible=true
                        method.invoke(systemManager,subCmd, content!!.toInt())
                    }
                }
                GRAVITY_SENSOR_DATA_TO_APP->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        // Content is parsed as a float, so "9.8" becomes 9.8f. Primitive float
                        // matches Float.TYPE.
                        val method= HardWareManager::class.java.getDeclaredMethod("onGravityData", java.lang.Float.TYPE)
                        method.isAccessible=true
                        method.invoke(hardWareManager,content!!.toFloat())
                    }
                }
                FACE_TRACK_COMPLETE->{
                    val faceTrackManager = managerMap[FACETRACK_MANAGER] as FaceTrackManager?
                    if (faceTrackManager!=null){
                        // The five face-track events carry no payload and only signal
                        // FaceTrackManager.
                        val method= FaceTrackManager::class.java.getDeclaredMethod("onFaceTrackComplete")
                        method.isAccessible=true
                        method.invoke(faceTrackManager)
                    }
                }
                FACE_TRACK_START->{
                    val faceTrackManager = managerMap[FACETRACK_MANAGER] as FaceTrackManager?
                    if (faceTrackManager!=null){
                        val method= FaceTrackManager::class.java.getDeclaredMethod("onFaceTrackStart")
                        method.isAccessible=true
                        method.invoke(faceTrackManager)
                    }
                }
                FACE_TRACK_FAIL->{
                    val faceTrackManager = managerMap[FACETRACK_MANAGER] as FaceTrackManager?
                    if (faceTrackManager!=null){
                        val method= FaceTrackManager::class.java.getDeclaredMethod("onFaceTrackFail")
                        method.isAccessible=true
                        method.invoke(faceTrackManager)
                    }
                }
                FACE_TRACK_LOST->{
                    val faceTrackManager = managerMap[FACETRACK_MANAGER] as FaceTrackManager?
                    if (faceTrackManager!=null){
                        val method= FaceTrackManager::class.java.getDeclaredMethod("onFaceTrackLost")
                        method.isAccessible=true
                        method.invoke(faceTrackManager)
                    }
                }
                START_FIND_FACE->{
                    val faceTrackManager = managerMap[FACETRACK_MANAGER] as FaceTrackManager?
                    if (faceTrackManager!=null){
                        val method= FaceTrackManager::class.java.getDeclaredMethod("onStartFindFace")
                        method.isAccessible=true
                        method.invoke(faceTrackManager)
                    }
                }
                FACE_USER_NAME->{
                    val faceTrackManager = managerMap[FACETRACK_MANAGER] as FaceTrackManager?
                    if (faceTrackManager!=null){
                        // The recognized user name is passed as the raw content string.
                        val method= FaceTrackManager::class.java.getDeclaredMethod("onUserName",String::class.java)
                        method.isAccessible=true
                        method.invoke(faceTrackManager,content)
                    }
                }
                MCU_CONNECT_STATUE->{
                    val hardWareManager = managerMap[HARDWARE_MANAGER] as HardWareManager?
                    if (hardWareManager!=null){
                        // subCmd and the numeric content become two int arguments.
                        val method= HardWareManager::class.java.getDeclaredMethod("onMcuConnectStatus",Integer.TYPE, Integer.TYPE)
                        method.isAccessible=true
                        method.invoke(hardWareManager,subCmd, content!!.toInt())
                    }
                }
            }
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, e.message.toString())
        } catch (e: InvocationTargetException) {
            Log.e(TAG, "程序发生错误", e)
        } catch (e: IllegalAccessException) {
            Log.e(TAG, e.message.toString())
        }

        // Reached by every branch except a successful RECOGNIZE_RESULT_TO_APP, so the caller sends
        // no reply for those orders.
        return null
    }

    /**
     * Holds the return value of bindService, meaning the bind was requested, not that the service
     * is connected. connService binds only while this is false.
     */
    private var isFaceBind = false
    /**
     * Set in onServiceConnected and cleared by breakHfisonService. getFaceImage returns null while
     * it is null.
     */
    private var iFaceInfoBinder: IFaceInfoBinder? = null
    /**
     * Created in connService if missing and dropped in breakHfisonService, so each resume after a
     * stop builds a new callback.
     */
    private  var iFaceInfoNotification:IFaceDataCallback? = null
    /**
     * Binder callback from the face service. It holds the activity only weakly so the remote side
     * does not keep the activity alive, and it moves face results to the UI thread.
     */
    class IFaceDataCallback(activity: BindBaseActivity) : IFaceInfoNotification.Stub() {

        private val baseActivity: WeakReference<BindBaseActivity> = WeakReference(activity)

        /**
         * Face count and no-person events are ignored.
         */
        override fun faceDelect(num: Int) {

        }

        override fun nobody() {

        }

        override fun faceInfo(json: String) {
            // Posts only once onCreate has set the activity's own weak reference.
            if (baseActivity.get()!!.weakReference?.get() != null) {
                baseActivity.get()!!.runOnUiThread(object :Runnable{
                    override fun run() {
                        try {
                            //这里从HDCameraManager中的onFaceRecognize()方法调用
                            val camera = baseActivity.get()!!.managerMap[HDCAMERA_MANAGER] as HDCameraManager?
                            camera?.let {
                                val method = HDCameraManager::class.java.getDeclaredMethod("onFaceRecognize", String::class.java)
                                method.isAccessible = true
                                method.invoke(camera, json)
                            }
                        } catch (e: NoSuchMethodException) {
                            e.printStackTrace()
                        } catch (e: InvocationTargetException) {
                            e.printStackTrace()
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                        } catch (e: NullPointerException) {
                            // Also covers a dropped activity reference between posting and
                            // running.
                            e.printStackTrace()
                        }
                    }
                })
            }
        }
    }

    private val hfisonConn: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // Converts the raw binder to the face interface and registers the callback right away,
            // so face data starts flowing as soon as the service connects.
            iFaceInfoBinder = IFaceInfoBinder.Stub.asInterface(iBinder)
            try {
                iFaceInfoBinder?.register(iFaceInfoNotification)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Clears the binder and the bind flag, so the next connService binds again.
            this@BindBaseActivity.breakHfisonService()
        }
    }

    /**
     * Synchronous binder call that returns the face image bytes. It returns null when the service
     * is not connected, when the service returns null, or when the call throws RemoteException.
     */
    fun getFaceImage(): ByteArray? {
        try {
            if (iFaceInfoBinder != null) {
                val bitmap = iFaceInfoBinder?.faceBitmap
                if (bitmap != null) {
                    return bitmap
                }
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        return null
    }

    private fun breakHfisonService() {
        // Unregisters only when the binder exists and a bind was requested.
        if (iFaceInfoBinder != null && isFaceBind) {
            try {
                iFaceInfoBinder?.unregister(iFaceInfoNotification)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

        }
        if (iFaceInfoBinder != null) {
            iFaceInfoBinder = null
        }
        if (iFaceInfoNotification != null) {
            iFaceInfoNotification = null
        }
        // The bind is released below whether or not the face service ever connected, so the next
        // connService binds again.
        isFaceBind = false
        try {
            // unbindService throws if this connection is not bound, for example after
            // onServiceDisconnected already ran this method. The exception is caught.
            unbindService(hfisonConn)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 同步发送命令，并等待MainService的返回（最长2秒）
     *
     * @return MainService返回的数据，超时则为null
     */
    @Synchronized
    fun sendCommand(socketBundle: SocketBundle): String? {
        // Locks on the activity, as send does, so the two request-reply methods never overlap.
        // Returns the raw reply data string, or null after 2 seconds.
        var result: String?=null
        val countDownLatch = CountDownLatch(1)
        socketBundle.orinalFunctionId=currentFunction
        //添加临时Subscriber，监听Mainservice返回的消息
        clientSocketUtil!!.addSubscriber("transpond", object : Subscriber {
            override fun onSocketConnected() {
            }

            // Only a TYPE_SERVER_RETURN bundle carrying this request's msgId completes the wait.
            // Other traffic passes through untouched.
            override fun onResult(returnBundle: SocketBundle): Map<String, Any>? {
                if (returnBundle.dataType == SocketConstant.TYPE_SERVER_RETURN) {
                    if (returnBundle.msgId == socketBundle.msgId) {
                        result = returnBundle.data!!
                        // The subscriber removes itself before releasing the latch.
                        clientSocketUtil!!.removeSubscriber("transpond")
                        countDownLatch.countDown()
                    }
                }
                return null
            }

            override fun onSocketDisconnected() {

            }
        })
        // The subscriber is added before sending, so a fast reply cannot arrive before anyone is
        // listening.
        clientSocketUtil!!.sendDataToMainService(socketBundle)
        try {
            // await returns false when the 2 seconds run out, and result then stays null.
            countDownLatch.await(2, TimeUnit.SECONDS)
        } catch (e: TimeoutException) {
            Log.e(TAG, "通讯错误", e)
        }

        return result
    }

    /**
     * Reads application-level meta-data and passes each key through setMetaState.
     */
    private fun loadApplicationMetaData(lock: Int) {
        try {
            // GET_META_DATA is required here. Without it metaData is null and no keys are read.
            val appInfo: ApplicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            if (appInfo.metaData != null) {
                val bundle = appInfo.metaData
                for (key in bundle.keySet()) {
                    appInfo.metaData?.let {
                        setMetaState(it, key, lock)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Seeds all ten status keys with "0", so each one is reported even when the manifest does not
     * set it.
     */
    private fun setDefaultMetaData() {
        statusMap[STATUS_CONFIG_RECORD] = "0"
        statusMap[STATUS_RECOGNIZE_MODE] = "0"
        statusMap[STATUS_FORBID_TOUCH] = "0"
        statusMap[STATUS_FORBID_WAKE_RESPONSE] = "0"
        statusMap[STATUS_FORBID_PIR] = "0"
        statusMap[STATUS_SPEECH_MODE] = "0"
        statusMap[STATUS_SELF_CHECK] = "0"
        statusMap[STATUS_MISTAKENLY_IDENTIFIED] = "0"
        statusMap[STATUS_FORBID_REQUEST_SEMANTIC] = "0"
        statusMap[STATUS_FORBID_INTERRUPT] = "0"
    }


    /**
     * Same as loadApplicationMetaData but for this activity's own meta-data. It runs afterwards,
     * so its values win for the same key.
     */
    private fun loadActivityMetaData(lock: Int) {
        try {
            // Refreshes clientName from the registered class. It throws NullPointerException if
            // register was never called.
            clientName = clientClass!!.name
            val appInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            if (appInfo.metaData != null) {
                val bundle = appInfo.metaData
                for (key in bundle.keySet()) {
                    appInfo.metaData?.let {
                        setMetaState(it, key, lock)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun setMetaState(bundle: Bundle, key: String, lock: Int) {
        // The key is lowercased before being compared with the MN_ constants. Keys that match no
        // constant are ignored.
        when (key.lowercase()) {
            MN_CONFIG_RECORD -> {
                // Boolean entries become "1" or "0". Bundle.getBoolean returns false when the
                // value is not a boolean, so a mistyped entry reports "0".
                statusMap[STATUS_CONFIG_RECORD] = if (bundle.getBoolean(key)) "1" else "0"
            }
            MN_RECOGNIZE_MODE -> {
                // Int entries are stored as decimal strings, so 2 becomes "2". Bundle.getInt
                // returns 0 for a missing or mistyped value.
                statusMap[STATUS_RECOGNIZE_MODE] = bundle.getInt(key).toString()
            }
            MN_FORBID_TOUCH -> {
                statusMap[STATUS_FORBID_TOUCH] = if (bundle.getBoolean(key)) "1" else "0"
            }
            MN_FORBID_PIR -> {
                statusMap[STATUS_FORBID_PIR] = if (bundle.getBoolean(key)) "1" else "0"
            }
            MN_FORBID_WAKE_RESPONSE -> {
                statusMap[STATUS_FORBID_WAKE_RESPONSE] = if (bundle.getBoolean(key)) "1" else "0"
            }
            MN_SPEECH_MODE -> {
                statusMap[STATUS_SPEECH_MODE] = bundle.getInt(key).toString()
            }
            MN_SELF_CHECK -> {
                statusMap[STATUS_SELF_CHECK] = if (bundle.getBoolean(key)) "1" else "0"
            }
            MN_MISTAKENLY_IDENTIFIED -> {
                statusMap[STATUS_MISTAKENLY_IDENTIFIED] = if (bundle.getBoolean(key)) "1" else "0"
            }
            MN_FORBID_REQUEST_SEMANTIC -> {
                statusMap[STATUS_FORBID_REQUEST_SEMANTIC] = bundle.getInt(key).toString()
            }
            MN_FORBID_INTERRUPT -> {
                statusMap[STATUS_FORBID_INTERRUPT] = bundle.getInt(key).toString()
            }
        }
    }

    /**
     * State for pairing CHARGE_STATUS_TO_APP and BATTERY_VALUE_TO_APP. It persists across messages
     * and is touched only from receiveCmd on the main thread.
     */
    private var veldevelSDKBatteryValue=0
    private var veldevelSDKChargeStatus=0
    private var veldevelSDKBatteryReceive=false
    private var veldevelSDKChargeReceive=false
    /**
     * Returns the cached manager for a name, or creates, caches and returns one for the sixteen
     * known names. Each manager receives this activity. An unknown name returns null and stores
     * nothing. Repeated calls return the same instance until onDestroy clears the map.
     */
    protected fun getUnitManager(managerName: String): BaseManager? {
        var manager: BaseManager? = managerMap[managerName]
        if (manager == null) {
            if (managerName == HANDMOTION_MANAGER) {
                manager = HandMotionManager(this)
            } else if (managerName == HEADMOTION_MANAGER) {
                manager = HeadMotionManager(this)
            } else if (managerName == WHEELMOTION_MANAGER) {
                manager = WheelMotionManager(this)
            } else if (managerName == SPEECH_MANAGER) {
                manager = SpeechManager(this)
            } else if (managerName == HARDWARE_MANAGER) {
                manager = HardWareManager(this)
            } else if (managerName == MODULARMOTION_MANAGER) {
                manager = ModularMotionManager(this)
            } else if (managerName == SYSTEM_MANAGER) {
                manager = SystemManager(this)
            } else if (managerName == HDCAMERA_MANAGER) {
                manager = HDCameraManager(this)
            }else if (managerName == PROJECTOR_MANAGER) {
                manager = ProjectorManager(this)
            }else if (managerName == ZIGBEE_MANAGER) {
                manager = ZigbeeManager(this)
            }else if (managerName == FACETRACK_MANAGER) {
                manager = FaceTrackManager(this)
            }else if (managerName == DESKTOPMOTION_MANAGER) {
                manager = DesktopMotionManager(this)
            }else if (managerName == WAIST_MANAGER) {
                manager = WaistMotionManager(this)
            }else if (managerName == FINGER_MANAGER) {
                manager = FingerMotionManager(this)
            }else if (managerName == WINGMOTION_MANAGER) {
                manager = WingMotionManager(this)
            }
        }
        // Rewrites the entry even when it came from the cache, which leaves the map unchanged.
        manager?.let {
            managerMap[managerName] = it
        }
        return manager
    }

    /**
     * Same pattern as sendCommand, but the reply is parsed into an OperationResult and the wait is
     * only 300 ms. Locking on the activity keeps it from overlapping with sendCommand.
     */
    @Synchronized
    private fun send(socketBundle: SocketBundle): OperationResult? {
        var operationResult: OperationResult? = null
        val countDownLatch = CountDownLatch(1)
        //添加临时Subscriber，监听Mainservice返回的消息
        clientSocketUtil!!.addSubscriber("send", object : Subscriber {
            override fun onSocketConnected() {
            }

            override fun onResult(returnBundle: SocketBundle): Map<String, Any>? {
                if (returnBundle.dataType == SocketConstant.TYPE_SERVER_RETURN) {
                    if (returnBundle.msgId == socketBundle.msgId) {
                        // Parses the reply before the latch is released, so operationResult is
                        // visible to the waiting thread once await returns.
                        operationResult = GsonUtil.jsonToObj(returnBundle.data!!, OperationResult::class.java) as OperationResult
                        clientSocketUtil!!.removeSubscriber("send")
                        countDownLatch.countDown()
                    }
                }
                return null
            }

            override fun onSocketDisconnected() {

            }
        })
        clientSocketUtil!!.sendDataToMainService(socketBundle)
        try {
            // On timeout operationResult stays null. Callers turn that into CONNECTION_TIMEOUT or
            // ignore it.
            countDownLatch.await(300, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            Log.e(TAG, "通讯错误", e)
        }

        return operationResult
    }

    /**
     * Fire-and-forget. It sends nothing when clientSocketUtil is null.
     */
    private fun asynSend(socketBundle: SocketBundle) {
        if (clientSocketUtil != null) {
            clientSocketUtil!!.sendDataToMainService(socketBundle)
        }
    }

    /**
     * MainService通讯成功后，返回的方法
     */
    protected abstract fun onMainServiceConnected()

    /**
     * 发送命令到MainService层
     *
     * @param order      order
     * @param userInfo 前台用户信息
     * @return MainService返回的信息
     */
    override fun sendCommandToMainService(order: Order, userInfo: UserInfo?): OperationResult {
        // Gives one of three outcomes: the parsed reply, CONNECTION_TIMEOUT when no reply arrives
        // within 300 ms, or FAIL_NOT_CONNECT_MAINSERVICE when unbound or when anything throws.
        if (isMainBind) {
            try {
                val map = HashMap<String, String?>()
                // Mutates the caller's Order by stamping this package as its functionId.
                order.functionId = currentFunction
                // Order and user info are each serialized to JSON strings, then wrapped in a map
                // that is serialized again. This is the nested form the HW_SOCKET_MSG_HANDLE
                // branch unpacks.
                map[SocketConstant.MAP_ORDER] = GsonUtil.objToJson(order)
                userInfo?.let {
                    map[SocketConstant.MAP_USERINFO] = GsonUtil.objToJson(it)
                }
                val socketBundle = SocketBundle(SocketConstant.TYPE_CLINET_SEND)
                socketBundle.orinalFunctionId = currentFunction
                // Throws if register was never called. The catch below then reports
                // FAIL_NOT_CONNECT_MAINSERVICE.
                socketBundle.orignalClientName = clientClass!!.name
                socketBundle.targetFunctionId = FuncConstant.FC_MAINSERVICE
                socketBundle.data = GsonUtil.objToJson(map)
                val result = send(socketBundle)
                result?.let {
                    Log.i(TAG, GsonUtil.objToJson(it))
                }
                return result ?: OperationResult(ErrorCode.CONNECTION_TIMEOUT, getString(ResUtils.getStringId(this, "connection_timeout")))
            } catch (e: Exception) {
                Log.i(TAG, "send error", e)
                return OperationResult(ErrorCode.FAIL_NOT_CONNECT_MAINSERVICE, getString(ResUtils.getStringId(this, "fail_not_connect_mainservice")))
            }

        } else {
            Log.e(TAG, "not connect the mainservice")
        }
        return OperationResult(ErrorCode.FAIL_NOT_CONNECT_MAINSERVICE, getString(ResUtils.getStringId(this, "fail_not_connect_mainservice")))
    }

    /**
     * 连接MainService及人脸识别服务
     */
    private fun connService() {
        // A new socket client is built only when not already bound, so a resume while connected
        // keeps the existing connection.
        if (!isMainBind) {
            if (clientSocketUtil != null) {
                clientSocketUtil!!.close()
                clientSocketUtil = null
            }
            //断开重连
            clientSocketUtil = ClientSocketUtil(context)
            clientSocketUtil!!.addSubscriber("receive", subscriber)
        }

        // Restarts the reconnect watchdog, so its first check comes 8 seconds after this call
        // instead of stacking a second loop.
        mainThreadHandler.removeMessages(HW_SOCKET_RECONNECT)
        mainThreadHandler.sendEmptyMessageDelayed(HW_SOCKET_RECONNECT, 8000)

        //连接人脸识别服务
        if (iFaceInfoNotification == null) {
            // Created once and reused until breakHfisonService drops it.
            iFaceInfoNotification = IFaceDataCallback(this)
        }
        if (!isFaceBind) {
            val intentFaceServ = Intent(SA_HFISON)
            // Makes the intent explicit by package, because Android rejects implicit service
            // intents in bindService.
            intentFaceServ.setPackage("com.hfisone")
            // BIND_AUTO_CREATE starts the face service if it is not running.
            isFaceBind = bindService(intentFaceServ, hfisonConn,Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Long-lived subscriber registered under the "receive" key. It sets connection state and
     * passes incoming server messages to mainThreadHandler rather than handling them itself.
     */
    val subscriber: Subscriber = object : Subscriber {
        override fun onSocketConnected() {
            // Set before posting, so the connect handling and the sends it triggers already see
            // the connection as live.
            isMainBind = true
            mainThreadHandler.sendEmptyMessage(HW_SOCKET_CONNECTED)
            // Starts the heartbeat loop. The HW_SOCKET_HEART_BEAT branch then reposts itself every
            // 10 seconds until onStop clears the handler. The loop of an earlier connection is
            // dropped first, so a reconnect leaves one loop.
            mainThreadHandler.removeMessages(HW_SOCKET_HEART_BEAT)
            mainThreadHandler.sendEmptyMessage(HW_SOCKET_HEART_BEAT)
        }

        override fun onResult(socketBundle: SocketBundle): Map<String, Any>? {
            // Only server-initiated messages are queued. TYPE_SERVER_RETURN replies are left to
            // the temporary subscribers in send and sendCommand.
            if (socketBundle.dataType == SocketConstant.TYPE_SERVER_SEND) {
                val msg = mainThreadHandler.obtainMessage()
                msg.what = HW_SOCKET_MSG_HANDLE
                msg.obj = socketBundle
                mainThreadHandler.sendMessage(msg)
            }
            return null
        }

        // Closes the client and clears the flag. The reconnect watchdog then builds a new client
        // on its next tick.
        override fun onSocketDisconnected() {
            Log.i(TAG, "$clientName onSocketDisconnected")
            clientSocketUtil!!.close()
            isMainBind = false
        }
    }
}
