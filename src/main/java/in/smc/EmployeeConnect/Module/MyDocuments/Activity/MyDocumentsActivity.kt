/*
 * Hosts the employee documents screen. On create it registers a notification channel, shows a
 * MyDocumentsMainFragment in its container, and keeps the toolbar title and home icon in step with
 * the fragment back stack. Two public download paths, getEmployeeMasterDetails and
 * getEmployeeFamilyDetails, each post a request for the logged-in user and take the PDF bytes from
 * a successful reply. Each writes the bytes under the app's external files folder, stores the file
 * in a field and hands it to a setupPDFDetails method, which scans the file into the media store
 * and opens it in a viewer. An authentication failure on either path clears the saved login flag
 * and restarts the login screen as a fresh task.
 */
package `in`.smc.EmployeeConnect.Module.MyDocuments.Activity

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RelativeLayout

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseApplication
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.MyDocuments.ReqGetEmpFamilyDetail
import `in`.smc.EmployeeConnect.DTO.Req.MyDocuments.ReqGetEmpMasterDetail
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.DTO.Res.MyDocuments.ResGetEmpFamilyDetail
import `in`.smc.EmployeeConnect.DTO.Res.MyDocuments.ResGetEmpMasterDetail
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityLogin
import `in`.smc.EmployeeConnect.Module.MyDocuments.Fragment.MyDocumentsMainFragment
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.FileUtils
import `in`.smc.Util.IconFont.IconDrawable
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

import java.io.File
import java.io.FileNotFoundException

/**
 * Container activity whose toolbar always shows a close icon with a title. The title comes from
 * the documents fragment's "ActionTitle" argument when that fragment is present, and from
 * serviceName otherwise.
 */
class MyDocumentsActivity : BaseActivity() {

    /**
     * Global.
     **/
    lateinit var fragmentContainer: RelativeLayout
    /**
     * Default toolbar title, used at creation and whenever the tagged documents fragment is absent
     * or has no arguments.
     */
    private var serviceName: String = "My Documents"
    internal var serviceID: Int = 0
    /**
     * Created in onCreate, so it stays null until then.
     */
    var notification: NotificationCompat.Builder? = null
    var notificationManager: NotificationManager? = null

