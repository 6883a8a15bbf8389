package dorleto.webgame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;
import android.webkit.WebView;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start example, not a test: launches MainActivity in Robolectric as Android's launcher does,
 * hands each message of -Dmessages (one JSON message, or a JSON array of them) to the bridge that
 * the activity registered, as the game page's script would, and prints what the device then does.
 * Run: mvn -B test -Dtest=Start -Dmessages='{"method":"shake","params":{"times":2,"delay":1}}'
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        JSkit bridge = (JSkit) shadowOf(webView).getJavascriptInterface("JSkit");
        System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("bridge: JSkit = " + bridge);

        CameraManager cameras = activity.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        cameras.setTorchMode("0", false);
        String text = System.getProperty("messages", "[]").trim();
        JSONArray messages = new JSONArray(text.startsWith("[") ? text : "[" + text + "]");
        for (int i = 0; i < messages.length(); i++) {
            String message = messages.get(i).toString();
            WJSON params = new WJSON(message).object("params");
            String path = params == null ? null : params.string("path");
            if (path != null) {
                // The device's media file: the shadow player needs to know it.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
            bridge.postMessage(message);
            System.out.println("message: " + message);
            System.out.println("  vibrator pattern: "
                    + Arrays.toString(shadowOf(activity.getSystemService(Vibrator.class)).getPattern()));
            System.out.println("  torch on: " + shadowOf(cameras).getTorchMode("0"));
            System.out.println("  sound player playing: " + JSkit.soundPlayer.isPlaying()
                    + ", looping: " + JSkit.soundPlayer.isLooping());
            System.out.println("  background player playing: " + JSkit.backgroundPlayer.isPlaying());
        }
    }
}
