/*
 * Connects app-level hardware calls to the main service and sends hardware events back to app
 * listeners. Command methods build an Order from a FuncConstant code, an int argument and an empty
 * or JSON payload. They pass it to `listener.sendCommandToMainService` with a null second argument
 * and return that result; a few first write a Setting value, check the caller's signature or
 * validate input. Event methods receive parsed MCU beans, look up one listener in `listenerMap` by
 * a fixed string key, and forward converted values. If nothing is registered under that key, the
 * event is dropped silently, so `setOnHareWareListener` must be called before events can reach the
 * app.
 */
package com.veldevel.opensdk.function.unit

import android.content.Context

import androidx.collection.ArrayMap

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.ErrorCode
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.ElectronicLock
import com.veldevel.opensdk.function.beans.LED
import com.veldevel.opensdk.function.beans.hardware.HandStopReturn
import com.veldevel.opensdk.function.beans.hardware.MotorDefend
import com.veldevel.opensdk.function.beans.hardware.MotorLock
import com.veldevel.opensdk.function.beans.hardware.QueryPressSensor
import com.veldevel.opensdk.function.beans.hardware.SelfCheck
import com.veldevel.opensdk.function.unit.interfaces.hardware.ChargeStatusListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.GravityDataListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.GyroscopeListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.HandStatusListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.HardWareListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.IWakeSignalListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.InfrareListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.InfraredRedCheckListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.McuConnectCheckListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.McuConnectStatusListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.MotorListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.ObstacleListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.OptocouplerCheckListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.PIRListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.RawDataListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.SelfCheckListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.TouchSensorListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.VoiceLocateListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.WheelStatusListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.WhiteLightBrightnessListener
import com.veldevel.opensdk.mcu.beans.GyroscopeCommand
import com.veldevel.opensdk.mcu.beans.QueryGyroscopeStatus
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
import com.veldevel.opensdk.mcu.utils.ConvertUtils
import com.veldevel.opensdk.setting.Setting
import com.veldevel.opensdk.utils.GsonUtil
import com.veldevel.opensdk.utils.ResUtils
import com.veldevel.opensdk.utils.SignatureUtil

import java.lang.reflect.InvocationTargetException

/**
 * Holds no hardware state of its own apart from the registered listeners. The `listener` binding
 * supplies both the command channel and the Context.
 */
class HardWareManager(internal var listener: BindBaseInterface) : BaseManager {
    /**
     * Assigned once in the init block from `listener.context`, so it is the same Context that
     * `switchMotorDefend` reads through `listener.context`.
     */
    internal var context: Context
    /**
     * Holds at most one listener per key, with one key per listener interface. Entries are written
     * only by `setOnHareWareListener` and are never removed here.
     */
    internal var listenerMap: ArrayMap<String, HardWareListener> = ArrayMap()

    /**
     * 白光灯开关
     * @param isOpen true 开，false 关
     */
    fun switchWhiteLight(isOpen: Boolean): OperationResult? {
        // The on/off state travels as the int argument, 1 or 0, with an empty payload.
        return listener.sendCommandToMainService(
                Order(FuncConstant.SWITCH_LIGHT, if (isOpen) 1 else 0, ""), null)
    }

    /**
     * 控制LED亮灭
     */
    fun setLED(led: LED): OperationResult? {
        // The whole LED bean is serialized to JSON as the payload; the int argument is unused and
        // set to 0.
        return listener.sendCommandToMainService(
                Order(FuncConstant.LED_CONTROLL, 0, GsonUtil.objToJson(led)), null)
    }

    /**
     * 避障状态回调
     */
    private fun onObstacleStatus(queryHideObstacleStatus: QueryHideObstacleStatus) {
        // A safe nullable cast, so a missing key yields null. Any status above 0 counts as
        // blocked: 2 gives true, while 0 or a negative value gives false.
        val listener = listenerMap["obstacle"] as ObstacleListener?
        if (null != listener) {
            listener.onObstacleStatus(queryHideObstacleStatus.status > 0)
        }
    }

