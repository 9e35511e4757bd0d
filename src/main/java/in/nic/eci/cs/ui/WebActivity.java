package in.nic.eci.cs.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page named by the "LINK" extra (the survey form) in a WebView.
 */
public class WebActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code and used as the whole content view, without a layout file.
        webView = new WebView(this);
        // The form needs scripts, and its links should stay in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("LINK"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's native resources; it is not used after this.
        webView.destroy();
    }
}
