/*
 * Bridges JavaScript messages from a WebView to device features. postMessage decodes a message
 * naming a method and its params, then dispatches to private helpers for vibration, torch control
 * and two audio channels. Sound effects and background music each use one MediaPlayer held in the
 * companion object, so all instances share them. A new play request on a channel replaces whatever
 * is playing there. Each play call releases the current player, then creates, prepares and starts
 * a fresh one.
 */
package dorleto.webgame

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.webkit.JavascriptInterface
import java.io.IOException

class JSkit(private val context: Context) {

    companion object {
        private const val TAG = "JSkit"
        /**
         * These are static fields for Java callers, and they are reassigned after every release
         * because a released MediaPlayer cannot be reused.
         */
        @JvmField
        var soundPlayer = MediaPlayer()
        @JvmField
        var backgroundPlayer = MediaPlayer()
    }

    /**
     * 播放背景音乐
     */
    private fun backgroundSound(id: Int, path: String) {
        try {
            if (backgroundPlayer.isPlaying) {
                backgroundPlayer.stop()
            }
            // Release runs even when nothing is playing, so the old player's resources are freed
            // before the reference is replaced.
            backgroundPlayer.release()
            backgroundPlayer = MediaPlayer()
            backgroundPlayer.setDataSource(path)
            // prepare blocks until the source is ready. An IOException from setDataSource or
            // prepare is only printed, which leaves the new player unstarted.
            backgroundPlayer.prepare()
            backgroundPlayer.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * 停止播放背景音乐
     */
    private fun backgroundStop() {
        // Only a playing player is stopped and replaced; a paused or finished one is left as it
        // is.
        if (backgroundPlayer.isPlaying) {
            backgroundPlayer.stop()
            backgroundPlayer.release()
            backgroundPlayer = MediaPlayer()
        }
    }

    /**
     * 震动
     *
     * @param times 震动次数
     * @param delay 震动间隔时间
     */
    private fun shake(times: Int, delay: Int) {
        // A missing vibrator service logs and returns without vibrating.
        val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: run {
            Log.e(TAG, "no vibrator")
            return
        }
        // Example: times 3 and delay 2 give [2000, 500, 2000, 500, 2000, 500]. Even slots are off
        // waits of delay seconds and odd slots are 500 ms vibrations, so each cycle waits and then
        // buzzes.
        val pattern = LongArray(times * 2)
        for (i in pattern.indices) {
            if (i % 2 == 1) {
                pattern[i] = 500
            }
            if (i % 2 == 0) {
                pattern[i] = delay * 1000L
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeat index -1 plays the waveform once, and the pre-O overload takes the same
            // pattern.
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
        } else {
            vibrator.vibrate(pattern, -1)
        }
    }

    /**
     * 播放音效
     *
     * @param id     音效id
     * @param repeat 是否循环播放
     */
    private fun sound(id: Int, repeat: Boolean, path: String) {
        // Unlike backgroundSound, every Exception is caught here, so failures are printed rather
        // than thrown back to the JavaScript caller.
        try {
            if (soundPlayer.isPlaying) {
                soundPlayer.stop()
            }
            soundPlayer.release()
            soundPlayer = MediaPlayer()
            // Looping is set on each new instance, so it does not carry over from the previous
            // sound.
            soundPlayer.isLooping = repeat
            soundPlayer.setDataSource(path)
            soundPlayer.prepare()
            soundPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 停止播放音效
     */
    private fun soundStop() {
        if (soundPlayer.isPlaying) {
            soundPlayer.stop()
            soundPlayer.release()
            soundPlayer = MediaPlayer()
        }
    }

    /**
     * 打开闪光灯服务
     *
     * @param type     操作类型 [1] 开关 [2]闪烁
     * @param isSwitch 闪光灯开关
     * @param times    闪烁次数
     * @param delay    闪烁间隔时间
     */
    private fun torch(type: Int, isSwitch: Boolean, times: Int, delay: Int) {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
        if (cameraManager == null) {
            Log.e(TAG, "null cannot be cast to non-null type android.hardware.camera2.CameraManager")
            return
        }
        try {
            val cameraIdList: Array<String> = cameraManager.cameraIdList
            if (cameraIdList.isEmpty()) {
                Log.e(TAG, "no camera can use")
                return
            }
            // Only the first listed camera is used for the torch.
            val cameraId = cameraIdList[0]
            when (type) {
                1 -> {
                    // Type 1 sets the torch on or off from isSwitch; types other than 1 or 2 do
                    // nothing.
                    cameraManager.setTorchMode(cameraId, isSwitch)
                }
                // Flashing runs on a new thread so the sleeps do not block the bridge call. Each
                // cycle is 100 ms on, then delay seconds off, so times 2 with delay 1 lasts about
                // 2.2 s.
                2 -> Thread {
                    try {
                        for (i in 0 until times) {
                            cameraManager.setTorchMode(cameraId, true)
                            Thread.sleep(100)
                            cameraManager.setTorchMode(cameraId, false)
                            Thread.sleep((delay * 1000).toLong())
                        }
                    } catch (e: CameraAccessException) {
                        e.printStackTrace()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }.start()
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * The WebView exposes this method to JavaScript; it expects a message with a method name and a
     * params object.
     */
    @JavascriptInterface
    fun postMessage(message: String?) {
        // Null or empty messages are ignored before logging and parsing.
        if (message.isNullOrEmpty()) {
            return
        }
        Log.e(TAG, message)
        val wjson = WJSON(message)
        val parameters = wjson.`object`("params")
        val method = wjson.string("method")
        // A missing method ends the call, and unknown method names match no branch and do nothing.
        when (method ?: return) {
            "shake" -> shake(parameters.integer("times"), parameters.integer("delay"))
            "sound" -> {
                // The path is checked first so the later !! cannot fail.
                if (parameters.string("path") == null) return
                sound(
                    parameters.integer("id"),
                    parameters.bool("repeat"),
                    parameters.string("path")!!
                )
            }
            "soundStop" -> soundStop()
            "torch" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setTorchMode needs API 23, so torch requests on older devices are silently
                // dropped.
                torch(
                    parameters.integer("type"),
                    parameters.bool("is_switch"),
                    parameters.integer("times"),
                    parameters.integer("delay")
                )
            }
            "backgroundSound" -> {
                if (parameters.string("path") == null) return
                backgroundSound(parameters.integer("id"), parameters.string("path")!!)
            }
            "backgroundStop" -> backgroundStop()
        }
    }
}
