/*
 * Shared base for the app's screens. onCreate locks portrait orientation, loads the AppData
 * singleton, registers with the default EventBus and gets the analytics instance. onDestroy
 * cancels any pending HTTP call before unregistering. setContentView binds annotated views, so
 * subclasses must call it before they touch bound fields. Subclasses route HTTP outcomes through
 * receivedHttpError and receivedHttpNoNetworkError, which show a non-cancelable OK alert, and wrap
 * requests in showProgressDialog and dismissProgressDialog; one alert reference and one progress
 * dialog reference are held at a time.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.data.AppData;

public abstract class BaseActivity extends AppCompatActivity {

    protected AppData appData;
    /**
     * Pending request, cancelled in onDestroy; subclasses set it back to null when a response
     * arrives.
     */
    protected Call httpCall;

    /**
     * Most recently created alert, used by enableDialogClickableLink.
     */
    private AppCompatDialog dialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog progressDialog;
    /**
     * True only between onResume and onPause.
     */
    private boolean isActive = false;

    protected static Intent getStartIntent(Context context, Class clazz) {
        return new Intent(context, clazz);
    }

    protected static void start(Context context, Class clazz) {
        Intent intent = getStartIntent(context, clazz);
        context.startActivity(intent);
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Acts on the last alert shown, so call it after showAlertDialog; links in that alert's
     * message then respond to taps.
     */
    protected void enableDialogClickableLink() {
        TextView messageText = dialog.findViewById(android.R.id.message);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void hideSoftKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Analytics exceptions are printed and swallowed, so logging does not interrupt the caller.
     */
    public void logEvent(String event, Bundle bundle) {
        try {
            mFirebaseAnalytics.logEvent(event, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        appData = AppData.getInstance(this);
        // Registered here and unregistered in onDestroy, so subscribers receive events for the
        // whole life of the activity, including while it is paused.
        EventBus.getDefault().register(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        if (httpCall != null) {
            // Cancelled before unregistering, so the in-flight request does not outlive the
            // activity.
            httpCall.cancel();
            httpCall = null;
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventReceived(String type){}

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    protected void receivedHttpError(String error) {
        // Null or empty text falls back to R.string.error_generic; any other text is shown as it
        // is.
        if (TextUtils.isEmpty(error)) {
            showAlertDialog(R.string.error_generic);

        } else {
            showAlertDialog(error);
        }
    }

    protected void receivedHttpNoNetworkError() {
        showAlertDialog(R.string.error_no_net);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after inflation is what fills the @BindView fields; subclasses that override
        // this must call super first.
        ButterKnife.bind(this);
    }

    public void setUserProperty(String propertyName, String propertyValue) {
        try {
            mFirebaseAnalytics.setUserProperty(propertyName, propertyValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showAlertDialog(int messageResId) {
        showAlertDialog(messageResId, null);
    }

    protected void showAlertDialog(int messageResId, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setMessage(messageResId);
        builder.setPositiveButton(android.R.string.ok, listener);
        // Non-cancelable, so the user must press OK, which runs the listener if one was given.
        builder.setCancelable(false);
        showAlertDialog(builder);
    }

    protected void showAlertDialog(AlertDialog.Builder builder) {
        // Each call replaces the stored dialog with a fresh one built from the builder.
        dialog = builder.create();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog.show();
    }

    protected void showAlertDialog(String message) {
        showAlertDialog(message, null);
    }

    protected void showAlertDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setCancelable(false);
        showAlertDialog(builder);
    }

    protected void showProgressDialog(int messageResId) {
        showProgressDialog(getString(messageResId));
    }

    protected void showProgressDialog(String message) {
        // Dismissing first keeps a single progress dialog; otherwise the old one would stay on
        // screen with no reference left to dismiss it.
        dismissProgressDialog();

        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dialog);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void showSoftKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
        // hideSoftKeyBoard.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
