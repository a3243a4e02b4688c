/*
 * Declares the Java bindings to native routines in the colorupdate library. The static block loads
 * that library when the class is first initialized, and this must happen before any native method
 * runs.
 */
package com.selvalix.colorfirmware.internal;

import android.view.Surface;

public class FirmwareInternal {
    private static final native long nativeCreate();
    private final native void nativeRelease();
    private static native boolean nativeEraseBlock(int block);
    private final native int nativeSetPreviewDisplay(final Surface display);
    private final native void nativeStartPreview();
    private static final native int nativeOpen(int vendorId, int productId, int fileDescriptor, int busNum, int devAddr, final String usbfs);
    private static final native int nativeUpdateFirmware(String path, boolean isSnowFlower);
    private final native int initForUpdate(int pidType);
    private final native int nativeGetPian();
    private final native String nativeGetFWUVCVersion();
    private final native String nativeGetVersion();
    private final native void nativeReset();

    /**
     * These static variants take a long handle as their first argument instead of working through
     * an instance.
     */
    public static final native int initForUpdate2(long id_camera, int pidType);
    public static final native int unInitForUpdate2(long id_camera);
    public static final native String nativeGetFWUVCVersion2(long id_camera);

    static {
        System.loadLibrary("colorupdate");
    }

}
