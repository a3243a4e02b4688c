/*
 * Fixed command pair with mode 0x20 and action 0x01 that takes no parameters.
 */
package com.veldevel.opensdk.function.beans.headmotion

class CenterLockHeadMotion
{
    val mode = 0x20.toByte()
    val action = 0x01.toByte()
}
