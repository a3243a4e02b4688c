/*
 * Holds an arm part name, an integer angle and a speed, which defaults to 6.
 */
package co.wellelio.bremote.robot.veldevel

data class ArmPosition(val part: String, val angle: Int, val speed: Int = 6)
