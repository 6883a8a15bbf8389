/*
 * Builds MainActivity through its full lifecycle with Robolectric and checks that its WebView has
 * JavaScript enabled, exposes a JSkit under the name the page script uses, and loads the bundled
 * asset page.
 */
package dorleto.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensTheGamePageWithTheBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);

        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface("JSkit") instanceof JSkit);
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
    }
}
