/*
 * Describes the features each robot type offers as boolean flags and turns the set flags into
 * string names. forType returns a fixed profile for each type, and toList maps that profile to
 * names in a fixed order.
 */
package co.wellelio.bremote.robot

data class RobotCapabilities(
    val camera: Boolean = false,
    val movement: Boolean = false,
    val rotation: Boolean = false,
    val headControl: Boolean = false,
    val armControl: Boolean = false,
    val speech: Boolean = false,
    val led: Boolean = false,
    val emotions: Boolean = false,
    val sensors: Boolean = false,
    val depthCamera: Boolean = false
) {
    /**
     * The order follows the field order, and headControl, armControl and depthCamera are named
     * head, arms and depth. For AFOBOT the result is [camera, rotation, head, speech]; a default
     * instance gives an empty list.
     */
    fun toList(): List<String> = buildList {
        if (camera) add("camera")
        if (movement) add("movement")
        if (rotation) add("rotation")
        if (headControl) add("head")
        if (armControl) add("arms")
        if (speech) add("speech")
        if (led) add("led")
        if (emotions) add("emotions")
        if (sensors) add("sensors")
        if (depthCamera) add("depth")
    }

    companion object {
        /**
         * Only VELDEVEL has every flag set, including depthCamera. IPAL lacks led and depth,
         * AFOBOT has only camera, rotation, head and speech, and UNKNOWN has camera alone.
         */
        fun forType(type: RobotType) = when (type) {
            RobotType.VELDEVEL -> RobotCapabilities(
                camera = true, movement = true, rotation = true,
                headControl = true, armControl = true, speech = true,
                led = true, emotions = true, sensors = true, depthCamera = true
            )
            RobotType.AFOBOT -> RobotCapabilities(
                camera = true, movement = false, rotation = true,
                headControl = true, armControl = false, speech = true,
                led = false, emotions = false, sensors = false, depthCamera = false
            )
            RobotType.IPAL -> RobotCapabilities(
                camera = true, movement = true, rotation = true,
                headControl = true, armControl = true, speech = true,
                led = false, emotions = true, sensors = true, depthCamera = false
            )
            RobotType.UNKNOWN -> RobotCapabilities(
                camera = true, movement = false, rotation = false,
                headControl = false, armControl = false, speech = false,
                led = false, emotions = false, sensors = false, depthCamera = false
            )
        }
    }
}
