package ph.com.evrevo.oneplanmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import ph.com.evrevo.oneplanmanager.data.AppData;
import ph.com.evrevo.oneplanmanager.ui.activity.UnlockActivity;

/**
 * The application. It counts started activities, and when the app comes to the foreground with a
 * user logged in, it puts the unlock screen in front of the first activity that starts.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    private static App instance;

    private int startedActivities = 0;

    public static App sharedInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        if (startedActivities++ == 0 && !(activity instanceof UnlockActivity)
                && AppData.getInstance(this).isLoggedIn()) {
            // Posted, so that a result handled after onStart, such as the SMS app's that starts
            // the singleTask MainActivity, is handled first and can't clear the unlock screen.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, UnlockActivity.class));
                }
            });
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
