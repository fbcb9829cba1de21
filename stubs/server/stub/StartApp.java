/*
 * The start: runs the app in Robolectric, its host here, against the StubServer. It does the
 * device's part and no more: it starts the launcher activity that the manifest names, starts each
 * activity the app starts in turn and runs each service it starts, then prints the texts on the
 * screen it ends on and saves that screen as target/start-screen.png.
 * Run it with: mvn -B -q test -Dtest=StartApp
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import ph.com.evrevo.oneplanmanager.http.HttpService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        server.start();
        System.setProperty("auth.api.uri", server.authApiUri());
        System.setProperty("api.uri", server.apiUri());

        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication device = shadowOf(app);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (next != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).create();
            // An activity that finishes in onCreate goes no further.
            if (!controller.get().isFinishing()) {
                screen = controller.start().postCreate(null).resume().visible().get();
            }
            settle(device);
            next = device.getNextStartedActivity();
        }

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView());
        }

        View view = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
        server.stop();
    }

    /** Runs the services the app started and waits for its calls to the server to end. */
    private static void settle(ShadowApplication device) throws Exception {
        Intent service;
        do {
            while ((service = device.getNextStartedService()) != null) {
                Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(IntentService.class), service).create().handleIntent().destroy();
            }
            while (HttpService.getClient().dispatcher().runningCallsCount() > 0) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (device.peekNextStartedService() != null);
    }

    private static void printTexts(View view) throws Exception {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            // The device's part of a web page: its text, read from the app's assets.
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            String asset = "file:///android_asset/";
            if (url != null && url.startsWith(asset)) {
                try (InputStream in = view.getContext().getAssets().open(url.substring(asset.length()))) {
                    String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    for (String line : page.replaceAll("<[^>]*>", "").replaceAll("\\s*\n\\s*", "\n").trim().split("\n")) {
                        System.out.println("  | " + line);
                    }
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
