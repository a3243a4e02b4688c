package co.wellelio.bremote.robot.veldevel

/**
 * speedLevel defaults to 5, the same default used by the rotate methods in Veldevel.
 */
data class RotateAngle(
    val degrees: Int,
    val speedLevel: Int = 5
)
