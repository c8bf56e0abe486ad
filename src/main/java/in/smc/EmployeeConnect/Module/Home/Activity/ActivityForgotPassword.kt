/*
 * Collects an employee number and a date of birth, checks them, and after the user confirms in a
 * dialog posts them to the forgot-password service, then shows the reply's message or an error.
 * The date can be typed, with DateInputMask inserting dashes and clamping day, month and year as
 * characters arrive. It can also be picked in DateFragment, whose choice returns through
 * DateSetListener to populateSetDate and is written into the same field. validateData must pass
 * before the dialog opens, and it fills addedDateOfBirth, which forgotPassword then sends. Leaving
 * by the toolbar close icon or by back both finish this screen and open the login screen.
 */
package `in`.smc.EmployeeConnect.Module.Home.Activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import `in`.smc.Base.BaseActivity
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.R
import `in`.smc.EmployeeConnect.DTO.Req.ReqLoginObj
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResMsgStatus
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.Interface.DateSetListener
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The activity is the click listener for both the calendar icon and the submit button, and it is
 * the DateSetListener that DateFragment casts its host to.
 */
class ActivityForgotPassword : BaseActivity(), View.OnClickListener, DateSetListener {

    private var edtEmpNo: EditText? = null
    private var btnSubmit: Button? = null

    /**
     * Writes dates as yyyy-MM-dd, the form sent in the request and kept in selDate.
     */
    @SuppressLint("SimpleDateFormat")
    internal var selDateformat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Reads and writes the dd-MM-yyyy text shown in the field. With leniency off, an out-of-range
     * day or month makes parse throw instead of rolling over, so 31-04-1990 fails rather than
     * becoming 01-05-1990.
     */
    @SuppressLint("SimpleDateFormat")
    internal var sdformat = SimpleDateFormat("dd-MM-yyyy").apply { isLenient = false }

    /**
     * Holds the picker's last choice as yyyy-MM-dd; the request takes its date from
     * addedDateOfBirth, which comes from the field's text.
     */
    private var selDate: String? = null

    /**
     * Looked up lazily on first use, which comes in findViews, after setContentView has inflated
     * the layout.
     */
    private val imageCalender: ImageView by lazy { findViewById<ImageView>(R.id.image_calender) }

    private val edtDob2: EditText by lazy { findViewById<EditText>(R.id.edtDob2) }

    /**
     * Empty until validateData succeeds, then the field's date as yyyy-MM-dd; forgotPassword sends
     * whatever it holds.
     */
    private var addedDateOfBirth = ""


    /**
     * setContentView must run before findViews, because both the lazy views and findViewById need
     * the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolBarWithIconTitle(
            IconDrawable(this, FontAwesomeIcons.fa_close),
            "Forgot Password?"
        )
        findViews()
    }

    /**
     * The home item is the close icon set in onCreate; it leaves the screen the same way back
     * does.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                startActivity(Intent(this, ActivityLogin::class.java))
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Clicks are routed by comparing the view with the two stored views; other views are ignored.
     */
    override fun onClick(v: View) {
        if (v == btnSubmit) {
            // The request is sent only from the dialog's OK button; Cancel just closes the dialog.
            if (validateData()) {
                AppGlobal.hideKeyboard(this)
                val dialog = AlertDialog.Builder(this)
                    .setTitle("Forgot Password?")
                    .setMessage("Your Password will be send to your Registered Mobile Number.\nPlease Click Ok to Proceed.")
                    .setNegativeButton(android.R.string.cancel) { _, _ -> }
                    .setPositiveButton(android.R.string.ok) { _, _ -> forgotPassword() }
                    .create()
                dialog.show()
            }
        } else if (v == imageCalender) {
            // Each tap shows a new picker fragment.
            DateFragment().show(supportFragmentManager, "Date Picker")
        }

    }

    /**
     * Month arrives zero-based, as DatePicker gives it, so (1990, 7, 5) shows "05-08-1990" and
     * stores "1990-08-05". setText also fires the mask's watcher, whose length-10 check leaves a
     * real date unchanged.
     */
    override fun populateSetDate(year: Int, month: Int, day: Int) {
        val c = Calendar.getInstance()
        c.set(Calendar.YEAR, year)
        c.set(Calendar.MONTH, month)
        c.set(Calendar.DAY_OF_MONTH, day)
        edtDob2.setText(sdformat.format(c.time))
        selDate = selDateformat.format(c.time)

    }

