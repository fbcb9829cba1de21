/*
 * Hands the SMS receiver intents built in the test and records what it posts, checking which
 * messages yield a code, which yield Fail and which yield nothing at all.
 */
package ph.com.evrevo.oneplanmanager.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;

import ph.com.evrevo.oneplanmanager.AppTestCase;
import ph.com.evrevo.oneplanmanager.EventRecorder;
import ph.com.evrevo.oneplanmanager.event.SmsVerificationEvent;

public class SmsReceiverBroadcastReceiverTest extends AppTestCase {

    /**
     * The opening text the parsed messages share; in them the code follows it directly and one
     * more line comes after.
     */
    private static final String PREFIX = "<#> Welcome to TheONE Plan Data Manager. Your verification code is: ";

    private EventRecorder receive(String action, int status, String message) {
        // The recorder registers before onReceive runs, so it catches everything posted during the
        // call.
        EventRecorder recorder = new EventRecorder();
        Intent intent = new Intent(action);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(status));
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        // onReceive is called directly rather than through a broadcast, so the receiver runs at
        // once on this thread.
        new SmsReceiverBroadcastReceiver().onReceive(app, intent);
        return recorder;
    }

    private SmsVerificationEvent parse(String message) {
        return receive(SmsRetriever.SMS_RETRIEVED_ACTION, CommonStatusCodes.SUCCESS, message)
                .last(SmsVerificationEvent.class);
    }

    @Test
    public void codeIsReadFromTheEndOfTheFirstOfTwoLines() {
        SmsVerificationEvent event = parse(PREFIX + "4821\nAbCdEfGhIjK");
        assertEquals(SmsVerificationEvent.Type.Success, event.getType());
        assertEquals("4821", event.getPin());
    }

    @Test
    public void otherFormsFail() {
        // A single line, three lines, or a different opening each give a Fail event rather than no
        // event.
        assertEquals(SmsVerificationEvent.Type.Fail, parse(PREFIX + "4821").getType());
        assertEquals(SmsVerificationEvent.Type.Fail, parse(PREFIX + "4821\nhash\nmore").getType());
        assertEquals(SmsVerificationEvent.Type.Fail, parse("Your code is: 4821\nhash").getType());
    }

    @Test
    public void onlyASuccessfulRetrievalIsRead() {
        // A timeout status or any other action posts nothing at all, not even Fail.
        assertTrue(receive(SmsRetriever.SMS_RETRIEVED_ACTION, CommonStatusCodes.TIMEOUT, PREFIX + "4821\nhash").events.isEmpty());
        assertTrue(receive("other.action", CommonStatusCodes.SUCCESS, PREFIX + "4821\nhash").events.isEmpty());
    }
}
