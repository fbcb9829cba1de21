/*
 * Adds the stored access token to each request on its chain when one is stored. On a 401, it
 * refreshes the tokens once with a blocking call and replays the request with the new token. The
 * tokens live in AppData: refreshToken writes them and intercept reads them again after the
 * refresh. The refresh outcome is also posted on the default EventBus, with 0 and the new token on
 * success and 1 on failure.
 */
package ph.com.evrevo.oneplanmanager.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import ph.com.evrevo.oneplanmanager.App;
import ph.com.evrevo.oneplanmanager.data.AppData;
import ph.com.evrevo.oneplanmanager.http.response.ApiResponse;
import ph.com.evrevo.oneplanmanager.http.response.event.RefreshTokenHttpResponseEvent;

public class AuthRequestInterceptor implements Interceptor {

    private AppData appData;

    public AuthRequestInterceptor() {
        appData = AppData.getInstance(App.sharedInstance().getApplicationContext());
    }

    /**
     * Returns the HTTP status of the refresh call, or 0 if anything throws (a network error, a bad
     * JSON body, or a 2xx missing a token). It runs on HttpService.getClient(), which has no
     * AuthRequestInterceptor, so the refresh does not pass back through this class.
     */
    private int refreshToken() {
        try {
            Request request = HttpService.generateToken(appData.getRefToken());
            Response response = HttpService.getClient().newCall(request).execute();
            String messageBody = response.body().string();
            int responseCode = response.code();
            if (response.isSuccessful()) {
                ApiResponse apiResponse = new Gson().fromJson(messageBody, ApiResponse.class);
                // This throw lands in the catch, so a 2xx without both tokens is reported as 0 and
                // leaves the stored tokens unchanged.
                if (TextUtils.isEmpty(apiResponse.getAccessToken()) || TextUtils.isEmpty(apiResponse.getRefreshToken())) {
                    throw new Exception("missing auth details");
                }
                appData.setAuthToken(apiResponse.getAccessToken());
                appData.setRefToken(apiResponse.getRefreshToken());
                EventBus.getDefault().post(new RefreshTokenHttpResponseEvent(0, apiResponse.getAccessToken()));
            }
            // Any 2xx other than 200 still saves the tokens, but intercept's switch sends it to
            // the default case.
            return responseCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void setAuthHeader(Request.Builder builder, String token) {
        if (token != null) {
            builder.header("X-Authorization", String.format("Bearer: %s", token));
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();
        String token = appData.getAuthToken();
        setAuthHeader(builder, token);

        Response response = chain.proceed(builder.build());
        // When no token was sent, no refresh is tried. The request is replayed only if AppData
        // holds a token by now.
        if (response.code() == 401) {

            if (token != null) {
                int responseCode = refreshToken();
                // 200 goes on to the replay below. 401 means the refresh itself was refused, so
                // the first 401 is returned with no event. 0 or any other code posts event 1 and
                // returns the first 401.
                switch (responseCode) {
                    case 200:
                        break;
                    case 401:
                        return response;
                    default:
                        EventBus.getDefault().post(new RefreshTokenHttpResponseEvent(1, null));
                        return response;
                }
            }
            // After a 200, this is the access token that refreshToken just saved.
            String newToken = appData.getAuthToken();
            if (newToken != null) {
                setAuthHeader(builder, newToken);
                // The 401 is closed first: OkHttp makes no new request while it is open.
                response.close();
                // This proceed goes to the next interceptor, not back into this one, so there is
                // at most one replay, and a second 401 is returned as is.
                return chain.proceed(builder.build());
            }
        }

        return response;
    }
}
