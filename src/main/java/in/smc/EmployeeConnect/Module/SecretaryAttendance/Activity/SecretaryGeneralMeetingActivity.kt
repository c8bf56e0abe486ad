/*
 * Shows a server-fetched list of general meetings and lets the user check in to or out of the
 * selected one by scanning a QR code. findView sets up the list and starts the first fetch; a
 * successful fetch replaces meetingList and builds mAdapter over it. A button tap stores the
 * chosen action in checkAction, makes sure the camera permission is granted, and launches
 * CaptureActivity. onActivityResult then pairs the scanned text with the meetingId at the
 * adapter's selected position and posts a check-in or check-out request, whose reply is shown in
 * CheckInOutDialog. If any of the three requests fails authentication, the login flag is cleared
 * and the app returns to the login screen.
 */
package `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseApplication
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.SecretaryAttendance.ReqUserCheckInCheckOut
import `in`.smc.EmployeeConnect.DTO.Req.SecretaryAttendance.ReqUserMeetingList
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.DTO.Res.SecretaryAttendance.GeneralMeetingDTO
import `in`.smc.EmployeeConnect.DTO.Res.SecretaryAttendance.ResUserCheckInCheckOut
import `in`.smc.EmployeeConnect.DTO.Res.SecretaryAttendance.ResUserMeetingList
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityLogin
import `in`.smc.EmployeeConnect.Module.SecretaryAttendance.Adapter.SecretaryGeneralMeetingAdapter
import `in`.smc.EmployeeConnect.R
import `in`.smc.QRCodeLib.CaptureActivity
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons
import `in`.smc.Util.RecyclerViewEmptySupport
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

import java.util.ArrayList

/**
 * The activity is also the click listener for both action buttons, and onClick tells them apart by
 * view id.
 */
class SecretaryGeneralMeetingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Request code for the camera permission request, matched in onRequestPermissionsResult. It is
     * kept separate from REQUEST_CODE_SCAN, which keys activity results instead.
     */
    private val RECORD_REQUEST_CODE = 101
    lateinit var btnCheckIn: AppCompatButton
    lateinit var btnCheckOut: AppCompatButton
    internal var serviceID: Int = 0
    private var serviceName: String = ""
    private lateinit var emptyView: LinearLayout
    internal lateinit var recyclerView: RecyclerViewEmptySupport
    internal lateinit var mAdapter: SecretaryGeneralMeetingAdapter
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    /**
     * Extra keys for the scanner screen's intent; takeAttendance puts KEY_TITLE and
     * KEY_IS_CONTINUOUS on it.
     */
    val KEY_TITLE: String = "key_title"
    val KEY_IS_QR_CODE: String = "key_code"
    val KEY_IS_CONTINUOUS: String = "key_continuous_scan"
    /**
     * Request code for the scan, checked in onActivityResult to find the scanner's reply.
     */
    val REQUEST_CODE_SCAN: Int = 1
    val REQUEST_CODE_PHOTO: Int = 2
    /**
     * Set again for every check-in or check-out reply, so it refers to the most recent result
     * dialog.
     */
    internal lateinit var checkInOutDialog: CheckInOutDialog

    /**
     * Starts empty and is replaced on a successful fetch or cleared on a failed one.
     * onActivityResult indexes it with the adapter's selected position, so it must stay the list
     * the current adapter was built from.
     */
    private var meetingList = ArrayList<GeneralMeetingDTO>()
    /**
     * 0 means check-in and 1 means check-out. It is written in onClick and read later in
     * onActivityResult, after the permission request and the scan.
     */
    var checkAction: Int = 0

    /**
     * The layout must be set before initToolbar and findView, because both look up views in it.
     * findView also starts the first meeting fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_secretary_attendance)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this@SecretaryGeneralMeetingActivity,
                FontAwesomeIcons.fa_close), getString(R.string.SecretaryGeneralMeetings))
        findView()

    }


    /**
     * The toolbar's close icon arrives as android.R.id.home and is handled like a back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Binds the two action buttons and prepares the list, its empty view and pull-to-refresh
     * before the first fetch starts. Both buttons do nothing useful until that fetch has built
     * mAdapter.
     */
    private fun findView() {
        btnCheckIn = findViewById(R.id.btnCheckIn)
        btnCheckIn.setOnClickListener(this)
        btnCheckOut = findViewById(R.id.btnCheckOut)
        btnCheckOut.setOnClickListener(this)
        // This id comes from the `in`.smc.ec R class, not from this module's R like the other
        // lookups.
        recyclerView = findViewById(`in`.smc.ec.R.id.recyclerView)
        emptyView = findViewById(R.id.empty_view)
        val mLayoutManager = LinearLayoutManager(this@SecretaryGeneralMeetingActivity)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.setHasFixedSize(true)
        // The empty view shows this message with a group icon whenever the list is empty; each
        // branch of the fetch callback calls checkIfEmpty to update it.
        recyclerView.setEmptyView(emptyView, "No Meetings Found !",
                FontAwesomeIcons.fa_group.toString())

        mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout)
        // On a pull, the swipe spinner is hidden after 400 ms and the list is fetched again with
        // isLoading true. That flag is passed into ProgressMeta, so progress comes from the
        // request rather than the swipe indicator.
        mSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        mSwipeRefreshLayout.isRefreshing = false
                        fetchGeneralMeetingList(true)
                    }
                }, 400)
            }
        })
        // The first fetch runs with isLoading true, the same as a refresh.
        fetchGeneralMeetingList(true)
    }

    /**
     * Both buttons need a meeting to be selected first. The ::mAdapter.isInitialized test covers a
     * tap before any fetch has succeeded, when reading mAdapter would throw
     * UninitializedPropertyAccessException. checkAction is set before setupPermissions, because
     * the scan result is handled much later and reads it then.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.btnCheckIn) {
            if (::mAdapter.isInitialized && mAdapter.fetchSelectedPosition() != -1) {
                checkAction = 0
                setupPermissions()
            } else {
                AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                        "Please Select Meeting")
            }
        } else if (view.id == R.id.btnCheckOut) {
            if (::mAdapter.isInitialized && mAdapter.fetchSelectedPosition() != -1) {
                checkAction = 1
                setupPermissions()
            } else {
                AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                        "Please Select Meeting")
            }
        }
    }

    /**
     * Handles the reply to makeRequest. An empty grantResults array means the permission dialog
     * was interrupted, and it is treated the same as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        when (requestCode) {
            RECORD_REQUEST_CODE -> {

                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                            "This module need Camera Permission for QR Scan")
                } else {
                    // Once permission is granted, the scan starts without another tap. checkAction
                    // still holds the action chosen before the request.
                    takeAttendance("Take Attendance")
                }
            }
        }
    }

    /**
     * The request is asynchronous; the user's answer arrives in onRequestPermissionsResult under
     * RECORD_REQUEST_CODE.
     */
    private fun makeRequest() {
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.CAMERA),
                RECORD_REQUEST_CODE)
    }

    /**
     * If the camera permission is already granted, the scanner opens at once. Otherwise the flow
     * resumes from onRequestPermissionsResult once the user answers.
     */
    private fun setupPermissions() {
        val permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.i("QRCode", "Permission to record denied")
            makeRequest()
        } else {
            takeAttendance("Take Attendance")
        }
    }

    /**
     * Starts CaptureActivity for a result with the custom enter and exit animations.
     * KEY_IS_CONTINUOUS is false, so one scan ends the capture and its text comes back under
     * REQUEST_CODE_SCAN.
     */
    private fun takeAttendance(title: String) {
        val compat = ActivityOptionsCompat.makeCustomAnimation(this@SecretaryGeneralMeetingActivity,
                R.anim.enter, R.anim.exit)
        val intent = Intent(this@SecretaryGeneralMeetingActivity, CaptureActivity::class.java)
        intent.putExtra(KEY_TITLE, title)
        intent.putExtra(KEY_IS_CONTINUOUS, false)
        ActivityCompat.startActivityForResult(this@SecretaryGeneralMeetingActivity, intent,
                REQUEST_CODE_SCAN, compat.toBundle())
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Only RESULT_OK with non-null data is handled, so a cancelled or empty scan does nothing. The
     * scanned text is read from the "SCAN_RESULT" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_SCAN -> {
                    val result = data.getStringExtra("SCAN_RESULT")
                    // A result can return to a recreated screen before its fetch builds mAdapter;
                    // with no adapter there is no selected meeting, and the result is ignored.
                    val selectedPosition = if (::mAdapter.isInitialized) mAdapter.fetchSelectedPosition() else -1
                    if (selectedPosition != -1) {
                        // The selected position indexes meetingList directly; for example, a
                        // selection of 2 in a five-meeting list sends the third meeting's
                        // meetingId. The id is sent as a string together with the raw scanned
                        // text.
                        if (meetingList.size > 0) {
                            val selMeetingId = meetingList[selectedPosition].meetingId
                            // checkAction was set in onClick before the permission request and the
                            // camera round-trip, and it is read only here: 0 means check-in, any
                            // other value means check-out.
                            if (checkAction == 0) {
                                performUserCheckIn(selMeetingId.toString(), result!!)
                            } else {
                                performUserCheckOut(selMeetingId.toString(), result!!)
                            }
                        }
                    }
                }
            }
        }
    }


    ////GENERAL MEETING LIST FETCH
    fun fetchGeneralMeetingList(isLoading: Boolean) {
        // Posts to GET_USER_MEETING_LIST with flag "G" and "0" for userID and committeeId. A valid
        // reply with at least one meeting replaces meetingList and the adapter. A valid but empty
        // reply, an invalid reply or a null result each shows a snackbar, clears meetingList and
        // refreshes the empty view. An exception thrown while handling the reply shows the generic
        // error message.
        val reqObj = ReqUserMeetingList()
        reqObj.flag = "G"
        reqObj.userID = "0"
        reqObj.committeeId = "0"
        try {
            AsyncPostRequest(this@SecretaryGeneralMeetingActivity,
                    WsConstants.GET_USER_MEETING_LIST,
                    reqObj,
                    ResUserMeetingList::class.java,
                    ProgressMeta(isLoading, false, getString(R.string.processing)),
                    object : AsyncPostRequest.OnTaskCompleted {
                        override fun onTaskCompleted(result: Any?, ex: java.lang.Exception?) {
                            try {
                                if (result != null) {
                                    val resObj = result as ResUserMeetingList
                                    if (resObj.isValid()) {
                                        if (resObj.meetingList != null && resObj.meetingList!!.size > 0) {
                                            meetingList = resObj.meetingList!!
                                            // A new adapter is built on every successful fetch, so
                                            // any selection held by the previous adapter is not
                                            // carried over to the new one.
                                            mAdapter = SecretaryGeneralMeetingAdapter(this@SecretaryGeneralMeetingActivity, meetingList)
                                            recyclerView.adapter = mAdapter
                                            recyclerView.checkIfEmpty()
                                        } else {
                                            AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                                    this@SecretaryGeneralMeetingActivity.resources.getString(R.string.no_data_found))
                                            meetingList.clear()
                                            recyclerView.checkIfEmpty()
                                        }
                                    } else {
                                        AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                                this@SecretaryGeneralMeetingActivity.resources.getString(R.string.strErr_msg))
                                        meetingList.clear()
                                        recyclerView.checkIfEmpty()
                                    }
                                } else {
                                    meetingList.clear()
                                    recyclerView.checkIfEmpty()
                                    AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                            this@SecretaryGeneralMeetingActivity.resources.getString(R.string.strErr_msg))
                                }
                            } catch (e: Exception) {
                                AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                        this@SecretaryGeneralMeetingActivity.resources.getString(R.string.strErr_msg))
                                e.printStackTrace()
                            }
                        }

                        // A non-null result with no exception means the server rejected the
                        // session. The login flag is cleared and the activity finishes, then the
                        // login screen starts with CLEAR_TASK and NEW_TASK so nothing is left on
                        // the back stack. The ResObjAuthFail is then passed to
                        // handleVersionMismatch. Any other combination only shows the
                        // session-expired snackbar.
                        override fun onAuthenticationFail(result: ResObjAuthFail?, ex: java.lang.Exception?) {
                            try {
                               
                                if (ex == null && result != null) {
                                    AppSession.editor.putBoolean("IS_LOGIN", false).apply()
                                    finish()
                                    val intent = Intent(this@SecretaryGeneralMeetingActivity, ActivityLogin::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                    BaseApplication.handleVersionMismatch(result)
                                } else {
                                    AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                            getString(R.string.session_expired))
                                }
                            } catch (e: Exception) {
                                AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                        getString(R.string.unexpected_error) + e.localizedMessage)
                            }
                        }
                    }).execute()
        } catch (e: Exception) {
        }
    }


    /**
     * Posts the meeting id and scanned text to USER_CHECK_IN. A valid reply with data opens
     * CheckInOutDialog with flag 0, while an invalid or null reply shows the generic error
     * snackbar. If the reply is valid but its data is null, nothing is shown at all.
     */
    fun performUserCheckIn(MeetingID: String, QRCode_: String) {
        val reqObj = ReqUserCheckInCheckOut()
        reqObj.meetingId = MeetingID
        reqObj.QRCode = QRCode_
        try {
            AsyncPostRequest(this@SecretaryGeneralMeetingActivity,
                    WsConstants.USER_CHECK_IN,
                    reqObj,
                    ResUserCheckInCheckOut::class.java,
                    ProgressMeta(true, false, getString(R.string.checking_in)),
                    object : AsyncPostRequest.OnTaskCompleted {
                        override fun onTaskCompleted(result: Any?, ex: java.lang.Exception?) {
                            try {
                                if (result != null) {
                                    val resObj = result as ResUserCheckInCheckOut
                                    if (resObj.isValid()) {
                                        val data = resObj.data
                                        if (data != null) {
                                            // A messageType of "0" is shown as a failure
                                            // (flagResultStatus false, red cross). Any other
                                            // messageType is shown as a success (green check), and
                                            // both cases display the server's message.
                                            if (data.messageType == "0") {
                                                checkInOutDialog = CheckInOutDialog(this@SecretaryGeneralMeetingActivity)
                                                // The flags must be set before show(), because
                                                // Dialog.onCreate, and so init, runs on the first
                                                // show and reads them at that moment.
                                                checkInOutDialog.setFlagForCheckInOutSuccessFailed(0, false, data.message)
                                                checkInOutDialog.show()
                                            } else {
                                                checkInOutDialog = CheckInOutDialog(this@SecretaryGeneralMeetingActivity)
                                                checkInOutDialog.setFlagForCheckInOutSuccessFailed(0, true, data.message)
                                                checkInOutDialog.show()
                                            }
                                        }
                                    } else {
                                        AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                                this@SecretaryGeneralMeetingActivity.resources.getString(R.string.strErr_msg))
                                    }
                                } else {
                                    AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                            this@SecretaryGeneralMeetingActivity.resources.getString(R.string.strErr_msg))
                                }
                            } catch (e: Exception) {
                                AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                        this@SecretaryGeneralMeetingActivity.resources.getString(R.string.strErr_msg))
                                e.printStackTrace()
                            }
                        }

                        override fun onAuthenticationFail(result: ResObjAuthFail?, ex: java.lang.Exception?) {
                            try {
                               
                                if (ex == null && result != null) {
                                    AppSession.editor.putBoolean("IS_LOGIN", false).apply()
                                    finish()
                                    val intent = Intent(this@SecretaryGeneralMeetingActivity, ActivityLogin::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                     BaseApplication.handleVersionMismatch(result)
                                } else {
                                    AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                            getString(R.string.session_expired))
                                }
                            } catch (e: Exception) {
                                AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                        getString(R.string.unexpected_error) + e.localizedMessage)
                            }
                        }
                    }).execute()
        } catch (e: Exception) {
        }
    }


    /**
     * Same flow as performUserCheckIn, but it posts to USER_CHECK_OUT and passes flag 1 to the
     * dialog. messageType "0" again maps to the failure styling.
     */
    fun performUserCheckOut(MeetingID: String, QRCode_: String) {
        val reqObj = ReqUserCheckInCheckOut()
        reqObj.meetingId = MeetingID
        reqObj.QRCode = QRCode_
        try {
            AsyncPostRequest(this@SecretaryGeneralMeetingActivity,
                    WsConstants.USER_CHECK_OUT,
                    reqObj,
                    ResUserCheckInCheckOut::class.java,
                    ProgressMeta(true, false, getString(R.string.checking_out)),
                    object : AsyncPostRequest.OnTaskCompleted {
                        override fun onTaskCompleted(result: Any?, ex: java.lang.Exception?) {
                            try {
                                if (result != null) {
                                    val resObj = result as ResUserCheckInCheckOut
                                    if (resObj.isValid()) {
                                        val data = resObj.data
                                        if (data != null) {
                                            if (data.messageType == "0") {
                                                checkInOutDialog = CheckInOutDialog(this@SecretaryGeneralMeetingActivity)
                                                // As with check-in, the flags are set before show(),
                                                // which is what triggers the dialog's onCreate and
                                                // init.
                                                checkInOutDialog.setFlagForCheckInOutSuccessFailed(1, false, data.message)
                                                checkInOutDialog.show()
                                            } else {
                                                checkInOutDialog = CheckInOutDialog(this@SecretaryGeneralMeetingActivity)
                                                checkInOutDialog.setFlagForCheckInOutSuccessFailed(1, true, data.message)
                                                checkInOutDialog.show()
                                            }
                                        }
                                    } else {
                                        AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                                this@SecretaryGeneralMeetingActivity.resources.getString(R.string.strErr_msg))
                                    }
                                } else {
                                    AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                            this@SecretaryGeneralMeetingActivity.resources.getString(R.string.strErr_msg))
                                }
                            } catch (e: Exception) {
                                AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                        this@SecretaryGeneralMeetingActivity.resources.getString(R.string.strErr_msg))
                                e.printStackTrace()
                            }
                        }

                        // Same session handling as in the other requests: a non-null result with
                        // no exception logs the user out to a cleared login task, and anything
                        // else only shows the session-expired snackbar.
                        override fun onAuthenticationFail(result: ResObjAuthFail?, ex: java.lang.Exception?) {
                            try {
                              
                                if (ex == null && result != null) {
                                    AppSession.editor.putBoolean("IS_LOGIN", false).apply()
                                    finish()
                                    val intent = Intent(this@SecretaryGeneralMeetingActivity, ActivityLogin::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                      BaseApplication.handleVersionMismatch(result)
                                } else {
                                    AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                            getString(R.string.session_expired))
                                }
                            } catch (e: Exception) {
                                AppGlobal.showErrorSnackBar(this@SecretaryGeneralMeetingActivity,
                                        getString(R.string.unexpected_error) + e.localizedMessage)
                            }
                        }
                    }).execute()
        } catch (e: Exception) {
        }
    }


    ///CHECK IN OUT DIALOG
    inner class CheckInOutDialog(mContext: Context?) : Dialog(mContext!!) {
        /**
         * The dialog views are bound in init, which runs from onCreate, so none of them exist
         * before the dialog is first shown.
         */
        private lateinit var dialogView: View
        private lateinit var imageBlob: ImageView
        private lateinit var tvStatus: TextView
        private lateinit var buttonSave: TextView
        /**
         * flagCHECK_IN is 0 for check-in and 1 for check-out, and flagRESULT chooses the success
         * or failure styling. Both values and the message are fixed by
         * setFlagForCheckInOutSuccessFailed before show.
         */
        private var flagCHECK_IN: Int = 0
        private var flagRESULT: Boolean = false
        private var responseStatusMessage: String = ""
        internal var mContext: Context? = null

        init {
            this.mContext = mContext
            responseStatusMessage = ""
        }

        /**
         * The layout is set first, then the window gets a full width, wrap-content height and a
         * transparent background. setCancelable(false) means back presses and outside touches do
         * not close it. setDialogSize runs last and narrows the width set here.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_check_in_out_secretary)
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            init()
            setDialogSize()
        }


        /**
         * Changes are seen only if made before the first show(), since init reads these fields
         * just once, from onCreate.
         */
        fun setFlagForCheckInOutSuccessFailed(flagCheckIn: Int, flagResultStatus: Boolean, responseMessage: String) {
            flagCHECK_IN = flagCheckIn
            flagRESULT = flagResultStatus
            responseStatusMessage = responseMessage
        }

        /**
         * Both branches of the flagCHECK_IN test set the same text, colour and icon, so only
         * flagRESULT changes what is drawn: green text with a check circle, or red text with a
         * close icon. Any exception while binding is swallowed, and the dialog then shows the
         * layout without this binding.
         */
        fun init() {
            try {
                dialogView = findViewById(R.id.dialogView)
                buttonSave = findViewById(R.id.buttonSave)
                imageBlob = findViewById(R.id.imageBlob)
                tvStatus = findViewById(R.id.tvStatus)
                if (flagCHECK_IN == 0) {
                    tvStatus.text = responseStatusMessage
                    if (flagRESULT) {
                        tvStatus.setTextColor(this@SecretaryGeneralMeetingActivity.resources.getColor(R.color.green_600))
                        val iconDrawable = IconDrawable(this@SecretaryGeneralMeetingActivity,
                                FontAwesomeIcons.fa_check_circle).colorRes(R.color.green_600)
                        imageBlob.background = iconDrawable
                    } else {
                        tvStatus.setTextColor(this@SecretaryGeneralMeetingActivity.resources.getColor(R.color.red_600))
                        val iconDrawable = IconDrawable(this@SecretaryGeneralMeetingActivity,
                                FontAwesomeIcons.fa_close).colorRes(R.color.red_600)
                        imageBlob.background = iconDrawable
                    }
                } else {
                    tvStatus.text = responseStatusMessage
                    if (flagRESULT) {
                        tvStatus.setTextColor(this@SecretaryGeneralMeetingActivity.resources.getColor(R.color.green_600))
                        val iconDrawable = IconDrawable(this@SecretaryGeneralMeetingActivity,
                                FontAwesomeIcons.fa_check_circle).colorRes(R.color.green_600)
                        imageBlob.background = iconDrawable
                    } else {
                        tvStatus.setTextColor(this@SecretaryGeneralMeetingActivity.resources.getColor(R.color.red_600))
                        val iconDrawable = IconDrawable(this@SecretaryGeneralMeetingActivity,
                                FontAwesomeIcons.fa_close).colorRes(R.color.red_600)
                        imageBlob.background = iconDrawable
                    }
                }

                // Because the dialog is not cancelable, this button is the only way to close it.
                buttonSave.setOnClickListener { dismiss() }

            } catch (ex: Exception) {

            }
        }

        /**
         * Sets the window width to 65% of the display width, truncated to an int; for example,
         * 1080 px wide gives 702 px. The height stays WRAP_CONTENT as set in onCreate.
         */
        private fun setDialogSize() {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = (displayMetrics.widthPixels * 0.65).toInt()
            val layoutParams = window!!.attributes
            layoutParams.width = width
            window!!.attributes = layoutParams
        }

    }

}