    /**
     * Picker dialog that opens on today, blocks future dates, and hands the chosen date to the
     * host activity.
     */
    class DateFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
        /**
         * The hosting activity must implement DateSetListener, or this cast throws when a date is
         * set. It is read then, so a picker restored after recreation reaches the new activity.
         */
        private val dateSetListener: DateSetListener get() = activity as DateSetListener
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Use the current date as the default date in the picker
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)
            // Create a new instance of DatePickerDialog and return it
            val datePickerDialog = DatePickerDialog(activity!!, this, year, month, day)
            val datePicker = datePickerDialog.datePicker
            datePicker.maxDate = Date().time // Set Today's date as maximum date
            return datePickerDialog
        }

        /**
         * Passes year, zero-based month and day to the host unchanged.
         */
        override fun onDateSet(view: DatePicker, yy: Int, mm: Int, dd: Int) {
            populateSetDate(yy, mm, dd)
        }

        private fun populateSetDate(year: Int, month: Int, day: Int) {
            dateSetListener.populateSetDate(year, month, day)
        }
    }

    override fun onBackPressed() {
        finish()
        startActivity(Intent(this, ActivityLogin::class.java))
    }

    /**
     * Binds the views, gives the calendar icon a 24dp accent icon, and attaches the input mask to
     * the date field.
     */
    private fun findViews() {
        edtEmpNo = findViewById(R.id.edtEmpNo)
        val drawable =
            IconDrawable(this, FontAwesomeIcons.fa_calendar_alt)
                .sizeDp(24).colorRes(R.color.colorAccent)
        imageCalender.setImageDrawable(drawable)
        imageCalender.setOnClickListener(this)
        btnSubmit = findViewById(R.id.btnSubmit)
        btnSubmit!!.setOnClickListener(this)
        DateInputMask(edtDob2).listen()
    }

    /**
     * Stops at the first failure: an empty employee number is reported before any date problem.
     * The trim drops spaces and control characters, so a blank entry counts as empty.
     */
    fun validateData(): Boolean {

        if (edtEmpNo!!.getText().toString().trim { it <= ' ' }.isEmpty()) {
            edtEmpNo!!.setError("Enter Employee No.")
            return false
        }
        // Only exactly 10 characters pass, which is a full dd-MM-yyyy once the mask has inserted
        // both dashes.
        if (edtDob2.getText().toString().trim { it <= ' ' }.isEmpty() || edtDob2.getText().length != 10) {
            edtDob2.setError("Enter Date of Birth")
            AppGlobal.showErrorSnackBar(this, "Please add valid Date of Birth")
            return false
        } else {
            try {
                addedDateOfBirth = edtDob2.getText().toString()
                // The field holds dd-MM-yyyy, but the request carries yyyy-MM-dd, e.g.
                // "05-08-1990" is sent as "1990-08-05". Text that cannot be parsed, or a day or
                // month that does not exist such as "00-05-1990", lands in the catch and blocks
                // submission.
                val date = sdformat.parse(addedDateOfBirth)
                addedDateOfBirth =selDateformat.format(date)
            } catch (e: Exception) {
                AppGlobal.showErrorSnackBar(this, "Enter Valid Date!")
                return false
            }

        }
        return true
    }

    /**
     * The employee number goes as the field's text; the date comes from addedDateOfBirth, which
     * validateData fills just before the dialog opens.
     */
    private fun forgotPassword() {
        val request = ReqLoginObj(0L)
        request.dob = addedDateOfBirth
        request.employeeNo = edtEmpNo!!.text.toString()
        try {
            // Posts the request to the forgot-password endpoint and reads the reply as
            // ResMsgStatus, with a progress message shown while it runs.
            AsyncPostRequest(
                this,
                WsConstants.FORGOT_PASSWORD,
                request,
                ResMsgStatus::class.java,
                ProgressMeta(true, false, resources.getString(R.string.processing)),
                object : AsyncPostRequest.OnTaskCompleted {
                    override fun onTaskCompleted(result: Any?, ex: Exception?) {
                        try {
                            // There are three outcomes. A reply with data shows its msg in an
                            // alert, a reply without data shows its statusDescription, and a
                            // missing reply shows the generic error.
                            if (result != null) {
                                val baseObject = result as ResMsgStatus
                                if (baseObject.data != null) {
                                    val userObj = baseObject.data
                                    if (userObj != null) {
                                        AppGlobal.displayAlertDialog(this@ActivityForgotPassword,"",userObj.msg)

                                    }
                                } else {
                                    AppGlobal.showErrorSnackBar(
                                        this@ActivityForgotPassword,
                                        baseObject.statusDescription
                                    )
                                }
                            } else if (ex != null) {
                                AppGlobal.showErrorSnackBar(
                                    this@ActivityForgotPassword,
                                    resources.getString(R.string.something_is_wrong)
                                )
                            } else {
                                AppGlobal.showErrorSnackBar(
                                    this@ActivityForgotPassword,
                                    resources.getString(R.string.something_is_wrong)
                                )
                            }
                        } catch (ee: Exception) {
                            ee.printStackTrace()
                        }

                    }

                    // Authentication failure only prints the stack trace; the user sees no
                    // message.
                    override fun onAuthenticationFail(result: ResObjAuthFail, ex: Exception) {
                        ex.printStackTrace()
                    }
                }).execute()
        } catch (ee: Exception) {
        }

    }

    /**
     * Shapes an EditText's input into dd-MM-yyyy as the user types, fixing dashes and clamping
     * out-of-range values at fixed lengths.
     */
    class DateInputMask(val input: EditText) {
        fun listen() {
            input.addTextChangedListener(mDateEntryWatcher)
        }

        private val mDateEntryWatcher = object : TextWatcher {
            val dividerCharacter = "-"
            // setText below fires onTextChanged again. The flag makes that nested call clear
            // itself and return, so the listener does not recurse.
            var edited = false
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (edited) {
                    edited = false
                    return
                }
                // Months with 31 days and months with 30 days, as two-digit text; February and
                // anything else are handled by separate branches.
                val zeroThirtyOne: Array<String> = arrayOf("01", "03", "05", "07", "08", "10", "12")
                val zeroThirty: Array<String> = arrayOf("04", "06", "09", "11")
                // Text is capped at 10 characters, so a pasted "05-08-19901" keeps "05-08-1990".
                var working = getEditText()
                working = manageDateDivider(working, 2, start, before)
                working = manageDateDivider(working, 5, start, before)
                // With just "dd-", a day over 31 becomes 31, e.g. "45-" becomes "31-". Non-digit
                // text throws in toInt and is left as it is.
                if (working.length == 3) {
                    try {
                        val dayDigits = working.substring(0, 2)
                        if (dayDigits.toInt() > 31)
                            working = "31${dividerCharacter}"
                    } catch (e: Exception) {}
                }
                // At "dd-MM-", the month is capped at 12 and the day is capped for that month. For
                // example, "31-04-" becomes "30-04-" and "30-02-" becomes "29-02-", since the year
                // is not known yet.
                if (working.length == 6) {
                    try {
                        val dayDigits = working.substring(0, 2)
                        var monthDigits = working.substring(3, 5)
                        if (monthDigits.toInt() > 12) {
                            monthDigits = "12"
                        }
                        if (monthDigits in zeroThirtyOne) {
                            if (dayDigits.toInt() > 31)
                                working = "31"
                            else
                                working = dayDigits
                        } else if (monthDigits in zeroThirty) {
                            if (dayDigits.toInt() > 30)
                                working = "30"
                            else
                                working = dayDigits
                        } else if (monthDigits.toInt() == 2) {
                            if (dayDigits.toInt() > 28)
                                working = "29"
                            else
                                working = dayDigits
                        } else {
                            working = dayDigits
                        }
                        working = working  + "${dividerCharacter}${monthDigits}${dividerCharacter}"
                    } catch (e: Exception) {}
                }
                // A full date has its year clamped to 1900 through the current year, then the
                // month and day clamped as above. February allows 29 only when the year divides by
                // 4. For example, "29-02-2001" becomes "28-02-2001" and "15-13-1850" becomes
                // "15-12-1900".
                if (working.length == 10) {
                    try {
                        val dayDigits = working.substring(0, 2)
                        var monthDigits = working.substring(3, 5)
                        var yearDigits = working.substring(6, 10)
                        if (yearDigits.toInt() < 1900) {
                            yearDigits = "1900"
                        } else if (yearDigits.toInt() > Calendar.getInstance()[Calendar.YEAR]) {
                            yearDigits = Calendar.getInstance()[Calendar.YEAR].toString()
                        }
                        if (monthDigits.toInt() > 12) {
                            monthDigits = "12"
                        }
                        if (monthDigits in zeroThirtyOne) {
                            if (dayDigits.toInt() > 31)
                                working = "31"
                            else
                                working = dayDigits
                        } else if (monthDigits in zeroThirty) {
                            if (dayDigits.toInt() > 30)
                                working = "30"
                            else
                                working = dayDigits
                        } else if (monthDigits.toInt() == 2) {
                            if (dayDigits.toInt() > 28) {
                                if(yearDigits.toInt()%4 == 0){
                                    if(dayDigits.toInt()>29)
                                        working = "29"
                                    else
                                        working = dayDigits
                                }else {
                                    working = "28"
                                }
                            }
                            else
                                working = dayDigits
                        } else {
                            working = dayDigits
                        }
                        working =
                            working + "${dividerCharacter}${monthDigits}${dividerCharacter}${yearDigits}"
                    } catch (e: Exception) {}
                }
                // The flag is set before setText so the echoed callback is skipped, and the cursor
                // moves to the end after the rewrite.
                edited = true
                input.setText(working)
                input.setSelection(input.text.length)
            }

            // Acts only when the text is exactly position characters long. If the edit happened
            // before that position, it appends a dash; otherwise it drops the last character.
            // Typing "12" (start 1, before 0) gives "12-". Deleting the dash from "12-" leaves
            // "12" with start 2, so the result is "1" and the digit before the dash goes too.
            private fun manageDateDivider(
                working: String,
                position: Int,
                start: Int,
                before: Int
            ): String {
                var working1 = working
                if (working.length == position) {
                    if (before <= position && start < position) {
                        working1 = working + dividerCharacter
                    } else {
                        working1 = working.dropLast(1)
                    }
                }
                return working1
            }

            // Returns the field's text, cut to its first 10 characters when longer.
            private fun getEditText(): String {
                return if (input.text.length >= 10) {
                    input.text.toString().substring(0, 10)
                } else {
                    input.text.toString()
                }
            }
        }
    }

}
