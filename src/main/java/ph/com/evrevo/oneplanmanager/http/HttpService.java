package ph.com.evrevo.oneplanmanager.http;

import android.net.Uri;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import ph.com.evrevo.oneplanmanager.helper.Logger;
import ph.com.evrevo.oneplanmanager.helper.MobileNumberFormatHelper;
import ph.com.evrevo.oneplanmanager.http.request.RefreshTokenRequestBody;
import ph.com.evrevo.oneplanmanager.http.request.RegistrationRequestBody;
import ph.com.evrevo.oneplanmanager.http.request.ResendCodeRequestBody;
import ph.com.evrevo.oneplanmanager.http.request.VerificationRequestBody;
import ph.com.evrevo.oneplanmanager.http.response.ApiResponse;
import ph.com.evrevo.oneplanmanager.http.response.VerificationResponse;
import ph.com.evrevo.oneplanmanager.http.response.event.RegistrationHttpResponseEvent;
import ph.com.evrevo.oneplanmanager.http.response.event.ResendCodeHttpResponseEvent;
import ph.com.evrevo.oneplanmanager.http.response.event.VerificationHttpResponseEvent;

public class HttpService {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String[] API_HOST_PARTS = new String[] {
            "1w0JwBik533Vr+bjzKRp",
            "5G4np3TLhRj7zImO4tQB"
    };
    private static final String[] AUTH_API_URI_PARTS = new String[] {
            "DUjK+VFxtkknruuvm0+jvWqmLNdnc+4UdDcEJkA4d5Zi5l8fCmVCOA==",
            "ZTy+iSJLmWYUzcXI9yDB2ETFQ7pJA4Y7G1lhVixZGfcXkjcwaxUrFw=="
    };
    private static final String[] API_URI_PARTS = new String[] {
            "8PWrMr9Dpvu2YpowhvR5alRV7Z4KxPZNWt+uOrEVrNE84uKNZK5Kh9KZ",
            "mIHfQsx5idSFAbRX6psbD3o2gvMktJ5iNbHLSt10wrxdjIPqAdxl5qLw"
    };
    private static final String[] CLIENT_ID_PARTS = new String[] {
            "TFn2W0O7cfHhlI133Y1x5I5bZ3qefnxcizodjdZaOiQ=",
            "fTzPayCNR8jToe9D6btB1e8+U06pGBo/vVkl67M5CRw="
    };
    /**
     * Each of the seven pairs yields one pin for API_HOST. The pinner accepts a connection to that
     * host if its certificate chain matches any one of them.
     */
    private static final String[][] CERTIFICATE_PARTS = new String[][] {
            new String[] { "U/hWePzz9iWf853lu0KsSrwMVciWLV9Kb5N0KliGfyFhJdojy66UNgkiAM82SrtpJg3T", "IJA3SsnF2WqupfOcyReHePNJAobzBjYoJvtBaA3cS0NZcL0RjffiVEBSdqoBfPcTR0ju" },
            new String[] { "mseRaBmSw/LP0zTNSmit7KXpKJ01rkQ6NC7WAc7/kAQEjV/5FPCA9SWMDo5IKDuvDPIk", "6a/wWiyk7Ir2gG66fDzapdSPRetH4h4VX1Tnbv6w43du4DHOJsjCm2fHftsOWXzhWr8Z" },
            new String[] { "cj9mz52Ui5ENhubdNeGiRQQE6RvzGQ81x0lR4I0S9T+jxo4DM3t6dW6KVsfhIiWVz1LY", "AVcH/aiipKQ197SoGpTaLTBjr36JaE5WghskkN55p2bhqsxCRR0ZAlnnE62mcmn7gQfl" },
            new String[] { "xjRQo824/R3W57q8JJ3u1SFZmgE8BP5uU1HOhui/5nfK9QJAyy+HcperDpCqlvUGBrgA", "tVwxkfiO0nyEvvLWc8e5jVYM4lVQK5cZY2ec3qOMkDyaozIKmGKoOaKZZPbHx4FUQv09" },
            new String[] { "C0NcplcvEHF1U92jumMXBUSymKowk0NCPMvZg0js6AnT0zsTVFGSbYVpkOUja7iyRqoZ", "eCs9lGIZPzQgH5XU4xVQbS/c4dBe/AE0Rb2+4SGIgUub4HFLZzTUJc0F2aoQMvOKA8Ek" },
            new String[] { "MJZ9tqOwyROO1C9Mmaa9Bf7m9BrZhJRa1//c0iUTfiW9ztcZot6mMNZ9x0x7oFmYvVTl", "Q/4chJaG5nT8jBsY+J/1daSewm6KzP83lI2qomRjKnT6oeEu4YfiXqANtQAclSDK8BHY" },
            new String[] { "rNjdJrH1HVieEPDs6eO5BgQwDgPZhYnz2kkT7tdwnbifERpZn8/G8jXBJjXvcgCtQll1", "37C8FITDMjTdYICqmIHSdGh6PUa608+ysSx6nudbqYzJcHUTyrarkFuOR3C6GTfZBwxI" }
    };

