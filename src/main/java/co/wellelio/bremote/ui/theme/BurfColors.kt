package co.wellelio.bremote.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The app's colours: light text on a dark background.
 */
object BurfColors {
    /**
     * Values are ARGB with 0xFF alpha, so every colour is fully opaque.
     */
    val background = Color(0xFF101828)
    val cardBackground = Color(0xFF1D2939)
    val primaryBlue = Color(0xFF2E90FA)
    val settingsOrange = Color(0xFFF79009)
    val textPrimary = Color(0xFFFFFFFF)
    val textSecondary = Color(0xFFD0D5DD)
    val textTertiary = Color(0xFF98A2B3)
}
