// Stand-in for the city's web-service server, on this machine: an okhttp MockWebServer whose
// dispatcher does the work each call asks for over records it keeps, loaded from
// stubs/data/stand-in-server.json. Runs and tests point the app at it with the system property
// smc.server.url (read by WsConstants).
package `in`.smc.stubs

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import java.util.UUID

class StandInServer : Dispatcher() {
    private val json = ObjectMapper()
    private lateinit var employees: MutableList<ObjectNode>
    /** The records, as loaded from the data file and changed since. */
    lateinit var data: ObjectNode
        private set

    /** Access token → employee number, for each signed-in session. */
    val sessions = mutableMapOf<String, String>()

    /** The devices registered, as the app sent them. */
    val devices = mutableListOf<Map<String, Any?>>()

    /** The meetings checked in to and not yet checked out of. */
    private val checkedIn = mutableSetOf<Int>()

    /** The GPS attendances and leave reasons sent, as the app sent them. */
    val attendances = mutableListOf<JsonNode>()

    /** The Authorization header of the last call to the parking administration server. */
    var parkingAuthorization: String? = null

    /** The night rounds uploaded, as the app sent them. */
    val nightRounds = mutableListOf<JsonNode>()

    /** The rath locations sent, as the app sent them. */
    val rathLocations = mutableListOf<JsonNode>()

    /** Employee number → when the employee last reviewed the escalated complaints. */
    val lastReviews = mutableMapOf<String, String>()

    /** Employee number → the day (yyyy-MM-dd) and status of the last health report. */
    val healthReports = mutableMapOf<String, Pair<String, String>>()

    private val server = MockWebServer().also { it.dispatcher = this }

    /** The base address the app is pointed at. */
    val url: String get() = server.url("/").toString()

    /** Loads the records afresh from the data file and forgets every session. */
    fun reset() = synchronized(this) {
        data = json.readTree(StandInServer::class.java.getResource("/stand-in-server.json")) as ObjectNode
        employees = data["employees"].map { it as ObjectNode }.toMutableList()
        sessions.clear()
        devices.clear()
        checkedIn.clear()
        healthReports.clear()
        lastReviews.clear()
        attendances.clear()
        rathLocations.clear()
        nightRounds.clear()
    }

