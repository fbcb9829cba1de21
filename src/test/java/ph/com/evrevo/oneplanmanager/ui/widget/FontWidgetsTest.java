/*
 * Checks the font-aware text widgets. Views inflated from layouts must get the typeface named in
 * their attributes, as the identical Typeface instance FontManager returns for that asset path.
 * FontAppTextView must display text lower-cased with no-break spaces between letters, each
 * narrowed by a ScaleXSpan, while getText still returns the text as set. The gap scale is read at
 * the default letter spacing and again after letter spacing is changed.
 */
package ph.com.evrevo.oneplanmanager.ui.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.view.ViewGroup;

import fr.arnaudguyon.smartfontslib.FontManager;

import org.junit.Test;

import ph.com.evrevo.oneplanmanager.AppTestCase;
import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.ui.activity.EnterCodeActivity;
import ph.com.evrevo.oneplanmanager.ui.activity.LoginActivity;

public class FontWidgetsTest extends AppTestCase {

    @Test
    public void layoutWidgetsTakeTheFontTheirAttributeNames() {
        LoginActivity login = launch(LoginActivity.class);
        // assertSame requires the very instance FontManager gives for "fonts/DejaVuSans.ttf", not
        // just an equal font.
        assertSame(FontManager.getInstance().getTypeface(app, "fonts/DejaVuSans.ttf"), ((android.widget.TextView) login.findViewById(R.id.mobileEditText)).getTypeface());

        EnterCodeActivity enterCode = launch(EnterCodeActivity.class);
        FontAppTextView label = enterCode.findViewById(R.id.resendTv);
        assertSame(FontManager.getInstance().getTypeface(app, "fonts/DejaVuSans-Bold.ttf"), label.getTypeface());
        // A text from the layout reads back as the layout gives it.
        assertEquals(enterCode.getString(R.string.enter_code_resend), label.getText().toString());
    }

    @Test
    public void textIsShownLowerCasedAndSpacedWhileGetTextReturnsItAsSet() {
        FontAppTextView view = new FontAppTextView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText("AbC");
        // Measuring with both specs 0 (UNSPECIFIED) builds the layout, so getLayout below is not
        // null.
        view.measure(0, 0);

        assertEquals("AbC", view.getText());
        Spanned shown = (Spanned) view.getLayout().getText();
        // Worked example: "AbC" shows as a, NBSP, b, NBSP, c. Three letters give two gaps, so the
        // spans sit at 1 to 2 and 3 to 4, one over each no-break space.
        assertEquals("a\u00A0b\u00A0c", shown.toString());
        ScaleXSpan[] spans = shown.getSpans(0, shown.length(), ScaleXSpan.class);
        assertEquals(2, spans.length);
        assertArrayEquals(new int[] {1, 2, 3, 4}, new int[] {shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0]),
                shown.getSpanStart(spans[1]), shown.getSpanEnd(spans[1])});
        assertEquals(0.15f, spans[0].getScaleX(), 1e-6);

        view.setLetterSpacing(1.5f);
        // The view is measured again so the layout is rebuilt with the new spacing; the gap scale
        // rises from 0.15 to 0.25.
        view.measure(0, 0);
        assertEquals(0.25f, ((Spanned) view.getLayout().getText()).getSpans(0, 5, ScaleXSpan.class)[0].getScaleX(), 1e-6);
    }
}
