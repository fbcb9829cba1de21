package ph.com.evrevo.oneplanmanager.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import fr.arnaudguyon.smartfontslib.FontTextView;

// Make TextView reference FontTextView and have letter-spacing property
public class FontAppTextView extends FontTextView {

    /**
     * The text as the caller set it, without the inserted separators. getText returns this value.
     * It has no initializer: TextView's constructor calls setText with the layout's text before
     * this class's field initializers run, and an initializer would then wipe that text.
     */
    private CharSequence originalText;
    /**
     * Scales the separators. The default 0.5 gives a scale of (0.5+1)/10 = 0.15.
     */
    private float letterSpacing = 0.5f;

    public FontAppTextView(Context context) {
        super(context, null);
    }

    public FontAppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontAppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lower-cases every character and puts a non-breaking space between each pair, then narrows
     * each space. For example, "AbC" becomes "a b c" with length 5, and the spans sit at indices 1
     * and 3. Null text returns early and leaves the previous display.
     */
    private void applyLetterSpacing() {
        if (this.originalText == null) return;
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < originalText.length(); i++) {
            builder.append(String.valueOf(originalText.charAt(i)).toLowerCase());
            if(i+1 < originalText.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if(builder.toString().length() > 1) {
            for(int i = 1; i < builder.toString().length(); i+=2) {
                finalText.setSpan(new ScaleXSpan((letterSpacing+1)/10), i, i+1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Calls super so that the overridden setText is not re-entered.
        super.setText(finalText, BufferType.SPANNABLE);
    }

    @Override
    public float getLetterSpacing() {
        return this.letterSpacing;
    }

    /**
     * Callers get the original text, not the spaced and lower-cased display.
     */
    @Override
    public CharSequence getText() {
        return this.originalText;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        applyLetterSpacing();
    }

}
