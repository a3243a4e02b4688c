/*
 * Holds signed 16-bit speed and degree values for four axes of a desktop motion, all zero until
 * set.
 */
package com.veldevel.opensdk.function.beans.destopmotion

class AbsoluteAngleDesktopMotion {
    var verticalSpeed: Short = 0
    var horizontalTurnSpeed: Short = 0
    var forwardSpeed: Short = 0
    var rollSpeed: Short = 0
    var verticalDegree: Short = 0
    var horizontalDegree: Short = 0
    var forwardDegree: Short = 0
    var rollDegree: Short = 0
}
