/*
 * Builds every web-service address by joining a path onto one server root, which is read from a
 * system property each time it is accessed. Each value is a getter rather than a stored constant,
 * so setting smc.server.url while the app runs moves every address read afterwards, with no
 * restart.
 */
package `in`.smc.Constants

/**
 * The addresses of the city's web services. All of them start from [SERVER_URL], which a run can
 * set with the system property `smc.server.url`.
 */
object WsConstants {
    /**
     * Used whenever smc.server.url is unset. It ends with a slash because every path below is
     * appended with no separator.
     */
    private const val DEFAULT_SERVER_URL = "https://www.city-portal.example/"

    @JvmStatic
    val SERVER_URL: String
        get() = System.getProperty("smc.server.url", DEFAULT_SERVER_URL)

    /**
     * The common prefix of most endpoints, so for a root R, AUTHENTICATE becomes R +
     * EmployeeConnectWS/Authenticate. It is private, so callers see only the finished addresses.
     */
    private val WS_URL get() = SERVER_URL + "EmployeeConnectWS/"

    val AUTHENTICATE get() = WS_URL + "Authenticate"
    val LOGOUT_USER get() = WS_URL + "LogoutUser"
    val FORGOT_PASSWORD get() = WS_URL + "ForgotPassword"
    val GET_EMPLOYEE_SERVICES get() = WS_URL + "GetEmployeeServices"
    val GET_NOTIFICATIONS get() = WS_URL + "GetNotifications"
    /**
     * Unlike the WS_URL entries, this one and the slash-ended roots below hang straight off
     * SERVER_URL, outside EmployeeConnectWS.
     */
    val PRIVACY_POLICY get() = SERVER_URL + "EServices/EmployeeConnectPrivacyPolicy"
    val GET_USER_MEETING_LIST get() = WS_URL + "GetUserMeetingList"
    val USER_CHECK_IN get() = WS_URL + "UserCheckIn"
    val USER_CHECK_OUT get() = WS_URL + "UserCheckOut"
    val GET_TEAM_MEMBERS get() = WS_URL + "GetTeamMembers"
    val SUBMIT_HEALTH_REPORT get() = WS_URL + "SubmitHealthReport"
    val GET_ESCALATION_REPORT get() = WS_URL + "GetEscalationReport"
    val REVIEW_COMPLAINT get() = WS_URL + "ReviewComplaint"
    val GET_COMPLAINT_LIST get() = WS_URL + "GetComplaintList"
    val GET_MEETING_AGENDA get() = WS_URL + "GetMeetingAgenda"
    val GET_MACHINE_ROUTES get() = WS_URL + "GetMachineRoutes"
    val GET_INLETS get() = WS_URL + "GetInlets"
    val GET_WORK_DETAIL get() = WS_URL + "GetWorkDetail"
    val GET_HOARDINGS get() = WS_URL + "GetHoardings"
    val GET_ZONE_LIST get() = WS_URL + "GetZoneList"
    val GET_GANESH_APPLICATIONS get() = WS_URL + "GetGaneshApplications"
    val MARK_GPS_ATTENDANCE get() = WS_URL + "MarkGpsAttendance"
    val APPLY_LEAVE get() = WS_URL + "ApplyLeave"
    val GET_FIELD_CATEGORIES get() = WS_URL + "GetFieldCategories"
    val GET_COVID_MASTERS get() = WS_URL + "GetCovidMasters"
    val UPDATE_RATH_LOCATION get() = WS_URL + "UpdateRathLocation"
    val GET_VEHICLES get() = WS_URL + "GetVehicles"
    val GET_POIS get() = WS_URL + "GetPois"
    val SAVE_POI get() = WS_URL + "SavePoi"
    val GET_PMS_DEPARTMENTS get() = WS_URL + "GetPmsDepartments"
    val GET_PMS_PROJECTS get() = WS_URL + "GetPmsProjects"
    val GET_SITE_GALLERY get() = WS_URL + "GetSiteGallery"
    val ADD_SITE_VISIT get() = WS_URL + "AddSiteVisit"
    /**
     * The constant name and the path differ: this resolves to the GetWorkPhoto method.
     */
    val PMS_WORK_PHOTO get() = WS_URL + "GetWorkPhoto"
    /**
     * These roots end in a slash, so whatever a caller appends lands under that folder rather than
     * beside it.
     */
    val SERVER_VACCINE_CERTIFICATE_VERIFICATION get() = SERVER_URL + "VaccineVerification/"
    val WS_SERVER_TICKET_URL get() = SERVER_URL + "SMCFacility/"
    val WS_SERVER_URL_COVID get() = SERVER_URL + "Covid/"
    val SERVER_TICKET_VERIFICATION_URL get() = SERVER_URL + "TicketVerification/"
    val NHCMS_AUTHENTICATE get() = WS_URL + "NhcmsAuthenticate"
    val GET_OFFENCE_TYPES get() = WS_URL + "GetOffenceTypes"
    val WS_SERVER_URL_PARKING_ADMIN get() = SERVER_URL + "ParkingAdmin/"
    val GET_ELECTION_WARDS get() = WS_URL + "GetElectionWards"
    val GET_GVP_SURVEY_REPORT get() = WS_URL + "GetGvpSurveyReport"
    val GET_PLANTATION get() = WS_URL + "GetPlantation"
    val SAVE_PLANTATION get() = WS_URL + "SavePlantation"
    val GET_STREET_LIGHT_AREAS get() = WS_URL + "GetStreetLightAreas"
    val GET_ON_HAND_APPLICATIONS get() = WS_URL + "GetOnHandApplications"
    val GET_LL_OFFICES get() = WS_URL + "GetLeaseLineOffices"
    val GET_LL_MASTERS get() = WS_URL + "GetLeaseLineMasters"
    val GET_RAINFALL_LOGS get() = WS_URL + "GetRainfallLogs"
    val GET_CATEGORY_MASTER get() = WS_URL + "GetCategoryMaster"
    val UPLOAD_NIGHT_ROUND get() = WS_URL + "UploadNightRound"
    val REGISTER_EMPLOYEE_DEVICE get() = WS_URL + "RegisterEmployeeDevice"
    val GET_EMPLOYEE_MASTER_DETAILS get() = WS_URL + "GetEmployeeMasterDetails"
    val GET_EMPLOYEE_FAMILY_DETAILS get() = WS_URL + "GetEmployeeFamilyDetails"
    val GET_FINANCIAL_YEARS get() = WS_URL + "GetFinancialYears"
    /**
     * Another slash-ended root that sits directly under SERVER_URL rather than under WS_URL.
     */
    val MY_DOCUMENT_ANNUAL_REPORT_BASE_URL get() = SERVER_URL + "AnnualReports/"
}
