/*
 * Shows a titled web page, taking the title and URL from the "title" and "webUrl" intent extras,
 * each defaulting to an empty string. The title bar back button and the system back key behave
 * alike. They step back through the WebView's history. Once no history is left, they tear down the
 * WebView and finish the activity.
 */
package com.fenbenix.sdk.account.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.view.AASWebView;

public class AASProtocolActivity extends AppCompatActivity {

    private RelativeLayout aas_user_manager_title_back;
    private TextView aas_user_common_title_textview;
    AASWebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aas_activity_protocol);

        aas_user_common_title_textview = findViewById(R.id.aas_user_common_title_textview);
        aas_user_manager_title_back = findViewById(R.id.aas_user_manager_title_back);
        String title = getIntent().getExtras().getString("title", "");
        String webUrl = getIntent().getExtras().getString("webUrl", "");
        aas_user_common_title_textview.setText(title);

        webView = findViewById(R.id.aas_protocol_webview);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(webUrl);

        aas_user_manager_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Child views are removed and the WebView destroyed before finishing, so it is
                    // released once there is nothing to go back to.
                    webView.removeAllViews();
                    webView.destroy();
                    finish();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Same rule as the title back button: history first, teardown and finish only when none
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.removeAllViews();
            webView.destroy();
            finish();
        }
    }
}
