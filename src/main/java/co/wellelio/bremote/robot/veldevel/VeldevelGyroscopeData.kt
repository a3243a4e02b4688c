package co.wellelio.bremote.robot.veldevel

/**
 * Veldevel-specific gyroscope data.
 */
data class VeldevelGyroscopeData(
    val driftAngle: Float = 0f,
    val elevationAngle: Float = 0f,
    val rollAngle: Float = 0f
)
