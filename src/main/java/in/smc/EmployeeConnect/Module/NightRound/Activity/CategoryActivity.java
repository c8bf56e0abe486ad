/*
 * Serves as the base activity for the night-round category screens. It copies zone, route,
 * category and reference-key extras from the launching intent into fields the subclasses read,
 * shows an empty options menu and swallows the hardware back key. It also offers a static helper
 * that builds random strings from a fixed alphabet.
 */
package in.smc.EmployeeConnect.Module.NightRound.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import in.smc.Base.BaseActivity;

import java.util.Random;

public class CategoryActivity extends BaseActivity {
    public static final String REFKEY = "REFKEY";
    /// Random Character Generator
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
    public static final String ZONEID = "ZONEID";
    /// Route ID
    public static final String ROUTEID = "ROUTEID";
    public static final String ROUTEFROM = "ROUTEFROM";
    public static final String ROUTETO = "ROUTETO";
    public static final String CATID = "CATID";
    public static final String CATName = "CATName";

    /**
     * These defaults stay in place when the intent carries no extras bundle.
     */
    public Integer ZID = 0;
    public Integer RID = 0;
    public String SRID = "0";
    private String RFROM = "";
    private String RTo = "";
    public Integer CID = 0;
    public String refkey = null;
    String categoryName = null;

    //Generating random string
    public static String getRandomString(int sizeOfRandomString) {
        // Each position draws uniformly from the 36 allowed characters, so a size of 8 gives 8
        // characters. A size of 0 gives an empty string, and a negative size throws from the
        // StringBuilder constructor.
        Random random = new Random();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ZID = bundle.getInt(ZONEID);
            // ROUTEID is read both ways because Bundle returns the default on a type mismatch. If
            // it was put as a String, SRID gets it and RID becomes 0; if it was put as an int, RID
            // gets it and SRID becomes null.
            SRID = bundle.getString(ROUTEID);
            try {
                RID = bundle.getInt(ROUTEID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            RFROM = bundle.getString(ROUTEFROM);
            RTo = bundle.getString(ROUTETO);

            CID = bundle.getInt(CATID);
            refkey = bundle.getString(REFKEY);
            categoryName = bundle.getString(CATName);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is emptied and true is returned, so the activity shows no menu items of its
        // own.
        menu.clear();
        return true;
    }

    /**
     * The back key is consumed and does nothing, so these screens are left through the toolbar
     * home button.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
