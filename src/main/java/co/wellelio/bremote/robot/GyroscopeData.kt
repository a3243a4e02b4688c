package co.wellelio.bremote.robot

/**
 * All angles default to zero, so a default instance means no reading yet rather than a level
 * robot.
 */
data class GyroscopeData(
    val driftAngle: Float = 0f,      // Boczny kąt
    val elevationAngle: Float = 0f,  // Góra/dół
    val rollAngle: Float = 0f        // Przechylenie
)
