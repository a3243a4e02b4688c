/*
 * Declares a text-to-speech manager with connection, volume, speed and pitch controls, built from
 * an Android Context. The constructors store nothing, so neither the context nor the
 * OnConnectListener is kept or called. Every speaking and setting method returns 0 or false
 * without acting, so a setter's value never reaches its getter: setTtsVolume(50) followed by
 * getTtsVolume() still gives 0.
 */
package android.robot.speech;

import android.content.Context;

public class SpeechManager {
    public SpeechManager(Context context) {
    }
    public SpeechManager(Context context, OnConnectListener listener) {
    }
    public SpeechManager(Context context, OnConnectListener listener, final String dSN) {
    }

    public interface OnConnectListener {
        void onConnect(boolean connected);
    }

    /**
     * All five startSpeaking overloads return 0 whatever text is passed, null included, since none
     * of them reads it.
     */
    public int startSpeaking(final String text) {
        return 0;
    }
    public int startSpeaking(final String text, boolean bPersist) {
        return 0;
    }
    public int startSpeaking(final String text, String utteranceId) {
        return 0;
    }
    public int startSpeaking(final String text, String utteranceId, final boolean bPersist) {
        return 0;
    }
    public int startSpeaking(final String text, String utteranceId, final boolean bPersist, final boolean bUnderstand) {
        return 0;
    }

    public boolean stopSpeaking() {
        return false;
    }

    public boolean isSpeaking() {
        return false;
    }

    public boolean setTtsEnable(boolean enable) {
        return false;
    }
    public boolean setTtsEnable(boolean enable, boolean local) {
        return false;
    }

    public int setTtsVolume(int volume) {
        return 0;
    }

    public int getTtsVolume() {
        return 0;
    }

    public int setTtsSpeed(int speed) {
        return 0;
    }

    public int getTtsSpeed() {
        return 0;
    }

    public int setTtsPitch(int pitch) {
        return 0;
    }

    public int getTtsPitch() {
        return 0;
    }

    public void shutdown() {
    }

    /**
     * Each TtsListener callback takes an id, but no method here accepts a TtsListener.
     */
    public interface TtsListener {
        void onBegin(int id);

        void onEnd(int id);

        void onError(int id);
    }

    public interface AsrListener {
    }

    public interface TtsCallback {
    }

    public interface NluListener {
    }

    public interface AvwListener {
    }
}
