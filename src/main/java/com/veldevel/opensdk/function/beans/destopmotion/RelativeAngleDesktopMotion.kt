/*
 * Same eight Short fields as the absolute desktop motion, all zero by default, with no conversion
 * or range checks.
 */
package com.veldevel.opensdk.function.beans.destopmotion

class RelativeAngleDesktopMotion {
    var verticalSpeed: Short = 0
    var horizontalTurnSpeed: Short = 0
    var forwardSpeed: Short = 0
    var rollSpeed: Short = 0
    var verticalDegree: Short = 0
    var horizontalDegree: Short = 0
    var forwardDegree: Short = 0
    var rollDegree: Short = 0
}
