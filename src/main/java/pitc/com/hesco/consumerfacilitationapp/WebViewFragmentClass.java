package pitc.com.hesco.consumerfacilitationapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows the page at LoadSheddingGraphActivity.webURL in a WebView. The other web fragments differ
 * only in the address they load.
 */
public class WebViewFragmentClass extends Fragment {

    /** Read by the screens' print buttons. */
    public WebView webView;

    protected String pageUrl() {
        return LoadSheddingGraphActivity.webURL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_fragmentlayout, container, false);
        webView = view.findViewById(R.id.WebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
        return view;
    }
}
