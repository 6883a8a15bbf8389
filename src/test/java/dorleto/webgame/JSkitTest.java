/*
 * Drives JSkit the way the page script does, by passing postMessage a JSON string with "method"
 * and optional "params". It then checks the device's response through Robolectric shadows: the
 * vibrator pattern, the MediaPlayer states and the torch mode. The bridge is taken from the
 * WebView that MainActivity set up, so these tests also depend on the interface name "JSkit".
 * JSkit keeps its two players in static fields, which the tests read straight after each message.
 */
package dorleto.webgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The bridge as the game page reaches it: through the interface that MainActivity registered. */
@RunWith(RobolectricTestRunner.class)
public class JSkitTest {

    private Context context;
    private JSkit bridge;

    @Before
    public void openTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        context = activity;
        WebView webView = activity.findViewById(R.id.webView);
        bridge = (JSkit) shadowOf(webView).getJavascriptInterface("JSkit");
        // The shadow MediaPlayer only accepts data sources it has been told about. The 1000 ms
        // duration is what lets the two-second idle below run a non-looping effect to its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/hit.ogg"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void shakeRunsTheVibrationPattern() {
        // With times 2 and delay 1, the expected pattern holds one 1000, 500 pair per time, so
        // delay 1 shows up as 1000.
        bridge.postMessage("{\"method\":\"shake\",\"params\":{\"times\":2,\"delay\":1}}");

        Vibrator vibrator = context.getSystemService(Vibrator.class);
        assertArrayEquals(new long[] {1000, 500, 1000, 500}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void soundPlaysLoopingAndStops() {
        bridge.postMessage("{\"method\":\"sound\",\"params\":{\"id\":1,\"repeat\":true,\"path\":\"/sdcard/hit.ogg\"}}");
        // The static field holds the player that the last sound message created; repeat true is
        // expected to make it loop.
        MediaPlayer player = JSkit.soundPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        bridge.postMessage("{\"method\":\"soundStop\"}");
        // soundStop leaves the player released, which the shadow reports as END rather than merely
        // stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // A finished effect is released when the next one plays.
        bridge.postMessage("{\"method\":\"sound\",\"params\":{\"id\":1,\"repeat\":false,\"path\":\"/sdcard/hit.ogg\"}}");
        MediaPlayer finished = JSkit.soundPlayer;
        // Idling the main looper two seconds past the one-second duration lets the completion
        // fire, so the non-looping player ends up not playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(finished.isPlaying());
        bridge.postMessage("{\"method\":\"sound\",\"params\":{\"id\":1,\"repeat\":false,\"path\":\"/sdcard/hit.ogg\"}}");
        // Only the next sound message releases the finished player; until then it stays in the
        // static field.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
    }

    @Test
    public void backgroundSoundPlaysAndStops() {
        bridge.postMessage("{\"method\":\"backgroundSound\",\"params\":{\"id\":2,\"path\":\"/sdcard/hit.ogg\"}}");
        MediaPlayer player = JSkit.backgroundPlayer;
        assertTrue(player.isPlaying());

        bridge.postMessage("{\"method\":\"backgroundStop\"}");
        // backgroundStop releases the background player just as soundStop does for effects.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void torchSwitchesAndBlinksOffWithoutHoldingTheBridge() throws InterruptedException {
        CameraManager cameras = context.getSystemService(CameraManager.class);
        // The shadow CameraManager starts with no cameras, so one with id "0" is added for the
        // torch calls to act on.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        bridge.postMessage("{\"method\":\"torch\",\"params\":{\"type\":1,\"is_switch\":true}}");
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        long start = System.currentTimeMillis();
        // The test expects a type 2 blink to return within a second and the torch to be off one
        // second later.
        bridge.postMessage("{\"method\":\"torch\",\"params\":{\"type\":2,\"times\":1,\"delay\":2}}");
        // Returning in under a second with delay 2 means the blinking runs off the calling thread
        // and does not block postMessage.
        assertTrue(System.currentTimeMillis() - start < 1000);
        Thread.sleep(1000);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void mistakenMessagesAreIgnored() {
        // The message is empty, is not JSON, lacks a method, names an unknown method, or is a
        // sound without a path; each must pass through postMessage without throwing or acting.
        String[] mistakes = {
            "",
            "not json",
            "{\"params\":{\"times\":1,\"delay\":1}}",
            "{\"method\":\"dance\",\"params\":{}}",
            "{\"method\":\"sound\",\"params\":{\"id\":1,\"repeat\":true}}",
            "{\"method\":\"backgroundSound\",\"params\":{\"id\":2}}",
        };
        for (String message : mistakes) {
            bridge.postMessage(message);
        }

        assertNull(shadowOf(context.getSystemService(Vibrator.class)).getPattern());
        // These reads dereference both static players, so they must exist even though no valid
        // sound message was sent in this test.
        assertFalse(JSkit.soundPlayer.isPlaying());
        assertFalse(JSkit.backgroundPlayer.isPlaying());
    }
}
