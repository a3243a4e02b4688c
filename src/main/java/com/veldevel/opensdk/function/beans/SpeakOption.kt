package com.veldevel.opensdk.function.beans

/**
 * Speaking strategy sent with TEXT_SPEAK; -1 leaves a value to the robot's stored setting.
 */
class SpeakOption {
    /**
     * Keep -1 as the default, so an unset field falls back to the stored setting.
     */
    var speed: Int = -1
    var intonation: Int = -1
}
