/*
 * Holds a distance in meters and a speed level, which defaults to 5.
 */
package co.wellelio.bremote.robot.veldevel

data class MoveDistance(val meters: Double, val speedLevel: Int = 5)