    /** Starts the server with fresh records and points the app at it; returns its base address. */
    fun start(): String {
        reset()
        server.start()
        System.setProperty("smc.server.url", url)
        System.setProperty("smc.certificate.url", url + "verify/")
        return url
    }

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        val body = request.body.readUtf8().let { if (it.isBlank()) json.createObjectNode() else json.readTree(it) }
        val path = request.path ?: ""
        if (path.startsWith("/AnnualReports/")) return@synchronized annualReport(path)
        if (path.startsWith("/verify/")) return@synchronized certificatePage(request.requestUrl?.queryParameter("id"))
        val answer: Any? = when (path.substringAfterLast('/')) {
            "Authenticate" -> authenticate(body["employeeNo"]?.asText(), body["password"]?.asText())
            "LogoutUser" -> logout(body["userId"]?.asLong())
            "ForgotPassword" -> forgotPassword(body["employeeNo"]?.asText(), body["dob"]?.asText())
            "GetEmployeeServices" -> employeeServices(body["userId"]?.asText())
            "GetNotifications" -> mapOf("isValid" to true, "statusDescription" to "Success",
                "data" to data["notifications"].filter { it["employeeNo"].asText() == body["userId"]?.asText() }
                    .map { (it.deepCopy() as ObjectNode).apply { remove("employeeNo") } })
            "EmployeeConnectPrivacyPolicy" -> return@synchronized MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_END).setHeader("Content-Type", "text/html")
                .setBody("<html><body><h1>Privacy Policy</h1><p>The app keeps your employee number and session.</p></body></html>")
            "GetEmployeeMasterDetails" -> employeeDetails(body["empNo"]?.asText(), "EmpMasterData") { employee ->
                listOf("Employee Master Details", "Employee No: ${employee["employeeNo"].asText()}",
                    "Name: ${employee["userName"].asText()}", "Designation: ${employee["designation"].asText()}",
                    "Date of Birth: ${employee["dob"].asText()}", "Mobile: ${employee["mobileNo"].asText()}")
            }
            "GetEmployeeFamilyDetails" -> employeeDetails(body["empNo"]?.asText(), "EmpFamilyData") { employee ->
                employee["family"].takeIf { it.size() > 0 }?.let { family ->
                    listOf("Family Details of ${employee["userName"].asText()}") +
                        family.map { "${it["relation"].asText()}: ${it["name"].asText()}, born ${it["dob"].asText()}" }
                }
            }
            "GetFinancialYears" -> mapOf("isValid" to true, "statusDescription" to "Success") +
                data["financialYears"].fields().asSequence().associate { (list, years) ->
                    list to years.map { mapOf("dispFinYear" to it.asText()) }
                }
            "GetUserMeetingList" -> mapOf("isValid" to true, "meetingList" to data["meetings"].map {
                (it.deepCopy() as ObjectNode).apply { remove("qrCode") }
            })
            "UserCheckIn", "UserCheckOut" ->
                checkInOut(body["meetingId"]?.asInt(), body["QRCode"]?.asText(), path.endsWith("UserCheckIn"))
            "GetTeamMembers" -> mapOf("isValid" to true, "data" to team(body["userId"]?.asText()).map { member ->
                mapOf("employeeNo" to member, "employeeName" to employee(member)?.get("userName")?.asText(),
                    "lastReportDate" to healthReports[member]?.first)
            })
            "SubmitHealthReport" -> healthReport(body["userId"]?.asText(), body["employeeNo"]?.asText(), body["healthStatus"]?.asText())
            "GetEscalationReport" -> mapOf("escalationReport" to mapOf(
                "lastReviewDateTime" to (lastReviews[body["userId"]?.asText()] ?: "Not Review Yet"),
                "escalationReports" to (data["escalations"][body["escLevel"]?.asText() ?: ""] ?: json.createArrayNode())))
            "ReviewComplaint" -> {
                val reviewDate = body["reviewDate"]?.asText() ?: ""
                if (body["remark"]?.asText().isNullOrBlank()) mapOf("statusDescription" to "A review needs a remark", "data" to "")
                else {
                    lastReviews[body["userId"].asText()] = reviewDate
                    mapOf("statusDescription" to "Review of ${body["tL1"].asInt()} pending complaints submitted", "data" to reviewDate)
                }
            }
            "GetComplaintList" -> mapOf("isValid" to true, "data" to data["complaints"].filter {
                it["employeeNo"].asText() == body["userId"]?.asText() && it["status"].asText() == body["status"]?.asText()
            }.map { (it.deepCopy() as ObjectNode).apply { remove("employeeNo") } })
            "GetMeetingAgenda" -> mapOf("agendaList" to data["agenda"].filter { it["employeeNo"].asText() == body["employeeNo"]?.asText() }
                .map { (it.deepCopy() as ObjectNode).apply { remove("employeeNo") } })
            "GetMachineRoutes" -> valid("routes", data["machineRoutes"][userId(body)] ?: json.createArrayNode())
            "GetInlets" -> valid("data", data["inlets"])
            "GetWorkDetail" -> data["workDetails"][userId(body)]?.let { (it.deepCopy() as ObjectNode).put("isValid", true) }
                ?: mapOf("isValid" to false, "statusDescription" to "No work is assigned to you")
            "GetHoardings" -> valid("data", data["hoardings"])
            "GetFieldCategories" -> valid("data", data["fieldCategories"])
            "GetZoneList" -> mapOf("status" to 1, "data" to data["ganeshZones"])
            "GetGaneshApplications" -> mapOf("status" to 1, "data" to data["ganeshApplications"].filter {
                it["EmployeeNo"].asInt() == body["EmployeeNo"]?.asInt() && it["ZoneId"].asInt() == body["ZoneId"]?.asInt()
            })
            "MarkGpsAttendance" -> if (body["latitude"]?.isNumber != true) mapOf("isValid" to false, "statusDescription" to "No location")
                else {
                    attendances.add(body)
                    mapOf("isValid" to true, "statusDescription" to "${body["attendanceTime"].asText()} marked at " +
                        String.format("%.4f, %.4f", body["latitude"].asDouble(), body["longitude"].asDouble()))
                }
            "ApplyLeave" -> if (body["reason"]?.asText().isNullOrBlank()) mapOf("isValid" to false, "statusDescription" to "Please give a reason")
                else {
                    attendances.add(body)
                    mapOf("isValid" to true, "statusDescription" to "Reason recorded: ${body["reason"].asText()}")
                }
            "GetCovidMasters" -> (data["covidMasters"].deepCopy() as ObjectNode).put("isValid", true)
            "UpdateRathLocation" -> if (body["latitude"]?.asDouble() == 0.0) mapOf("isValid" to false, "statusDescription" to "No location")
                else {
                    rathLocations.add(body)
                    mapOf("isValid" to true, "statusDescription" to "Rath location saved: ${body["locationAddress"]?.asText()}")
                }
            "GetVehicles" -> valid("data", data["vehicles"])
            "GetPois" -> valid("data", data["pois"][body["regNo"]?.asText() ?: ""] ?: json.createArrayNode())
            "SavePoi" -> savePoi(body)
            "GetPmsDepartments" -> valid("data", data["pmsDepartments"])
            "GetPmsProjects" -> mapOf("isValid" to true,
                "addSiteVisit" to if (data["pmsSiteAdders"].any { it.asText() == userId(body) }) "1" else "0",
                "data" to data["pmsProjects"].filter { it["departmentId"].asInt() == body["departmentId"]?.asInt() })
            "GetSiteGallery" -> valid("data", data["siteVisits"].filter { it["workId"].asText() == body["workId"]?.asText() }
                .map { (it.deepCopy() as ObjectNode).apply { remove("photo") } })
            "AddSiteVisit" -> addSiteVisit(body)
            "GetWorkPhoto" -> data["siteVisits"].firstOrNull {
                it["siteVisitId"].asText() == body["siteVisitId"]?.asText() && it["workId"].asText() == body["workId"]?.asText()
            }?.get("photo")?.let { mapOf("isValid" to true, "data" to mapOf("photo" to it.asText())) }
                ?: mapOf("isValid" to false, "statusDescription" to "No photo for site visit ${body["siteVisitId"]?.asText()}")
            "ParkNamefromUser_EmpConnect" -> mapOf("isValid" to true, "parkName" to data["postedAt"][userId(body)]?.asText())
            "GetEmpConnect_SuratVaccinationVerificationForEstablishment" ->
                mapOf("isValid" to true, "data" to data["vaccineShops"].filter { it["surveyor"].asText() == userId(body) })
            "EmpConnect_GetVaccineVerificationShopsESTSearchReport" -> mapOf("isValid" to true, "data" to shopSearch(body["searchText"]?.asText() ?: ""))
            "EmpConnect_GetVaccineVerificationSearchReport" ->
                mapOf("isValid" to true, "data" to data["shopMembers"].filter { it["ghumastaNo"].asText() == body["ghumastaNo"]?.asText() })
            "GetEmpConnect_SuratVaccinationVerificationForAirAndRail" ->
                mapOf("isValid" to true, "data" to data["placeMembers"].filter { it["placeType"].asText() == body["placeType"]?.asText() })
            "VaccineBeneficiaryList" -> beneficiaries("first", body)
            "VaccineBeneficiaryListSecondDose" -> beneficiaries("second", body)
            "VaccineBeneficiaryListGetcitizen" -> beneficiaries("citizens", body)
            "GetHolidayList_EmpConnect" -> valid("data", data["holidays"])
            "SaveHoliday_EmpConnect" -> saveHoliday(body["holidayDate"]?.asText() ?: "", body["holidayName"]?.asText() ?: "")
            "DeleteHoliday_EmpConnect" -> {
                val holidays = data["holidays"] as com.fasterxml.jackson.databind.node.ArrayNode
                val index = holidays.indexOfFirst { it["holidayId"].asInt() == body["holidayId"]?.asInt() }
                if (index < 0) mapOf("isValid" to false, "message" to "No such holiday")
                else mapOf("isValid" to true, "message" to "${holidays.remove(index)["holidayName"].asText()} deleted")
            }
            "NhcmsAuthenticate" -> employee(body["employeeNo"]?.asText())?.takeIf { it["password"].asText() == body["password"]?.asText() }
                ?.let { mapOf("statusDescription" to "Success", "data" to mapOf("userEscLevel" to it["nhcmsEscLevel"].asInt())) }
                ?: mapOf("data" to null, "statusDescription" to "Invalid password")
            "GetOffenceTypes" -> mapOf("isValid" to true, "offenceTypes" to data["offenceTypes"], "applicableOn" to data["offenceApplicableOn"])
            "CollectionReport", "ControllerStatus" -> {
                parkingAuthorization = request.getHeader("Authorization")
                if (parkingAuthorization?.removePrefix("Bearer ") !in sessions) mapOf("isValid" to false, "message" to "Sign in again")
                else valid("data", data[if (path.endsWith("CollectionReport")) "parkingCollections" else "parkingControllers"])
            }
            "GetElectionWards" -> valid("data", data["electionWards"])
            "GetGvpSurveyReport" -> mapOf("isValid" to true, "data" to data["gvpReports"],
                "parameters" to (data["gvpParameters"][body["surveyType"]?.asText() ?: ""] ?: json.createArrayNode()))
            "GetPlantation" -> mapOf("isValid" to true, "plantNames" to data["plantNames"],
                "plants" to (data["plantations"][userId(body)] ?: json.createArrayNode()))
            "SavePlantation" -> {
                (data["plantations"] as ObjectNode).set<JsonNode>(userId(body), body["plants"])
                mapOf("isValid" to true, "statusDescription" to "${body["plants"].size()} rows of plants saved")
            }
            "GetStreetLightAreas" -> valid("data", data["streetLightAreas"])
            "GetOnHandApplications" -> valid("data", data["onHandApplications"].filter { it["officer"].asText() == userId(body) })
            "GetLeaseLineOffices" -> valid("offices", data["leaseLineOffices"])
            "GetLeaseLineMasters" -> (data["leaseLineMasters"].deepCopy() as ObjectNode).put("isValid", true)
            "GetRainfallLogs" -> valid("data", data["rainfallLogs"])
            "GetCategoryMaster" -> mapOf("isValid" to true, "data" to data["nightRoundCategories"])
            "UploadNightRound" -> {
                nightRounds.add(body)
                mapOf("isValid" to true, "statusDescription" to "Night round of ${body["UserId"]?.asText()} received")
            }
            "RegisterEmployeeDevice" -> {
                @Suppress("UNCHECKED_CAST")
                devices.add(json.convertValue(body, Map::class.java) as Map<String, Any?>)
                mapOf("isValid" to true, "statusDescription" to "Device registered")
            }
            else -> null
        }
        val response = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_END)
        if (answer == null) response.setResponseCode(404)
        else response.setHeader("Content-Type", "application/json").setBody(json.writeValueAsString(answer))
    }

    private fun userId(body: JsonNode) = body["userId"]?.asText() ?: ""

    private fun valid(list: String, rows: Any) = mapOf("isValid" to true, list to rows)

    private fun employee(employeeNo: String?) = employees.firstOrNull { it["employeeNo"].asText() == employeeNo?.trim() }

    private fun authenticate(employeeNo: String?, password: String?): Map<String, Any?> {
        val employee = employee(employeeNo)
        if (employee == null || employee["password"].asText() != password)
            return mapOf("data" to mapOf("isAuthenticated" to false, "userValidateStatus" to "Invalid employee id or password"),
                "statusDescription" to "Authentication failed")
        val token = UUID.randomUUID().toString()
        sessions[token] = employee["employeeNo"].asText()
        return mapOf("statusDescription" to "Success", "data" to mapOf(
            "isAuthenticated" to true,
            "userNo" to employee["employeeNo"].asText(),
            "userEscLevel" to employee["userEscLevel"].asInt(),
            "userName" to employee["userName"].asText(),
            "mobileNo" to employee["mobileNo"].asText(),
            "accessToken" to token))
    }

    /** The services the records give this employee, in the records' order. */
    private fun employeeServices(userId: String?): Map<String, Any?> {
        val ids = data["employeeServices"][userId ?: ""]?.map { it.asInt() }
            ?: return mapOf("isValid" to false, "statusDescription" to "No services for employee $userId")
        return mapOf("isValid" to true, "statusDescription" to "Success",
            "data" to data["services"].filter { it["ServiceID"].asInt() in ids })
    }

    /** An employee's details as a PDF file, or status 1 with a message when there are none. */
    private fun employeeDetails(employeeNo: String?, field: String, lines: (ObjectNode) -> List<String>?): Map<String, Any?> {
        val employee = employee(employeeNo)
        val text = employee?.let(lines)
            ?: return mapOf("data" to mapOf("status" to 1, "statusMessage" to "No record found for employee $employeeNo"))
        return mapOf("data" to mapOf("status" to 0, field to pdf(text)))
    }

    /** The credit society's annual report of a year on record, as a PDF file. */
    private fun annualReport(path: String): MockResponse {
        val year = path.removePrefix("/AnnualReports/").substringBefore('/')
        val response = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_END)
        if (data["financialYears"]["annualReportYears"].none { it.asText() == year }) return response.setResponseCode(404)
        return response.setHeader("Content-Type", "application/pdf")
            .setBody(Buffer().write(pdf(listOf("Credit Society Annual Report $year"))))
    }

    /** Stores the position of a vehicle's POI; the vehicle is done when all its POIs are. */
    private fun savePoi(body: JsonNode): Map<String, Any?> {
        val regNo = body["regNo"]?.asText() ?: ""
        val poi = data["pois"][regNo]?.firstOrNull { it["poiName"].asText() == body["poiName"]?.asText() } as ObjectNode?
            ?: return mapOf("isValid" to false, "statusDescription" to "No POI ${body["poiName"]?.asText()} on vehicle $regNo")
        poi.put("isPOISaved", true).put("latitude", body["latitude"].asDouble()).put("longitude", body["longitude"].asDouble())
            .put("remark", body["remark"]?.asText())
        (data["vehicles"].first { it["regNo"].asText() == regNo } as ObjectNode)
            .put("isPOIDone", data["pois"][regNo].all { it["isPOISaved"].asBoolean() })
        return mapOf("isValid" to true, "statusDescription" to "Position of ${poi["poiName"].asText()} saved")
    }

    private fun addSiteVisit(body: JsonNode): Map<String, Any?> {
        if (data["pmsSiteAdders"].none { it.asText() == userId(body) })
            return mapOf("isValid" to false, "statusDescription" to "You may not add site visits")
        val visits = data["siteVisits"] as com.fasterxml.jackson.databind.node.ArrayNode
        visits.addObject().put("workId", body["workId"].asText()).put("siteVisitId", (70 + visits.size() + 1).toString())
            .put("visitGalleryId", "0").put("caption", body["caption"]?.asText()).put("visitBy", employee(userId(body))?.get("userName")?.asText())
            .put("visitDate", java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")))
        return mapOf("isValid" to true, "statusDescription" to "Site visit of work ${body["workId"].asText()} added")
    }

    private fun checkInOut(meetingId: Int?, qrCode: String?, checkIn: Boolean): Map<String, Any?> {
        val meeting = data["meetings"].firstOrNull { it["meetingId"].asInt() == meetingId }
        fun answer(done: Boolean, message: String) =
            mapOf("isValid" to true, "data" to mapOf("messageType" to if (done) "1" else "0", "message" to message))
        return when {
            meeting == null || meeting["qrCode"].asText() != qrCode ->
                answer(false, "This QR code does not belong to the selected meeting")
            checkIn && !checkedIn.add(meetingId!!) -> answer(false, "You have already checked in to ${meeting["committeeDescription"].asText()}")
            !checkIn && !checkedIn.remove(meetingId!!) -> answer(false, "You have not checked in to ${meeting["committeeDescription"].asText()}")
            else -> answer(true, "${if (checkIn) "Checked in to" else "Checked out of"} ${meeting["committeeDescription"].asText()}")
        }
    }

    private fun team(userId: String?) = data["teams"][userId ?: ""]?.map { it.asText() } ?: emptyList()

    /** Stores a day's health report of the employee, or of a member of the employee's team. */
    private fun healthReport(userId: String?, employeeNo: String?, status: String?): Map<String, Any?> {
        if (employeeNo != userId && employeeNo !in team(userId))
            return mapOf("isValid" to false, "statusDescription" to "Employee $employeeNo is not in your team")
        if (status != "FIT" && status != "SYMPTOMS")
            return mapOf("isValid" to false, "statusDescription" to "Unknown health status $status")
        healthReports[employeeNo!!] = java.time.LocalDate.now().toString() to status
        return mapOf("isValid" to true, "statusDescription" to "Health status of employee $employeeNo saved")
    }

    /** The shops whose Gumasta number or name holds [text], with their members' vaccination counts. */
    private fun shopSearch(text: String) = data["vaccineShops"].filter {
        it["ghumastaNo"].asText().contains(text, true) || it["shopName"].asText().contains(text, true)
    }.map { shop ->
        val members = data["shopMembers"].filter { it["ghumastaNo"] == shop["ghumastaNo"] }
        mapOf("ghumastaNo" to shop["ghumastaNo"].asText(), "shopName" to shop["shopName"].asText(), "address" to shop["address"].asText(),
            "totalMembers" to members.size, "vaccinatedMembers" to members.count { it["doseStatus"].asText() == "Fully Vaccinated" })
    }

    /** The verification page of a certificate, in the form of the public certificate check. */
    private fun certificatePage(id: String?): MockResponse {
        val certificate = data["certificates"].firstOrNull { it["id"].asText() == id }
        val body = if (certificate == null) "<html><body><h2>Certificate Invalid</h2></body></html>"
        else "<html><body><h2>${certificate["status"].asText()}</h2><table>" +
            listOf("Beneficiary Name" to "BeneficiaryName", "Age" to "Age").joinToString("") { (label, key) ->
                "<tr><td class=\"pr-3\">$label</td><td class=\"value-col\">${certificate[key].asText()}</td></tr>"
            } + "</table></body></html>"
        return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_END).setHeader("Content-Type", "text/html").setBody(body)
    }

    /** The records of one beneficiary list whose id, name or mobile number holds the search text. */
    private fun beneficiaries(list: String, body: JsonNode): Map<String, Any?> {
        val text = body["searchText"]?.asText() ?: ""
        return valid("data", data["beneficiaries"][list].filter { row ->
            listOf("beneficiaryId", "name", "mobileNo").any { row[it].asText().contains(text, ignoreCase = true) }
        })
    }

    private fun saveHoliday(date: String, name: String): Map<String, Any?> {
        val holidays = data["holidays"] as com.fasterxml.jackson.databind.node.ArrayNode
        val valid = runCatching { java.time.LocalDate.parse(date, java.time.format.DateTimeFormatter.ofPattern("dd-MM-uuuu")
            .withResolverStyle(java.time.format.ResolverStyle.STRICT)) }.isSuccess
        return when {
            !valid || name.isBlank() -> mapOf("isValid" to false, "message" to "A holiday needs a date (dd-mm-yyyy) and a name")
            holidays.any { it["holidayDate"].asText() == date } -> mapOf("isValid" to false, "message" to "$date is a holiday already")
            else -> {
                val id = (holidays.maxOfOrNull { it["holidayId"].asInt() } ?: 0) + 1
                holidays.addObject().put("holidayId", id).put("holidayDate", date).put("holidayName", name)
                mapOf("isValid" to true, "message" to "$name saved")
            }
        }
    }

    private fun logout(userId: Long?): Map<String, Any?> {
        val signedIn = sessions.entries.filter { it.value == userId?.toString() }
        if (signedIn.isEmpty()) return mapOf("isValid" to false, "statusDescription" to "No session for employee $userId")
        signedIn.forEach { sessions.remove(it.key) }
        return mapOf("isValid" to true, "statusDescription" to "Logged out successfully")
    }

    private fun forgotPassword(employeeNo: String?, dob: String?): Map<String, Any?> {
        val employee = employee(employeeNo)
        if (employee == null || employee["dob"].asText() != dob)
            return mapOf("data" to null, "statusDescription" to "Employee number and date of birth do not match")
        val mobile = employee["mobileNo"].asText()
        return mapOf("data" to mapOf("msg" to "Your password has been sent to your registered mobile number ******${mobile.takeLast(4)}"),
            "statusDescription" to "Success")
    }

    companion object {
        /** A one-page PDF file that shows [lines] of text. */
        fun pdf(lines: List<String>): ByteArray {
            val text = lines.joinToString(" 0 -20 Td ") { "(" + it.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj" }
            val content = "BT /F1 14 Tf 50 800 Td $text ET"
            val objects = listOf(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length ${content.length} >>\nstream\n$content\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
            val out = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { index, body ->
                out.length.also { out.append("${index + 1} 0 obj\n$body\nendobj\n") }
            }
            val xref = out.length
            out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
            out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return out.toString().toByteArray(Charsets.ISO_8859_1)
        }
    }
}
