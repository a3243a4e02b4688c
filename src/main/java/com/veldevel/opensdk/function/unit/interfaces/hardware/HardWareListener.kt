/*
 * Empty marker interface that each listener in this hardware package extends.
 */
package com.veldevel.opensdk.function.unit.interfaces.hardware

interface HardWareListener
