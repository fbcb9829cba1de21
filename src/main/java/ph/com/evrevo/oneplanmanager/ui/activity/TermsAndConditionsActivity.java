/*
 * Shows the terms page bundled in the app's assets; pressing submit records acceptance in appData,
 * then opens login and closes this screen.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import ph.com.evrevo.oneplanmanager.R;

/**
 * Shows the terms from a local asset page. Accepting them is recorded, and login comes next.
 */
public class TermsAndConditionsActivity extends BaseActionBarActivity {

    @BindView(R.id.webview)
    WebView webView;

    public static void start(Context context) {
        start(context, TermsAndConditionsActivity.class);
    }

    @OnClick(R.id.submitButton)
    void accept() {
        appData.acceptTaC();
        LoginActivity.start(this);
        // Finishing removes this screen from the back stack, so pressing back on the login screen
        // does not bring the terms up again.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        setTitle(R.string.terms_title);
        // The page is read from the app's assets folder, so it loads without any network
        // connection.
        webView.loadUrl("file:///android_asset/terms.html");
    }
}
