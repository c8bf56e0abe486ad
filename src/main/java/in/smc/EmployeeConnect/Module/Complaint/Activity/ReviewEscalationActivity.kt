/*
 * Shows an escalation report for the signed-in user's escalation level, lets the user filter it
 * live from a search box, and submits a review remark with summed totals. onCreate wires the views
 * and starts getEscalationReport; its callback stores the rows in arrEscalation, attaches
 * ReviewEscalationListAdapter and calls displayTitle, which reveals the total line and the remark
 * button. Search text changes run filter over arrEscalation and animate the adapter to the
 * matches. The remark button opens a reusable dialog whose Confirm calls submitEscalateReview,
 * which sums pending and level counts from arrEscalation and posts them. Leaving through back or
 * the home arrow returns the incoming notification object as RESULT_OK.
 */
package `in`.smc.EmployeeConnect.Module.Complaint.Activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseApplication
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.Complaint.ReqEscalationReport
import `in`.smc.EmployeeConnect.DTO.Req.Complaint.ReqSubmitReview
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.DTO.Res.Complaint.EscalationRemarkResponse
import `in`.smc.EmployeeConnect.DTO.Res.Complaint.EscalationReport
import `in`.smc.EmployeeConnect.DTO.Res.Complaint.EscalationReportDTO
import `in`.smc.EmployeeConnect.Module.Complaint.Adapter.ReviewEscalationListAdapter
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityLogin
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.Gcm.ObjNotification
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons
import `in`.smc.Util.RecyclerViewEmptySupport
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

import java.text.SimpleDateFormat
import java.util.Calendar

import org.apache.commons.lang3.StringUtils

/**
 * arrEscalation is shared state: it stays null until a report with at least one row arrives, and
 * the search, title and total methods all read it, so they only work after that load.
 */
