package co.wellelio.bremote.robot.ipal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Reads sensor data from the robot's Avatarmind sensors.
 *
 * Uses standard Android [SensorManager] to register listeners on every sensor
 * whose vendor is Avatarmind. Readings are collected per sensor name and
 * published through [allReadings] at most once per second; [obstacle] is set
 * when an ultrasonic sensor reports a distance between 0 and 30.
 * Sensor events are dispatched on a dedicated [HandlerThread].
 */
class IpalSensorClient(context: Context) : SensorEventListener {

    companion object {
        private const val TAG = "IpalSensorClient"
        private const val FLUSH_INTERVAL_MS = 1000L
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private val _allReadings = MutableStateFlow<Map<String, Float>>(emptyMap())
    val allReadings: StateFlow<Map<String, Float>> = _allReadings

    private val _obstacle = MutableStateFlow(false)
    val obstacle: StateFlow<Boolean> = _obstacle

    private val pendingReadings = mutableMapOf<String, Float>()
    private var lastFlushMs = 0L
    private var registered = false
    private var totalEventCount = 0

    private var sensorThread: HandlerThread? = null
    private var sensorHandler: Handler? = null

    /** Register sensor listeners. Call when sensor polling should start. */
    fun startListening() {
        // A second call while registered would start another thread and register this listener
        // twice, so it returns early.
        if (registered) return

        sensorThread = HandlerThread("IpalSensorThread").also { it.start() }
        sensorHandler = Handler(sensorThread!!.looper)

        val sensors = sensorManager.getSensorList(Sensor.TYPE_ALL)
        Log.i(TAG, "Available sensors: ${sensors.size}")
        for (sensor in sensors) {
            // Vendor may be null; the == true check treats null as no match, so other vendors'
            // sensors are never registered.
            if (sensor.vendor?.contains("Avatarmind", ignoreCase = true) == true) {
                Log.d(TAG, "  Registering: ${sensor.name}")
                val ok = sensorManager.registerListener(
                    this,
                    sensor,
                    SensorManager.SENSOR_DELAY_NORMAL,
                    sensorHandler,
                )
                if (!ok) {
                    Log.w(TAG, "Failed to register ${sensor.name}")
                }
            }
        }

        // Set even when some or all registrations fail, so a retry needs stopListening first.
        registered = true
        Log.i(TAG, "Sensor listeners registered")
    }

    /** Unregister all sensor listeners. Call when polling stops. */
    fun stopListening() {
        if (!registered) return
        // Unregistering before quitting the thread keeps events from being posted to a looper that
        // is shutting down.
        sensorManager.unregisterListener(this)
        sensorThread?.quitSafely()
        sensorThread = null
        sensorHandler = null
        registered = false
    }

    override fun onSensorChanged(event: SensorEvent) {
        val sensorName = event.sensor.name
        // Only the first value of each event is kept; multi-axis sensors publish just their first
        // axis.
        val value = event.values[0]

        totalEventCount++

        synchronized(pendingReadings) {
            pendingReadings[sensorName] = value
        }

        val now = System.currentTimeMillis()
        // With lastFlushMs starting at 0, the first event always flushes; later events flush at
        // most once per 1000 ms, so a reading can wait until the next event after the interval.
        if (now - lastFlushMs >= FLUSH_INTERVAL_MS) {
            lastFlushMs = now
            val readings: Map<String, Float>
            synchronized(pendingReadings) {
                // A copy is published so later writes to the pending map never change a value
                // already emitted.
                readings = pendingReadings.toMap()
            }
            _allReadings.value = readings
            Log.d(TAG, "Flushed ${readings.size} sensors (total events: $totalEventCount)")

            val hasObstacle = readings.any { (name, distance) ->
                name.contains("Ultrasonic", ignoreCase = true) && distance > 0 && distance < 30
            }
            _obstacle.value = hasObstacle
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // no-op
    }
}
