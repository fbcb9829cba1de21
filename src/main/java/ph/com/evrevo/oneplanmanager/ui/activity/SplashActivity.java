/*
 * Routes each launch to the terms screen if the terms were not accepted, otherwise to login if no
 * one is signed in, otherwise to MainActivity. It then finishes, so this screen leaves the back
 * stack.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import ph.com.evrevo.oneplanmanager.R;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.startupTv)
    ImageView startupTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!appData.didUserAcceptTaC()) {
            TermsAndConditionsActivity.start(this);
        } else if (!appData.isLoggedIn()) {
            LoginActivity.start(this);
        } else {
            MainActivity.start(this);
        }

        finish();
    }
}