    /**
     * 锁定电机
     */
    fun lockMotor(motorLock: MotorLock): OperationResult? {
        // The lock settings travel as JSON; the int argument stays 0.
        val order = Order(FuncConstant.MOTOR_LOCK, 0, GsonUtil.objToJson(motorLock))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * 开关电机保护，仅系统应用可用
     */
    fun switchMotorDefend(motorDefend: MotorDefend): OperationResult? {
        // The signature check runs before anything is sent. A failing caller gets
        // FAIL_NOT_SYSTEM_APP with a localized message, and no command reaches the main service.
        if (!SignatureUtil.verifySignInfo(listener.context)) {
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, listener.context.getString(ResUtils.getStringId(listener.context, "fail_not_system_app")))
        }
        val order = Order(FuncConstant.MOTOR_DEFEND, 0, GsonUtil.objToJson(motorDefend))
        return listener.sendCommandToMainService(order, null)
    }

    /**
     * Only the first matching branch of the chain is taken. A listener that implements several
     * interfaces is stored under the earliest key alone: one implementing both TouchSensorListener
     * and PIRListener lands only under "touch". Registering again replaces the earlier listener
     * for that key. A null argument matches no branch and changes nothing, so this method cannot
     * unregister.
     */
    fun setOnHareWareListener(hareWareListener: HardWareListener?) {
        if (hareWareListener is TouchSensorListener) {
            listenerMap["touch"] = hareWareListener
        } else if (hareWareListener is VoiceLocateListener) {
            listenerMap["voiceLocate"] = hareWareListener
        } else if (hareWareListener is PIRListener) {
            listenerMap["pir"] = hareWareListener
        } else if (hareWareListener is InfrareListener) {
            listenerMap["infrare"] = hareWareListener
        } else if (hareWareListener is GyroscopeListener) {
            listenerMap["gyroscope"] = hareWareListener
        } else if (hareWareListener is ObstacleListener) {
            listenerMap["obstacle"] = hareWareListener
        } else if (hareWareListener is IWakeSignalListener) {
            listenerMap["wake"] = hareWareListener
        } else if (hareWareListener is HandStatusListener) {
            listenerMap["handStatus"] = hareWareListener
        } else if (hareWareListener is RawDataListener) {
            listenerMap["raw"] = hareWareListener
        } else if (hareWareListener is GravityDataListener) {
            listenerMap["gravity"] = hareWareListener
        } else if (hareWareListener is WheelStatusListener) {
            listenerMap["wheelStatus"] = hareWareListener
        } else if (hareWareListener is ChargeStatusListener) {
            listenerMap["charge"] = hareWareListener
        } else if (hareWareListener is SelfCheckListener) {
            listenerMap["check"] = hareWareListener
        } else if (hareWareListener is WhiteLightBrightnessListener) {
            listenerMap["whiteLight"] = hareWareListener
        } else if (hareWareListener is OptocouplerCheckListener) {
            listenerMap["optocoupler"] = hareWareListener
        } else if (hareWareListener is MotorListener) {
            listenerMap["motor"] = hareWareListener
        } else if (hareWareListener is InfraredRedCheckListener) {
            listenerMap["infraredRed"] = hareWareListener
        } else if (hareWareListener is McuConnectCheckListener) {
            listenerMap["mcuCheck"] = hareWareListener
        } else if (hareWareListener is McuConnectStatusListener) {
            listenerMap["mcuConnect"] = hareWareListener
        }
    }

    /**
     * 开启或关闭黑线过滤功能
     * @param isOpen
     */
    fun switchBlackLineFilter(isOpen: Boolean): OperationResult? {
        // The setting is written before the command is sent, so it stays stored even if sending
        // fails. The command itself carries argument 0 and an empty payload, so the on/off choice
        // reaches the other side only through this setting.
        Setting.putString(context.getContentResolver(), Setting.Key.AVOID_OBSTACLE_SWITCH_B,
                if (isOpen) Setting.Value.TRUE else Setting.Value.FALSE)
        return listener.sendCommandToMainService(
                Order(FuncConstant.SWITCH_BLACK_SHIELD, 0, ""), null)
    }

