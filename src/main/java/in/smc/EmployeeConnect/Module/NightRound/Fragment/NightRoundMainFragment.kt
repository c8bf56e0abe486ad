/*
 * Builds the night round's entry screen around one preference file that the round's screens share.
 * On first show it creates the round's user in AppSession from the signed-in employee and from the
 * device's make, model and ANDROID_ID. The category rows come from the stored master. Each row,
 * each button and any preselected category starts a survey screen through open, which adds the
 * saved zone and route and a new reference key. isSessionValid reads the same file to tell whether
 * a round is running.
 */
package `in`.smc.EmployeeConnect.Module.NightRound.Fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.PrefConsts
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.NightRoundUser
import `in`.smc.EmployeeConnect.DTO.Res.NightRound.ObjCategoryMaster
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.CategoryActivity
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.CategoryCommonActivity
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.OthersActivity
import `in`.smc.EmployeeConnect.Module.NightRound.Activity.StreetLightActivity
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.TextRowAdapter
import io.realm.Realm

/**
 * The night round's form: the categories of the master, each opening its activity screen, and
 * the street-light and other-activity screens. The round's user becomes known here, from the
 * signed-in employee and this device.
 */
class NightRoundMainFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireActivity()
        // A user is created only when none exists, so one already in AppSession is kept. The user
        // id is passed both as an Int and as text.
        if (AppSession.nightRoundUser == null) AppSession.nightRoundUser = NightRoundUser(
            AppSession.getUserId().toInt(), AppSession.getUserId().toString(), AppSession.getUserName(), null,
            Build.MANUFACTURER, Build.BRAND, Build.PRODUCT, Build.MODEL,
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        val view = inflater.inflate(R.layout.fragment_night_round_main, container, false)
        // With no master stored the list is empty. Row positions index this same list, so a tap on
        // row 2 opens categories[2].
        val categories = Realm.getDefaultInstance().where(ObjCategoryMaster::class.java).findFirst()?.data ?: emptyList()
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = TextRowAdapter(categories.map { it.CategoryName ?: "" }) {
                openCategory(categories[it].CategoryId, categories[it].CategoryName)
            }
        }
        view.findViewById<Button>(R.id.button_street_light).setOnClickListener { open(StreetLightActivity::class.java) }
        view.findViewById<Button>(R.id.button_others).setOnClickListener { open(OthersActivity::class.java) }
        // Opens a category picked by createInstanceWithSelecteion at once. Clearing arguments
        // first stops it from opening again when the view is created anew.
        arguments?.takeIf { it.containsKey(SELECTED_CATEGORY) }?.let { selection ->
            arguments = null
            openCategory(selection.getInt(SELECTED_CATEGORY),
                categories.firstOrNull { it.CategoryId == selection.getInt(SELECTED_CATEGORY) }?.CategoryName,
                selection.getString(SERIAL_NO))
        }
        return view
    }

    private fun openCategory(categoryId: Int, categoryName: String?, refKey: String? = null) {
        PrefConsts.setIntegerPref(requireActivity(), PREFERENCE, "categoryId", categoryId)
        open(CategoryCommonActivity::class.java) {
            putExtra(CategoryActivity.CATID, categoryId)
            putExtra(CategoryActivity.CATName, categoryName)
            // Passes on an existing key; otherwise makes a random one of 10 characters. These
            // extras are applied after open's own REFKEY, so this value replaces it.
            putExtra(CategoryActivity.REFKEY, refKey ?: CategoryActivity.getRandomString(REF_KEY_LENGTH))
        }
    }

    /** Opens a survey screen with the round's zone and route. */
    private fun open(screen: Class<out CategoryActivity>, extras: Intent.() -> Unit = {}) {
        val context = requireActivity()
        // Zone and route are read from the preference file on every call, so each screen gets the
        // last saved values.
        startActivity(Intent(context, screen)
            .putExtra(CategoryActivity.ZONEID, PrefConsts.getIntegerPref(context, PREFERENCE, "zoneId"))
            .putExtra(CategoryActivity.ROUTEFROM, PrefConsts.getStringPref(context, PREFERENCE, "routeFrom"))
            .putExtra(CategoryActivity.ROUTETO, PrefConsts.getStringPref(context, PREFERENCE, "routeTo"))
            .putExtra(CategoryActivity.REFKEY, CategoryActivity.getRandomString(REF_KEY_LENGTH)).apply(extras))
    }

    companion object {
        const val PREFERENCE = "EmpConnectNightRoundPreference"
        private const val SELECTED_CATEGORY = "SelectedCategory"
        private const val SERIAL_NO = "SerialNo"
        private const val REF_KEY_LENGTH = 10

        /** Whether a round is running: its user is known and it has been started and not ended. */
        @JvmStatic
        fun isSessionValid(context: Context): Boolean {
            val user = AppSession.nightRoundUser ?: return false
            // The key includes the user id, for example NightRoundStatus_42 for user 42. Only the
            // exact text Start Night Round counts as running; any other value, or none, gives
            // false.
            return PrefConsts.getStringPref(context, PREFERENCE, "NightRoundStatus_${user.userId}") == "Start Night Round"
        }

        /** The form, opening the category [categoryId] at once, for the entry [serialNo]. */
        @JvmStatic
        fun createInstanceWithSelecteion(categoryId: Int, serialNo: String?) = NightRoundMainFragment().apply {
            arguments = Bundle().apply {
                putInt(SELECTED_CATEGORY, categoryId)
                putString(SERIAL_NO, serialNo)
            }
        }
    }
}
