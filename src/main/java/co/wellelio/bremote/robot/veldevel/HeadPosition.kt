/*
 * Holds a head position as integer horizontal and vertical values.
 */
package co.wellelio.bremote.robot.veldevel

data class HeadPosition(val horizontal: Int, val vertical: Int)
