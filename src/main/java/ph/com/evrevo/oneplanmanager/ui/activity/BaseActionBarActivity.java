/*
 * Adds a toolbar-based action bar to BaseActivity. After the layout is set and its views are
 * bound, the bound toolbar becomes the support action bar. Titles go to an optional custom title
 * text view when the layout has one, and to the built-in title otherwise. Subclasses call
 * enableBackButton to show the up arrow, and pressing that home item then finishes the activity.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import ph.com.evrevo.oneplanmanager.R;

public abstract class BaseActionBarActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Nullable
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;

    /**
     * When true, setTitle(int) sets the custom title to 14sp; setTitle(CharSequence) ignores this
     * flag.
     */
    private boolean changeTextSize;

    protected void enableBackButton() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setChangeTextSize(boolean changeTextSize) {
        this.changeTextSize = changeTextSize;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Must follow super.setContentView, which binds the views; before that call the toolbar
        // field is still null.
        setSupportActionBar(toolbar);
    }

    @Override
    public void setTitle(int titleId) {
        if (toolbarTitleTextView != null) {
            // Clearing the built-in title keeps the text from showing twice, once in the toolbar
            // and once in the custom view.
            super.setTitle(null);
            if (changeTextSize) {
                toolbarTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            toolbarTitleTextView.setText(titleId);

        } else {
            super.setTitle(titleId);
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbarTitleTextView != null) {
            super.setTitle(null);
            toolbarTitleTextView.setText(title);

        } else {
            super.setTitle(title);
        }

    }
}
