/*
 * Lists the visits of one work from GET_SITE_GALLERY, each row as "caption (visitBy, visitDate)".
 * A tap opens ImageActivity with that visit's ids and text in the intent's extras. sharedInstance
 * must set the work and gallery ids before the view is created, since the request reads them.
 */
package `in`.smc.EmployeeConnect.Module.PMS.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import `in`.smc.Base.AppSession
import `in`.smc.Base.BaseFragment
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.DTO.Req.pms.ReqWorkSites
import `in`.smc.EmployeeConnect.DTO.Res.pms.ResSiteGallery
import `in`.smc.EmployeeConnect.Module.PMS.Activity.ImageActivity
import `in`.smc.Util.TextRowAdapter

/** The site visits of a work; a tap shows the visit's photo. */
class SiteGalleryFragment : BaseFragment() {
    /**
     * Empty until sharedInstance runs, and sent as empty strings if it never does.
     */
    private var workId = ""
    private var visitGalleryId = ""
    private var workName = ""

    /**
     * Sets the fields on this instance and returns it for chaining.
     */
    fun sharedInstance(workId: String, visitGalleryId: String, workName: String): SiteGalleryFragment = apply {
        this.workId = workId
        this.visitGalleryId = visitGalleryId
        this.workName = workName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        listView(inflater, container) { recyclerView ->
            val request = ReqWorkSites(AppSession.getUserId()).apply {
                // The qualified this picks the fragment's field over the request's property of the
                // same name.
                workId = this@SiteGalleryFragment.workId
                visitGalleryId = this@SiteGalleryFragment.visitGalleryId
            }
            post(WsConstants.GET_SITE_GALLERY, request, ResSiteGallery::class.java, { it.isValid }, { it.statusDescription }) { response ->
                val visits = response.data ?: ArrayList()
                // For example, caption "Culvert" and visitBy "E12" give the row "Culvert (E12,
                // <visitDate>)"; nulls show as "null".
                recyclerView.adapter = TextRowAdapter(visits.map { "${it.caption} (${it.visitBy}, ${it.visitDate})" }) { position ->
                    val visit = visits[position]
                    // WORKID is this fragment's workId; the other extras come from the tapped
                    // visit.
                    startActivity(Intent(requireActivity(), ImageActivity::class.java)
                        .putExtra("SITEVISITID", visit.siteVisitId).putExtra("GALLERYID", visit.visitGalleryId)
                        .putExtra("WORKID", workId).putExtra("IMAGECAPTION", visit.caption)
                        .putExtra("VISITBY", visit.visitBy).putExtra("VISITDATE", visit.visitDate))
                }
            }
        }
}
