/*
 * Checks the mobile number helpers and the usage formatter by pairs of input and expected output,
 * running under AppTestCase's Robolectric setup.
 */
package ph.com.evrevo.oneplanmanager.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ph.com.evrevo.oneplanmanager.AppTestCase;

public class FormatHelpersTest extends AppTestCase {

    @Test
    public void mobileNumbersAreStrippedToTheirLocalForm() {
        // Spaces, dashes and a leading 0 or +63 are all dropped, leaving the ten-digit local form.
        assertEquals("9171234567", MobileNumberFormatHelper.format("0917 123 4567"));
        assertEquals("9171234567", MobileNumberFormatHelper.format("+63 917-123-4567"));
        assertEquals("9171234567", MobileNumberFormatHelper.format("9171234567"));
        // Other lengths keep their digits as they are.
        assertEquals("0917123456", MobileNumberFormatHelper.format("0917-123-456"));
        assertEquals("6391712345678", MobileNumberFormatHelper.format("6391712345678"));
        // Null input and input with no digits at all both give an empty string, not null.
        assertEquals("", MobileNumberFormatHelper.format(null));
        assertEquals("", MobileNumberFormatHelper.format("abc"));
    }

    @Test
    public void displayNumbersGetALeadingZeroUnlessPrefixed() {
        // A bare ten-digit number gains a leading 0, so 9171234567 becomes 09171234567; a number
        // already starting with 0, 63 or +63 comes back unchanged.
        assertEquals("09171234567", MobileNumberFormatHelper.getUserDisplayNumber("9171234567"));
        assertEquals("09171234567", MobileNumberFormatHelper.getUserDisplayNumber("09171234567"));
        assertEquals("639171234567", MobileNumberFormatHelper.getUserDisplayNumber("639171234567"));
        assertEquals("+639171234567", MobileNumberFormatHelper.getUserDisplayNumber("+639171234567"));
    }

    @Test
    public void consumptionInKbIsShownInTheLargestWholeUnit() {
        // Input is in kilobytes and each unit is 1024 of the one below, so 1536 / 1024 = 1.5MB and
        // 2621440 / 1024 / 1024 = 2.5GB; zero and negative values both show 0KB.
        assertEquals("0KB", ConsumptionFormatHelper.convert(0));
        assertEquals("0KB", ConsumptionFormatHelper.convert(-5));
        assertEquals("0.5KB", ConsumptionFormatHelper.convert(0.5f));
        assertEquals("1,023KB", ConsumptionFormatHelper.convert(1023));
        assertEquals("1MB", ConsumptionFormatHelper.convert(1024));
        assertEquals("1.5MB", ConsumptionFormatHelper.convert(1536));
        assertEquals("2.5GB", ConsumptionFormatHelper.convert(2621440));
        assertEquals("1TB", ConsumptionFormatHelper.convert(1073741824));
    }
}
