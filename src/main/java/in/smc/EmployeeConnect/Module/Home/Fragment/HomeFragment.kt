package `in`.smc.EmployeeConnect.Module.Home.Fragment

import `in`.smc.Base.BaseFragment
import `in`.smc.EmployeeConnect.DTO.Res.Comman.ServiceDTO

/** The home screen of MainActivity. */
class HomeFragment : BaseFragment() {

    /** Set from MainActivity's `DISPLAY_FLAG_DIALOG_RATH_LOCATION` extra. */
    private var rathLiveLocationFlag = 0

    fun setRathLiveLocationFlag(flag: Int) {
        rathLiveLocationFlag = flag
    }

    companion object {
        /** The My Documents service of the signed-in employee, which the drawer's My Documents item opens. */
        var myDocumentServiceDTO: ServiceDTO? = null
    }
}
