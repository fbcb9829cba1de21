/*
 * Parses JSON through CheckBalanceResponse's own Deserializer, registered on a fresh Gson, and
 * checks when hasPromo holds.
 */
package ph.com.evrevo.oneplanmanager.http.response;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class CheckBalanceResponseTest {

    private static boolean hasPromo(String json) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(CheckBalanceResponse.class, new CheckBalanceResponse.Deserializer())
                .create();
        return gson.fromJson(json, CheckBalanceResponse.class).hasPromo();
    }

    @Test
    public void aPromoNeedsBothQuotaAndUsage() {
        assertTrue(hasPromo("{\"quota\":1024,\"utilized_quota\":512}"));
        // Zero values still count; what matters is that both quota and utilized_quota are present,
        // not how large they are.
        assertTrue(hasPromo("{\"quota\":0,\"utilized_quota\":0}"));
        assertFalse(hasPromo("{\"quota\":1024}"));
        assertFalse(hasPromo("{\"utilized_quota\":512}"));
        assertFalse(hasPromo("{}"));
    }
}