    /**
     * 白光灯亮度等级调节
     * @param level 等级 1,2,3
     */
    fun setWhiteLightLevel(level: Int): OperationResult? {
        // Only levels 1 to 3 inclusive pass. A value of 0 or 4 returns FAIL_PARAM_INVALID without
        // writing the setting or sending anything.
        if (1 > level || 3 < level) {
            return OperationResult(ErrorCode.FAIL_PARAM_INVALID, context.getString(ResUtils.getStringId(listener.context, "fail_param_invalid")))
        }
        // The level is stored as its decimal string, for example "2", and is also sent as the int
        // argument on the next line.
        Setting.putString(context.getContentResolver(), Setting.Key.LED_GRADE_I, level.toString())
        return listener.sendCommandToMainService(Order(FuncConstant.SET_WHITE_LIGHT_LEVEL, level, ""), null)
    }

    /**
     *  触摸传感器通知
     *  @param queryTouchSwitch
     */
    fun onTouch(queryTouchSwitch: QueryTouchSwitch) {
        val touchSensorListener: TouchSensorListener? = listenerMap["touch"] as TouchSensorListener?
        if (null != touchSensorListener) {
            // The single-argument callback fires only when touchInformation equals 1. The
            // two-argument callback below fires on every event, so a value of 1 produces two
            // callbacks, in that order.
            if (queryTouchSwitch.touchInformation.toInt() == 1) {
                touchSensorListener.onTouch(queryTouchSwitch.touchTurnal.toInt())
            }
            touchSensorListener.onTouch(queryTouchSwitch.touchTurnal.toInt(),
                    queryTouchSwitch.touchInformation.toInt() == 1)
        }
    }

    /**
     * 陀螺仪数据回调
     * @param gyroscopeCommand
     */
    fun onGyroscopeData(gyroscopeCommand: GyroscopeCommand) {
        val listener = listenerMap["gyroscope"] as GyroscopeListener?
        if (null != listener) {

            // Each angle arrives as two bytes. They are placed high byte first into a two-byte
            // array and converted by `ConvertUtils.byteArrayToSignInt`. Drift is divided by 10 and
            // the other two angles by 100: a converted value of 1234 gives a drift of 123.4 or an
            // elevation of 12.34.
            val msbDrift = gyroscopeCommand.MSBDriftAngle
            val lsbDrift = gyroscopeCommand.LSBDriftAngle
            val driftBytes = ByteArray(2)
            driftBytes[0] = msbDrift
            driftBytes[1] = lsbDrift
            val drift = ConvertUtils.byteArrayToSignInt(driftBytes) / 10.0f

            val msbElevation = gyroscopeCommand.MSBElevation
            val lsbElevation = gyroscopeCommand.LSBElevation
            val elevationBytes = ByteArray(2)
            elevationBytes[0] = msbElevation
            elevationBytes[1] = lsbElevation
            val elevation = ConvertUtils.byteArrayToSignInt(elevationBytes) / 100.0f


            val msbRoll = gyroscopeCommand.MSBRollAngle
            val lsbRoll = gyroscopeCommand.LSBRollAngle
            val rollBytes = ByteArray(2)
            rollBytes[0] = msbRoll
            rollBytes[1] = lsbRoll
            val roll = ConvertUtils.byteArrayToSignInt(rollBytes) / 100.0f

            // The three scaled values are delivered together in one callback: drift, then
            // elevation, then roll.
            listener.gyroscopeData(drift, elevation, roll)
        }
    }

    /**
     * 陀螺仪校验结果
     *
     * @param queryGyroscopeStatus
     */
    fun onGyroscopeCheckStatus(queryGyroscopeStatus: QueryGyroscopeStatus) {
        val listener = listenerMap["gyroscope"] as GyroscopeListener?
        if (null != listener) {
            // Each flag is true only when its status equals exactly 1; any other value is reported
            // as false.
            listener.gyroscopeCheckResult(queryGyroscopeStatus.accelerometer_status == 1, queryGyroscopeStatus.compass_status == 1)
        }
    }

    /**
     * 声源定位，返回角度
     * @param angle
     */
    fun onVoiceLocate(angle: Int) {
        val listener = listenerMap["voiceLocate"] as VoiceLocateListener?
        if (null != listener) {
            listener.voiceLocateResult(angle)
        }
    }