class ReviewEscalationActivity : BaseActivity(), SearchView.OnQueryTextListener {
    private var rvEscalation: RecyclerViewEmptySupport? = null
    private var mAdapter: ReviewEscalationListAdapter? = null
    private lateinit var tvTotal: TextView
    private lateinit var btnRemark: Button
    internal lateinit var textLastReviewTime: TextView
    private lateinit var rootEscalation: LinearLayout
    internal lateinit var mSearchView: SearchView
    /**
     * Read from the launching intent and handed back unchanged as the "result" extra when the
     * screen closes; it is null if the intent had no such extra.
     */
    private var objNotification: ObjNotification? = null
    /**
     * Created on the first dialog opening and then reused, so text typed earlier is still there
     * when the dialog is shown again.
     */
    private var etRemark: EditText? = null
    private lateinit var alertBuilder: AlertDialog.Builder
    internal lateinit var alertDialog: AlertDialog
    /**
     * The brace token is icon-font markup passed to the empty view together with the message.
     */
    private val noDataStr = "{fa-exclamation-triangle}\nNo Escalation Report Found."
    /**
     * Stays null when the server returns no list or an empty one, which keeps search a no-op and
     * the remark button hidden.
     */
    private var arrEscalation: ArrayList<EscalationReport>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_escalation)
        initToolbar()
        toolBarWithIconTitle(
            IconDrawable(this, FontAwesomeIcons.fa_close),
            "Review Escalation"
        )
        rvEscalation = findViewById(R.id.rv_escalation)
        tvTotal = findViewById(R.id.tv_total)
        btnRemark = findViewById(R.id.btn_remark)
        textLastReviewTime = findViewById(R.id.text_last_review_time)
        rootEscalation = findViewById(R.id.root_escalation)

        // Both stay hidden until displayTitle runs after a non-empty report has loaded.
        tvTotal.visibility = View.GONE
        btnRemark.visibility = View.GONE
        rvEscalation!!.setEmptyView(findViewById(R.id.emptyView), noDataStr)
        rvEscalation!!.checkIfEmpty()
        val linearLayoutManager = LinearLayoutManager(this)
        rvEscalation!!.layoutManager = linearLayoutManager
        rvEscalation!!.setHasFixedSize(true)


        if (intent.hasExtra("NotificationObject")) {
            objNotification = intent.getSerializableExtra("NotificationObject") as ObjNotification
        }

        // The request is asynchronous; the list, title and review time are filled in later by its
        // callback.
        getEscalationReport()

        // A USER_STATUS of 1 keeps the remark button hidden; displayTitle only reveals it when the
        // extra is 0 or absent.
        if (intent.getIntExtra("USER_STATUS", 0) == 1) btnRemark.visibility = View.GONE

        btnRemark.setOnClickListener {
            displayReviewDialog()
        }
    }

    /**
     * Sums tPending over every loaded row, not only the filtered ones: rows with 3 and 5 pending
     * give "8". The string is parsed back to Int in submitEscalateReview, and arrEscalation must
     * already be loaded or the !! throws.
     */
    fun getTotalPendingComplains(): String {
        return arrEscalation!!.sumBy { it.tPending }.toString()
    }

    /**
     * Same summing as the pending total, over escalateL2; rows with 1 and 4 give "5".
     */
    fun getTotalEscLevel2(): String {
        return arrEscalation!!.sumBy { it.escalateL2 }.toString()
    }

    /**
     * Same summing over escalateL3, used as the level-3 total in the review request.
     */
    fun getTotalEscLevel3(): String {
        return arrEscalation!!.sumBy { it.escalateL3 }.toString()
    }

    override fun onBackPressed() {
        val mIntent = Intent()
        mIntent.putExtra("result", objNotification)
        this.setResult(Activity.RESULT_OK, mIntent)
        // The result is set first: the base handler finishes the activity, which sends it.
        super.onBackPressed()
        this.finish()
    }

    /**
     * Inflates the escalate menu and takes its search item's action view so typing drives
     * onQueryTextChange.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.escalate, menu)

        val myActionMenuItem = menu.findItem(R.id.action_search)
        mSearchView = myActionMenuItem.actionView as SearchView

        mSearchView.setOnQueryTextListener(this)
        mSearchView.requestFocusFromTouch()

        mSearchView.queryHint =
                Html.fromHtml("<font size=12 color = #B0BEC5>Search by Emp. Id | Emp. Name | Phone Number</font>")

        // A click while the search view lacks focus expands it, so the text field opens on tap.
        mSearchView.setOnClickListener { v ->
            if (!v.hasFocus()) {
                mSearchView.onActionViewExpanded()
            }
        }
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * The toolbar home icon ends the screen with the same result as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        //noinspection SimplifiableIfStatement
        return if (id == android.R.id.home) {
            val mIntent = Intent()
            mIntent.putExtra("result", objNotification)
            this.setResult(Activity.RESULT_OK, mIntent)
            this.finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Returning false leaves submit to the SearchView's default handling; filtering already
     * happens on each text change.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(query: String): Boolean {
        // Nothing to filter until the report has been loaded
        val models = arrEscalation ?: return true
        val filteredModelList = filter(models, query)
        if (mAdapter != null) {
            mAdapter!!.animateTo(filteredModelList)
        }
        // Jumps back to the top so the first match is visible, then lets the empty view show when
        // nothing matched.
        rvEscalation!!.scrollToPosition(0)
        rvEscalation!!.checkIfEmpty()
        return true
    }

    /**
     * Case-insensitive match: employee number and mobile number must start with the query, while
     * the name only has to contain it. A query of "98" keeps a row whose mobile begins with 98; an
     * empty query keeps every row. A null name or mobile number throws through !!.
     */
    private fun filter(models: ArrayList<EscalationReport>, query: String): ArrayList<EscalationReport> {
        val lowerCaseQuery = query.toLowerCase()
        val filteredModelList = ArrayList<EscalationReport>()
        for (model in models) {
            val empNo = model.empNo.toString().toLowerCase()
            val name = model.employeeName!!.toLowerCase()
            val mobileNo = model.mobileNo!!.toLowerCase()

            if (empNo.startsWith(lowerCaseQuery) || name.contains(lowerCaseQuery) || mobileNo.startsWith(lowerCaseQuery)) {
                filteredModelList.add(model)
            }
        }
        return filteredModelList
    }

    // Display Dialog to Review complaint
    private fun displayReviewDialog() {
        // The dialog is built only once; later calls reshow the stored dialog instead of creating
        // another one.
        if (etRemark == null) {
            etRemark = EditText(this)
            etRemark!!.hint = "Add Review (Limit 250 characters)"
            etRemark!!.setHintTextColor(ContextCompat.getColor(this, R.color.colorDimGray))
            etRemark!!.setTextColor(ContextCompat.getColor(this, R.color.black))
            etRemark!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            // Caps input at 250 characters, matching the limit stated in the hint.
            etRemark!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(250))
            alertBuilder = AlertDialog.Builder(this)
                .setPositiveButton("Confirm") { _: DialogInterface, _: Int ->


                    if (etRemark!!.text.toString().isNotEmpty()) {

                        // Dismisses first, then sends the review; an empty remark sends nothing
                        // and only shows a snackbar.
                        alertDialog.dismiss()
                        submitEscalateReview()
                    } else AppGlobal.showErrorSnackBar(
                        this,
                        "Please add Remark!"
                    )

                }
                .setNegativeButton("Cancel") { _: DialogInterface, _: Int ->
                    alertDialog.dismiss()
                }
                .setMessage("These complaints are reviewed by you and now ready to submit.")
                .setView(etRemark)
            // Not cancelable, so the dialog closes only through its Confirm or Cancel buttons.
            alertBuilder.setCancelable(false)
            // show() returns the dialog, which is kept so the else branch can reshow it.
            alertDialog = alertBuilder.show()
        } else {
            alertDialog.show()
        }
    }

    // Total complaint in Escalation and review status
    @SuppressLint("SetTextI18n")
    private fun displayTitle() {
        var totalComplaints = 0
        tvTotal.visibility = View.VISIBLE
        // The remark button becomes visible only for USER_STATUS 0, and is hidden again below if
        // the list is empty.
        if (intent.getIntExtra("USER_STATUS", 0) == 0) btnRemark.visibility = View.VISIBLE
        if (arrEscalation!!.size == 0) {
            tvTotal.visibility = View.GONE
            btnRemark.visibility = View.GONE
        } else {
            for (reports in arrEscalation!!) {
                when {
                    // Only levels 2 and 3 add anything; any other level leaves the total at 0. At
                    // level 2 with escalateL2 values 1 and 4 the text reads "Total 5 Complaints
                    // escalated to you at Level-2 are Pending."
                    AppSession.getUserEscLevel() == 2 -> {
                        totalComplaints += reports.escalateL2
                    }
                    AppSession.getUserEscLevel() == 3 -> {
                        totalComplaints += reports.escalateL3
                    }
                }
            }
            tvTotal.text = "Total $totalComplaints Complaints escalated to you at Level-${AppSession.getUserEscLevel()} are Pending."
        }
    }

    // Get Escalation Report Details
    private fun getEscalationReport() {
        // The request carries the session user id and that user's escalation level, the same level
        // displayTitle uses to pick a column.
        val request = ReqEscalationReport(AppSession.getUserId()).apply {
            this.escLevel = AppSession.getUserEscLevel()
        }
        try {
            val callback = object : AsyncPostRequest.OnTaskCompleted {
                override fun onTaskCompleted(result: Any?, ex: Exception?) {
                    try {
                        if (result != null) {
                            val reports = result as EscalationReportDTO
                            if (reports.escalationReport != null) {
                                var reviewTime = reports.escalationReport!!.lastReviewDateTime
                                // A value containing "Not Review Yet" is shown as-is; any other
                                // value gets the "Last Reviewed Time - " prefix.
                                if (!StringUtils.contains(reviewTime, "Not Review Yet")) {
                                    reviewTime = "Last Reviewed Time - $reviewTime"
                                }
                                textLastReviewTime.text = reviewTime
                                if (reports.escalationReport!!.escalationReports != null) {
                                    if (reports.escalationReport!!.escalationReports!!.size > 0) {
                                        arrEscalation = ArrayList<EscalationReport>()
                                        arrEscalation = reports.escalationReport!!.escalationReports
                                        // The adapter is built over the full list, and filter
                                        // later reads arrEscalation as its source for matches.
                                        mAdapter = ReviewEscalationListAdapter(
                                                this@ReviewEscalationActivity,
                                                arrEscalation!!
                                        )
                                        rvEscalation!!.adapter = mAdapter
                                        rvEscalation!!.checkIfEmpty()
                                        displayTitle()
                                        // Returning here skips the fallback below, which would
                                        // hide the review time.
                                        return
                                    }
                                }
                                // A missing or empty list leaves arrEscalation null, shows the
                                // empty view and hides the review-time line.
                                rvEscalation!!.checkIfEmpty()
                                textLastReviewTime.visibility = View.GONE
                            } else {
                                rvEscalation!!.checkIfEmpty()
                                textLastReviewTime.visibility = View.GONE
                            }
                        } else {
                            // A null result counts as a failed call: the empty view appears along
                            // with a generic error.
                            rvEscalation!!.checkIfEmpty()
                            AppGlobal.showErrorSnackBar(this@ReviewEscalationActivity, resources.getString(R.string.strErr_msg))
                        }
                    } catch (e: Exception) {
                        AppGlobal.showErrorSnackBar(this@ReviewEscalationActivity, resources.getString(R.string.strErr_msg))
                        e.printStackTrace()
                    }

                }

                // A failure with a result and no exception logs the user out and restarts at the
                // login screen; any other failure only shows the session-expired message.
                override fun onAuthenticationFail(result: ResObjAuthFail?, ex: Exception?) {
                    try {
                        if (ex == null && result != null) {
                            // Clearing IS_LOGIN in the session preferences marks the user as
                            // logged out.
                            AppSession.editor.putBoolean("IS_LOGIN", false)
                            AppSession.editor.apply()
                            finish()
                            val intent = Intent(this@ReviewEscalationActivity, ActivityLogin::class.java)
                            // CLEAR_TASK with NEW_TASK makes login the only activity in its task,
                            // so back cannot return here.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            BaseApplication.handleVersionMismatch(result)
                        } else {
                            AppGlobal.showErrorSnackBar(this@ReviewEscalationActivity, resources.getString(R.string.session_expired))
                        }
                    } catch (e: Exception) {
                        AppGlobal.showErrorSnackBar(this@ReviewEscalationActivity, resources.getString(R.string.unexpected_error) + e.localizedMessage)
                    }

                }
            }
            // The report is posted to GET_ESCALATION_REPORT and the response is parsed as
            // EscalationReportDTO before onTaskCompleted receives it.
            AsyncPostRequest(
                this,
                WsConstants.GET_ESCALATION_REPORT,
                request,
                EscalationReportDTO::class.java,
                ProgressMeta(true, false, resources.getString(R.string.processing)),
                callback
            ).execute()
        } catch (e: Exception) {
        }
    }

    // Submit review of Escalation with TL1, TL2 and TL3
    @SuppressLint("SimpleDateFormat")
    private fun submitEscalateReview() {
        val c = Calendar.getInstance()
        // The pattern gives a 19-character local timestamp; the same value is the fallback text if
        // the server returns no review time.
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val formattedDate = df.format(c.time)
        val request = ReqSubmitReview(AppSession.getUserId()).apply {
            // The remark is known to be non-empty because Confirm checks it before calling this
            // method.
            this.remark = etRemark!!.text.toString()
            // The totals are recomputed from the full arrEscalation, so an active search filter
            // does not change them.
            this.tL1 = getTotalPendingComplains().toInt()
            this.tL2 = getTotalEscLevel2().toInt()
            this.tL3 = getTotalEscLevel3().toInt()
            this.reviewDate = formattedDate
        }

        try {
            val callback = object : AsyncPostRequest.OnTaskCompleted {
                @SuppressLint("SetTextI18n")
                override fun onTaskCompleted(result: Any?, ex: Exception?) {
                    try {
                        if (result != null) {
                            val res = result as EscalationRemarkResponse
                            // The server's statusDescription is shown as a success message
                            // whenever any response object comes back.
                            AppGlobal.showSuccessSnackBar(this@ReviewEscalationActivity, res.statusDescription)
                            // A blank data field falls back to the locally formatted submit time;
                            // otherwise the server's value is shown.
                            if (StringUtils.isBlank(res.data)) {
                                textLastReviewTime.text = "Last Reviewed Time - $formattedDate"
                            } else {
                                textLastReviewTime.text = "Last Reviewed Time - ${res.data}"
                            }
                        } else {
                            AppGlobal.showErrorSnackBar(this@ReviewEscalationActivity, resources.getString(R.string.strErr_msg))
                        }
                    } catch (e: Exception) {
                        AppGlobal.showErrorSnackBar(this@ReviewEscalationActivity, resources.getString(R.string.strErr_msg))
                        e.printStackTrace()
                    }

                }

                // Handles authentication failure the same way as the report load: logout and login
                // restart, or the session-expired message.
                override fun onAuthenticationFail(result: ResObjAuthFail?, ex: Exception?) {
                    try {
                        if (ex == null && result != null) {
                            AppSession.editor.putBoolean("IS_LOGIN", false)
                            AppSession.editor.apply()
                            finish()
                            val intent = Intent(this@ReviewEscalationActivity, ActivityLogin::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            BaseApplication.handleVersionMismatch(result)
                        } else {
                            AppGlobal.showErrorSnackBar(this@ReviewEscalationActivity, resources.getString(R.string.session_expired))
                        }
                    } catch (e: Exception) {
                        AppGlobal.showErrorSnackBar(this@ReviewEscalationActivity, resources.getString(R.string.unexpected_error) + e.localizedMessage)
                    }

                }
            }
            // The review is posted to REVIEW_COMPLAINT and the reply is parsed as
            // EscalationRemarkResponse.
            AsyncPostRequest(
                this,
                WsConstants.REVIEW_COMPLAINT,
                request,
                EscalationRemarkResponse::class.java,
                ProgressMeta(true, false, resources.getString(R.string.processing)),
                callback
            ).execute()
        } catch (e: Exception) {
        }
    }

}
