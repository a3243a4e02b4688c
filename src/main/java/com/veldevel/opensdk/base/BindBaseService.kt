/*
 * Links an Android app service to a main service over a client socket, relaying commands both ways
 * and reporting the app's status. onCreate builds the socket and starts a reconnect loop on the
 * main-thread handler. Once the socket connects, the handler publishes default and manifest
 * meta-data status, starts a heartbeat, asks for the main service version and then calls
 * onMainServiceConnected. Incoming TYPE_SERVER_SEND bundles pass from the socket subscriber to the
 * handler, are decoded into an Order plus optional UserInfo, and receiveCmd dispatches them by
 * reflection to the unit managers that getUnitManager has cached in managerMap. Outgoing traffic
 * is either fire-and-forget or blocks on a CountDownLatch until a reply with the same msgId
 * arrives, while a bound face-info service and an alarm broadcast feed further events into the
 * same managers.
 */
package com.veldevel.opensdk.base

import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log

import com.ixrodex.hfisone.IFaceInfoBinder
import com.ixrodex.hfisone.IFaceInfoNotification
import com.veldevel.opensdk.beans.ErrorCode
import com.veldevel.opensdk.beans.FuncConstant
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
import java.lang.reflect.Method
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * You must base BindBaseService when design your application service
 */
abstract class BindBaseService : Service(), BindBaseInterface {
    private val TAG = "VeldevelOpenSDK"
    /**
     * Set to the package name in onCreate. It is stamped as orinalFunctionId on every outgoing
     * bundle built here, overwrites order.functionId in sendCommandToMainService, and is the first
     * field of each StatusInfo sent.
     */
    protected var currentFunction = "" //Current functionId

    /**
     * 保存当前实例化的实例操作类
     */
    protected val managerMap = ConcurrentHashMap<String, BaseManager>()
    // 保存当前的状态
    private val statusMap = ConcurrentHashMap<String, String>()

    /**
     * Holds the live socket. A reconnect tick replaces it whenever isMainBind is false. It is null
     * before onCreate and after onDestroy, so the !! dereferences in the send methods throw in
     * those windows.
     */
    private var clientSocketUtil: ClientSocketUtil? = null
    /**
     * Assigned only by register. It stays null until then and is sent unchanged as the client name
     * in every StatusInfo and status bundle.
     */
    private var clientName: String? = null //Current application
        private set
    /**
     * True from onSocketConnected until onSocketDisconnected or onDestroy. A new socket is built
     * only while it is false, and sendCommandToMainService and sendAppStatus send nothing while it
     * is false.
     */
    private var isMainBind: Boolean = false
    /**
     * Read with !! by sendCommandToMainService and loadServiceMetaData, so register must have run
     * before the connection handshake reaches those calls.
     */
    private var clientClass: Class<*>? = null
    /**
     * Refilled from the GET_MAINSERVICE_VERSION reply each time the socket connects, and stays as
     * it was if that request yields null.
     */
    private var mainserviceVersion = ""
    /**
     * Set to this service in onCreate. IFaceDataCallback checks that it and its referent are
     * non-null before forwarding face data.
     */
    private var weakReference: WeakReference<Service>? = null

    /**
     * Set when the face-info service connects. Both getFaceImage and breakHfisonService check it
     * for null before making remote calls.
     */
    private var iFaceInfoBinder: IFaceInfoBinder? = null
    /**
     * Created once in connService and kept, so the same callback instance that was registered is
     * the one later unregistered.
     */
    private var iFaceInfoNotification: IFaceDataCallback? = null
    /**
     * Holds the value bindService returned. It stops connService from binding twice and tells
     * breakHfisonService whether to unregister the callback.
     */
    private var isFaceBind: Boolean = false
    /**
     * 报警广播接收
     */
    private val alarmReceiver = object : BroadcastReceiver() {
        // Runs on the main thread, because the receiver is registered without a handler. A missing
        // alarmType extra defaults to 1. The order goes straight into receiveCmd as
        // ALARM_EVENT_TO_APP with the alarm type as subCmd. For example, alarmType 3 ends up as
        // SystemManager.onAlarm(3), provided that manager was created earlier; the returned result
        // is discarded.
        override fun onReceive(context: Context, intent: Intent) {
            // 将报警信息返回给App层
            val alarmType = intent.getIntExtra("alarmType", 1)
            receiveCmd(
                Order(
                    FuncConstant.FC_IDARLING,
                    FuncConstant.ALARM_EVENT_TO_APP,
                    alarmType,
                    ""
                ),
                null
            )
        }

    }

