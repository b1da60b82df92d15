/*
 * Shows a page in a WebView, loaded from a URL passed in the launching intent. Across recreation
 * it keeps the reader's place by saving the scroll offset as a fraction of the content height and
 * restoring it after the page reloads.
 */
package sdr.driver.cp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.permission.token.ScrollToFractionAction;
import app.permission.token.ViewScrollTask;

import java.util.Objects;

public final class LicenseActivity extends Activity {

    public static final String URL_KEY = LicenseActivity.class.getName() + ".url";
    public static final String SCROLL_POSITION_KEY =
            LicenseActivity.class.getName() + ".scrollposition";

    /**
     * Use this to launch the activity, since onCreate throws if the URL extra under URL_KEY is
     * absent.
     */
    public static final void start(String url, Activity parent) {
        parent.startActivity(new Intent(parent, LicenseActivity.class).putExtra(URL_KEY, url));
    }

    public WebView webView;

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.license_activity);
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                setTitle(webView.getTitle());
            }

            // Each link clicked inside the page opens through an external ACTION_VIEW intent
            // instead of replacing this page.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });

        String url = getIntent().getStringExtra(URL_KEY);
        Objects.requireNonNull(url);

        // A null bundle means a fresh start; otherwise the activity is being recreated and the
        // saved position must be restored.
        if (bundle == null) {
            webView.loadUrl(url);
        } else {
            // Keep the page hidden until the saved scroll position has been restored.
            float scrollPosition = bundle.getFloat(SCROLL_POSITION_KEY);
            webView.setVisibility(View.INVISIBLE);
            webView.loadUrl(url);
            ScrollToFractionAction action = new ScrollToFractionAction(scrollPosition);
            // The scroll task runs once, 550 ms after posting, giving the reloaded page time to
            // lay out before it is scrolled.
            webView.postDelayed(new ViewScrollTask(webView, action), 550);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing a fraction rather than pixels lets the position be reapplied to a freshly loaded
        // page; for example, scrollY 600 over content height 2400 stores 0.25.
        outState.putFloat(SCROLL_POSITION_KEY, (float)webView.getScrollY() / webView.getContentHeight());
    }
}
