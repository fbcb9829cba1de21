/*
 * A row showing one UserData. The constructor inflates the layout into itself, binds the views,
 * then puts the name in dataUsageTv, the number in userNumberTv and the icon resource in iconIv.
 * The text view getters let callers change the shown text directly, and the binding is released
 * when the view leaves the window.
 */
package ph.com.evrevo.oneplanmanager.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.data.UserData;

public class UserView extends LinearLayout {

    @BindView(R.id.dataUsageTv)
    TextView dataUsageTv;

    @BindView(R.id.userNumberTv)
    TextView userNumberTv;

    @BindView(R.id.iconIv)
    ImageView iconIv;

    private Context context;

    private Unbinder unbinder;

    private UserData userData;

    public UserView( Context context, UserData userData ) {
        super(context);
        this.context = context;

        init();
        setUserData( userData );
    }

    private void init() {
        View.inflate( getContext(), R.layout.widget_user_data, this );
        unbinder = ButterKnife.bind(this);
    }

    public TextView getDataUsageTv() {
        return dataUsageTv;
    }

    public UserData getUserData() {
        return userData;
    }

    public TextView getUserNumberTv() {
        return userNumberTv;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    public void setUserData(UserData userData) {
        this.userData = userData;

        // Writes to the views only once init has bound them; a null UserData is stored but leaves
        // the current views unchanged.
        if (unbinder != null) {
            if (this.userData != null) {
                dataUsageTv.setText(this.userData.getName());
                userNumberTv.setText(this.userData.getNumber());
                // getIcon must return a drawable resource id, since setImageResource treats the
                // value as one.
                iconIv.setImageResource(this.userData.getIcon());
            }
        }
    }

}