    /**
     * PIR 检测结果
     *
     * @param queryPIRCommand
     */
    fun onPIRCheckResult(queryPIRCommand: QueryPIRCommand) {
        val pirListener = listenerMap["pir"] as PIRListener?
        if (null != pirListener) {
            // Detection is true only when pir_status is 1. The type byte is widened to Int and
            // passed on unchanged.
            pirListener.onPIRCheckResult(queryPIRCommand.pir_status.toInt() == 1,
                    queryPIRCommand.pir_type.toInt())
        }
    }

    /**
     * 切换跳舞模式，仅系统应用可用
     * @param isOpen
     * @return
     */
    fun switchDanceMode(isOpen: Boolean): OperationResult? {
        // The signature check gates the command, as in `switchMotorDefend`, but here it reads the
        // cached `context` field.
        return if (SignatureUtil.verifySignInfo(context)) {
            listener.sendCommandToMainService(Order(FuncConstant.SWITCH_DANCE_MODE, if (isOpen) 1 else 0, ""), null)
        } else {
            OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString(ResUtils.getStringId(context, "fail_not_system_app")))
        }
    }

    /**
     * 红外测距结果，依次回调 1~24 路中大于 0 的数据
     *
     * @param queryObstacleCommand
     */
    @Throws(NoSuchMethodException::class, InvocationTargetException::class)
    fun onIRDistanceResult(queryObstacleCommand: QueryObstacleCommand) {
        // Does nothing at all when no "infrare" listener is registered, so the reflection below
        // runs only when someone is listening.
        val listener = listenerMap["infrare"] as InfrareListener?
        if (null != listener) {
            // Channels 1 to 24 inclusive are read through the getters getData1 to getData24,
            // called by reflection.
            for (index in 1..24) {
                try {
                    // A missing getter throws NoSuchMethodException. It is not caught here, so it
                    // leaves the method and the remaining channels go unreported; that is why it
                    // is listed in @Throws. An IllegalAccessException is caught and printed, and
                    // the loop continues with the next channel.
                    val field = QueryObstacleCommand::class.java.getDeclaredMethod("getData$index").invoke(queryObstacleCommand)
                    val value = field as Byte
                    // Byte is signed, so only raw values 1 to 127 are forwarded. A raw 200 reads
                    // as -56 and is skipped, just like 0.
                    if (value > 0) {
                        listener.infrareDistance(index, value.toInt())
                    }
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * 机器自检
     */
    fun doSelfCheckMode(selfCheck: SelfCheck): OperationResult? {
        // The self-check options travel as JSON with argument 0. Results come back through
        // `onSelfCheckResult`.
        return listener.sendCommandToMainService(Order(FuncConstant.SELF_CHECK, 0, GsonUtil.objToJson(selfCheck)), null)
    }

    /**
     * 自检结果回调
     * @param commandType
     * @param command
     */
    fun onSelfCheckResult(commandType: Int, command: String) {
        val selfCheckListener = listenerMap["check"] as SelfCheckListener?
        if (null != selfCheckListener) {
            // The command type and the result string are passed through unparsed.
            selfCheckListener.onSelfCheckResult(commandType, command)
        }
    }

    /**
     * 白光灯亮度回调
     * @param whiteLightBrightness
     */
    fun onWhiteLightStatus(whiteLightBrightness: QueryWhiteBrightness) {
        val listener = listenerMap["whiteLight"] as WhiteLightBrightnessListener?
        if (null != listener) {
            // The brightness field is forwarded as is, with no scaling.
            listener.onWhiteLightBrightness(whiteLightBrightness.brightness)
        }
    }

    /**
     * 查询电池剩余电量
     */
    fun queryBatteryValue(): OperationResult? {
        // A plain query with argument 0 and an empty payload; the call returns the service's
        // OperationResult.
        return listener.sendCommandToMainService(Order(FuncConstant.GET_BATTERY_VALUE, 0, ""), null)
    }

    /**
     * 查询白光灯亮度
     */
    fun queryWhiteLightBrightness(): OperationResult? {
        // Same shape as the battery query: argument 0 and an empty payload.
        return listener.sendCommandToMainService(Order(FuncConstant.GET_LIGHT_BRIGHT, 0, ""), null)
    }

    /**
     * 红外发射检测
     */
    fun doInfraredSenderCheck(): OperationResult? {
        // Starts the infrared sender check with argument 0 and no payload.
        return listener.sendCommandToMainService(Order(FuncConstant.DO_IRSENDER_CHECK, 0, ""), null)
    }

    /**
     * 电机检测结果
     *
     * @param queryMotorStatus
     */
    fun onMotorStatus(queryMotorStatus: QueryMotorStatus) {
        val listener = listenerMap["motor"] as MotorListener?
        if (null != listener) {
            // The part identifier and its status are forwarded unchanged.
            listener.onMotorCheckResult(queryMotorStatus.which_part, queryMotorStatus.motor_status)
        }
    }

    /**
     * 光耦检测结果
     *
     * @param queryPhotoelectricSwitch
     */
    fun onOptocouplerStatus(queryPhotoelectricSwitch: QueryPhotoelectricSwitch) {
        // The listener is looked up once and reused for both callbacks below, either of which may
        // fire on the same event.
        val listener = listenerMap["optocoupler"] as OptocouplerCheckListener?
        if (0 != queryPhotoelectricSwitch.left_wing_front.toInt() || 0 != queryPhotoelectricSwitch.right_wing_front.toInt()) {
            if (null != listener) {
                listener.btmOptocouplerCheckResult(queryPhotoelectricSwitch.left_wing_front,
                        queryPhotoelectricSwitch.left_wing_back,
                        queryPhotoelectricSwitch.right_wing_front,
                        queryPhotoelectricSwitch.right_wing_back
                )
            }
        }

        // The top callback is gated on head_horizontal alone. A nonzero head_vertical with
        // head_horizontal at 0 produces no callback.
        if (0 != queryPhotoelectricSwitch.head_horizontal.toInt()) {
            if (null != listener) {
                listener.topOptocouplerCheckResult(queryPhotoelectricSwitch.head_horizontal,
                        queryPhotoelectricSwitch.head_vertical
                )
            }

        }
    }

    /**
     * 红外接收检测结果
     *
     * @param queryIRReceiveStatus
     */
    fun onInfraredReceiveCheckStatus(queryIRReceiveStatus: QueryIRReceiveStatus) {
        val listener = listenerMap["infraredRed"] as InfraredRedCheckListener?
        if (6 == queryIRReceiveStatus.receive_number && null != listener) {
            listener.onInfraredRedReceiveCheck(queryIRReceiveStatus.receive_head1,
                    queryIRReceiveStatus.receive_head2,
                    queryIRReceiveStatus.receive_head3,
                    queryIRReceiveStatus.receive_head4,
                    queryIRReceiveStatus.receive_head5,
                    queryIRReceiveStatus.receive_head6)

        }
    }


    fun onInfraredSendCheckStatus(queryIRSender: QueryIRSender) {
        // Shares the "infraredRed" listener with the receive check. The five status fields are
        // sent left to right: two left, middle, two right.
        val listener = listenerMap["infraredRed"] as InfraredRedCheckListener?
        if (null != listener) {
            listener.onInfraredRedSendCheck(queryIRSender.left_one_status,
                    queryIRSender.left_two_status,
                    queryIRSender.middle_status,
                    queryIRSender.right_one_status,
                    queryIRSender.rihgt_two_status)
        }
    }

    fun onMcuConnectCheckStatus(queryUARTConnection: QueryUARTConnection) {
        // The UART link status is forwarded unchanged to the "mcuCheck" listener.
        val listener = listenerMap["mcuCheck"] as McuConnectCheckListener?
        if (null != listener) {
            listener.onConnectCheckStatus(queryUARTConnection.status)
        }
    }

    /***
     * 设置电子锁
     */
    fun setElectronicLock(electronicLock: ElectronicLock): OperationResult? {
        // The lock bean is serialized to JSON with argument 0.
        return listener.sendCommandToMainService(Order(FuncConstant.ELECTRONIC_LOCK, 0, GsonUtil.objToJson(electronicLock)), null)
    }

    /***
     * 唤醒信号回调
     */
    fun onWakeSignalResult() {
        // The map is read twice: once for the null test and once for the non-null cast.
        if (listenerMap["wake"] != null) {
            (listenerMap["wake"] as IWakeSignalListener).onWakeSignal()
        }
    }

    /***
     * 透传数据回调
     */
    fun onRawDataResult(subCmd: Int, content: String?) {
        // The content may be null and is passed through as is.
        if (listenerMap["raw"] != null) {
            (listenerMap["raw"] as RawDataListener).onRawDataResult(subCmd, content)
        }
    }

    /***
     * 透传数据
     * @param order 透传的命令
     */
    fun sendRawData(order: Order): OperationResult? {
        // Overwrites the command code on the caller's own Order object before sending. Its
        // argument and payload are kept, so the same object afterwards carries RAW_DATA.
        order.cmd = FuncConstant.RAW_DATA
        return listener.sendCommandToMainService(order, null)
    }

    /***
     * 手部状态回调
     */
    fun onHandStatus(handStopReturn: HandStopReturn) {
        // Up to three callbacks may fire, and any field equal to -1 is skipped. The left hand is
        // reported with part code 0x05 and the right hand with 0x06.
        if (listenerMap["handStatus"] != null) {
            val handStatusListener = listenerMap["handStatus"] as HandStatusListener
            if (handStopReturn.left_hand_status.toInt() != -1)
                handStatusListener.onHandStatus(0x05.toByte(), handStopReturn.left_hand_status)
            if (handStopReturn.right_hand_status.toInt() != -1)
                handStatusListener.onHandStatus(0x06.toByte(), handStopReturn.right_hand_status)
            if (handStopReturn.left_finger_status.toInt() != -1)
                // Only left_finger_status is tested for -1. When it passes, the two finger
                // statuses fill the same two-byte callback as the pair, left then right.
                handStatusListener.onHandStatus(handStopReturn.left_finger_status, handStopReturn.right_finger_status)
        }
    }

    /***
     * 重力数据回调
     */
    fun onGravityData(data: Float) {
        // The float is forwarded unchanged to the "gravity" listener.
        if (listenerMap["gravity"] != null) {
            (listenerMap["gravity"] as GravityDataListener).onGravityDataResult(data)
        }
    }

    fun queryGravityData(): OperationResult? {
        // Sent as a raw-data command with argument 20042 and a default QueryPressSensor bean as
        // the JSON payload.
        return listener.sendCommandToMainService(Order(FuncConstant.RAW_DATA, 20042, GsonUtil.objToJson(QueryPressSensor())), null)
    }

    /***
     * 轮子状态回调
     */
    fun onWheelStatus(status: Int) {
        // The status int is forwarded unchanged to the "wheelStatus" listener.
        if (listenerMap["wheelStatus"] != null) {
            (listenerMap["wheelStatus"] as WheelStatusListener).onWheelStatus(status)
        }
    }

    fun queryBatteryStatus(): OperationResult? {
        // A plain query with argument 0 and an empty payload.
        return listener.sendCommandToMainService(Order(FuncConstant.GET_BATTERY_STATUS, 0, ""), null)
    }

    fun onChargeStatus(status: Int, value: Int) {
        // Status and value are forwarded together to the "charge" listener, without
        // interpretation.
        val chargeStatusListener = listenerMap["charge"] as ChargeStatusListener?
        if (null != chargeStatusListener) {
            chargeStatusListener.onChargeStatus(status, value)
        }
    }

    fun onMcuConnectStatus(part: Int, status: Int) {
        // The part and status ints are forwarded unchanged to the "mcuConnect" listener.
        val listener = listenerMap["mcuConnect"] as McuConnectStatusListener?
        if (null != listener) {
            listener.onMcuStatus(part, status)
        }
    }

    fun queryPirStatus(type: Int): OperationResult? {
        // The caller's type becomes the int argument, with no range check.
        return listener.sendCommandToMainService(Order(FuncConstant.QUERY_PIR_STATUS, type, ""), null)
    }

    fun queryUltronicData(): OperationResult? {
        // A plain query with argument 0 and an empty payload.
        return listener.sendCommandToMainService(Order(FuncConstant.QUERY_ULTRASONIC_STATUS, 0, ""), null)
    }

    /**
     * Runs after `listenerMap` is initialized and before any method can be called, so `context` is
     * always set whenever a method reads it.
     */
    init {
        context = listener.context
    }
}
