/*
 * Enumerates the robot kinds by id and display name, mapping any unmatched id to UNKNOWN.
 */
package co.wellelio.bremote.robot

/**
 * Supported companion robot types.
 */
enum class RobotType(val id: String, val displayName: String) {
    VELDEVEL("veldevel", "Veldevel ELF"),
    AFOBOT("afobot", "Afobot"),
    IPAL("ipal", "iPal"),
    UNKNOWN("unknown", "Unknown");

    companion object {
        fun fromId(id: String): RobotType = entries.find { it.id == id } ?: UNKNOWN
    }
}
