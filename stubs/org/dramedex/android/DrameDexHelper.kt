// Stand-in: the Android part of the depth camera's SDK (DrameDex), which can't be had here. It
// finds the camera (USB vendor 11205) among UsbManager's devices and opens it.
package org.dramedex.android

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import org.dramedex.DeviceInfo
import org.dramedex.DrameDex

class DrameDexHelper(context: Context) {
    private val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

    fun requestDeviceOpen(listener: DeviceOpenListener) {
        val device = usbManager.deviceList.values.firstOrNull { it.vendorId == VENDOR_ID }
        if (device == null) {
            listener.onDeviceNotFound()
        } else {
            DrameDex.openedDevice = DeviceInfo(device.productId)
            listener.onDeviceOpened(device)
        }
    }

    fun getUsb_fd(usbDevice: UsbDevice): Int = usbManager.openDevice(usbDevice)?.fileDescriptor ?: -1

    fun shutdown() {
        DrameDex.openedDevice = null
    }

    interface DeviceOpenListener {
        fun onDeviceOpened(usbDevice: UsbDevice)
        fun onDeviceNotFound()
        fun onDeviceOpenFailed(msg: String)
    }

    companion object {
        private const val VENDOR_ID = 11205
    }
}

/** Where DrameDexLog sends the SDK's log lines when a redirect is set. */
interface IDrameDexLogCat {
    fun verbose(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun warning(tag: String, msg: String)
    fun error(tag: String, msg: String)
}
