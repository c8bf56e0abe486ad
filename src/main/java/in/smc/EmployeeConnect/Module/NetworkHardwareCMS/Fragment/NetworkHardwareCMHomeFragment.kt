/*
 * Fragment that, once its view exists, sends the signed-in user's stored credentials to the
 * complaint system's authenticate endpoint, then sets up a list for the service ID passed in its
 * arguments. onCreateView reads "ServiceID". onViewCreated fires the login request and then calls
 * findViews, which prepares the RecyclerView and opens the device Realm if none is set. It then
 * passes both to the inherited getSubServiceList. The login callback saves the returned escalation
 * level in the session preferences. On an authentication failure it clears the login flag and
 * restarts at the login screen.
 */
package `in`.smc.EmployeeConnect.Module.NetworkHardwareCMS.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseApplication
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.PrefConsts
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.ReqLoginObj
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResAuthenticateDTO
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityLogin
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

import io.realm.Realm

class NetworkHardwareCMHomeFragment : BaseFragment() {

    /**
     * Stays 0 when the fragment has no arguments or the bundle lacks "ServiceID", because getInt
     * falls back to 0.
     */
    internal var serviceID: Int = 0
    private lateinit var mRecyclerViewStaff: RecyclerView
    /**
     * Opened only on demand in findViews, so a Realm already assigned to this base-class property
     * is reused rather than replaced.
     */
    override var subServRealm: Realm? = null
    private lateinit var textTitle: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        val bundle = this.arguments
        bundle?.let {
            serviceID = it.getInt("ServiceID")
        }
        return inflater.inflate(R.layout.fragment_tree_plantation_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Login is started before findViews, but its outcome comes back through the callback, so
        // the list setup below does not wait for the escalation level. The password may be null if
        // the preference was never written.
        callLoginApi(AppSession.userId, PrefConsts.getStringPref(activity, "EmpConnectLoginPreference", "loginPassword"))
        findViews(view)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The bar title is restored only when the fragment is shown again while still attached;
        // nothing here sets it on the first display.
        if (!hidden) {
            if (isAdded)
                (activity as BaseActivity).changeBar("Network/Hardware Complaint Management System", FontAwesomeIcons.fa_arrow_left)
        }
    }

    private fun callLoginApi(strUser: Long, passUser: String?) {
        // The same user id goes in as the constructor argument and, as text, as employeeNo; for
        // example, 1042 is sent as "1042".
        val reqObject = ReqLoginObj(strUser)
        reqObject.password = passUser
        reqObject.employeeNo = strUser.toString()
        try {
            // If activity is null, the !! here throws before execute, and the empty outer catch
            // means no request is sent and nothing is shown.
            val asyncHttpPost = AsyncPostRequest(activity, WsConstants.NHCMS_AUTHENTICATE, reqObject, ResAuthenticateDTO::class.java,
                    ProgressMeta(true, false, activity!!.resources.getString(R.string.processing)),
                    object : AsyncPostRequest.OnTaskCompleted {
                        override fun onTaskCompleted(result: Any?, ex: Exception?) {
                            try {
                                if (result != null) {
                                    val resAuthenticateDTO = result as ResAuthenticateDTO
                                    // A response without data counts as a server-side refusal, and
                                    // its statusDescription is shown to the user.
                                    if (resAuthenticateDTO.data != null) {
                                        val datum = resAuthenticateDTO.data
                                        if (datum != null) {
                                            AppSession.editor.putInt("EscLevel", datum.userEscLevel)
                                            AppSession.editor.commit()
                                        }
                                    } else
                                        AppGlobal.showErrorSnackBar(activity!!, resAuthenticateDTO.statusDescription)
                                } else if (ex != null) {
                                    // A transport exception and an empty result both end in the
                                    // same generic message.
                                    AppGlobal.showErrorSnackBar(activity!!, activity!!.resources.getString(R.string.something_is_wrong))
                                } else {
                                    AppGlobal.showErrorSnackBar(activity!!, activity!!.resources.getString(R.string.something_is_wrong))
                                }
                            } catch (e: Exception) {
                                // Any failure while handling the result is only printed, including
                                // a detached fragment making activity!! throw.
                                e.printStackTrace()
                            }

                        }

                        override fun onAuthenticationFail(result: ResObjAuthFail?, ex: Exception?) {
                            try {
                                if (ex == null && result != null) {
                                    // The login flag is cleared before the activity closes, so a
                                    // later launch does not treat the user as signed in.
                                    AppSession.editor.putBoolean("IS_LOGIN", false)
                                    AppSession.editor.apply()
                                    activity!!.finish()
                                    val loginIntent = Intent(activity, ActivityLogin::class.java)
                                    // NEW_TASK together with CLEAR_TASK removes the existing back
                                    // stack, so Back cannot return to screens of the expired
                                    // session.
                                    loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    activity!!.startActivity(loginIntent)
                                    BaseApplication.handleVersionMismatch(result)
                                } else {
                                    // A failure with an exception, or with no failure body, is
                                    // reported as an expired session without logging out.
                                    AppGlobal.showErrorSnackBar(activity!!, activity!!.resources.getString(R.string.session_expired))
                                }
                            } catch (e: Exception) {
                                // The check exists because this handler may run after the activity
                                // has already been finished above.
                                if (activity != null) {
                                    AppGlobal.showErrorSnackBar(activity!!, "Unexpected Error: " + e.localizedMessage)
                                }
                            }

                        }
                    })
            asyncHttpPost.execute()
        } catch (e: Exception) {
        }

    }

    private fun findViews(view: View) {
        // These ids are resolved from the in.smc.ec R class, not the module's own R used for the
        // layout.
        mRecyclerViewStaff = view.findViewById(`in`.smc.ec.R.id.recyclerView)
        textTitle = view.findViewById(`in`.smc.ec.R.id.text_title)
        textTitle.text = "Network/Hardware Complaint Management System"
        mRecyclerViewStaff.layoutManager = LinearLayoutManager(activity)
        mRecyclerViewStaff.setHasFixedSize(true)
        if (subServRealm == null)
            subServRealm = AppSession.getDeviceRealmDB("APPService.realm")
        getSubServiceList(serviceID, mRecyclerViewStaff)
    }
}
