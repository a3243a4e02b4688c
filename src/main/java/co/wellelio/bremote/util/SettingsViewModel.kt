/*
 * Each preference is read once into a state flow when the model is created. Each setter updates
 * its flow first, then saves asynchronously with apply. getIpAddress reads the network interfaces
 * on every call and falls back to a message when no IPv4 address outside loopback is found.
 */
package co.wellelio.bremote.util

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import java.net.Inet4Address
import java.net.NetworkInterface
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's settings, kept in the "settings" preferences (the file BRemoteApplication reads the
 * robot type override from). Each change is saved at once.
 */
class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = application.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * A missing key gives an empty string; the elvis covers a stored null.
     */
    private val _serverUrl = MutableStateFlow(prefs.getString("serverUrl", "") ?: "")
    val serverUrl: StateFlow<String> = _serverUrl

    private val _apiKey = MutableStateFlow(prefs.getString("apiKey", "") ?: "")
    val apiKey: StateFlow<String> = _apiKey

    /**
     * The preview is off unless it was turned on before.
     */
    private val _showCameraPreview = MutableStateFlow(prefs.getBoolean("showCameraPreview", false))
    val showCameraPreview: StateFlow<Boolean> = _showCameraPreview

    fun setServerUrl(url: String) {
        _serverUrl.value = url
        prefs.edit().putString("serverUrl", url).apply()
    }

    fun setApiKey(key: String) {
        _apiKey.value = key
        prefs.edit().putString("apiKey", key).apply()
    }

    fun toggleCameraPreview() {
        _showCameraPreview.value = !_showCameraPreview.value
        // Saves the value just toggled, read back from the flow.
        prefs.edit().putBoolean("showCameraPreview", _showCameraPreview.value).apply()
    }

    /** This device's first IPv4 address outside loopback. */
    fun getIpAddress(): String =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.hostAddress ?: "No network connection"
}
