/*
 * Shows a web page in a WebView, with its title in the custom action bar, both taken from the
 * launching Intent. initData uses the views that initView looks up, so initView has to run first.
 * setWebView then loads the page and keeps any links the user follows inside the same WebView.
 */
package com.android.mediaplanet.home.view.webview;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.util.string.StringUtil;
import com.android.mediaplanet.view.costum.XActionBar;

public class ViewPageWebViewActivity extends BaseActivity {
    private WebView vpWebview;
    private XActionBar webviewActionbar;

    @Override
    public int getLayoutId() {
        return R.layout.viewpage_webview_activity;
    }

    @Override
    public void initView() {
        vpWebview = (WebView) findViewById(R.id.vp_webview);
        webviewActionbar = (XActionBar) findViewById(R.id.webview_actionbar);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        String LinkUrl = intent.getStringExtra("LinkUrl");
        String TitleAttribute = intent.getStringExtra("TitleAttribute");
        // Both extras must be non-empty. If either is missing or empty, a fixed fallback page and
        // a fixed title are used together, so a half-filled Intent never pairs a page with the
        // wrong title.
        if (!StringUtil.isNullOrEmpty(LinkUrl) && !StringUtil.isNullOrEmpty(TitleAttribute)) {

            setWebView(LinkUrl);
            webviewActionbar.setTitle(TitleAttribute);
        } else {
            setWebView("https://m.baidu.com/?from=844b&vit=fps");
            webviewActionbar.setTitle("百度搜索");
        }

    }

    @Override
    public void initClick() {

    }

    /**
     * 加载网页并让链接在当前 WebView 中打开
     */
    private void setWebView(String LinkUrl) {
        WebSettings webSettings = vpWebview.getSettings();
        vpWebview.loadUrl(LinkUrl);
        webSettings.setJavaScriptEnabled(true);
        // Loading the URL in the same view and returning true keeps every clicked link inside this
        // activity instead of handing it to another app.
        vpWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        vpWebview.setWebChromeClient(new WebChromeClient());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
