/*
 * Shows the signed-in account's data usage, billing details and per-user consumption, and keeps
 * them current by starting QueryDataIntentService and reacting to EventBus events delivered on the
 * main thread. Every refresh path (onCreate, pull-to-refresh, onResume when nothing was ever
 * fetched, CheckBalanceEvent) only starts the service. The screen is redrawn by update(), which
 * reads everything from appData; it is called directly in onCreate and again on QueryEndEvent or
 * UserDataUpdatedEvent. Query start and end events toggle the swipe spinner, and an auth error
 * clears stored data and leads to the login screen. Buttons either open external links through
 * openLink, which logs a named event first, or open the top-up screen.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.data.UserData;
import ph.com.evrevo.oneplanmanager.event.AnnouncementEvent;
import ph.com.evrevo.oneplanmanager.event.AuthTokenSetEvent;
import ph.com.evrevo.oneplanmanager.event.CheckBalanceEvent;
import ph.com.evrevo.oneplanmanager.event.QueryAuthErrorEvent;
import ph.com.evrevo.oneplanmanager.event.QueryEndEvent;
import ph.com.evrevo.oneplanmanager.event.QueryErrorEvent;
import ph.com.evrevo.oneplanmanager.event.QueryNoInternetErrorEvent;
import ph.com.evrevo.oneplanmanager.event.QueryStartEvent;
import ph.com.evrevo.oneplanmanager.event.UserDataUpdatedEvent;
import ph.com.evrevo.oneplanmanager.helper.ConsumptionFormatHelper;
import ph.com.evrevo.oneplanmanager.helper.CustomTypefaceSpan;
import ph.com.evrevo.oneplanmanager.helper.DateFormatHelper;
import ph.com.evrevo.oneplanmanager.helper.Logger;
import ph.com.evrevo.oneplanmanager.helper.MobileNumberFormatHelper;
import ph.com.evrevo.oneplanmanager.http.response.Announcement;
import ph.com.evrevo.oneplanmanager.http.response.event.RefreshTokenHttpResponseEvent;
import ph.com.evrevo.oneplanmanager.service.QueryDataIntentService;
import ph.com.evrevo.oneplanmanager.ui.widget.UserView;

public class MainActivity extends BaseActivity {

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.powerButton)
    Button powerButton;

    @BindView(R.id.usersDataView)
    LinearLayout usersDataView;

    @BindView(R.id.dateTextView)
    TextView dateTextView;

    @BindView(R.id.currentUsageTextView)
    TextView currentUsageTextView;

    @BindView(R.id.consumptionProgressBar)
    ProgressBar consumptionProgressBar;

    @BindView(R.id.dataLeftTextView)
    TextView dataLeftTextView;

    @BindView(R.id.dataLeftText)
    TextView dataLeftText;

    @BindView(R.id.swipeRefreshBtn)
    Button swipeRefreshBtn;

    @BindView(R.id.billDateTextView)
    TextView billDateTextView;

    @BindView(R.id.billTextView)
    TextView billTextView;

    @BindView(R.id.billInfoLayout)
    RelativeLayout billInfoLayout;

    @BindView(R.id.button1)
    Button button1;

    @BindView(R.id.button2)
    Button button2;

    @BindView(R.id.button3)
    Button button3;

    /**
     * Row views for the two users; setUpUsersView rebuilds both on every update() that has promo
     * data.
     */
    private UserView uv1, uv2;

    /**
     * Bold face used by getFormattedDataUsage; it is loaded in onCreate before the first update()
     * call, which depends on it.
     */
    private Typeface fontBold;

    /**
     * Makes parts of the usage text bold by locating marker substrings. If a marker is missing,
     * indexOf returns -1 and setSpan throws. The exception is caught, so the text is still
     * returned, keeping whatever spans were already applied.
     */
    private SpannableStringBuilder getFormattedDataUsage(final String dataUsageStr, boolean singleUser) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dataUsageStr);

        try {
            if (!singleUser) {
                // For a text shaped like "1.2 GB of 10 GB used", indexOf("o") is 7, so the first
                // span covers 0..6, "1.2 GB". indexOf("f")+1 is 9 and indexOf("used")-1 is 15, so
                // the second span covers " 10 GB". A formatted value that itself contains an 'o'
                // or 'f' moves these bounds.
                spannableStringBuilder.setSpan(new CustomTypefaceSpan("", fontBold), 0, dataUsageStr.indexOf("o") - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                spannableStringBuilder.setSpan(new CustomTypefaceSpan("", fontBold), dataUsageStr.indexOf("f") + 1, dataUsageStr.indexOf("used") - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                spannableStringBuilder.setSpan(new CustomTypefaceSpan("", fontBold), 0, dataUsageStr.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableStringBuilder;
    }

    private void openLink(final String logEventName, String url) {
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }

        // Logging happens only when an event name is given; announcement buttons pass null, so
        // they open the link without logging.
        if (!TextUtils.isEmpty(logEventName)) {
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.fb_log_url_key), url);
            logEvent(logEventName, bundle);
        }

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void setUpUsersView() {
        // The container is emptied first so that repeated update() calls replace the two rows
        // instead of stacking new ones.
        usersDataView.removeAllViews();

        uv1 = new UserView(this, new UserData(getString(R.string.main_datausage, ConsumptionFormatHelper.convert(appData.getConsumedData1())), MobileNumberFormatHelper.getUserDisplayNumber(appData.getUser1()), R.drawable.ic_tap));
        uv2 = new UserView(this, new UserData(getString(R.string.main_datausage, ConsumptionFormatHelper.convert(appData.getConsumedData2())), MobileNumberFormatHelper.getUserDisplayNumber(appData.getUser2()), R.drawable.ic_home));

        usersDataView.addView(uv1);
        usersDataView.addView(uv2);
    }

    /**
     * Builds a non-cancelable dialog for an announcement. An empty message means nothing is shown
     * at all.
     */
    private void showAnnouncement(final Announcement a) {
        if (!TextUtils.isEmpty(a.getMessage())) {
            SpannableString s = new SpannableString(a.getMessage());
            Linkify.addLinks(s, Linkify.ALL);
            final AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.AppTheme_Dialog_Secondary);


            b.setTitle(a.getTitle());
            b.setMessage(a.getMessage());

            // The action button exists only when the announcement carries a URL; its label falls
            // back to the platform OK string when no button text is given.
            if (!TextUtils.isEmpty(a.getUrl())) {
                String actionName = a.getButtonText();
                if (TextUtils.isEmpty(actionName)) {
                    actionName = getString(android.R.string.ok);
                }

                b.setPositiveButton(actionName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openLink(null, a.getUrl());
                    }
                });
            }


            String action = a.getDismissText();
            if (TextUtils.isEmpty(action)) {
                action = getString(android.R.string.ok);
            }

            b.setNegativeButton(action, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // With cancel disabled, back presses and outside taps do not close the dialog; only
            // its buttons do.
            b.setCancelable(false);

            showAlertDialog(b);
            enableDialogClickableLink();
        }
    }

    /**
     * Reveals the swipe hint button with a fade-in. The hint is hidden again either by tapping it
     * (onButtonClick) or when a pull-to-refresh starts.
     */
    private void showSwipeToolTip() {
        swipeRefreshBtn.setVisibility(View.VISIBLE);
        Animation translate = AnimationUtils.loadAnimation(this, R.anim.fadein);
        swipeRefreshBtn.startAnimation(translate);

    }

    public static void start(Context context) {
        start(context, MainActivity.class);
    }

    /**
     * Tells appData that the app is closing before finishing, instead of relying on the default
     * back handling.
     */
    @Override
    public void onBackPressed() {
        appData.appClosed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // Must run before update() below, because update() renders text through
        // getFormattedDataUsage, which uses fontBold.
        fontBold = Typeface.createFromAsset(getAssets(), getString(R.string.font_bold));

        // A pull-to-refresh also dismisses the first-use hint. The spinner is stopped later by
        // QueryEndEvent, not here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshBtn.setVisibility(View.GONE);
                QueryDataIntentService.start(MainActivity.this);
            }
        });

        // Renders the cached data immediately, so the screen is filled before the new query
        // finishes.
        update();

        // The hint is shown once: the first-usage flag is updated right after it is displayed.
        if (appData.isFirstAppUsage()) {
            showSwipeToolTip();
            appData.updateAppFirstUsage();
        }

        QueryDataIntentService.start(this);
    }

    /**
     * Uses the announcement id as a boolean key in appData, so each announcement is shown at most
     * once across launches. Any failure, including a null announcement, is printed and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(AnnouncementEvent event) {
        try {
            Announcement announcement = event.getAnnouncement();
            boolean showed = appData.getBoolean(announcement.getId(), false);
            Logger.d("received announcementEvent event " + showed);
            if (!showed) {
                showAnnouncement(announcement);
                // The id is marked only after showAnnouncement returns, so an exception thrown
                // while showing leaves it unmarked and eligible to show again.
                appData.putBoolean(announcement.getId(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(AuthTokenSetEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(CheckBalanceEvent event) {
        checkBalance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(QueryAuthErrorEvent event) {
        Logger.e("QueryAuthErrorEvent");
        showLogin();
    }

    /**
     * Ends the spinner started by QueryStartEvent, then redraws from the data the query stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(QueryEndEvent event) {
        Logger.d("received end event");
        swipeRefreshLayout.setRefreshing(false);
        update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(QueryErrorEvent event) {
        Toast.makeText(this, R.string.error_generic, Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(QueryNoInternetErrorEvent event) {
        receivedHttpNoNetworkError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(QueryStartEvent event) {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(UserDataUpdatedEvent event) {
        update();
    }

    /**
     * Redraws the dashboard from appData. It does nothing while there is no first user, and hides
     * the bill and date rows when no promo subscription is reported.
     */
    private void update() {
        String user1 = appData.getUser1();
        if (TextUtils.isEmpty(user1)) {
            return;
        }

        appData.setConsumedData2(0);

        // These two visibilities are set from the promo flag first; inside the promo branch,
        // billInfoLayout's visibility is then set again from the due date.
        boolean promosDataAvailable = appData.isSubscribedToAPromo();
        billInfoLayout.setVisibility(promosDataAvailable ? View.VISIBLE : View.GONE);
        dateTextView.setVisibility(promosDataAvailable ? View.VISIBLE : View.GONE);

        if (promosDataAvailable) {
            float maxData = appData.getTotalDataAllocation();

            float dataUsage1 = appData.getConsumedData1();
            float dataUsage2 = appData.getConsumedData2();
            float dataUsage = dataUsage1 + dataUsage2;
            float dataLeft = appData.getDataLeft();

            // ProgressBar takes ints, so values are truncated: a total of 10240.7 and a first-user
            // usage of 512.9 give max 10240 and progress 512. The second user's usage is drawn as
            // the secondary progress.
            consumptionProgressBar.setMax((int) maxData);
            consumptionProgressBar.setProgress((int) dataUsage1);
            consumptionProgressBar.setSecondaryProgress((int) dataUsage2);

            //consumption
            String currentUsageText = getString(R.string.main_current_data_usage, ConsumptionFormatHelper.convert(dataUsage), ConsumptionFormatHelper.convert(maxData));
            currentUsageTextView.setText(getFormattedDataUsage(currentUsageText, false));

            //data left
            dataLeftTextView.setText(ConsumptionFormatHelper.convert(dataLeft));

            // The label next to the remaining amount is shown only once some usage has been
            // recorded.
            dataLeftText.setVisibility(dataUsage > 0 ? View.VISIBLE : View.GONE);

            long lastRefresh = appData.getLastUpdateTimestamp();
            // A timestamp of -1 or below yields null text, which clears the date view instead of
            // showing a bogus date.
            String lastUpdatedText = lastRefresh > -1 ? getString(R.string.main_last_updated, DateFormatHelper.format(lastRefresh)) : null;
            dateTextView.setText(lastUpdatedText);

            long dueDate = appData.getDueDate();

            Logger.d("dueDate: " + dueDate + " bal: " + appData.getBalance());

            billInfoLayout.setVisibility(dueDate > 1 ? View.VISIBLE : View.GONE);
            String billingText = dueDate > -1 ? getString(R.string.main_billing, DateFormatHelper.formatDate(dueDate)) : null;
            billDateTextView.setText(billingText);

            billTextView.setText(appData.getBalance());

            setUpUsersView();
        } else {
            dataLeftTextView.setText(R.string.main_no_data);
            dataLeftText.setVisibility(View.GONE);
            consumptionProgressBar.setMax(0);
            consumptionProgressBar.setProgress(0);
            consumptionProgressBar.setSecondaryProgress(0);
            currentUsageTextView.setText("");
        }
    }

    /**
     * Maps each link button to a log event name and URL from resources. Any id other than button1
     * or button2 falls through to button3's pair.
     */
    @OnClick({R.id.button1, R.id.button2, R.id.button3})
    void openLink(View v) {
        String logEventName;
        String urlName;

        switch (v.getId()) {
            case R.id.button1:
                logEventName = getString(R.string.fb_log_disney);
                urlName = getString(R.string.button1_url);
                break;
            case R.id.button2:
                logEventName = getString(R.string.fb_log_spotify);
                urlName = getString(R.string.button2_url);
                break;
            case R.id.button3:
            default:
                logEventName = getString(R.string.fb_log_netflix);
                urlName = getString(R.string.button3_url);
                break;
        }

        openLink(logEventName, urlName);
    }

    /**
     * The swipe hint button only hides itself, top-up opens its own screen, and every other bound
     * id (the power button) opens the link from resources.
     */
    @OnClick({R.id.powerButton, R.id.swipeRefreshBtn, R.id.topupButton})
    void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.swipeRefreshBtn:
                swipeRefreshBtn.setVisibility(View.GONE);
                break;
            case R.id.topupButton:
                TopUpActivity.start(this);
                break;
            default:
                openLink(getString(R.string.fb_log_gie), getString(R.string.gie_url));
                break;
        }
    }

    /**
     * A negative last-update timestamp means no data has ever been stored, so a fetch is started
     * again on every resume until one succeeds.
     */
    @Override
    protected void onResume() {
        super.onResume();

        long timeCheckLatestData = appData.getLastUpdateTimestamp();
        if (timeCheckLatestData < 0) {
            QueryDataIntentService.start(this);
        }

    }


    void checkBalance() {
        QueryDataIntentService.start(this);
    }

    /**
     * Stored data is cleared before the dialog is attempted, so it is gone even if showing the
     * dialog throws. Confirming the dialog opens login and closes this screen.
     */
    public void showLogin() {
        appData.clear();

        try {
            showAlertDialog(R.string.error_authentication, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginActivity.start(MainActivity.this);
                    MainActivity.this.finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the progress dialog and drops the pending call reference before branching on the
     * status. Status 0 needs no action, status 4 is only logged, -1 reports no network, and any
     * other value is passed to the generic error handler with the event's error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpResponseReceived(RefreshTokenHttpResponseEvent event) {
        dismissProgressDialog();
        httpCall = null;

        switch (event.getStatus()) {
            case 0:
                // success: nothing to do
                break;

            case 4:
                Logger.e("HttpResponseEvent");
                break;

            case -1:
                receivedHttpNoNetworkError();
                break;

            default:
                receivedHttpError(event.getError());
                break;
        }
    }
}