    /**
     * Static fields initialise in textual order, so the arrays above are ready here, and API_HOST
     * is set before the static block below uses it.
     */
    private static String API_HOST = getUnobfuscatedString(API_HOST_PARTS);
    /**
     * If the system property auth.api.uri is set, it replaces the built-in value. api.uri works
     * the same way on the next line.
     */
    private static String AUTH_API_URI = System.getProperty("auth.api.uri", getUnobfuscatedString(AUTH_API_URI_PARTS));
    private static String API_URI = System.getProperty("api.uri", getUnobfuscatedString(API_URI_PARTS));
    private static String CLIENT_ID = getUnobfuscatedString(CLIENT_ID_PARTS);
    /**
     * Both clients are created once in the static block and shared by every call.
     */
    private static OkHttpClient client;
    private static OkHttpClient apiClient;

    static {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        for (String[] certificate : CERTIFICATE_PARTS) {
            builder.add(API_HOST, getUnobfuscatedString(certificate));
        }
        CertificatePinner certificatePinner = builder.build();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d("OkHttp ", message);
            }
        });
        // Level NONE makes the interceptor log nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        client = new OkHttpClient.Builder()
                .certificatePinner(certificatePinner)
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(logging)
                .build();
        // Same settings as client plus AuthRequestInterceptor, whose constructor calls
        // App.sharedInstance(), so HttpService needs App set up before first use. The interceptor
        // refreshes tokens through client, which keeps the refresh call out of this client's
        // interceptor chain.
        apiClient = new OkHttpClient.Builder()
                .certificatePinner(certificatePinner)
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(logging)
                .addInterceptor(new AuthRequestInterceptor())
                .build();
    }

    /**
     * Only builds a POST to API_URI/subscriber/postpaid for the caller to run. If it runs on
     * apiClient with a stored token, the interceptor's header() replaces this X-Authorization
     * value.
     */
    public static Request checkBalance(String authToken) {

        Uri.Builder builder = getApiUriBuilder()
                .appendPath("subscriber")
                .appendPath("postpaid");

        // OkHttp needs a body for POST, so an empty byte array is sent as a zero-length body with
        // no content type.
        return createApiRequestBuilder(authToken, builder.toString())
                .post(RequestBody.create(null, new byte[0]))
                .header("Content-Length", "0")
                .build();
    }

    private static Request.Builder createApiRequestBuilder(String authToken, String url) {
        return new Request.Builder().url(url)
                .addHeader("X-Authorization", "Bearer: " + authToken);
    }

    /**
     * Builds the refresh request to AUTH_API_URI/auth/token with the client id and refresh token
     * as JSON. AuthRequestInterceptor.refreshToken executes it synchronously on client.
     */
    public static Request generateToken(String refreshToken) {
        final String url = getAuthUriBuilder()
                .appendPath("auth")
                .appendPath("token")
                .toString();
        String dataStr = new Gson().toJson(new RefreshTokenRequestBody(CLIENT_ID, refreshToken));
        RequestBody body = RequestBody.create(JSON, dataStr);
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * Returns the shared client built in the static block. The same holds for getClient below.
     */
    public static OkHttpClient getApiClient() {
        return apiClient;
    }

    private static Uri.Builder getApiUriBuilder() {
        return Uri.parse(API_URI).buildUpon();
    }

    private static Uri.Builder getAuthUriBuilder() {
        return Uri.parse(AUTH_API_URI).buildUpon();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    // XORs the two Base64-decoded parts byte by byte to recover the original string.
    private static String getUnobfuscatedString(String[] parts) {
        // Example of the byte loop: 0x0F ^ 0x33 gives 0x3C. The result is turned into text with
        // the platform default charset.
        byte[] keyBytes = Base64.decode(parts[0], Base64.DEFAULT);
        byte[] xorBytes = Base64.decode(parts[1], Base64.DEFAULT);
        // Sized by the first part: if the first is longer, its extra positions stay 0; if the
        // second is longer, the loop indexes past the first and throws.
        byte[] secretBytes = new byte[keyBytes.length];
        for (int i = 0; i < xorBytes.length; i++) {
            secretBytes[i] = (byte) (keyBytes[i] ^ xorBytes[i]);
        }
        return new String(secretBytes);
    }

    /**
     * Posts the formatted number, password and client id to AUTH_API_URI/register on client. It
     * returns the enqueued Call so the caller can cancel it; the result arrives only as a
     * RegistrationHttpResponseEvent on a background thread.
     */
    public static Call register(String number, String password) {
        final String url = getAuthUriBuilder()
                .appendPath("register")
                .toString();

        // Here the number is normalised, for example "09171234567" becomes "9171234567";
        // resendCode and verification send the number as given.
        number = MobileNumberFormatHelper.format(number);

        String dataStr = new Gson().toJson(new RegistrationRequestBody(CLIENT_ID, number, password));
        RequestBody body = RequestBody.create(JSON, dataStr);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // An UnknownHostException, such as a failed DNS lookup, maps to -1. Any other
                // IOException maps to 2.
                if (e instanceof UnknownHostException) {
                    EventBus.getDefault().post(new RegistrationHttpResponseEvent(-1, null));
                } else {
                    EventBus.getDefault().post(new RegistrationHttpResponseEvent(2, null));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int responseCode = 0;
                    String messageBody = null;
                    // If response is null, responseCode stays 0 and falls to the default case,
                    // which posts 2.
                    if (response != null) {
                        responseCode = response.code();
                        // string() reads the whole body and closes it, so the response needs no
                        // separate close.
                        messageBody = response.body().string();
                    }
                    // 200 or 201 posts 0 with the raw body. 404 posts 1, 400 or 401 posts 3, and
                    // anything else posts 2. Only success carries the body.
                    switch (responseCode) {
                        case 200:
                        case 201:
                            EventBus.getDefault().post(new RegistrationHttpResponseEvent(0, messageBody));
                            break;
                        case 404:
                            EventBus.getDefault().post(new RegistrationHttpResponseEvent(1, null));
                            break;
                        case 400:
                        case 401:
                            EventBus.getDefault().post(new RegistrationHttpResponseEvent(3, null));
                            break;
                        default:
                            EventBus.getDefault().post(new RegistrationHttpResponseEvent(2, null));
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Failing to read the body also posts 2.
                    EventBus.getDefault().post(new RegistrationHttpResponseEvent(2, null));
                }

            }
        });
        return call;
    }

    /**
     * Posts the number and client id to AUTH_API_URI/auth/resendpin on client. Only 200 or 201
     * count as success and carry the body; every other status, such as 404, posts 2.
     */
    public static Call resendCode(String number) {
        final String url = getAuthUriBuilder()
                .appendPath("auth")
                .appendPath("resendpin")
                .toString();
        String dataStr = new Gson().toJson(new ResendCodeRequestBody(CLIENT_ID, number));
        RequestBody body = RequestBody.create(JSON, dataStr);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (e instanceof UnknownHostException) {
                    EventBus.getDefault().post(new ResendCodeHttpResponseEvent(-1, null));
                } else {
                    EventBus.getDefault().post(new ResendCodeHttpResponseEvent(2, null));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int responseCode = 0;
                    String messageBody = null;
                    if (response != null) {
                        responseCode = response.code();
                        messageBody = response.body().string();
                    }
                    switch (responseCode) {
                        case 200:
                        case 201:
                            EventBus.getDefault().post(new ResendCodeHttpResponseEvent(0, messageBody));
                            break;
                        default:
                            EventBus.getDefault().post(new ResendCodeHttpResponseEvent(2, null));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new ResendCodeHttpResponseEvent(2, null));
                }

            }
        });
        return call;
    }

    /**
     * Posts the number, PIN and client id to AUTH_API_URI/auth/verify on client. Unlike the other
     * two calls, a failure is classified by the code inside the JSON body, not by the HTTP status.
     */
    public static Call verification(String number, String pin) {
        final String url = getAuthUriBuilder()
                .appendPath("auth")
                .appendPath("verify")
                .toString();
        String dataStr = new Gson().toJson(new VerificationRequestBody(CLIENT_ID, number, pin));
        RequestBody body = RequestBody.create(JSON, dataStr);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (e instanceof UnknownHostException) {
                    EventBus.getDefault().post(new VerificationHttpResponseEvent(-1, null));
                } else {
                    EventBus.getDefault().post(new VerificationHttpResponseEvent(2, null));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String messageBody = response.body().string();
                    // isSuccessful covers every status from 200 through 299, not only 200 and 201.
                    if (response.isSuccessful()) {
                        // Parsed only as a check: malformed JSON throws here, so such a 2xx posts
                        // 2 instead of 0.
                        new Gson().fromJson(messageBody, VerificationResponse.class);
                        EventBus.getDefault().post(new VerificationHttpResponseEvent(0, messageBody));
                    } else {
                        // On any non-2xx status, the body's own code picks the event: 431 posts 1,
                        // 432 posts 5, and any other value posts 2.
                        ApiResponse apiResponse = new Gson().fromJson(messageBody, ApiResponse.class);
                        // An empty body makes fromJson return null, so getCode throws and the
                        // catch posts 2. A body that is not JSON throws inside fromJson with the
                        // same result.
                        int apiResponseCode = apiResponse.getCode();
                        Logger.e("apiResponseCode: " + apiResponseCode + " message:" + apiResponse.getMessage());
                        switch (apiResponseCode) {
                            case 431:
                                EventBus.getDefault().post(new VerificationHttpResponseEvent(1, null));
                                break;
                            case 432:
                                EventBus.getDefault().post(new VerificationHttpResponseEvent(5, null));
                                break;
                            default:
                                EventBus.getDefault().post(new VerificationHttpResponseEvent(2, null));

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new VerificationHttpResponseEvent(2, null));
                }

            }
        });
        return call;
    }

}
