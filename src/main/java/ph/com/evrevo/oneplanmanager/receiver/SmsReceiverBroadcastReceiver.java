/*
 * Receives SMS Retriever broadcasts, pulls the verification pin out of a successful message and
 * posts it on the default EventBus. onReceive checks the action and the status, then hands the
 * text to parseSms, which matches it against a fixed template and posts either a success event
 * with the pin or a fail event. Timeouts are only logged.
 */
package ph.com.evrevo.oneplanmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import ph.com.evrevo.oneplanmanager.event.SmsVerificationEvent;
import ph.com.evrevo.oneplanmanager.helper.Logger;

public class SmsReceiverBroadcastReceiver extends BroadcastReceiver {


    private void parseSms(String message) {
        try {
            // matches() needs the whole text to fit, so any text before the prefix or a third line
            // makes it false; the pin is everything after "is: " up to the first newline.
            Pattern p = Pattern.compile("<#> Welcome to TheONE Plan Data Manager. Your verification code is: (.*)\n(.*)");
            Matcher m = p.matcher(message);
            if (m.matches()) {
                String pin = m.group(1);
                Logger.d("pin received");

                EventBus.getDefault().post(SmsVerificationEvent.success(pin));
            } else {
                EventBus.getDefault().post(SmsVerificationEvent.fail());
            }
        } catch (Exception e) {
            Logger.e("Exception: ", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("onReceive");

        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {


            Bundle extras = intent.getExtras();
            Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            // Status codes other than SUCCESS and TIMEOUT pass through with nothing done.
            switch (smsRetrieverStatus.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    parseSms(message);
                    break;
                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    Logger.e("SMS timed out");
                    break;
            }
        }
    }
}
