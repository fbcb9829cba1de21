/*
 * Fetches the account balance on a background thread and reports progress through EventBus. start
 * launches the service unless a fetch is flagged as running; onHandleIntent posts a start event,
 * calls the check-balance endpoint with the stored auth token, stores the parsed data in AppData
 * and posts any announcement. A 401 gives an auth event, an UnknownHostException gives a
 * no-internet event and other failures give a general error event. An end event follows and the
 * flag is cleared whether or not the call failed.
 */
package ph.com.evrevo.oneplanmanager.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import ph.com.evrevo.oneplanmanager.data.AppData;
import ph.com.evrevo.oneplanmanager.event.AnnouncementEvent;
import ph.com.evrevo.oneplanmanager.event.QueryAuthErrorEvent;
import ph.com.evrevo.oneplanmanager.event.QueryEndEvent;
import ph.com.evrevo.oneplanmanager.event.QueryErrorEvent;
import ph.com.evrevo.oneplanmanager.event.QueryNoInternetErrorEvent;
import ph.com.evrevo.oneplanmanager.event.QueryStartEvent;
import ph.com.evrevo.oneplanmanager.helper.Logger;
import ph.com.evrevo.oneplanmanager.http.HttpService;
import ph.com.evrevo.oneplanmanager.http.response.Announcement;
import ph.com.evrevo.oneplanmanager.http.response.CheckBalanceResponse;

public class QueryDataIntentService extends IntentService {

    /**
     * Static flag shared by start and onHandleIntent; it is set before the service starts and
     * cleared only after a non-null intent is handled, so a second start call during a fetch does
     * nothing.
     */
    private static boolean isRunning;
    private AppData appData;

    public QueryDataIntentService() {
        super("QueryDataIntentService");
    }

    public static void start(Context context) {
        if (!isRunning) {
            isRunning = true;
            context.startService(new Intent(context, QueryDataIntentService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appData = AppData.getInstance(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            EventBus.getDefault().post(new QueryStartEvent());
            int code = 0;
            try {
                // execute() blocks until the reply arrives, which is acceptable because
                // IntentService runs onHandleIntent on its own worker thread.
                Response response = HttpService.getApiClient().newCall(HttpService.checkBalance(appData.getAuthToken())).execute();
                code = response.code();

                Logger.d("code: " + code + " response:" + response.message());

                if (!response.isSuccessful()) {
                    // A 401 gets its own event, and the code is kept in the outer variable so the
                    // generic catch below can skip posting a second error event.
                    if (code == 401) {
                        EventBus.getDefault().post(new QueryAuthErrorEvent());
                    } else {
                        EventBus.getDefault().post(new QueryErrorEvent());
                    }
                }

                String res = response.body().string();
                // The custom deserializer only delegates to a default Gson, so this parses the
                // same as new Gson() would.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(CheckBalanceResponse.class, new CheckBalanceResponse.Deserializer())
                        .create();
                // An error body is not balance data, so it is not parsed and nothing is stored.
                CheckBalanceResponse checkBalanceResponse = response.isSuccessful() ? gson.fromJson(res, CheckBalanceResponse.class) : null;

                if (checkBalanceResponse != null) {
                    appData.setUserData(checkBalanceResponse);
                    Announcement announcement = checkBalanceResponse.getAnnouncement();
                    if (announcement != null) {
                        EventBus.getDefault().post(new AnnouncementEvent(announcement));
                    }
                }
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
                Logger.e("IOException");
                if (e instanceof UnknownHostException) {
                    EventBus.getDefault().post(new QueryNoInternetErrorEvent());
                } else {
                    EventBus.getDefault().post(new QueryErrorEvent());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("code: " + code);
                // On a 401 the auth event was already posted, so an exception after that, such as
                // a failure while reading the body, adds no general error event.
                if (code != 401) {
                    EventBus.getDefault().post(new QueryErrorEvent());
                }
            }
            EventBus.getDefault().post(new QueryEndEvent());
            isRunning = false;
        }
    }
}
