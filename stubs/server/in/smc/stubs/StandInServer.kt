// Stand-in for the city's web-service server, on this machine: an okhttp MockWebServer whose
// dispatcher does the work each call asks for over records it keeps, loaded from
// stubs/data/stand-in-server.json. Runs and tests point the app at it with the system property
// smc.server.url (read by WsConstants).
package `in`.smc.stubs

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import java.util.UUID

class StandInServer : Dispatcher() {
    private val json = ObjectMapper()
    private lateinit var employees: MutableList<ObjectNode>
    private lateinit var data: ObjectNode

    /** Access token → employee number, for each signed-in session. */
    val sessions = mutableMapOf<String, String>()

    /** The devices registered, as the app sent them. */
    val devices = mutableListOf<Map<String, Any?>>()

    private val server = MockWebServer().also { it.dispatcher = this }

    /** The base address the app is pointed at. */
    val url: String get() = server.url("/").toString()

    /** Loads the records afresh from the data file and forgets every session. */
    fun reset() = synchronized(this) {
        data = json.readTree(StandInServer::class.java.getResource("/stand-in-server.json")) as ObjectNode
        employees = data["employees"].map { it as ObjectNode }.toMutableList()
        sessions.clear()
        devices.clear()
    }

    /** Starts the server with fresh records and points the app at it; returns its base address. */
    fun start(): String {
        reset()
        server.start()
        System.setProperty("smc.server.url", url)
        return url
    }

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        val body = request.body.readUtf8().let { if (it.isBlank()) json.createObjectNode() else json.readTree(it) }
        val answer: Any? = when (request.path?.substringAfterLast('/')) {
            "Authenticate" -> authenticate(body["employeeNo"]?.asText(), body["password"]?.asText())
            "LogoutUser" -> logout(body["userId"]?.asLong())
            "ForgotPassword" -> forgotPassword(body["employeeNo"]?.asText(), body["dob"]?.asText())
            "GetEmployeeServices" -> employeeServices(body["userId"]?.asText())
            "GetNotifications" -> mapOf("isValid" to true, "statusDescription" to "Success",
                "data" to data["notifications"].filter { it["employeeNo"].asText() == body["userId"]?.asText() }
                    .map { (it.deepCopy() as ObjectNode).apply { remove("employeeNo") } })
            "EmployeeConnectPrivacyPolicy" -> return@synchronized MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_END).setHeader("Content-Type", "text/html")
                .setBody("<html><body><h1>Privacy Policy</h1><p>The app keeps your employee number and session.</p></body></html>")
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
}
