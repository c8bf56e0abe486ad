/*
 * Hosts CategoryCommonFragment under a toolbar titled with the category name from the intent. The
 * toolbar home button either passes a back press to the fragment on top or, when the back stack is
 * empty, finishes the activity. A back-stack listener swaps the home icon between a back arrow and
 * a close icon as fragments are pushed and popped. Because the hardware back key is consumed, home
 * is the only way out.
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
import in.smc.EmployeeConnect.Module.NightRound.Fragment.CategoryCommonFragment;
import in.smc.EmployeeConnect.R;
import in.smc.Util.IconFont.IconDrawable;
import in.smc.Util.IconFont.fonts.FontAwesomeIcons;

public class CategoryCommonActivity extends CategoryActivity {

    private RelativeLayout fragmentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it fills categoryName from the extras, which the
        // toolbar title below uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        this.fragmentContainer = findViewById(in.smc.ec.R.id.fragmentContainer);
        initToolbar();
        txtEmpID.setVisibility(View.GONE);
        toolBarWithIconTitle(new IconDrawable(CategoryCommonActivity.this,
                FontAwesomeIcons.fa_close), categoryName);
        // init must follow setContentView and findViewById, since it needs the container's id.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The category title and close icon are restored only when no fragment is pushed;
        // otherwise the toolbar is left unchanged.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            toolBarWithIconTitle(new IconDrawable(CategoryCommonActivity.this,
                    FontAwesomeIcons.fa_close), categoryName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With at least one pushed entry, the keyboard is hidden and the fragment at index
            // count-1 of the manager's fragment list gets the back press. For example, one pushed
            // entry means index 0, and that fragment must be a BaseFragment or the cast throws.
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                AppSession.hideKeyboard(this);
                BaseFragment frag = (BaseFragment) getSupportFragmentManager()
                        .getFragments()
                        .get(getSupportFragmentManager().getBackStackEntryCount() - 1);
                if (frag != null) {
                    frag.onFragmentBackPressed();
                }
                return true;
            } else {
                // With nothing pushed, home acts as the close button and ends the activity.
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the inherited handler: back is swallowed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every push or pop of the back stack to keep the home icon in step.
     */
    private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = () -> {
        CategoryCommonActivity.this.syncActionBarArrowState();
    };

    private void init() {
        CategoryCommonFragment df = new CategoryCommonFragment();
        // The root fragment fills the container, and the listener is registered so that back-stack
        // changes update the home icon.
        BaseFragment.Companion.replaceFragmentInContainer(df, fragmentContainer.getId(),
                getSupportFragmentManager());
        getSupportFragmentManager().addOnBackStackChangedListener(
                mOnBackStackChangedListener);
    }

    private void syncActionBarArrowState() {
        // The update is posted to the current thread's queue rather than run inside the listener
        // call. With one or more entries, the home icon becomes the back arrow; with none, it
        // returns to the close icon.
        new Handler().post(() -> {

            final ActionBar actionbar = CategoryCommonActivity.this.getSupportActionBar();
            if (actionbar != null) {
                if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                    new Handler().post(() -> {
                        actionbar.setHomeButtonEnabled(false);
                        actionbar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
                        actionbar.setDisplayHomeAsUpEnabled(true);
                    });
                } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    actionbar.setHomeAsUpIndicator(new IconDrawable(CategoryCommonActivity.this, FontAwesomeIcons.fa_close)
                            .colorRes(R.color.icons)
                            .actionBarSize());
                } else if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                    actionbar.setDisplayHomeAsUpEnabled(true);
                    actionbar.setHomeButtonEnabled(true);
                    actionbar.setHomeAsUpIndicator(new IconDrawable(CategoryCommonActivity.this, FontAwesomeIcons.fa_bars)
                            .colorRes(R.color.icons)
                            .actionBarSize());
                }

            }

        });
    }


}
