/*
 * Hosts StreetLightFragment under a toolbar titled "Street Light". The toolbar home button passes
 * a back press to the fragment currently in the container or, when nothing is pushed, finishes the
 * activity. A back-stack listener swaps the home icon between a back arrow and a close icon. The
 * hardware back key is consumed, so the toolbar is the only exit.
 */
package in.smc.EmployeeConnect.Module.NightRound.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import in.smc.Base.AppSession;
import in.smc.Base.BaseFragment;
import in.smc.EmployeeConnect.Module.NightRound.Fragment.StreetLightFragment;
import in.smc.EmployeeConnect.R;
import in.smc.Util.IconFont.IconDrawable;
import in.smc.Util.IconFont.fonts.FontAwesomeIcons;

public class StreetLightActivity extends CategoryActivity {

    private RelativeLayout fragmentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before the layout is set so that the inherited extras fields are
        // filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        this.fragmentContainer = findViewById(in.smc.ec.R.id.fragmentContainer);
        initToolbar();
        txtEmpID.setVisibility(View.GONE);
        toolBarWithIconTitle(new IconDrawable(StreetLightActivity.this,
                FontAwesomeIcons.fa_close), "Street Light");
        // Needs the container found above, since the fragment is placed by its id.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "Street Light" title and close icon are put back only when no fragment is pushed;
        // otherwise the toolbar stays as it is.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            toolBarWithIconTitle(new IconDrawable(StreetLightActivity.this,
                    FontAwesomeIcons.fa_close), "Street Light");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is passed to the fragment on top of the container. That fragment must be a
            // BaseFragment or the cast throws.
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                // The keyboard is hidden before the fragment handles back, so no open keyboard
                // stays over the previous screen.
                AppSession.hideKeyboard(this);
                BaseFragment frag = (BaseFragment) getSupportFragmentManager()
                        .findFragmentById(fragmentContainer.getId());
                if (frag != null) {
                    frag.onFragmentBackPressed();
                }
                return true;
            } else {
                // With an empty back stack, home ends the activity.
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is consumed here as in CategoryActivity; only the toolbar home button
        // leaves the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fires on each back-stack push or pop so the home icon follows the stack depth.
     */
    private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = () -> {
        StreetLightActivity.this.syncActionBarArrowState();
    };

    private void init() {
        StreetLightFragment df = new StreetLightFragment();
        // The root fragment is placed first, then the listener is registered for the back-stack
        // changes that follow.
        BaseFragment.Companion.replaceFragmentInContainer(df, fragmentContainer.getId(),
                getSupportFragmentManager());
        getSupportFragmentManager().addOnBackStackChangedListener(
                mOnBackStackChangedListener);
    }

    private void syncActionBarArrowState() {
        // The change is posted to the current thread's queue; with one or more entries it shows
        // the back arrow, and with none it restores the close icon.
        new Handler().post(() -> {

            final ActionBar actionbar = StreetLightActivity.this.getSupportActionBar();
            if (actionbar != null) {
                if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                    new Handler().post(() -> {
                        actionbar.setHomeButtonEnabled(false);
                        actionbar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
                        actionbar.setDisplayHomeAsUpEnabled(true);
                    });
                } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    actionbar.setHomeAsUpIndicator(new IconDrawable(StreetLightActivity.this, FontAwesomeIcons.fa_close)
                            .colorRes(R.color.icons)
                            .actionBarSize());
                } else if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                    actionbar.setDisplayHomeAsUpEnabled(true);
                    actionbar.setHomeButtonEnabled(true);
                    actionbar.setHomeAsUpIndicator(new IconDrawable(StreetLightActivity.this, FontAwesomeIcons.fa_bars)
                            .colorRes(R.color.icons)
                            .actionBarSize());
                }

            }

        });
    }


}
