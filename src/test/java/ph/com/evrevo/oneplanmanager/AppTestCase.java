package ph.com.evrevo.oneplanmanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ph.com.evrevo.oneplanmanager.data.AppData;
import ph.com.evrevo.oneplanmanager.http.AuthRequestInterceptor;
import ph.com.evrevo.oneplanmanager.http.HttpService;
import ph.com.evrevo.oneplanmanager.service.QueryDataIntentService;
import stub.StubServer;

/**
 * Runs the app under Robolectric against the StubServer, which HttpService is pointed at before
 * it loads. Each test starts with the app's singletons reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final StubServer SERVER = startServer();

    protected App app;
    protected AppData appData;

    private static StubServer startServer() {
        try {
            StubServer server = new StubServer();
            server.start();
            System.setProperty("auth.api.uri", server.authApiUri());
            System.setProperty("api.uri", server.apiUri());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetSingletons() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        setField(AppData.class, null, "INSTANCE", null);
        setField(EventBus.class, null, "defaultInstance", null);
        setField(QueryDataIntentService.class, null, "isRunning", false);
        // A click in an earlier test can leave ButterKnife's clicks off: its re-enabling runnable
        // was dropped with that test's main looper.
        setField(DebouncingOnClickListener.class, null, "enabled", true);
        appData = AppData.getInstance(app);
        for (Interceptor interceptor : HttpService.getApiClient().interceptors()) {
            if (interceptor instanceof AuthRequestInterceptor) {
                setField(AuthRequestInterceptor.class, interceptor, "appData", appData);
            }
        }
    }

    protected static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Registers and verifies a subscriber with the server, as the login and code screens do, and
     * stores what they store.
     */
    protected void signIn(String msisdn) throws Exception {
        post("/register", "{\"client_id\":\"test\",\"msisdn\":\"" + msisdn + "\"}");
        String pin = pinIn(SERVER.takeSms(msisdn).get(0));
        JsonObject tokens = JsonParser.parseString(post("/auth/verify",
                "{\"client_id\":\"test\",\"msisdn\":\"" + msisdn + "\",\"otp_pin\":\"" + pin + "\"}")).getAsJsonObject();
        appData.acceptTaC();
        appData.setUser1(msisdn);
        appData.setAuthToken(tokens.get("access_token").getAsString());
        appData.setRefToken(tokens.get("refresh_token").getAsString());
    }

    private static String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(SERVER.authApiUri() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The code in an SMS that the server sent. */
    protected static String pinIn(String sms) {
        return sms.substring(sms.indexOf(": ") + 2, sms.indexOf('\n'));
    }

    /** Points HttpService's auth or api base address (field AUTH_API_URI or API_URI) elsewhere. */
    protected static String swapUri(String field, String uri) throws Exception {
        Field base = HttpService.class.getDeclaredField(field);
        base.setAccessible(true);
        String old = (String) base.get(null);
        base.set(null, uri);
        return old;
    }

    public interface Action {
        void run() throws Exception;
    }

    /**
     * Runs the action and returns what was printed to System.err meanwhile: the app prints the
     * exceptions it catches, such as an analytics call that failed.
     */
    protected static String errorsPrintedBy(Action action) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return printed.toString();
    }

    protected static <A extends Activity> A launch(Class<A> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Runs the main looper until the condition holds, as the app's server calls come back. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        fail("timed out");
    }

    /** The latest activity that the app asked to start and no earlier call returned, or null. */
    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The next started activity that matches, skipping others such as the unlock screen that App
     * puts in front; fails when none does.
     */
    protected Intent nextStartedActivity(Predicate<Intent> wanted) {
        Intent intent;
        do {
            intent = nextStartedActivity();
            assertNotNull(intent);
        } while (!wanted.test(intent));
        return intent;
    }

    protected static Predicate<Intent> opens(Class<? extends Activity> type) {
        return intent -> intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
    }

    protected static Predicate<Intent> opensBrowser() {
        return intent -> Intent.ACTION_VIEW.equals(intent.getAction());
    }

    /** Does the host's part of QueryDataIntentService: runs each query the app started. */
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildIntentService(QueryDataIntentService.class, intent).create().handleIntent();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alert that shows, if one does (progress dialogs aside). */
    protected static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Presses the showing alert's positive button. */
    protected static void pressAlertOk() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestDialogMessage() {
        Dialog dialog = latestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
