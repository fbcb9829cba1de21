/*
 * An edit text that, after the base constructor has applied its attributes, hands the same
 * AttributeSet to the shared FontManager to set a font. Only the two attribute-taking constructors
 * exist, so it is meant to be inflated from layouts.
 */
package ph.com.evrevo.oneplanmanager.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import fr.arnaudguyon.smartfontslib.FontManager;

// Make EditText reference FontAppCompatEditText to load custom font
public class FontAppCompatEditText extends AppCompatEditText {

    public FontAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.getInstance().applyFont(this, attrs);
    }

    public FontAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontManager.getInstance().applyFont(this, attrs);
    }
}