    /**
     * 表情连接服务接口
     */
    private val hfisonConn = object:ServiceConnection{
        // asInterface wraps the raw binder, as a proxy when the service lives in another process.
        // The callback is then registered so face events start arriving at IFaceDataCallback.
        override fun onServiceConnected(name: ComponentName, valueService: IBinder) {
            iFaceInfoBinder = IFaceInfoBinder.Stub.asInterface(valueService)
            try {
                if (iFaceInfoBinder != null) {
                    // Registers the same callback object that breakHfisonService later passes to
                    // unregister.
                    iFaceInfoBinder!!.register(iFaceInfoNotification)
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        // When the face service dies, its registration is dropped and the connection is unbound,
        // which clears isFaceBind so a later connService binds again.
        override fun onServiceDisconnected(name: ComponentName) {
            breakHfisonService()
        }
    }

    /**
     * Managers are built with this service and reach resources and getString through this context.
     */
    override val context: Context
        get() = this

    /**
     * register current service
     */
    fun register(clazz: Class<*>) {
        // Call with the subclass's own class before the socket connects. clientClass names this
        // service's component for the service meta-data lookup and supplies the client name
        // stamped on commands.
        clientClass = clazz
        clientName = clazz.name
    }

    /**
     * The order matters: weakReference and currentFunction are set before connService, so face
     * callbacks and the first bundles see them. The alarm receiver registered last is matched by
     * unregisterReceiver in onDestroy.
     */
    override fun onCreate() {
        super.onCreate()
        weakReference = WeakReference(this)
        currentFunction = packageName
        Log.i(TAG, "Service onCreate^^^^^^^^^^^^^^$clientName")
        connService()
        // 注册报警广播监听
        registerAlarmBroadCast()

    }

    /**
     * While still connected, this tells the main service that the app is leaving. It clears status
     * and managers, reloads the manifest values, sends each as "status_out", zeroes the SDK
     * version, and sends a final STATUS_OUT before closing. The socket is then detached and
     * closed, the handler loops stop, the face service is released and the alarm receiver is
     * removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "Service destroy^^^^^^^^^^^^^^$clientName")
        if (isMainBind) {
            // The reload just below refills statusMap from the manifest alone, with no defaults,
            // so only keys declared as meta-data are reported as "status_out".
            statusMap.clear()
            if (!managerMap.isEmpty()) {
                managerMap.clear()
            }
            // setMetaState fills values from the manifest whatever state is passed, so 0 here
            // loads the same values as the 1 used on connect.
            loadApplicationMetaData(0)
            loadServiceMetaData(0)
            sendAppStatus("status_out")
            // This blocking send waits up to 300 ms for the main service to confirm before the
            // handler is cleared.
            setCurrentStatus(
                StatusInfo(
                    currentFunction,
                    clientName,
                    FuncConstant.STATUS_SDK_VERSION,
                    "0",
                    "status_out"
                )
            )
            // Removing every message here stops the heartbeat and reconnect loops, so no heartbeat
            // or new socket follows the STATUS_OUT sent next.
            mainThreadHandler.removeCallbacksAndMessages(null)
            asynSetCurrentStatus(
                StatusInfo(
                    currentFunction,
                    clientName,
                    FuncConstant.STATUS_OUT,
                    "0",
                    "service"
                )
            )
            // Clearing the flag before close keeps any later sendCommandToMainService from using
            // the closing socket.
            isMainBind = false
            clientSocketUtil!!.close()

        }
        // Runs whether or not the link was up. It detaches the "receive" subscriber so no late
        // bundle is posted to the handler, then drops the socket reference.
        if (clientSocketUtil != null) {
            clientSocketUtil!!.removeSubscriber("receive")
            clientSocketUtil!!.close()
            clientSocketUtil = null
        }
        // Repeated for the not-connected path, where the cleanup above did not run, so the
        // reconnect loop scheduled by connService stops too.
        mainThreadHandler.removeCallbacksAndMessages(null)
        breakHfisonService()
        // Pairs with registerAlarmBroadCast in onCreate. Without this the receiver would stay
        // registered on a destroyed service.
        unregisterReceiver(alarmReceiver)
    }




    /**
     * Listens for BR_ALARM_SAFETY broadcasts. Each one reaches alarmReceiver, which converts it
     * into an ALARM_EVENT_TO_APP order.
     */
    private fun registerAlarmBroadCast() {
        val intentFilter = IntentFilter(FuncConstant.BR_ALARM_SAFETY)
        registerReceiver(alarmReceiver, intentFilter)
    }

    /**
     * connService

     */
    fun connService() {
        // Builds a fresh socket only when not connected, closing any previous one first so two
        // sockets never feed the same subscriber.
        if (!isMainBind) {
            if (clientSocketUtil != null) {
                clientSocketUtil!!.close()
                clientSocketUtil = null
            }
            clientSocketUtil = ClientSocketUtil(this)
            clientSocketUtil!!.addSubscriber("receive", subscriber)

        }
        // Dropping a pending reconnect first keeps repeated connService calls from starting
        // parallel reconnect loops.
        mainThreadHandler.removeMessages(FuncConstant.HW_SOCKET_RECONNECT)
        // The first reconnect tick fires after 8 s. From then on the handler re-posts it every 10
        // s, for example at 8 s, 18 s, 28 s.
        mainThreadHandler.sendEmptyMessageDelayed(FuncConstant.HW_SOCKET_RECONNECT, (8 * 1000).toLong())  //启动重连方法

        if(iFaceInfoNotification == null){
            iFaceInfoNotification = IFaceDataCallback(this)
        }
        // Binds only once. isFaceBind takes bindService's result, which is false when no service
        // answers the SA_HFISON intent in that package, so the next connService tries again.
        if (!isFaceBind){
            val intentFaceServ =Intent(FuncConstant.SA_HFISON)
            intentFaceServ.setPackage("com.hfisone")
            isFaceBind = bindService(intentFaceServ,hfisonConn,Context.BIND_AUTO_CREATE)

        }

    }
    /**
     * Unregisters the callback only when both a binder and the bind flag exist, and clears the
     * flag so connService can bind again.
     */
    private fun breakHfisonService(){
        if (iFaceInfoBinder != null){
            if (isFaceBind){
                isFaceBind = false
                try {
                    if (iFaceInfoBinder != null){
                        iFaceInfoBinder!!.unregister(iFaceInfoNotification)
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }

            }
        }
        // unbindService throws IllegalArgumentException when the connection is not bound, for
        // example after an earlier unbind, so the call is wrapped and the error is only printed.
        try {
            unbindService(hfisonConn)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    /**
     * Binder callback that the face-info service invokes, normally on a binder thread. It holds
     * the service weakly so the remote side does not keep it alive. Only faceInfo acts; the other
     * two callbacks ignore their events.
     */
    class IFaceDataCallback(baseService: BindBaseService) : IFaceInfoNotification.Stub() {

        /**
         * A weak reference is used because the remote process keeps this stub alive after the
         * service is destroyed.
         */
        private val baseService: WeakReference<BindBaseService>

        init {
            this.baseService = WeakReference(baseService)
        }

        /**
         * Called by the face service when nobody is present. Nothing is forwarded.
         */
        @Throws(RemoteException::class)
        override fun nobody() {
        }

        /**
         * Receives a detected-face count. It is accepted and dropped.
         */
        @Throws(RemoteException::class)
        override fun faceDelect(size: Int) {

        }

        /**
         * Forwards the face info string to HDCameraManager.onFaceRecognize by reflection, but only
         * while the service and its weakReference are still set.
         */
        @Throws(RemoteException::class)
        override fun faceInfo(info: String) {
            if (baseService.get()?.weakReference != null && baseService.get()?.weakReference?.get() != null) {
                try {
                    // Null when no HD camera manager has been requested through getUnitManager.
                    // Method.invoke on a null receiver for an instance method then throws
                    // NullPointerException, which is caught below.
                    val faceTrackManager = baseService.get()!!.managerMap[FuncConstant.HDCAMERA_MANAGER] as HDCameraManager?
                    val faceInfo = HDCameraManager::class.java.getDeclaredMethod(
                        "onFaceRecognize",
                        String::class.java
                    )
                    // setAccessible lets the call go through even if onFaceRecognize is not
                    // public.
                    faceInfo!!.setAccessible(true)
                    faceInfo.invoke(faceTrackManager, info)
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                } catch(e: IllegalAccessException){
                    e.printStackTrace()
                }catch (e: NullPointerException){
                    e.printStackTrace()
                }

            }
        }
    }


    /**
     * No binder is offered, so a component that binds to this service receives null.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * callback of connected to mainService

     */
    protected abstract fun onMainServiceConnected()

    /**
     * callback of the link to mainService dropping (on the socket thread); the reconnect loop
     * connects again
     */
    protected open fun onMainServiceDisconnected() {}


    /**
     * Fetches the current face image bytes from the face-info service. The result is null when
     * that service is not connected or the remote call fails.
     */
    fun getFaceImage(): ByteArray? {
       if (iFaceInfoBinder !=null){

           if (iFaceInfoBinder != null) {
               try {
                   // Reading faceBitmap is a synchronous remote call into the face service
                   // process.
                   return iFaceInfoBinder!!.faceBitmap
               } catch (e: RemoteException) {
                   e.printStackTrace()
               }
           }

       }
        return null
    }


    /**
     * main thread handler
     */
    private val mainThreadHandler = object : Handler(Looper.getMainLooper()) {
        // Runs every socket event on the main looper, so connection setup, incoming commands,
        // reconnects and heartbeats never overlap each other.
        override fun handleMessage(msg: Message) {
            if (msg.what == FuncConstant.HW_SOCKET_CONNECTED) {
                // Sends STATUS_IN without waiting, before the slower blocking status sends that
                // follow.
                asynSetCurrentStatus(
                    StatusInfo(
                        currentFunction,
                        clientName, FuncConstant.STATUS_IN, "0", "service"
                    )
                )
                // Order matters: clearing comes first, then the defaults, then the manifest
                // values, so manifest entries override the defaults. For example, a true
                // forbid-touch entry turns STATUS_FORBID_TOUCH from "0" into "1".
                statusMap.clear()
                setDefaultMetaData()
                // Application-level meta-data loads before service-level meta-data, so a key
                // declared on both ends up with the service's value.
                loadApplicationMetaData(1)
                loadServiceMetaData(1)
                statusMap[FuncConstant.STATUS_SDK_VERSION] = "2.0.1"
                // Each entry is a blocking send of up to 300 ms on the main thread. With up to
                // nine entries (eight defaults plus the SDK version), this can hold the thread for
                // about 2.7 s.
                sendAppStatus("status_in")
                // Another blocking send of up to 300 ms. isMainBind was already set in
                // onSocketConnected, so the request is not refused here.
                val result = sendCommandToMainService(
                    Order(
                        currentFunction,
                        FuncConstant.GET_MAINSERVICE_VERSION,
                        0,
                        ""
                    ), null
                )
                // A timed-out request answers CONNECTION_TIMEOUT with an empty result, so
                // mainserviceVersion then becomes "".
                if (result != null) mainserviceVersion = result.result
                // Called only after status and version have been exchanged, so subclasses can send
                // commands from it.
                onMainServiceConnected()
            } else if (msg.what == FuncConstant.HW_SOCKET_MSG_HANDLE) {
                // The socket subscriber placed the whole SocketBundle in msg.obj. Its data is JSON
                // for a string map.
                val socketBundle = msg.obj as SocketBundle
                val resultMsg = socketBundle.data!!
                // The map holds the serialized Order under MAP_ORDER, which is required, and
                // UserInfo under MAP_USERINFO, which is optional.
                val msgMap = GsonUtil.jsonToObj(resultMsg, HashMap::class.java) as Map<String,String>
                val order = GsonUtil.jsonToObj(
                    msgMap[SocketConstant.MAP_ORDER]!!,
                    Order::class.java
                ) as Order
                var userInfo: UserInfo? = null
                val userInfoStr = msgMap[SocketConstant.MAP_USERINFO]
                // A missing or empty user-info entry leaves userInfo null, and receiveCmd accepts
                // that.
                if (!TextUtils.isEmpty(userInfoStr)) {
                    userInfo = GsonUtil.jsonToObj(userInfoStr!!, UserInfo::class.java) as UserInfo
                }
                // Only a RECOGNIZE_RESULT_TO_APP order handled by an existing speech manager
                // returns a result. Every other order yields null and gets no reply.
                val result = receiveCmd(order, userInfo)
                if (result != null) {
                    // The reply goes back to the sender's function id as TYPE_CLIENT_RETURN with
                    // the same msgId, so the sender can match it to its request.
                    val reply = SocketBundle(SocketConstant.TYPE_CLIENT_RETURN)
                    reply.targetFunctionId = socketBundle.orinalFunctionId
                    reply.data = GsonUtil.objToJson(result)
                    reply.msgId = socketBundle.msgId
                    try {
                        // anycSendCommand overwrites orinalFunctionId with currentFunction before
                        // sending the reply.
                        anycSendCommand(reply)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (msg.what == FuncConstant.HW_SOCKET_RECONNECT) {
                // While connected, the tick only re-posts itself. After onSocketDisconnected
                // clears isMainBind, the next tick (at most 10 s later) builds a new socket.
                if (!isMainBind) {
                    if (clientSocketUtil != null) {
                        clientSocketUtil!!.close()
                        clientSocketUtil = null
                    }
                    clientSocketUtil = ClientSocketUtil(this@BindBaseService)
                    clientSocketUtil!!.addSubscriber("receive", subscriber)
                }
                // The tick always re-posts, so the loop runs until onDestroy removes all handler
                // messages.
                sendEmptyMessageDelayed(FuncConstant.HW_SOCKET_RECONNECT, (10 * 1000).toLong()) //continue start reconnect
            } else if (msg.what == FuncConstant.HW_SOCKET_HEART_BEAT) {
                // Each beat sends STATUS_HEART_BEAT without waiting, so a silent main service
                // never stalls the main thread.
                asynSetCurrentStatus(
                    StatusInfo(
                        currentFunction,
                        clientName,
                        FuncConstant.STATUS_HEART_BEAT,
                        "0",
                        "service"
                    )
                )
                sendEmptyMessageDelayed(FuncConstant.HW_SOCKET_HEART_BEAT, (10 * 1000).toLong())  //启动心跳方法
            }
        }
    }

    /**
     * Exposes the same handler that runs the socket loops through BindBaseInterface. It is final
     * so subclasses cannot replace it.
     */
    final override fun getMainThreadHandler(): Handler {
        return mainThreadHandler
    }

    /**
     * Registered on every new socket under "receive". Only server-pushed bundles are forwarded;
     * TYPE_SERVER_RETURN replies are left to the "send" and "transpond" subscribers that the
     * blocking calls add.
     */
    val subscriber: Subscriber = object : Subscriber {
        override fun onResult(socketBundle: SocketBundle): Map<String, Any>? {
            if (socketBundle.dataType == SocketConstant.TYPE_SERVER_SEND) {
                // Posting to the handler moves command handling off the socket's callback thread
                // onto the main looper.
                val msg = mainThreadHandler.obtainMessage()
                msg.what = FuncConstant.HW_SOCKET_MSG_HANDLE
                msg.obj = socketBundle         //received data
                mainThreadHandler.sendMessage(msg)
            }
            // A null return means this subscriber puts nothing into the socket's reply.
            return null
        }

        override fun onSocketConnected() {
            // Set before the message is posted, so sendCommandToMainService inside the
            // HW_SOCKET_CONNECTED handling sees the link as up.
            isMainBind = true
            mainThreadHandler.sendEmptyMessage(FuncConstant.HW_SOCKET_CONNECTED)
            // Starts the heartbeat loop. HW_SOCKET_HEART_BEAT re-posts itself every 10 s until
            // callbacks are removed in onDestroy. The loop of an earlier connection is dropped
            // first, so a reconnect leaves one loop.
            mainThreadHandler.removeMessages(FuncConstant.HW_SOCKET_HEART_BEAT)
            mainThreadHandler.sendEmptyMessage(FuncConstant.HW_SOCKET_HEART_BEAT)
        }

        override fun onSocketDisconnected() {
            // Closes the dropped socket. Clearing isMainBind next is what makes the running
            // reconnect loop build a replacement.
            clientSocketUtil!!.close()
            isMainBind = false
            onMainServiceDisconnected()
        }
    }

    /**
     * Sends every statusMap key and value as a StatusInfo tagged with the given phase, such as
     * "status_in" or "status_out". The flag is checked per entry, so if the link drops midway the
     * remaining entries are skipped. Each send blocks up to 300 ms.
     */
    private fun sendAppStatus(status: String) {
        for ((key, value) in statusMap) {
            if (isMainBind) {
                val statusInfo = StatusInfo(currentFunction, clientName, key, value, status)
                setCurrentStatus(statusInfo)
            }

        }
    }

    /**
     * Synchronization set current status to mainService  ,block the current thread
     * @param statusInfo info
     */
    private fun setCurrentStatus(statusInfo: StatusInfo): OperationResult? {
        // Builds a TYPE_SET_STATUS bundle addressed to FC_MAINSERVICE and waits for the
        // confirmation through send. Any exception, such as a null socket, is logged and turned
        // into a null result.
        var socketBundle = SocketBundle(SocketConstant.TYPE_SET_STATUS)
        socketBundle.orinalFunctionId = currentFunction
        socketBundle.orignalClientName = clientName
        socketBundle.targetFunctionId = FuncConstant.FC_MAINSERVICE
        socketBundle.data = GsonUtil.objToJson<StatusInfo>(statusInfo)
        try {
            return send(socketBundle)
        } catch (e: Exception) {
            Log.e(TAG, "抛出了异常", e)
        }

        return null
    }

    /**
     * thread no block
     * @param statusInfo set status
     */
    fun asynSetCurrentStatus(statusInfo: StatusInfo) {
        // Same TYPE_SET_STATUS bundle as setCurrentStatus, but sent without waiting. Heartbeats
        // and the STATUS_IN/STATUS_OUT notices use it so they never block.
        val socketBundle = SocketBundle(SocketConstant.TYPE_SET_STATUS)
        socketBundle.orinalFunctionId = currentFunction
        socketBundle.orignalClientName = clientName
        socketBundle.targetFunctionId = FuncConstant.FC_MAINSERVICE
        socketBundle.data = GsonUtil.objToJson<StatusInfo>(statusInfo)
        try {
            // A null socket throws inside asynSend. That exception is caught here, so status
            // updates sent while disconnected are lost without error.
            asynSend(socketBundle)
        } catch (e: Exception) {
            Log.e(TAG, "抛出了异常", e)
        }

    }

    /**
     * 同步发送数据到MainService
     * @param socketBundle sBundle
     * @return OperationResult
     */
    @Synchronized
    private fun send(socketBundle: SocketBundle): OperationResult? {
        // Blocks the caller until the TYPE_SERVER_RETURN reply carrying this bundle's msgId
        // reaches the "send" subscriber, or until 300 ms pass. On timeout it returns whatever
        // operationResult holds at that point, which is null when no reply came. Callers such as
        // sendCommandToMainService must therefore handle a null result.
        var operationResult: OperationResult? = null
        // One latch per call. The subscriber counts it down once the matching reply is parsed.
        val countDownLatch = CountDownLatch(1)
        // Registered before the bundle is sent, so a reply that arrives immediately is not missed.
        // @Synchronized keeps blocking sends on this service from running concurrently.
        clientSocketUtil!!.addSubscriber("send", object : Subscriber {
            override fun onResult(returnBundle: SocketBundle): Map<String, Any>? {
                // Only a server reply with this request's msgId completes the wait. Replies to
                // other requests pass through untouched.
                if (returnBundle.dataType == SocketConstant.TYPE_SERVER_RETURN && returnBundle.msgId == socketBundle.msgId) {
                    operationResult = GsonUtil.jsonToObj(
                        returnBundle.data!!,
                        OperationResult::class.java
                    ) as OperationResult
                    // The subscriber removes itself before releasing the waiting caller, so the
                    // next send starts with no leftover listener for this request.
                    clientSocketUtil!!.removeSubscriber("send")
                    countDownLatch.countDown()
                }
                return null
            }

            override fun onSocketConnected() {

            }

            override fun onSocketDisconnected() {

            }
        })
        clientSocketUtil!!.sendDataToMainService(socketBundle)
        try {
            // Waits at most 300 ms. A reply that arrives later is still parsed by the subscriber
            // but is no longer returned to the caller.
            countDownLatch.await(300L, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            Log.e(TAG, "通讯错误", e)
            operationResult = OperationResult(ErrorCode.CONNECTION_TIMEOUT, getString(
                ResUtils.getStringId(this,"connection_timeout")))
        }

        return operationResult
    }

    /**
     * 不阻塞当前线程
     * @param socketBundle sBundle
     */
    private fun asynSend(socketBundle: SocketBundle) {
            // Sends immediately and tracks no reply. A null socket makes the !! throw, which
            // callers such as asynSetCurrentStatus catch.
            clientSocketUtil!!.sendDataToMainService(socketBundle)
    }

    /**
     * send order to current subOrder's mainservice
     * @param order order
     * @param userInfo userInfo
     * @return OperationResult
     */
    override fun sendCommandToMainService(order: Order, userInfo: UserInfo?): OperationResult {
        // Refuses with FAIL_NOT_CONNECT_MAINSERVICE unless the socket handshake has completed.
        if (isMainBind) {
            try {
                val map = HashMap<String, String>()
                // Overwrites the caller's Order in place, so the functionId the caller set is
                // replaced by this app's currentFunction.
                order.functionId = currentFunction
                map[SocketConstant.MAP_ORDER] = GsonUtil.objToJson<Order>(order)
                // User info is optional and only added to the map when given. The receiving side
                // treats a missing entry as null.
                if (userInfo != null) {
                    map[SocketConstant.MAP_USERINFO] = GsonUtil.objToJson<UserInfo>(userInfo)
                }
                // The map is serialized again as the bundle's data, so the order JSON is nested
                // inside the map JSON.
                val socketBundle = SocketBundle(SocketConstant.TYPE_CLINET_SEND)
                socketBundle.orinalFunctionId = currentFunction
                // A missing register call makes this !! throw. The catch below turns that into
                // FAIL_NOT_CONNECT_MAINSERVICE.
                socketBundle.orignalClientName = clientClass!!.name
                socketBundle.targetFunctionId = FuncConstant.FC_MAINSERVICE
                socketBundle.data = GsonUtil.objToJson<HashMap<String,String>>(map)
                val resultNow = send(socketBundle)
                if (resultNow != null) {
                    Log.i(TAG, GsonUtil.objToJson<OperationResult>(resultNow))
                }
                // A null from send (no matching reply in time) becomes a CONNECTION_TIMEOUT
                // result, so callers always receive an OperationResult.
                return resultNow ?: OperationResult(ErrorCode.CONNECTION_TIMEOUT, getString(ResUtils.getStringId(this, "connection_timeout")))
            } catch (e: Exception) {
                // Any exception, including serialization errors or a null socket, is reported as
                // FAIL_NOT_CONNECT_MAINSERVICE.
                return OperationResult(
                    ErrorCode.FAIL_NOT_CONNECT_MAINSERVICE,
                    getString(ResUtils.getStringId(this, "fail_not_connect_mainservice"))
                )
            }

        } else {
            Log.e(TAG, "not connect the mainservice")
            return OperationResult(
                ErrorCode.FAIL_NOT_CONNECT_MAINSERVICE,
                getString(ResUtils.getStringId(this, "fail_not_connect_mainservice"))
            )
        }
    }

    /**
     * Seeds each of the eight status keys with "0" before the manifest is read. Keys the manifest
     * does not declare are therefore still reported on connect.
     */
    private fun setDefaultMetaData() {
        statusMap[FuncConstant.STATUS_CONFIG_RECORD] = "0"
        statusMap[FuncConstant.STATUS_RECOGNIZE_MODE] = "0"
        statusMap[FuncConstant.STATUS_FORBID_TOUCH] = "0"
        statusMap[FuncConstant.STATUS_FORBID_WAKE_RESPONSE] = "0"
        statusMap[FuncConstant.STATUS_FORBID_PIR] = "0"
        statusMap[FuncConstant.STATUS_SPEECH_MODE] = "0"
        statusMap[FuncConstant.STATUS_SELF_CHECK] = "0"
        statusMap[FuncConstant.STATUS_MISTAKENLY_IDENTIFIED] = "0"
    }

    /**
     * Reads the application-level meta-data from the manifest into statusMap. If there is no
     * meta-data, nothing changes.
     */
    private fun loadApplicationMetaData(state: Int) {
        try {
            val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            if (appInfo.metaData != null) {
                // Every key is offered to setMetaState, and keys it does not recognize are
                // ignored.
                for (metaKey in appInfo.metaData.keySet()) {
                    val metaData = appInfo.metaData
                    setMetaState(metaData, metaKey, state)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Reads this service component's meta-data through clientClass, after the application-level
     * values. For example, application speech mode 1 and service speech mode 2 leave
     * STATUS_SPEECH_MODE as "2".
     */
    private fun loadServiceMetaData(state: Int) {
        try {
            val component = ComponentName(this, clientClass!!)
            val info = packageManager.getServiceInfo(
                component, PackageManager.GET_META_DATA
            )
            if (info.metaData != null) {
                for (metaKey in info.metaData.keySet()) {
                    val metaData = info.metaData
                    setMetaState(metaData, metaKey, state)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Maps each recognized meta-data key, compared after lowercasing, to its status key. Boolean
     * entries become "1" or "0" and integer entries become their decimal text. Bundle.getBoolean
     * and getInt return false and 0 for a value of another type, so a mode declared as the string
     * "2" is reported as "0".
     */
    private fun setMetaState(metaData: Bundle, metaKey: String, state: Int) {
        if (metaKey.lowercase() == FuncConstant.MN_CONFIG_RECORD) {
            statusMap[FuncConstant.STATUS_CONFIG_RECORD] = if (metaData.getBoolean(metaKey)) "1" else "0"
        } else if (metaKey.lowercase() == FuncConstant.MN_RECOGNIZE_MODE) {
            statusMap[FuncConstant.STATUS_RECOGNIZE_MODE] = metaData.getInt(metaKey).toString()
        } else if (metaKey.lowercase() == FuncConstant.MN_FORBID_TOUCH) {
            statusMap[FuncConstant.STATUS_FORBID_TOUCH] = if (metaData.getBoolean(metaKey)) "1" else "0"
        } else if (metaKey.lowercase() == FuncConstant.MN_FORBID_PIR) {
            statusMap[FuncConstant.STATUS_FORBID_PIR] = if (metaData.getBoolean(metaKey)) "1" else "0"
        } else if (metaKey.lowercase() == FuncConstant.MN_FORBID_WAKE_RESPONSE) {
            statusMap[FuncConstant.STATUS_FORBID_WAKE_RESPONSE] = if (metaData.getBoolean(metaKey)) "1" else "0"
        } else if (metaKey.lowercase() == FuncConstant.MN_SPEECH_MODE) {
            statusMap[FuncConstant.STATUS_SPEECH_MODE] = metaData.getInt(metaKey).toString()
        } else if (metaKey.lowercase() == FuncConstant.MN_SELF_CHECK) {
            statusMap[FuncConstant.STATUS_SELF_CHECK] = if (metaData.getBoolean(metaKey)) "1" else "0"
        } else if (metaKey.lowercase() == FuncConstant.MN_MISTAKENLY_IDENTIFIED) {
            statusMap[FuncConstant.STATUS_MISTAKENLY_IDENTIFIED] = if (metaData.getBoolean(metaKey)) "1" else "0"
        }
    }

    /**
     * send 发送方法
     * @param socketBundle socketBundle
     */
    fun anycSendCommand(socketBundle: SocketBundle) {
        // Stamps this app as the origin and sends without waiting. The caller is responsible for
        // the bundle's type, target and msgId.
        socketBundle.orinalFunctionId = currentFunction
        clientSocketUtil!!.sendDataToMainService(socketBundle)
    }

    /**
     * 同步发送 发送方法
     * @param socketBundle socketBundle
     */
    @Synchronized
    fun sendCommand(socketBundle: SocketBundle): String? {
        // Blocking variant that returns the raw data string of the matching TYPE_SERVER_RETURN
        // reply, or null if none arrives within 2 s. @Synchronized serializes it with other calls
        // to it on this service.
        var ret: String? = null
        val countDownLatch = CountDownLatch(1)
        // The origin is set before sending so the main service knows where to address the reply.
        socketBundle.orinalFunctionId = currentFunction
        // Uses its own "transpond" key, separate from send's "send" subscriber, so the two kinds
        // of waiting call never share a listener.
        clientSocketUtil!!.addSubscriber("transpond", object : Subscriber {
            override fun onResult(returnBundle: SocketBundle): Map<String, Any>? {
                if (returnBundle.dataType == SocketConstant.TYPE_SERVER_RETURN && returnBundle.msgId == socketBundle.msgId) {
                    ret = returnBundle.data!!
                    // The listener removes itself on the first matching reply, so later replies
                    // with the same msgId are ignored.
                    clientSocketUtil!!.removeSubscriber("transpond")
                    countDownLatch.countDown()
                }
                return null
            }

            override fun onSocketConnected() {

            }

            override fun onSocketDisconnected() {

            }
        })
        // Sent only after the listener is in place, so a fast reply still reaches it.
        clientSocketUtil!!.sendDataToMainService(socketBundle)
        try {
            // Returns after 2 s at most. ret keeps null when no reply matched in that time.
            countDownLatch.await(2L, TimeUnit.SECONDS)
        } catch (e: TimeoutException) {
            Log.e(TAG, "通讯错误", e)
        }

        return ret
    }

    /**
     * This method must be called to obtain function implementation
     *
     *
     * Return @null : function not support or not found
     * @param managerName managerName
     */
    protected fun getUnitManager(managerName: String): BaseManager? {
        // Returns the cached manager, or creates one for a known name and caches it. An unknown
        // name gives null and is not cached. receiveCmd only reaches managers that already sit in
        // managerMap, so events for a manager never requested here are dropped.
        var unitManager = managerMap[managerName]
        if (unitManager == null) {
            when (managerName) {
                FuncConstant.HANDMOTION_MANAGER -> unitManager = HandMotionManager(this)
                FuncConstant.HEADMOTION_MANAGER -> unitManager = HeadMotionManager(this)
                FuncConstant.WHEELMOTION_MANAGER -> unitManager = WheelMotionManager(this)
                FuncConstant.SPEECH_MANAGER -> unitManager = SpeechManager(this)
                FuncConstant.HARDWARE_MANAGER -> unitManager = HardWareManager(this)
                FuncConstant.MODULARMOTION_MANAGER -> unitManager = ModularMotionManager(this)
                FuncConstant.SYSTEM_MANAGER -> unitManager = SystemManager(this)
                FuncConstant.HDCAMERA_MANAGER -> unitManager = HDCameraManager(this)
                FuncConstant.PROJECTOR_MANAGER -> unitManager = ProjectorManager(this)
                FuncConstant.ZIGBEE_MANAGER -> unitManager = ZigbeeManager(this)
                FuncConstant.WAIST_MANAGER -> unitManager = WaistMotionManager(this)
                FuncConstant.FINGER_MANAGER -> unitManager = FingerMotionManager(this)
                FuncConstant.FACETRACK_MANAGER -> unitManager = FaceTrackManager(this)
                FuncConstant.DESKTOPMOTION_MANAGER -> unitManager = DesktopMotionManager(this)

                FuncConstant.WINGMOTION_MANAGER -> unitManager = WingMotionManager(this)
            }
        }
        // Storing the manager here is what lets later main service events be dispatched to it.
        if (unitManager != null) {
            managerMap[managerName] = unitManager
        }
        return unitManager
    }

    /**
     * 用于接收方法的调用
     * @param order order
     * @param userInfo userInfo
     */
    internal fun receiveCmd(order: Order, userInfo: UserInfo?): OperationResult? {
        // Dispatches an incoming order by cmd to a callback on the matching cached manager through
        // reflection, decoding content into the callback's parameter type. Only the reflection
        // exceptions listed at the end are caught. JSON, cast, number-format and null-content
        // exceptions pass to the caller. A cmd with no branch, or whose manager is absent, does
        // nothing and returns null.
        val cmd = order.cmd
        val subCmd = order.subCmd
        val content = order.content
        try {
            var method: Method? = null
            // Only branch that returns a result: SUCCESS with the recognizer's Boolean as text,
            // for example "true". The handler sends it back as a TYPE_CLIENT_RETURN reply.
            if (cmd == FuncConstant.RECOGNIZE_RESULT_TO_APP) {
                val speechManager = managerMap[FuncConstant.SPEECH_MANAGER] as SpeechManager?
                if (speechManager != null) {
                    val grammar = GsonUtil.jsonToObj(content!!, Grammar::class.java) as Grammar
                    method = SpeechManager::class.java.getDeclaredMethod(
                        "onRecognizeResult",
                        Grammar::class.java
                    )
                    method!!.isAccessible = true
                    // onRecognizeResult must return a Boolean; any other return type makes this
                    // cast throw ClassCastException, which is not caught here.
                    val recognized = method.invoke(speechManager, grammar) as Boolean
                    return OperationResult(
                        ErrorCode.SUCCESS,
                        context.getString(ResUtils.getStringId(context, "success_cmd_operation")),
                        recognized.toString()
                    )
                } else {
                    Log.i(TAG, "speechManager==null")
                }
            } else if (cmd == FuncConstant.RECOGNIZE_TEXT_TO_APP) {
                // Content is decoded straight into a RecognizeTextBean and passed on without a
                // cast.
                val speechManager = managerMap[FuncConstant.SPEECH_MANAGER] as SpeechManager?
                if (speechManager != null) {
                    method = SpeechManager::class.java.getDeclaredMethod(
                        "onRecognizeText",
                        RecognizeTextBean::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(
                        speechManager,
                        GsonUtil.jsonToObj(content!!, RecognizeTextBean::class.java)
                    )
                }
            } else if (cmd == FuncConstant.WAKE_STATUS_TO_APP) {
                // Passes content unparsed and possibly null, since no !! is applied here.
                val speechManager = managerMap[FuncConstant.SPEECH_MANAGER] as SpeechManager?
                if (speechManager != null) {
                    method = SpeechManager::class.java.getDeclaredMethod(
                        "onWakeStatus",
                        String::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(speechManager, content)
                }
            } else if (cmd == FuncConstant.TOUCH_CHECK_TO_APP) {
                // Content must be JSON for a QueryTouchSwitch. A null content makes the !! throw,
                // and that exception is not caught here.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    val queryTouchSwitch = GsonUtil.jsonToObj(
                        content!!,
                        QueryTouchSwitch::class.java
                    ) as QueryTouchSwitch
                    method =
                            HardWareManager::class.java.getDeclaredMethod(
                                "onTouch",
                                QueryTouchSwitch::class.java
                            )
                    method!!.isAccessible = true
                    method.invoke(hardwareManager, queryTouchSwitch)
                }
            } else if (cmd == FuncConstant.PIR_CHECK_TO_APP) {
                // Decodes content as a QueryPIRCommand and hands it to the hardware manager's PIR
                // callback.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    val pirCommand = GsonUtil.jsonToObj(
                        content!!,
                        QueryPIRCommand::class.java
                    ) as QueryPIRCommand
                    method =
                            HardWareManager::class.java.getDeclaredMethod(
                                "onPIRCheckResult",
                                QueryPIRCommand::class.java
                            )
                    method!!.isAccessible = true
                    method.invoke(hardwareManager, pirCommand)
                }
            } else if (cmd == FuncConstant.VOICE_LOCATE_TO_APP) {
                // The located value travels in subCmd and is passed as a primitive int; content is
                // ignored.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method = HardWareManager::class.java.getDeclaredMethod(
                        "onVoiceLocate",
                        Integer.TYPE
                    )
                    method!!.isAccessible = true
                    method.invoke(hardwareManager, subCmd)
                }
            } else if (cmd == FuncConstant.RECOGNIZE_VOLUME_TO_APP) {
                // The volume level comes from subCmd; content is ignored.
                val speechManager = managerMap[FuncConstant.SPEECH_MANAGER] as SpeechManager?
                if (speechManager != null) {
                    method = SpeechManager::class.java.getDeclaredMethod(
                        "onRecognizeVolume",
                        Integer.TYPE
                    )
                    method!!.isAccessible = true
                    method.invoke(speechManager, subCmd)
                }
            } else if (cmd == FuncConstant.IR_DISTANCE_TO_APP) {
                // Decodes content as a QueryObstacleCommand for the hardware manager's IR distance
                // callback.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method =
                            HardWareManager::class.java.getDeclaredMethod(
                                "onIRDistanceResult",
                                QueryObstacleCommand::class.java
                            )
                    method!!.isAccessible = true
                    method.invoke(
                        hardwareManager,
                        GsonUtil.jsonToObj(content!!, QueryObstacleCommand::class.java)
                    )
                }
            } else if (cmd == FuncConstant.HAND_STATUS_TO_APP) {
                // Hand status goes to both the hardware and the hand motion manager, each with its
                // own decoded copy of the content. Either one may be absent.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    val handStopReturn =
                        GsonUtil.jsonToObj(content!!, HandStopReturn::class.java) as HandStopReturn
                    method =
                            HardWareManager::class.java.getDeclaredMethod(
                                "onHandStatus",
                                HandStopReturn::class.java
                            )
                    method!!.isAccessible = true
                    method.invoke(hardwareManager, handStopReturn)
                }
                // Runs even when no hardware manager exists, because the two deliveries are
                // independent checks.
                val handMotionManager = managerMap[FuncConstant.HANDMOTION_MANAGER] as HandMotionManager?
                if (handMotionManager != null) {
                    val handStopReturn =
                        GsonUtil.jsonToObj(content!!, HandStopReturn::class.java) as HandStopReturn
                    method =
                            HandMotionManager::class.java.getDeclaredMethod(
                                "onHandStatus",
                                HandStopReturn::class.java
                            )
                    method!!.isAccessible = true
                    method.invoke(handMotionManager, handStopReturn)
                }
            } else if (cmd == FuncConstant.SPEAK_STATUS_TO_APP) {
                // Decodes content as a SpeakStatus for the speech manager.
                val speechManager = managerMap[FuncConstant.SPEECH_MANAGER] as SpeechManager?
                if (speechManager != null) {
                    method = SpeechManager::class.java.getDeclaredMethod(
                        "onSpeakStatus",
                        SpeakStatus::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(
                        speechManager,
                        GsonUtil.jsonToObj(content!!, SpeakStatus::class.java)
                    )
                }
            } else if (cmd == FuncConstant.START_RECOGNIZE_TO_APP) {
                // Recognition start, stop and the face-track events take no arguments, so subCmd
                // and content are unused in those branches.
                val speechManager = managerMap[FuncConstant.SPEECH_MANAGER] as SpeechManager?
                if (speechManager != null) {
                    method = SpeechManager::class.java.getDeclaredMethod("onRecognizeStart")
                    method!!.isAccessible = true
                    method.invoke(speechManager)
                }
            } else if (cmd == FuncConstant.STOP_RECOGNIZE_TO_APP) {
                val speechManager = managerMap[FuncConstant.SPEECH_MANAGER] as SpeechManager?
                if (speechManager != null) {
                    method = SpeechManager::class.java.getDeclaredMethod("onRecognizeStop")
                    method!!.isAccessible = true
                    method.invoke(speechManager)
                }
            } else if (cmd == FuncConstant.ERROR_RECOGNIZE_TO_APP) {
                // Takes two ints: subCmd and content parsed as a number. For example, subCmd 2
                // with content "105" calls onRecognizeError(2, 105). Non-numeric content throws
                // NumberFormatException, which is not caught here.
                val speechManager = managerMap[FuncConstant.SPEECH_MANAGER] as SpeechManager?
                if (speechManager != null) {
                    method = SpeechManager::class.java.getDeclaredMethod(
                        "onRecognizeError",
                        Integer.TYPE,
                        Integer.TYPE
                    )
                    method!!.isAccessible = true
                    method.invoke(
                        speechManager,
                        subCmd,
                        Integer.parseInt(content!!)
                    )
                }
            } else if (cmd == FuncConstant.ALARM_EVENT_TO_APP) {     //alarm event
                // Reached both from the main service and from alarmReceiver, which puts the
                // broadcast's alarmType into subCmd.
                val systemManager = managerMap[FuncConstant.SYSTEM_MANAGER] as SystemManager?
                if (systemManager != null) {
                    method = SystemManager::class.java.getDeclaredMethod(
                        "onAlarm",
                        Integer.TYPE
                    )
                    method!!.isAccessible = true
                    method.invoke(systemManager, subCmd)
                }
            } else if (cmd == FuncConstant.GYROSCOPE_DATA_TO_APP) {     //gyroscope
                // Gyroscope data and gyroscope check status both go to the hardware manager, each
                // decoded into its own bean type.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method = HardWareManager::class.java.getDeclaredMethod(
                        "onGyroscopeData",
                        GyroscopeCommand::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(
                        hardwareManager,
                        GsonUtil.jsonToObj(content!!, GyroscopeCommand::class.java)
                    )
                }
            } else if (cmd == FuncConstant.GYROSCOPE_CHECK_TO_APP) {     //gyroscope check
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method = HardWareManager::class.java.getDeclaredMethod(
                        "onGyroscopeCheckStatus",
                        QueryGyroscopeStatus::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(
                        hardwareManager,
                        GsonUtil.jsonToObj(
                            content!!,
                            QueryGyroscopeStatus::class.java
                        )
                    )
                }
            } else if (cmd == FuncConstant.PROJECTOR_EXPERT_FAIL_TO_APP) {
                // Projector events look up the projector manager, not the hardware manager,
                // despite the local variable's name. Content is passed as raw text.
                val hardwareManager = managerMap[FuncConstant.PROJECTOR_MANAGER] as ProjectorManager?
                if (hardwareManager != null) {
                    method = ProjectorManager::class.java.getDeclaredMethod(
                        "onExpertModeError",
                        String::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(hardwareManager, content)
                }
            } else if (cmd == FuncConstant.PROJECTOR_QUERY_DATA) {
                val hardwareManager = managerMap[FuncConstant.PROJECTOR_MANAGER] as ProjectorManager?
                if (hardwareManager != null) {
                    method = ProjectorManager::class.java.getDeclaredMethod(
                        "onStatusChange",
                        String::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(hardwareManager, content)
                }
            } else if (cmd == FuncConstant.QUERY_OBSTACLE_TO_APP) {
                // Uses the mcu-package QueryHideObstacleStatus. OBSTACLE_STATUS_TO_APP below uses
                // the system-package class of the same simple name.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method = HardWareManager::class.java.getDeclaredMethod(
                        "onObstacleStatus",
                        QueryHideObstacleStatus::class.java
                    )
                    method!!.isAccessible = true
                    val obstacleStatus =
                        GsonUtil.jsonToObj(
                            content!!,
                            QueryHideObstacleStatus::class.java
                        ) as QueryHideObstacleStatus
                    method.invoke(hardwareManager, obstacleStatus)
                }
            } else if (cmd == FuncConstant.GANYAZI_STATUS_TO_APP) {
                // Content is decoded as a QueryHideCatStatus for the modular motion manager.
                val modularMotionManager = managerMap[FuncConstant.MODULARMOTION_MANAGER] as ModularMotionManager?
                if (modularMotionManager != null) {
                    method = ModularMotionManager::class.java.getDeclaredMethod(
                        "onDuckRunStatusReturn",
                        QueryHideCatStatus::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(
                        modularMotionManager,
                        GsonUtil.jsonToObj(content!!, QueryHideCatStatus::class.java)
                    )
                }
            } else if (cmd == FuncConstant.ZIGBEE_RETURN_WHITE_LIST) {
                // The three Zigbee events pass content as raw text to the cached Zigbee manager.
                val modularMotionManager = managerMap[FuncConstant.ZIGBEE_MANAGER] as ZigbeeManager?
                if (modularMotionManager != null) {
                    method = ZigbeeManager::class.java.getDeclaredMethod(
                        "onGetWhiteList",
                        String::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(modularMotionManager, content)
                }
            } else if (cmd == FuncConstant.ZIGBEE_RETURN_RESULT) {
                val modularMotionManager = managerMap[FuncConstant.ZIGBEE_MANAGER] as ZigbeeManager?
                if (modularMotionManager != null) {
                    method = ZigbeeManager::class.java.getDeclaredMethod(
                        "onNotifyInfo",
                        String::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(modularMotionManager, content)
                }
            } else if (cmd == FuncConstant.ZIGBEE_STATUS_CHANGE) {
                val modularMotionManager = managerMap[FuncConstant.ZIGBEE_MANAGER] as ZigbeeManager?
                if (modularMotionManager != null) {
                    method = ZigbeeManager::class.java.getDeclaredMethod(
                        "onNotifyStatusChange",
                        String::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(modularMotionManager, content)
                }
            } else if (cmd == FuncConstant.SELF_CHECK_TO_APP) {
                // First tries onSelfCheckResult(int, String). If the lookup or the call throws
                // anything, it falls back to the no-argument onWakeSignalResult. Exceptions from
                // the fallback leave through the outer catches or propagate.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    try {
                        method = HardWareManager::class.java.getDeclaredMethod(
                            "onSelfCheckResult",
                            Integer.TYPE,
                            String::class.java
                        )
                        method!!.isAccessible = true
                        method.invoke(hardwareManager, subCmd, content)
                    } catch (e: Exception) {
                        if (hardwareManager != null) {
                            method = HardWareManager::class.java.getDeclaredMethod("onWakeSignalResult")
                            method!!.isAccessible = true
                            method.invoke(hardwareManager)
                        }
                    }

                }
            } else if (cmd == FuncConstant.WHITE_LIGHT_TO_APP) {
                // Content is decoded as a QueryWhiteBrightness for the white light callback.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method = HardWareManager::class.java.getDeclaredMethod(
                        "onWhiteLightStatus",
                        QueryWhiteBrightness::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(
                        hardwareManager,
                        GsonUtil.jsonToObj(
                            content!!,
                            QueryWhiteBrightness::class.java
                        )
                    )
                }
            } else if (cmd == FuncConstant.MOTOR_CHECK_TO_APP) {     //MOTOR_CHECK
                // The motor, optocoupler, IR receive, IR send and MCU checks each decode content
                // into their own status bean for the hardware manager.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method =
                            HardWareManager::class.java.getDeclaredMethod(
                                "onMotorStatus",
                                QueryMotorStatus::class.java
                            )
                    method!!.isAccessible = true
                    val status =
                        GsonUtil.jsonToObj(content!!, QueryMotorStatus::class.java) as QueryMotorStatus
                    method.invoke(hardwareManager, status)
                }
            } else if (cmd == FuncConstant.OPTOCOUPLER_CHECK_TO_APP) {     //OPTOCOUPLER_CHECK
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method =
                            HardWareManager::class.java.getDeclaredMethod(
                                "onOptocouplerStatus",
                                QueryPhotoelectricSwitch::class.java
                            )
                    method!!.isAccessible = true
                    val status =
                        GsonUtil.jsonToObj(
                            content!!,
                            QueryPhotoelectricSwitch::class.java
                        ) as QueryPhotoelectricSwitch
                    method.invoke(hardwareManager, status)
                }
            } else if (cmd == FuncConstant.IR_RECEIVER_CHECK_TO_APP) {     //INFRARED_RECEIVE_CHECK
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method =
                            HardWareManager::class.java.getDeclaredMethod(
                                "onInfraredReceiveCheckStatus",
                                QueryIRReceiveStatus::class.java
                            )
                    method!!.isAccessible = true
                    val status =
                        GsonUtil.jsonToObj(
                            content!!,
                            QueryIRReceiveStatus::class.java
                        ) as QueryIRReceiveStatus
                    method.invoke(hardwareManager, status)
                }
            } else if (cmd == FuncConstant.IR_SEND_CHECK_TO_APP) {     //INFRARED_SEND_CHECK
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method =
                            HardWareManager::class.java.getDeclaredMethod(
                                "onInfraredSendCheckStatus",
                                QueryIRSender::class.java
                            )
                    method!!.isAccessible = true
                    val status =
                        GsonUtil.jsonToObj(
                            content!!,
                            QueryIRSender::class.java
                        ) as QueryIRSender
                    method.invoke(hardwareManager, status)
                }
            } else if (cmd == FuncConstant.MCU_CHECK_TO_APP) {     //MCU_CHECK
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method =
                            HardWareManager::class.java.getDeclaredMethod(
                                "onMcuConnectCheckStatus",
                                QueryUARTConnection::class.java
                            )
                    method!!.isAccessible = true
                    val status =
                        GsonUtil.jsonToObj(
                            content!!,
                            QueryUARTConnection::class.java
                        ) as QueryUARTConnection
                    method.invoke(hardwareManager, status)
                }
            } else if (cmd == FuncConstant.WHEEL_MOTION_TO_APP) {
                // Empty or null content selects the hardware manager with subCmd as an int.
                // Otherwise the wheel motion manager receives the content text. For example,
                // subCmd 1 with content "" calls HardWareManager.onWheelStatus(1).
                if (TextUtils.isEmpty(content)) {
                    val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                    if (hardwareManager != null) {
                        method = HardWareManager::class.java.getDeclaredMethod(
                            "onWheelStatus",
                            Integer.TYPE
                        )
                        method!!.isAccessible = true
                        method.invoke(hardwareManager, subCmd)
                    }
                } else {
                    val wheelMotionManager = managerMap[FuncConstant.WHEELMOTION_MANAGER] as WheelMotionManager?
                    if (wheelMotionManager != null) {
                        val onWheelStatus = WheelMotionManager::class.java.getDeclaredMethod(
                            "onWheelStatus",
                            String::class.java
                        )
                        onWheelStatus!!.setAccessible(true)
                        onWheelStatus.invoke(wheelMotionManager, content)
                    }
                }
            } else if (cmd == FuncConstant.RAW_DATA_TO_APP) {     //raw_data
                // Raw data passes subCmd and content through unchanged.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method = HardWareManager::class.java.getDeclaredMethod(
                        "onRawDataResult",
                        Integer.TYPE,
                        String::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(hardwareManager, subCmd, content)
                }
            } else if (cmd == FuncConstant.KEY_STATUS_TO_APP) {
                // Key status passes subCmd and raw content to the system manager.
                val systemManager = managerMap[FuncConstant.SYSTEM_MANAGER] as SystemManager?
                if (systemManager != null) {
                    method = SystemManager::class.java.getDeclaredMethod(
                        "onKeyStatus",
                        Integer.TYPE,
                        String::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(systemManager, subCmd, content)
                }
            } else if (cmd == FuncConstant.OBSTACLE_STATUS_TO_APP) {
                // Decodes content as the system-package QueryHideObstacleStatus, so the system
                // manager gets a different bean from QUERY_OBSTACLE_TO_APP.
                val systemManager = managerMap[FuncConstant.SYSTEM_MANAGER] as SystemManager?
                if (systemManager != null) {
                    method =
                            SystemManager::class.java.getDeclaredMethod(
                                "onObstacleStatus",
                                com.veldevel.opensdk.function.beans.system.QueryHideObstacleStatus::class.java
                            )
                    method!!.isAccessible = true
                    method.invoke(
                        systemManager,
                        GsonUtil.jsonToObj(
                            content!!,
                            com.veldevel.opensdk.function.beans.system.QueryHideObstacleStatus::class.java
                        )
                    )
                }
            } else if (cmd == FuncConstant.WHEEL_OBSTACLE_STATUS_TO_APP) {
                // Content must be numeric text, which is parsed into the second int argument. For
                // example, subCmd 0 with content "3" calls onWheelObstacleStatus(0, 3).
                val systemManager = managerMap[FuncConstant.SYSTEM_MANAGER] as SystemManager?
                if (systemManager != null) {
                    method =
                            SystemManager::class.java.getDeclaredMethod(
                                "onWheelObstacleStatus",
                                Integer.TYPE,
                                Integer.TYPE
                            )
                    method!!.isAccessible = true
                    method.invoke(systemManager, subCmd, Integer.parseInt(content!!))
                }
            } else if (cmd == FuncConstant.GRAVITY_SENSOR_DATA_TO_APP) {     //GRAVITY_SENSOR_DATA
                // Content is parsed as a float, so "9.8" becomes 9.8f. Non-numeric text throws
                // NumberFormatException, which is not caught here.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method = HardWareManager::class.java.getDeclaredMethod(
                        "onGravityData",
                        java.lang.Float.TYPE
                    )
                    method!!.isAccessible = true
                    method.invoke(
                        hardwareManager,
                        java.lang.Float.parseFloat(content!!)
                    )
                }
            } else if (cmd == FuncConstant.FACE_TRACK_COMPLETE) {
                val faceTrackManager = managerMap[FuncConstant.FACETRACK_MANAGER] as FaceTrackManager?
                if (faceTrackManager != null) {
                    method =
                            FaceTrackManager::class.java.getDeclaredMethod("onFaceTrackComplete")
                    method!!.isAccessible = true
                    method.invoke(faceTrackManager)
                }
            } else if (cmd == FuncConstant.FACE_TRACK_START) {
                val faceTrackManager = managerMap[FuncConstant.FACETRACK_MANAGER] as FaceTrackManager?
                if (faceTrackManager != null) {
                    method =
                            FaceTrackManager::class.java.getDeclaredMethod("onFaceTrackStart")
                    method!!.isAccessible = true
                    method.invoke(faceTrackManager)
                }
            } else if (cmd == FuncConstant.FACE_TRACK_FAIL) {
                val faceTrackManager = managerMap[FuncConstant.FACETRACK_MANAGER] as FaceTrackManager?
                if (faceTrackManager != null) {
                    method =
                            FaceTrackManager::class.java.getDeclaredMethod("onFaceTrackFail")
                    method!!.isAccessible = true
                    method.invoke(faceTrackManager)
                }
            } else if (cmd == FuncConstant.FACE_TRACK_LOST) {
                val faceTrackManager = managerMap[FuncConstant.FACETRACK_MANAGER] as FaceTrackManager?
                if (faceTrackManager != null) {
                    method =
                            FaceTrackManager::class.java.getDeclaredMethod("onFaceTrackLost")
                    method!!.isAccessible = true
                    method.invoke(faceTrackManager)
                }
            } else if (cmd == FuncConstant.START_FIND_FACE) {
                val faceTrackManager = managerMap[FuncConstant.FACETRACK_MANAGER] as FaceTrackManager?
                if (faceTrackManager != null) {
                    method =
                            FaceTrackManager::class.java.getDeclaredMethod("onStartFindFace")
                    method!!.isAccessible = true
                    method.invoke(faceTrackManager)
                }
            } else if (cmd == FuncConstant.FACE_USER_NAME) {
                // The user name is passed as raw text and may be null.
                val faceTrackManager = managerMap[FuncConstant.FACETRACK_MANAGER] as FaceTrackManager?
                if (faceTrackManager != null) {
                    method = FaceTrackManager::class.java.getDeclaredMethod(
                        "onUserName",
                        String::class.java
                    )
                    method!!.isAccessible = true
                    method.invoke(faceTrackManager, content)
                }
            } else if (cmd == FuncConstant.MCU_CONNECT_STATUE) {
                // Connection state comes in as two ints, subCmd and the content parsed as an
                // integer.
                val hardwareManager = managerMap[FuncConstant.HARDWARE_MANAGER] as HardWareManager?
                if (hardwareManager != null) {
                    method = HardWareManager::class.java.getDeclaredMethod(
                        "onMcuConnectStatus",
                        Integer.TYPE,
                        Integer.TYPE
                    )
                    method!!.isAccessible = true
                    method.invoke(hardwareManager, subCmd, Integer.parseInt(content!!))
                }
            }
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, e.message.toString())
        } catch (e: InvocationTargetException) {
            Log.e(TAG, "程序发生错误", e)
        } catch (e: IllegalAccessException) {
            Log.e(TAG, e.message.toString())
        }

        // Every branch except a handled recognize result ends here, so the handler sends no reply
        // for these orders.
        return null
    }
}
