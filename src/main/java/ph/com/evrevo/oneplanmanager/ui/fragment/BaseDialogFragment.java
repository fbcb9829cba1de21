/*
 * Base for the app's dialog fragments. onCreate fetches the shared AppData and sets a titleless
 * dialog style. onCreateView asks the subclass for its layout through getDialogView and binds the
 * annotated views and clicks to it, and onDestroyView releases that binding.
 */
package ph.com.evrevo.oneplanmanager.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import ph.com.evrevo.oneplanmanager.App;
import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.data.AppData;

public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    private Unbinder unbinder;

    protected AppData appData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appData = AppData.getInstance( App.sharedInstance() );

        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getDialogView(inflater, container);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields and click listeners so the fragment keeps no views after
        // its view is destroyed; it relies on onCreateView having set unbinder.
        unbinder.unbind();
    }

    abstract View getDialogView(LayoutInflater inflater, @Nullable ViewGroup container);

}
