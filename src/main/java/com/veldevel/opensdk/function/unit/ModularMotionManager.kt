/*
 * Turns motion-feature requests into Order commands sent through the bound BindBaseInterface,
 * which returns an OperationResult for each call. The switch methods that accept an optional
 * user-info JSON string first check the app signature, then parse that string into a UserInfo and
 * pass it along with the order. The status getters send a query order with value 0 and no user
 * info. switchCharge first reads charge-pile rows from a content provider and sends its order only
 * when that scan finds at least one usable online pile.
 */
package com.veldevel.opensdk.function.unit

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.ErrorCode
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.beans.UserInfo
import com.veldevel.opensdk.mcu.beans.QueryHideCatStatus
import com.veldevel.opensdk.utils.GsonUtil
import com.veldevel.opensdk.utils.ResUtils
import com.veldevel.opensdk.utils.SignatureUtil

/**
 * Keeps the listener and reads its context once at construction; every command in this class goes
 * through listener.sendCommandToMainService.
 */
class ModularMotionManager(listener: BindBaseInterface) : BaseManager {

    internal var listener: BindBaseInterface
    internal var context: Context

    /**
     * Optional callback; the private status handler below does nothing while this is null.
     */
    var duckRunListener: DuckRunListener? = null

    init {
        this.listener = listener
        this.context = listener.context
    }

    @JvmOverloads
    fun switchFollow(isOpen: Boolean, userInfoStr: String = ""): OperationResult {
        // A failed signature check alone is not rejected: the call goes ahead when userInfoStr is
        // empty, and is refused only when user info is supplied.
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr)) {
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString((ResUtils.getStringId(context, "fail_not_system_app"))))
        }
        // isOpen becomes order value 1 or 0, and the as? cast passes null whenever the parsed
        // result is not a UserInfo.
        return listener.sendCommandToMainService(Order(FuncConstant.SWITCH_FOLLOW, if (isOpen) 1 else 0, ""), GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    @JvmOverloads
    fun switchWander(isOpen: Boolean, userInfoStr: String = ""): OperationResult {
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr)) {
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString((ResUtils.getStringId(context, "fail_not_system_app"))))
        }
        return listener.sendCommandToMainService(Order(FuncConstant.SWITCH_WANDER, if (isOpen) 1 else 0, ""), GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    fun getWanderStatus(): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.GET_WANDER_STATUS, 0, ""), null)
    }

    fun getFollowStatus(): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.GET_FOLLOW_STATUS, 0, ""), null)
    }

    /**
     * Returns FAIL_NO_CHARGE_PILE without sending anything unless a usable pile is found; for
     * example, two online piles whose item rows both have IGNORE=1 leave the map empty and fail.
     */
    fun switchCharge(isOpen: Boolean): OperationResult {
        val map = HashMap<String, Any>()
        val CHARGE_URL = Uri.parse("content://com.ixrodex.zigbee.data.provider/device")
        val CHARGE_URL_LIST = Uri.parse("content://com.ixrodex.zigbee.data.provider/device_item")
        val resolver = context.contentResolver
        // Selects device rows with TYPE 1; a null or empty cursor skips the loop and leads to the
        // no-pile failure.
        val cursor = resolver.query(CHARGE_URL, null, "TYPE = ?", arrayOf("1"), null)

        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                // only online charge piles are considered
                if (cursor.getInt(cursor.getColumnIndex("ONLINE")) == 1) {
                    val id = cursor.getInt(cursor.getColumnIndex("_id"))
                    val macaddr = cursor.getString(cursor.getColumnIndex("MACADDR"))
                    val endpointId = cursor.getInt(cursor.getColumnIndex("ENDPOINTID"))
                    val onLine = cursor.getInt(cursor.getColumnIndex("ONLINE"))

                    // Looks up the pile's item rows by MAC address, but only the first matching
                    // row's IGNORE flag is checked.
                    val cursorItem = resolver.query(CHARGE_URL_LIST, null,
                            "MACADDR=?", arrayOf(macaddr), null)
                    if (cursorItem != null && cursorItem.moveToFirst()) {
                        val ignore = cursorItem.getInt(cursorItem.getColumnIndex("IGNORE"))
                        if (ignore == 0) {
                            map["id"] = id
                            map["macaddr"] = macaddr
                            map["endpointId"] = endpointId
                            map["onLine"] = onLine
                        }
                    } else {
                        // A pile with no item row is treated as usable.
                        Log.e("zigbee", "zigbee item表没数据")
                        map["id"] = id
                        map["macaddr"] = macaddr
                        map["endpointId"] = endpointId
                        map["onLine"] = onLine
                    }
                    // Each item cursor is closed inside the loop so none stays open across
                    // iterations.
                    if (cursorItem != null) {
                        cursorItem.close()
                    }
                }
            }
        }
        if (cursor != null) {
            cursor.close()
        }
        // The map holds only the last usable pile's fields; only whether it is empty matters,
        // because no pile data goes into the order.
        if (map.size > 0) {
            return listener.sendCommandToMainService(Order(FuncConstant.SWITCH_CHARGE, if (isOpen) 1 else 0, ""), null)
        } else {
            return OperationResult(ErrorCode.FAIL_NO_CHARGE_PILE, context.getString((ResUtils.getStringId(context, "fail_no_charge_pile"))))
        }
    }

    @JvmOverloads
    fun switchDuckRun(isOpen: Boolean, userInfoStr: String = ""): OperationResult {
        // Same rule as switchFollow: callers failing the signature check are refused only when
        // they pass user info.
        if (!SignatureUtil.verifySignInfo(context) && !TextUtils.isEmpty(userInfoStr)) {
            return OperationResult(ErrorCode.FAIL_NOT_SYSTEM_APP, context.getString((ResUtils.getStringId(context, "fail_not_system_app"))))
        }
        return listener.sendCommandToMainService(Order(FuncConstant.SWITCH_GANYAZI, if (isOpen) 1 else 0,
                ""), GsonUtil.jsonToObj(userInfoStr, UserInfo::class.java) as? UserInfo)
    }

    fun getAutoChargeStatus(): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.GET_CHARGE_STATUS, 0, ""), null)
    }

    fun getDuckRunStatus(): OperationResult {
        return listener.sendCommandToMainService(Order(FuncConstant.GET_GANYAZI_STATUS, 0, ""), null)
    }

    /**
     * Converts the status with toInt() and forwards it to duckRunListener when one is set.
     */
    private fun onDuckRunStatusReturn(queryHideCatStatus: QueryHideCatStatus) {
        if (duckRunListener != null) {
            duckRunListener!!.statusReturn(queryHideCatStatus.status.toInt())
        }
    }

    /**
     * Implemented by callers that want to receive this status value as an Int.
     */
    interface DuckRunListener {
        fun statusReturn(status: Int)
    }
}
