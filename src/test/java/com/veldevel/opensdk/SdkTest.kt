/*
 * Unit-checks the SDK classes: the USB frame builders for head, hand, wheel, light, gyroscope and
 * sound-source commands, the grammar content provider, parcelling of OperationResult, emotion code
 * lookup, the range checks of the managers, and Setting's fallback. The payload helper checks the
 * frame around each command, so each test lists only the data bytes and the trailing tag. The
 * manager test swaps in a listener that records orders, to prove that rejected values send
 * nothing.
 */
package com.veldevel.opensdk

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.veldevel.opensdk.base.BindBaseInterface
import com.veldevel.opensdk.beans.ErrorCode
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.beans.UserInfo
import com.veldevel.opensdk.function.beans.EmotionsType
import com.veldevel.opensdk.function.unit.HardWareManager
import com.veldevel.opensdk.function.unit.ProjectorManager
import com.veldevel.opensdk.mcu.beans.GyroscopeCommand
import com.veldevel.opensdk.mcu.beans.HandUSBCommand
import com.veldevel.opensdk.mcu.beans.HeadUSBCommand
import com.veldevel.opensdk.mcu.beans.VoiceLocation
import com.veldevel.opensdk.mcu.beans.LEDLightCommand
import com.veldevel.opensdk.mcu.beans.WheelUSBCommand
import com.veldevel.opensdk.mcu.beans.WhiteLightCommand
import com.veldevel.opensdk.setting.Setting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Checks the USB frame around a command (header, frame head 0xFFA5, length, checksum) and
     * returns its data bytes followed by the trailing point tag.
     */
    private fun payload(message: ByteArray, ack: Int = 1): List<Int> {
        // Bytes are turned unsigned so that comparisons with values such as 0xFF work.
        val bytes = message.map { it.toInt() and 0xFF }
        assertEquals(listOf(0xA4, 0x03, 0, 0), bytes.subList(0, 4))
        // The total size must be 16 plus the byte 7 length plus one.
        val contentLength = bytes[7]
        assertEquals(16 + contentLength + 1, bytes.size)
        // The ack value appears at bytes 8 and 18, around the frame head at bytes 16 and 17.
        assertEquals(listOf(ack, 0xFF, 0xA5, ack), listOf(bytes[8], bytes[16], bytes[17], bytes[18]))
        // The data runs from byte 21 up to the checksum and the tag, which are the last two bytes.
        val data = bytes.subList(21, bytes.size - 2)
        // Bytes 19 and 20 hold the data size plus one, high byte first.
        assertEquals(data.size + 1, bytes[19] * 256 + bytes[20])
        // The checksum is the low byte of a sum. For the white light data 4, 1, 1 with ack 0, the
        // sum is 0xFF+0xA5+0+4+6 = 430, which keeps 174.
        assertEquals((0xFF + 0xA5 + ack + data.size + 1 + data.sum()) and 0xFF, bytes[bytes.size - 2])
        // The trailing byte is the point tag. Head commands give 1, and hand and wheel commands
        // give 2.
        return data + bytes.last()
    }

    @Test
    fun headCommandsCarryTheFieldsOfTheirMode() {
        // Turn left: speed and the degree bytes; absolute angle: time and degree; tag 1.
        assertEquals(listOf(0x02, 0x02, 0x01, 0x05, 0x2C, 0x01, 1),
            payload(HeadUSBCommand(0x02, 0x01, 0x05, 0x2C, 0x01).getMessageCommand()))
        // In absolute mode 0x10, the arguments after the mode appear in the order they are given.
        assertEquals(listOf(0x02, 0x10, 0x01, 0x10, 0x00, 0x5A, 1),
            payload(HeadUSBCommand(0x10, 0x01, 0x10, 0x00, 0x5A).getMessageCommand()))
        // An unset byte (-1) at the end is left out; a degree low byte of 0xFF before a set byte is sent.
        assertEquals(listOf(0x02, 0x02, 0x01, 0x05, 1), payload(HeadUSBCommand(0x02, 0x01, 0x05).getMessageCommand()))
        assertEquals(listOf(0x02, 0x03, 0x01, 0x05, 0xFF, 0x00, 1),
            payload(HeadUSBCommand(0x03, 0x01, 0x05, 0xFF.toByte(), 0x00).getMessageCommand()))
    }

    @Test
    fun handCommandOrdersSpeedDirectionAndDegree() {
        assertEquals(listOf(0x03, 0x02, 0x01, 0x05, 0x02, 0x1E, 0x00, 2),
            payload(HandUSBCommand(0x02, 0x01, 0x05, 0x02, 0x1E, 0x00).messageCommand))
        // The four-argument form ends the data after its fourth value.
        assertEquals(listOf(0x03, 0x01, 0x02, 0x05, 0x01, 2), payload(HandUSBCommand(0x01, 0x02, 0x05, 0x01).messageCommand))
        assertEquals(listOf(0x03, 0x10, 0x01, 0xFF, 0x00, 0x5A, 0x00, 2),
            payload(HandUSBCommand(0x10, 0x01, 0xFF.toByte(), 0x00, 0x5A, 0x00).messageCommand))
    }

    @Test
    fun wheelCommandsCarryTheFieldsOfTheirMode() {
        // Distance mode 0x11: speed and the distance bytes.
        assertEquals(listOf(0x01, 0x11, 0x01, 0x03, 0x96, 0x00, 2),
            payload(WheelUSBCommand(0x11, 0x01, 0x03, 0x96.toByte(), 0x00).messageCommand))
        // Turn mode 0x02 in any direction: speed and the angle bytes, a low byte of 0xFF included.
        assertEquals(listOf(0x01, 0x02, 0x01, 0x03, 0xFF, 0x00, 2),
            payload(WheelUSBCommand(0x02, 0x01, 0x03, 0xFF.toByte(), 0x00).messageCommand))
        // WASD mode 0x01: speed, time and the circle flag.
        assertEquals(listOf(0x01, 0x01, 0x02, 0x04, 0x10, 0x00, 0x01, 2),
            payload(WheelUSBCommand(0x01, 0x02, 0x04, 0x10, 0x00, 0x01).messageCommand))
    }

    @Test
    fun lightCommandsTagTheirLights() {
        val led = LEDLightCommand().apply { whichLight = 10; switchMode = 1; led_rate = 2 }
        // Light 10 is sent as light 0 and tagged 1.
        assertEquals(listOf(0x04, 0x02, 0x00, 0x01, 0x02, 1), payload(led.getMessageCommand()))
        led.whichLight = 0
        // Light 0 is tagged 3 and light 7 is tagged 2.
        assertEquals(3, payload(led.getMessageCommand()).last())
        led.whichLight = 7
        assertEquals(2, payload(led.getMessageCommand()).last())
        // With ack_flag 0, payload must expect 0 at both ack positions.
        val white = WhiteLightCommand().apply { switchMode = 1; ack_flag = 0 }
        assertEquals(listOf(0x04, 0x01, 0x01, 1), payload(white.messageCommand, ack = 0))
    }

    @Test
    fun motionChannelCommandsSendEachAngleLowByteFirst() {
        val gyroscope = GyroscopeCommand().apply {
            LSBDriftAngle = 0x2C; MSBDriftAngle = 0x01; LSBElevation = 0x02; MSBElevation = 0x03; LSBRollAngle = 0x04; MSBRollAngle = 0x05
        }
        // Each angle is sent low byte first, so drift goes out as 0x2C then 0x01. This frame is
        // tagged 2, while the sound-source frame below is tagged 1.
        assertEquals(listOf(0x82, 0x01, 0x2C, 0x01, 0x02, 0x03, 0x04, 0x05, 2), payload(gyroscope.messageCommand))
        // A sound-source angle of 255 sends its low byte 0xFF.
        val voice = VoiceLocation().apply { horizontalLSBAngle = 0xFF.toByte(); horizontalMSBAngle = 0x00; verticalLSBAngle = 0x10; verticalMSBAngle = 0x00 }
        assertEquals(listOf(0x82, 0x02, 0xFF, 0x00, 0x10, 0x00, 1), payload(voice.messageCommand))
    }

    @Test
    fun grammarProviderServesTheShippedGrammarsUnderTheAppsPackage() {
        // An unknown path makes the query return null.
        fun query(path: String) = context.contentResolver.query(Uri.parse("content://co.wellelio.bremote.grammar/$path"), null, null, null, null)
        fun rows(path: String) = query(path)!!.use { cursor ->
            assertEquals(1, cursor.count)
            cursor.moveToFirst()
            // The first column holds a JSON list. Empty-string values are dropped so that unset
            // fields do not affect the comparison.
            Gson().fromJson(cursor.getString(0), List::class.java).map { (it as Map<*, *>).filterValues { value -> value != "" } }
        }
        assertEquals(listOf(mapOf("item" to "open remote", "type" to "1", "className" to "co.wellelio.bremote.MainActivity",
            "packageName" to "co.wellelio.bremote")), rows("globalquery"))
        assertEquals(listOf(mapOf("topic" to "remote", "action" to "start", "item" to "start remote", "packageName" to "co.wellelio.bremote")),
            rows("localquery"))
        assertNull(query("otherquery"))
    }

    @Test
    fun operationResultComesBackFromAParcel() {
        val parcel = Parcel.obtain()
        // The result is written through a Bundle into a Parcel and read back from position 0.
        Bundle().apply { putParcelable("result", OperationResult(ErrorCode.SUCCESS, "done", "42")) }.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The class loader has to be set before getParcelable so that OperationResult can be
        // resolved.
        val bundle = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = OperationResult::class.java.classLoader }
        val result = bundle.getParcelable("result", OperationResult::class.java)!!
        assertEquals(ErrorCode.SUCCESS, result.errorCode)
        assertEquals("42", result.result)
    }

    @Test
    fun emotionCodesOutsideTheTableAreNormal() {
        // 21 still maps to EXCITEMENT, while 22 and -1 both map to NORMAL.
        assertEquals(EmotionsType.EXCITEMENT, EmotionsType.valueOf(21))
        assertEquals(EmotionsType.NORMAL, EmotionsType.valueOf(22))
        assertEquals(EmotionsType.NORMAL, EmotionsType.valueOf(-1))
    }

    @Test
    fun managersRejectValuesOutOfRangeWithoutSending() {
        val sent = mutableListOf<Order>()
        // This listener records each order and always reports success.
        val listener = object : BindBaseInterface {
            override val context: Context = this@SdkTest.context
            override fun sendCommandToMainService(order: Order, user: UserInfo?): OperationResult {
                sent.add(order)
                return OperationResult(ErrorCode.SUCCESS, "sent")
            }
        }
        val hardware = HardWareManager(listener)
        // Level 4 and a trapezoid of -25 are rejected, and the empty list below proves nothing was
        // sent.
        val invalid = hardware.setWhiteLightLevel(4)!!
        assertEquals(ErrorCode.FAIL_PARAM_INVALID, invalid.errorCode)
        assertEquals("Invalid parameter", invalid.description)
        assertEquals(ErrorCode.FAIL_PARAM_INVALID, ProjectorManager(listener).setTrapezoidV(-25).errorCode)
        assertEquals(listOf<Order>(), sent)
        assertEquals(ErrorCode.SUCCESS, hardware.setWhiteLightLevel(3)!!.errorCode)
        assertEquals(ErrorCode.SUCCESS, ProjectorManager(listener).setTrapezoidV(25).errorCode)
        // Accepted values travel in subCmd: 3 for the white light and 25 for the trapezoid.
        assertEquals(listOf(3, 25), sent.map { it.subCmd })
    }

    @Test
    fun settingFallsBackToItsDefaultWithoutTheSettingsProvider() {
        // Without a settings provider, the given default comes back.
        assertEquals("50", Setting.getString(context.contentResolver, Setting.Key.ROBOT_SPEAK_SPEED_I, "50"))
        // With no default given, the result is the string "null".
        assertEquals("null", Setting.getString(context.contentResolver, Setting.Key.ROBOT_SPEAK_SPEED_I))
    }
}
