/*
 * Shows a single work-site photo full screen, fetched by the site visit, gallery and work IDs
 * carried in the launching intent. onCreate sets the layout, and findViews binds the views and
 * starts the request. The request therefore only starts once every view the callback touches is
 * assigned. When the request succeeds, the Base64 photo in the response is decoded into the
 * ImageView. A caption line is built from the IMAGECAPTION, VISITBY and VISITDATE extras. Errors
 * are shown in a snackbar, and an authentication failure signs the user out and restarts at the
 * login screen. The close button simply finishes the activity.
 */
package `in`.smc.EmployeeConnect.Module.PMS.Activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseActivity
import `in`.smc.Base.BaseApplication
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.pms.ReqWorkSites
import `in`.smc.EmployeeConnect.DTO.Res.Auth.ResObjAuthFail
import `in`.smc.EmployeeConnect.DTO.Res.pms.ResImageDTO
import `in`.smc.EmployeeConnect.Module.Home.Activity.ActivityLogin
import `in`.smc.EmployeeConnect.R
import `in`.smc.Util.IconFont.widget.IconButton
import `in`.smc.WebServices.AsyncPostRequest
import `in`.smc.WebServices.ProgressMeta

class ImageActivity : BaseActivity() {

    /**
     * All view fields are nullable but are assigned once in findViews; the later !! uses depend on
     * the layout containing each id.
     */
    private var ibImage: IconButton? = null
    private var ivImage: ImageView? = null
    private var pbImage: ProgressBar? = null
    private var tvRemark: TextView? = null
    private var rootImagePreview: RelativeLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imagepreview)
        findViews()
    }

    private fun findViews() {
        ibImage = findViewById(R.id.ibImage)
        ivImage = findViewById(R.id.ivImage)
        pbImage = findViewById(R.id.pbImage)
        tvRemark = findViewById(R.id.tvRemark)
        rootImagePreview=findViewById(R.id.root_image_preview)

        ibImage!!.setOnClickListener { finish() }
        getSiteImage()
    }

    private fun getSiteImage() {
        // Missing extras arrive as null and are put into the request as they are.
        val sites = ReqWorkSites(AppSession.userId)
        sites.siteVisitId = intent.getStringExtra("SITEVISITID")
        sites.visitGalleryId = intent.getStringExtra("GALLERYID")
        sites.workId = intent.getStringExtra("WORKID")

        try {
            val asyncPost = AsyncPostRequest(this,
                    WsConstants.PMS_WORK_PHOTO, sites,
                    ResImageDTO::class.java,
                    ProgressMeta(true, false, resources.getString(R.string.processing)),
                    object : AsyncPostRequest.OnTaskCompleted {
                        @SuppressLint("SetTextI18n")
                        override fun onTaskCompleted(result: Any?, ex: Exception?) {
                            try {
                                // The progress bar is hidden first, so it disappears on success,
                                // on any error branch, and before a decoding failure can throw.
                                pbImage!!.visibility = View.GONE

                                // A null result, which is what the exception path delivers, fails
                                // this type check and falls to the generic error.
                                if (result is ResImageDTO) {
                                    if (result.isValid && result.data != null) {
                                        // A null photo makes !! throw, and a malformed one makes
                                        // decoding throw; both end in the catch below with the
                                        // generic error message.
                                        ivImage!!.setImageBitmap(bitmap(result.data!!.photo!!))

                                        val title = intent.getStringExtra("IMAGECAPTION")
                                        // With caption "Pit 3", VISITBY "A" and VISITDATE "D", the
                                        // text becomes "Pit 3", a newline, then "By A on D".
                                        // Without a caption only the second line is shown. Absent
                                        // extras appear as "null".
                                        if (title != null && title.isNotEmpty()) {
                                            tvRemark!!.text = title +
                                                    "\nBy " + intent.getStringExtra("VISITBY") +
                                                    " on " + intent.getStringExtra("VISITDATE")
                                        } else
                                            tvRemark!!.text = "By " + intent.getStringExtra("VISITBY") +
                                                    " on " + intent.getStringExtra("VISITDATE")

                                    } else
                                        if (!result.isValid) {
                                            // Adding "" to a nullable description turns null into
                                            // the text "null" rather than passing null to the
                                            // snackbar.
                                            AppGlobal.showErrorSnackBar(this@ImageActivity, result.statusDescription + "")
                                        } else {
                                            // This branch is reached when the response is valid
                                            // but carries no data.
                                            AppGlobal.showErrorSnackBar(this@ImageActivity,
                                                    resources.getString(R.string.strErr_msg))
                                        }
                                } else {
                                    AppGlobal.showErrorSnackBar(this@ImageActivity,
                                            resources.getString(R.string.strErr_msg))
                                }
                            } catch (e: Exception) {
                                AppGlobal.showErrorSnackBar(this@ImageActivity,
                                        resources.getString(R.string.strErr_msg))
                                e.printStackTrace()
                            }

                        }

                        override fun onAuthenticationFail(result: ResObjAuthFail?, ex: Exception?) {
                            try {
                                // Only a failure body without an exception is treated as a real
                                // sign-out; the steps mirror other screens: clear the flag, close,
                                // open login with a cleared task, then hand the result to
                                // handleVersionMismatch.
                                if (ex == null && result != null) {
                                    AppSession.editor.putBoolean("IS_LOGIN", false)
                                    AppSession.editor.apply()
                                    finish()
                                    val loginIntent = Intent(this@ImageActivity, ActivityLogin::class.java)
                                    loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    this@ImageActivity.startActivity(loginIntent)
                                    BaseApplication.handleVersionMismatch(result)
                                } else {
                                    // A failure with an exception, or with no body, only shows the
                                    // session-expired message and leaves the user on this screen.
                                    AppGlobal.showErrorSnackBar(this@ImageActivity,
                                            resources.getString(R.string.session_expired))
                                }
                            } catch (e: Exception) {
                                AppGlobal.showErrorSnackBar(this@ImageActivity,
                                        resources.getString(R.string.unexpected_error) + e.localizedMessage)
                            }

                        }
                    })
            asyncPost.execute()
        } catch (e: Exception) {
        }

    }

    // Decodes a Base64-encoded image into a Bitmap.
    private fun bitmap(base64bmp: String): Bitmap {
        // The Base64 text is decoded with the DEFAULT flags, and invalid input throws inside the
        // caller's try block. If the bytes are not a decodable image, decodeByteArray returns
        // null, and the non-null Bitmap return type then throws at the return.
        val imageAsBytes = Base64.decode(base64bmp.toByteArray(), Base64.DEFAULT)
        val option = BitmapFactory.Options()
        option.inPurgeable = true
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size, option)
    }

}