    /**
     * FIle Path.
     **/
    var FILE_EMPLOYEE_MASTER_DETAILS: File? = null
    /**
     * Each of these file fields holds the last PDF written for its path. It is assigned only after
     * the bytes are written without an exception, and before setupPDFDetails reads it.
     */
    var FILE_EMPLOYEE_FAMILY_DETAILS: File? = null
    /**
     * Fragment Listeners.
     **/
    private val mOnBackStackChangedListener: FragmentManager.OnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        // Runs on every push or pop of the support back stack. It is registered in init only after
        // the first fragment is placed, so that first replace does not trigger it.
        override fun onBackStackChanged() {
            syncActionBarArrowState()
        }
    }

    companion object {
        /**
         * Static handle to the live activity, set in onCreate and cleared in onDestroy only if it
         * still points at this instance.
         */
        var referenceActivity: MyDocumentsActivity? = null
        /**
         * From Android O on, a notification must name an existing channel. This id and name are
         * what createNotifChannels registers.
         */
        const val ANDROID_CHANNEL_ID = "in.smc.EmployeeConnect"
        const val ANDROID_CHANNEL_NAME = "SMC Employee Connect"
        const val NOTIFICATION_ID_MASTER_DETAILS = 134
        const val NOTIFICATION_ID_FAMILY_DETAILS = 135
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // Set before init() adds the fragment, so the instance is already published when the
        // fragment starts. onDestroy clears it again.
        referenceActivity = this
        fragmentContainer = findViewById(R.id.fragmentContainer)
        initToolbar()
        toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)

        // The system service is cast and then force-unwrapped, so the channel setup below assumes
        // the manager is present.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotifChannels(notificationManager!!)
        notification = NotificationCompat.Builder(this)
        // Must run after fragmentContainer is found, because init uses its view id as the fragment
        // container.
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check stops an older instance from wiping the reference when a newer
        // instance has already replaced it, for example across a recreation.
        if (referenceActivity === this) referenceActivity = null
    }

    fun createNotifChannels(notificationManager: NotificationManager) {
        // Notification channels exist only from API 26. On older versions nothing is registered
        // and notifications use per-notification settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var notificationChannel: NotificationChannel? = null
            notificationChannel = NotificationChannel(
                ANDROID_CHANNEL_ID,
                ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationChannel.lightColor = Color.GREEN
            // VISIBILITY_PRIVATE keeps the notification's content hidden on a secure lock screen.
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            // Calling this on each onCreate is harmless. Creating a channel whose id already
            // exists does not reset the importance or other settings the user has changed.
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home button closes the whole activity instead of popping one fragment.
            // Popping fragments is left to the system back key.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun init() {
        val bundle = Bundle()
        val mDocuments = MyDocumentsMainFragment()
        // The fragment reads its service id from the arguments under the key "ServiceID". The
        // value is fixed here rather than taken from serviceID.
        bundle.putInt("ServiceID", 36)
        mDocuments.setArguments(bundle)
        // This first placement happens before the back-stack listener is added, so the initial
        // title comes from the toolBarWithIconTitle call in onCreate.
        BaseFragment.replaceFragmentInContainer(
            mDocuments,
            fragmentContainer.getId(),
            supportFragmentManager
        )
        supportFragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener)
    }

    @SuppressLint("PrivateResource")
    private fun syncActionBarArrowState() {
        // Walks the attached fragments in manager order and stops at the first one tagged
        // "fragment_my_documents". Each fragment visited before it resets the title to
        // serviceName. For example, with [other, docs] the title becomes serviceName and then the
        // docs fragment's title. If the list is empty, the title is left unchanged.
        val fragmentManager = supportFragmentManager
        val fragments: List<Fragment> = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment === fragmentManager.findFragmentByTag("fragment_my_documents")) {
                val arguments = fragment.arguments
                // Uses the tagged fragment's "ActionTitle" argument when it has an arguments
                // bundle. Without a bundle it falls back to serviceName.
                toolBarWithIconTitle(
                    IconDrawable(
                        this,
                        FontAwesomeIcons.fa_close
                    ), if (arguments != null) arguments.getString("ActionTitle") else serviceName
                )

                break
            } else {
                toolBarWithIconTitle(IconDrawable(this, FontAwesomeIcons.fa_close), serviceName)
            }
        }

        // The icon update is posted to the main thread's queue, so it runs after the current
        // back-stack callback and the toolbar calls above have finished.
        Handler().post {
            val supportActionBar = supportActionBar
            if (supportActionBar != null) {
                // With at least one entry on the back stack, the stock back arrow is shown. That
                // update is posted once more so it runs after any other queued toolbar work.
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    Handler().post {
                        supportActionBar.setHomeButtonEnabled(false)
                        supportActionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
                        supportActionBar.setDisplayHomeAsUpEnabled(true)
                    }
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    supportActionBar.setHomeAsUpIndicator(
                        IconDrawable(this, FontAwesomeIcons.fa_close)
                            .colorRes(R.color.icons).actionBarSize()
                    )
                } else if (supportFragmentManager.backStackEntryCount < 1) {
                    supportActionBar.setDisplayHomeAsUpEnabled(true)
                    supportActionBar.setHomeButtonEnabled(true)
                    supportActionBar.setHomeAsUpIndicator(
                        IconDrawable(this, FontAwesomeIcons.fa_bars)
                            .colorRes(R.color.icons).actionBarSize()
                    )
                }
            }
        }
    }

    fun getEmployeeMasterDetails() {
        try {
            // The request carries the session user id both in its constructor and, as a string, as
            // the employee number.
            val request = ReqGetEmpMasterDetail(AppSession.getUserId())
            request.setEmpNo(AppSession.getUserId().toString())
            // Reply handler. Only a non-null result object is processed. Any exception thrown
            // while reading it, including a failed cast, ends in the outer catch and shows a
            // generic warning.
            val iOnTaskCompleted = object : AsyncPostRequest.OnTaskCompleted {
                override fun onTaskCompleted(`object`: Any?, exception: java.lang.Exception?) {
                    if (`object` != null) {
                        try {
                            val objResEmp: ResGetEmpMasterDetail = `object` as ResGetEmpMasterDetail
                            if (objResEmp.data != null) {
                                // Only status 0 goes on to write the file. Any other status shows
                                // the server's statusMessage when it is non-empty, or the fixed
                                // "not found" text otherwise.
                                if (objResEmp.data.status == 0) {
                                    // Null bytes under status 0 are handled like a failure and use
                                    // the same message fallback as a non-zero status.
                                    val decodedBytes: ByteArray? = objResEmp.data.EmpMasterData
                                    if (decodedBytes != null) {
                                        try {
                                            // The name depends only on the user id, so user 1042
                                            // always gets "Employee_Details1042.pdf" and each
                                            // download for that user targets the same path.
                                            val fileName = "Employee_Details" + AppSession.getUserId() + ".pdf"
                                            // The folder is the app-specific external files
                                            // directory plus a subfolder named after the app_name
                                            // string, so writing here needs no storage permission
                                            // from API 19.
                                            val dir = File(this@MyDocumentsActivity.getExternalFilesDir(null)?.absolutePath + File.separator + getString(
                                                R.string.app_name
                                            ))
                                            if (!dir.exists()) {
                                                // The result of mkdirs is not checked. If the folder
                                                // cannot be created, the write below throws and the
                                                // catch shows the processing error.
                                                dir.mkdirs()
                                            }
                                            val file = File(dir.absolutePath + "/" + fileName)
                                            FileUtils.writeBytesToFile(file, decodedBytes)
                                            // The field is set before setupPDFDetails_MASTER runs,
                                            // because that method opens the field rather than its
                                            // parameter.
                                            FILE_EMPLOYEE_MASTER_DETAILS = file
                                            setupPDFDetails_MASTER(FILE_EMPLOYEE_MASTER_DETAILS!!)
                                        } catch (ex: Exception) {
                                            // A write or open failure is reported with its own
                                            // message, separate from the generic warning of the
                                            // outer catch.
                                            ex.printStackTrace()
                                            AppGlobal.showErrorSnackBar(
                                                this@MyDocumentsActivity,
                                                "Error while process Master Details"
                                            )
                                        }
                                    } else {

                                        if (objResEmp.data.statusMessage != null && objResEmp.data.statusMessage.isEmpty() == false) {
                                            AppGlobal.showErrorSnackBar(
                                                this@MyDocumentsActivity,
                                                objResEmp.data.statusMessage
                                            )
                                        } else {
                                            AppGlobal.showErrorSnackBar(
                                                this@MyDocumentsActivity,
                                                "Employee master details not found"
                                            )
                                        }
                                    }
                                } else {
                                    if (objResEmp.data.statusMessage != null && objResEmp.data.statusMessage.isEmpty() == false) {
                                        AppGlobal.showErrorSnackBar(
                                            this@MyDocumentsActivity,
                                            objResEmp.data.statusMessage
                                        )
                                    } else {
                                        AppGlobal.showErrorSnackBar(
                                            this@MyDocumentsActivity,
                                            "Employee master details not found"
                                        )
                                    }
                                }
                            } else {
                                AppGlobal.showErrorSnackBar(
                                    this@MyDocumentsActivity,
                                    "Employee master details not found"
                                )
                            }
                        } catch (ex: Exception) {
                            AppGlobal.showWarningSnackBar(
                                this@MyDocumentsActivity,
                                "There is some error. Please try after some time!"
                            )
                            ex.printStackTrace()
                        }
                    }
                }

                // Called instead of onTaskCompleted when the server rejects the session. A fail
                // object with no exception forces a logout. Any other combination only shows the
                // session-expired message.
                override fun onAuthenticationFail(
                    resObjectAuthFail: ResObjAuthFail?,
                    exception: java.lang.Exception?
                ) {
                    try {
                        if (exception == null && resObjectAuthFail != null) {
                            // The login flag is cleared and applied before navigation. apply
                            // writes in the background, so the in-memory value is already false
                            // when the login screen starts.
                            AppSession.editor.putBoolean("IS_LOGIN", false)
                            AppSession.editor.apply()
                            finish()
                            val intent = Intent(this@MyDocumentsActivity, ActivityLogin::class.java)
                            // CLEAR_TASK together with NEW_TASK removes every activity in the
                            // task, so back from the login screen cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            // The fail object is passed on only after the login screen has been
                            // started.
                            BaseApplication.handleVersionMismatch(resObjectAuthFail)
                        } else {
                            AppGlobal.showErrorSnackBar(
                                this@MyDocumentsActivity, resources.getString(
                                    R.string.session_expired
                                )
                            )
                        }
                    } catch (ex: Exception) {
                        // Any exception during the logout steps is shown with the unexpected_error
                        // text followed by the exception's localized message.
                        AppGlobal.showErrorSnackBar(
                            this@MyDocumentsActivity, resources.getString(
                                R.string.unexpected_error
                            ) + " " + ex.localizedMessage
                        )
                    }
                }
            }
            // The post runs on the shared thread pool rather than the default serial executor, so
            // it does not queue behind other AsyncTasks. The ProgressMeta text is the message
            // shown while the request runs.
            AsyncPostRequest<Any?>(
                this@MyDocumentsActivity,
                WsConstants.GET_EMPLOYEE_MASTER_DETAILS, request, ResGetEmpMasterDetail::class.java,
                ProgressMeta(true, false, "Getting Employee Master Details..."), iOnTaskCompleted
            ).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            )
        } catch (ex: Exception) {
            // A failure while building or starting the request is only printed. The user sees no
            // message.
            ex.printStackTrace()
        }

    }

    /**
     * Shows the notification, then asks the media scanner to index the file and ignores any scan
     * error. It then opens FILE_EMPLOYEE_MASTER_DETAILS, which in the download path is the same
     * file as the parameter.
     */
    fun setupPDFDetails_MASTER(masterDetailsFile: File) {
        //displayNotifications
        displayNotifications_MASTER(masterDetailsFile)
        try {
            notifyMediaStoreScanner(masterDetailsFile)
        } catch (ignored: Exception) {
        }


        //openFile
        if (FILE_EMPLOYEE_MASTER_DETAILS != null) {
            openFile(FILE_EMPLOYEE_MASTER_DETAILS!!)
        } else {
            AppGlobal.showErrorSnackBar(
                this@MyDocumentsActivity,
                "Error while open Employee Master Details, Please try again"
            )
        }
    }


    fun openFile(file: File) {
        if (file.exists()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val uri: Uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file)
                    val intent: Intent = Intent(Intent.ACTION_VIEW)
                    intent.setData(uri)
                    // Grants the receiving viewer temporary read access to the content URI.
                    // Without it, the viewer could not open the private file.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(intent)
                } else {
                    // On older versions a plain file URI is allowed. The type is set to
                    // application/pdf, the intent is wrapped in a chooser titled "Open File", and
                    // it is started as a new task.
                    var activityIntent = Intent(Intent.ACTION_VIEW)
                    activityIntent.setDataAndType(Uri.fromFile(file), "application/pdf")
                    activityIntent = Intent.createChooser(activityIntent, "Open File")
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(activityIntent)
                }
            } catch (e: ActivityNotFoundException) {
                // Raised when no installed app handles the view intent. The user is told to
                // install a document viewer. Any other failure is only printed.
                AppGlobal.showErrorSnackBar(
                    this@MyDocumentsActivity, "No Application Available to View PDF File..\nPlease Download Document Viewer App To View File."
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getEmployeeFamilyDetails() {
        try {
            val request = ReqGetEmpFamilyDetail(AppSession.getUserId())
            request.setEmpNo(AppSession.getUserId().toString())
            // The family request also carries a fixed site code besides the employee number.
            request.setSiteCode(996)

            // Same handling as the master path: the reply is cast to the family response, status 0
            // with non-null bytes writes the file, and every other case shows statusMessage or the
            // family "not found" text.
            val iOnTaskCompleted = object : AsyncPostRequest.OnTaskCompleted {
                override fun onTaskCompleted(`object`: Any?, exception: java.lang.Exception?) {
                    if (`object` != null) {
                        try {
                            val objResEmp: ResGetEmpFamilyDetail = `object` as ResGetEmpFamilyDetail
                            if (objResEmp.data != null) {
                                if (objResEmp.data.status == 0) {
                                    val decodedBytes: ByteArray? = objResEmp.data.EmpFamilyData
                                    if (decodedBytes != null) {
                                        try {
                                            // For user 1042 this gives "Family_Details1042.pdf",
                                            // which is separate from the master file in the same
                                            // folder.
                                            val fileName = "Family_Details" + AppSession.getUserId() + ".pdf"
                                            val dir = File(this@MyDocumentsActivity.getExternalFilesDir(null)?.absolutePath + File.separator + getString(
                                                R.string.app_name
                                            ))
                                            if (!dir.exists()) {
                                                dir.mkdirs()
                                            }
                                            val file = File(dir.absolutePath + "/" + fileName)
                                            FileUtils.writeBytesToFile(file, decodedBytes)
                                            // The field is set before setupPDFDetails_FAMILY runs,
                                            // because that method opens the field.
                                            FILE_EMPLOYEE_FAMILY_DETAILS = file
                                            setupPDFDetails_FAMILY(FILE_EMPLOYEE_FAMILY_DETAILS!!)
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()
                                            AppGlobal.showErrorSnackBar(
                                                this@MyDocumentsActivity,
                                                "Error while process family details"
                                            )
                                        }
                                    } else {
                                        if (objResEmp.data.statusMessage != null && objResEmp.data.statusMessage.isEmpty() == false) {
                                            AppGlobal.showErrorSnackBar(
                                                this@MyDocumentsActivity,
                                                objResEmp.data.statusMessage
                                            )
                                        } else {
                                            AppGlobal.showErrorSnackBar(
                                                this@MyDocumentsActivity,
                                                "Employee family details not found"
                                            )
                                        }
                                    }
                                } else {
                                    if (objResEmp.data.statusMessage != null && objResEmp.data.statusMessage.isEmpty() == false) {
                                        AppGlobal.showErrorSnackBar(
                                            this@MyDocumentsActivity,
                                            objResEmp.data.statusMessage
                                        )
                                    } else {
                                        AppGlobal.showErrorSnackBar(
                                            this@MyDocumentsActivity,
                                            "Employee family details not found"
                                        )
                                    }
                                }
                            } else {
                                AppGlobal.showErrorSnackBar(
                                    this@MyDocumentsActivity,
                                    "Employee family details not found"
                                )
                            }
                        } catch (ex: Exception) {
                            AppGlobal.showWarningSnackBar(
                                this@MyDocumentsActivity,
                                "There is some error. Please try after some time!"
                            )
                            ex.printStackTrace()
                        }
                    }
                }

                // Same logout rule as the master path: a fail object with no exception clears
                // IS_LOGIN and restarts login in a cleared task. Otherwise only the
                // session-expired message is shown.
                override fun onAuthenticationFail(
                    resObjectAuthFail: ResObjAuthFail?,
                    exception: java.lang.Exception?
                ) {
                    try {
                        if (exception == null && resObjectAuthFail != null) {
                            AppSession.editor.putBoolean("IS_LOGIN", false)
                            AppSession.editor.apply()
                            finish()
                            val intent = Intent(this@MyDocumentsActivity, ActivityLogin::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            BaseApplication.handleVersionMismatch(resObjectAuthFail)
                        } else {
                            AppGlobal.showErrorSnackBar(
                                this@MyDocumentsActivity, resources.getString(
                                    R.string.session_expired
                                )
                            )
                        }
                    } catch (ex: Exception) {
                        AppGlobal.showErrorSnackBar(
                            this@MyDocumentsActivity, resources.getString(
                                R.string.unexpected_error
                            ) + " " + ex.localizedMessage
                        )
                    }
                }
            }
            // Runs on the shared thread pool with its own progress text, so a family download can
            // overlap a master download.
            AsyncPostRequest<Any?>(
                this@MyDocumentsActivity,
                WsConstants.GET_EMPLOYEE_FAMILY_DETAILS, request, ResGetEmpFamilyDetail::class.java,
                ProgressMeta(true, false, "Getting family details..."), iOnTaskCompleted
            ).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Same sequence as the master setup: notify, scan while ignoring errors, then open
     * FILE_EMPLOYEE_FAMILY_DETAILS or show an error if it is still null.
     */
    fun setupPDFDetails_FAMILY(familyDetailsFile: File) {
        //displayNotifications
        displayNotifications_FAMILY(familyDetailsFile)
        try {
            notifyMediaStoreScanner(familyDetailsFile)
        } catch (ignored: Exception) {
        }

        //openFile
        if (FILE_EMPLOYEE_FAMILY_DETAILS != null) {
            openFile(FILE_EMPLOYEE_FAMILY_DETAILS!!)
        } else {
            AppGlobal.showErrorSnackBar(
                this@MyDocumentsActivity,
                "Error while open Employee Family Details, Please try again"
            )
        }
    }


    /**
     * Makes the written PDF visible to apps that query the media store. Only FileNotFoundException
     * is caught here. Other exceptions reach the caller, whose catch discards them.
     */
    fun notifyMediaStoreScanner(newFile: File) {
        try {
            // This scan passes the explicit application/pdf type and an empty completion listener.
            MediaScannerConnection.scanFile(
                this@MyDocumentsActivity, arrayOf(
                    newFile.absolutePath
                ), arrayOf(
                    "application/pdf"
                ), MediaScannerConnection.OnScanCompletedListener { path, uri -> ; })
            // From API 19 the path is scanned again with no type or callback. Older versions
            // instead broadcast ACTION_MEDIA_MOUNTED with the path parsed as a URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(
                    this@MyDocumentsActivity,
                    arrayOf(newFile.absolutePath),
                    null,
                    null
                )
            } else {
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse(newFile.absolutePath)
                    )
                )
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    fun displayNotifications_FAMILY(familyDetailsFile: File) {
    }

    fun displayNotifications_MASTER(masterDetailsFile: File) {
    }

}
