package dorleto.webgame;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The start: shows the game page in a WebView whose scripts reach the device through JSkit.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSkit(this), "JSkit");
        webView.loadUrl("file:///android_asset/index.html");
    }
}
