/*
 * Holds the lease-line reply, which uses one class for both offices and masters, and three master
 * types with one text field each.
 */
package `in`.smc.EmployeeConnect.DTO.Res.CSLL

/** A bandwidth a lease line can have. */
class LLBandwidthMaster {
    var bandwidth: String? = null
}

/** A customer-premises equipment of a lease line. */
class LLCPEMaster {
    var CPEName: String? = null
}

/** A kind of connectivity of a lease line. */
class LLConnectivityMaster {
    var connectivityName: String? = null
}

/** The lease-line offices, or the masters a lease line is described with. */
class ResLeaseLine {
    var isValid: Boolean = false
    var statusDescription: String? = null
    /**
     * All four lists start empty rather than null, so iterating one needs no null check unless it
     * is replaced with null.
     */
    var offices: ArrayList<LLOfficeData> = ArrayList()
    var bandwidths: ArrayList<LLBandwidthMaster> = ArrayList()
    var cpes: ArrayList<LLCPEMaster> = ArrayList()
    var connectivities: ArrayList<LLConnectivityMaster> = ArrayList()
}
