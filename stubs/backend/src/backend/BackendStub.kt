// Stand-in for the app's backend server (not the real server): an in-memory HTTPS double of /v3/mobile/ and /analytics_v1/events.
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

typealias Json = MutableMap<String, Any?>

/** Answered as the HTTP status with the body {errorTitle, errorDescription} the app reads (HttpErrorResponse). */
class HttpError(val code: Int, val title: String, val description: String) : Exception(description)

private const val API = "/v3/mobile/"
private const val CODE_TTL_MS = 15 * 60_000L
private const val DAY = 86_400_000L
private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
private val NAME = Regex("^\\p{L}[\\p{L} .'-]*$")

@Suppress("UNCHECKED_CAST")
class BackendStub(private val keystore: String, private val password: String, dataDir: String = "stubs/backend/data") {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val random = SecureRandom()
    private var server: HttpsServer? = null
    private var pool: ExecutorService? = null
    private var lastTime = 0L
    var host = ""
        private set

    val forms = json.fromJson(File(dataDir, "forms.json").readText()) as Map<String, Any?>
    val seed = json.fromJson(File(dataDir, "seed.json").readText()) as Map<String, Any?>

    val users = LinkedHashMap<String, Json>()
    val accessTokens = HashMap<String, String>()
    val refreshTokens = HashMap<String, String>()
    val messages = mutableListOf<Json>()
    val feedback = mutableListOf<Json>()
    val checkIns = mutableListOf<Json>()
    val reflections = mutableListOf<Json>()
    val analyticsEvents = mutableListOf<Map<String, Any?>>()
    val pushRegistrations = mutableListOf<Json>()
    val pushSchedules = mutableListOf<String>()
    val passwordResets = mutableListOf<String>()
    /** userId -> last email verification code sent. */
    val emailCodes = HashMap<String, String>()
    /** Seeded access/referral codes; "uses" counts accounts made with each. */
    val referralCodes = copy(seed["referralCodes"]) as MutableMap<String, Json>
    /** Paths after /v3/mobile/ answered with 503 while listed, for the app's error paths. */
    val unavailable = HashSet<String>()
    private val bot = ChatBot(this)

    fun start(): Int {
        val ks = KeyStore.getInstance("PKCS12").apply { FileInputStream(keystore).use { load(it, password.toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, password.toCharArray()) }
        val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        val s = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.httpsConfigurator = HttpsConfigurator(ssl)
        pool = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        host = "localhost:${s.address.port}"
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
    }

    /** Adds a user directly; the returned map is the stored user, holding "id", "accessToken" and "refreshToken". */
    @Synchronized
    fun addUser(email: String, password: String, name: String, onboarded: Boolean = true): Json =
        issueTokens(newUser(email.trim().lowercase(), password, name, onboarded, "").apply { this["emailStatus"] = "VERIFIED" })

    /** Drops every access token, so the next authorised call gets 401 and the app refreshes. */
    @Synchronized
    fun expireAccessTokens() = accessTokens.clear()

    @Synchronized
    fun now(): Long {
        lastTime = maxOf(System.currentTimeMillis(), lastTime + 1)
        return lastTime
    }

    internal fun newId(prefix: String) = prefix + "-" + UUID.randomUUID().toString().substring(0, 13)

    internal fun copy(value: Any?): Any? = json.fromJson(json.toJson(value))

    private fun handle(ex: HttpExchange) {
        var code = 200
        val body: Any? = try {
            val text = ex.requestBody.readBytes().decodeToString()
            val req = if (text.isBlank()) null else json.fromJson(text)
            synchronized(this) {
                route(ex.requestMethod, ex.requestURI.path, query(ex.requestURI.rawQuery), ex.requestHeaders.getFirst("Authorization"), req)
            }
        } catch (e: HttpError) {
            code = e.code
            mapOf("errorTitle" to e.title, "errorDescription" to e.description)
        } catch (e: Exception) {
            code = 400
            mapOf("errorTitle" to "Bad request", "errorDescription" to (e.message ?: e.toString()))
        }
        val bytes = json.toJson(body ?: emptyMap<String, Any>()).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split("&").filter { it.contains("=") }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun route(method: String, path: String, q: Map<String, String>, auth: String?, raw: Any?): Any? {
        if (path == "/analytics_v1/events") {
            val batch = (raw as? Map<String, Any?>)?.let { it["batch"] ?: it["events"] } ?: raw
            val events = (batch as? List<*> ?: listOf(batch)).filterIsInstance<Map<String, Any?>>()
            analyticsEvents += events
            return mapOf("received" to events.size)
        }
        if (!path.startsWith(API)) throw HttpError(404, "Not found", "Unknown path $path")
        val p = path.removePrefix(API)
        if (p in unavailable) throw HttpError(503, "Service unavailable", "Please try again later.")
        val b = raw as? Map<String, Any?> ?: emptyMap()
        when (p) {
            "user/login" -> return login(b)
            "user/new" -> return createUser(b)
            "user/accessToken", "user/refreshToken" -> return refresh(b)
            "user/partnerLoginOrCreate" -> return partnerLogin(str(b, "partnerId"), str(b, "partnerUserId"), b)
            "user/partnerUserAuth" -> return partnerAuth(b)
            "user/reset" -> return reset(b)
            "form/createAccount" -> return mapOf("pages" to forms["createAccount"])
            "form/onboarding" -> return onboardingForm(q["referralCode"].orEmpty(), q["isLoggedIn"] == "true")
            "referral/verify" -> return mapOf("campaign" to checkReferral(str(b, "referralCode"))["campaign"])
        }
        val user = users[accessTokens[auth.orEmpty().removePrefix("Bearer ").trim()]]
            ?: throw HttpError(401, "Unauthorized", "Missing or unknown access token")
        val id = user["id"] as String
        val seg = p.split("/")
        val claimed = b["userId"] as? String ?: when {
            seg[0] == "checkins" -> seg.getOrNull(2)
            seg[0] == "user" && seg.getOrNull(2) == "reflections" -> seg[1]
            else -> null
        }
        if (claimed != null && claimed != id) throw HttpError(403, "Forbidden", "The access token belongs to another user")
        return when {
            p == "user/info" -> userInfo(user)
            p == "user/update" -> update(user, b)
            p == "user/logout" -> { accessTokens.values.removeAll { it == id }; refreshTokens.values.removeAll { it == id }; ok() }
            p == "user/email/status" -> emailStatus(user)
            p == "user/email/sendVerification" -> { sendCode(user); ok() }
            p == "user/email/verify" -> verifyEmail(user, str(b, "code"))
            p == "user/inputValidation" -> mapOf("firstName" to validName(str(b, "firstName")))
            p == "user/sharelink" -> mapOf("link" to (seed["shareLinkBase"] as String + id).also { user["referralLink"] = it })
            p == "messages/index" -> index(id, b)
            p == "message/new" -> bot.answer(user, b)
            p == "message/undo" -> undo(id)
            p == "message/feedback" -> { feedback += (b + ("userId" to id)).toMutableMap(); ok() }
            p == "checkin/new" -> { recordCheckIn(id, str(b, "moodMessage")); ok() }
            seg[0] == "checkins" && seg.getOrNull(1) == "index" -> checkInWeek(id, q)
            p == "push/register" -> { pushRegistrations += (b + ("userId" to id)).toMutableMap(); ok() }
            p == "push/schedule" -> { pushSchedules += id; ok() }
            seg[0] == "user" && seg.getOrNull(2) == "reflections" ->
                if (method == "DELETE") deleteReflection(id, seg.getOrNull(3).orEmpty()) else listReflections(id, q)
            else -> throw HttpError(404, "Not found", "Unknown endpoint $p")
        }
    }

    private fun ok() = emptyMap<String, Any>()

    private fun str(b: Map<String, Any?>, key: String) = (b[key] as? String).orEmpty()

    private fun token(): String = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun newUser(email: String, password: String, name: String, onboarded: Boolean, referredBy: String): Json {
        val u = copy(seed["userDefaults"]) as Json
        u += mapOf("id" to newId("u"), "email" to email, "password" to password, "firstName" to name,
            "onboardingComplete" to onboarded, "referralCode" to referredBy, "referralLink" to "", "emailStatus" to "UNVERIFIED",
            "pendingEmail" to "", "broadcast" to "", "vars" to mutableMapOf<String, Any?>(), "createdAt" to now())
        users[u["id"] as String] = u
        return u
    }

    private fun issueTokens(u: Json): Json {
        val access = token()
        val refresh = token()
        accessTokens[access] = u["id"] as String
        refreshTokens[refresh] = u["id"] as String
        u["accessToken"] = access
        u["refreshToken"] = refresh
        return u
    }

    /** Serves both UserResponse and NewUserResponse (referralCode never null). */
    private fun userResponse(u: Json): Map<String, Any?> {
        val status = emailState(u)
        return mapOf("userId" to u["id"], "firstName" to u["firstName"], "referralCode" to u["referralCode"],
            "referralLink" to u["referralLink"], "isEnterprise" to (u["referralCode"] as String).isNotEmpty(),
            "isClinicalTrial" to u["isClinicalTrial"], "accessToken" to u["accessToken"], "refreshToken" to u["refreshToken"],
            "isSham" to false, "shamVer" to 0, "onboardingComplete" to u["onboardingComplete"], "endOfTreatment" to u["endOfTreatment"],
            "featureFlags" to mapOf("firebaseEventSync" to false), "experiments" to emptyList<Any>(), "cieHost" to u["cieHost"],
            "disableFirebase" to u["disableFirebase"], "notifications" to seed["notifications"], "emailVerificationEnabled" to true,
            "currentEmailStatus" to status, "emailPendingVerification" to u["pendingEmail"],
            "currentEmailVerificationCode" to status, "settingsIfu" to seed["settingsIfu"])
    }

    private fun login(b: Map<String, Any?>): Any {
        val u = users.values.firstOrNull { it["email"] == str(b, "email").trim().lowercase() }
        if (u == null || u["password"] != str(b, "password")) throw HttpError(400, "Sign in failed", "Incorrect email or password.")
        return userResponse(issueTokens(u))
    }

    private fun createUser(b: Map<String, Any?>): Any {
        val email = str(b, "email").trim().lowercase()
        if (!EMAIL.matches(email)) throw HttpError(400, "Invalid email", "Please enter a valid email address.")
        if (users.values.any { it["email"] == email }) throw HttpError(409, "Account exists", "An account with this email already exists.")
        if (str(b, "password").length < 10) throw HttpError(422, "Password too short", "Your password needs at least 10 characters.")
        val code = str(b, "referredBy").trim().uppercase()
        if (code.isNotEmpty()) useReferral(code)
        val u = newUser(email, str(b, "password"), "", false, code)
        listOf("dateOfBirth", "subjectId", "timezone", "allowsMarketingEmails").forEach { k -> b[k]?.let { u[k] = it } }
        sendCode(u)
        return userResponse(issueTokens(u))
    }

    private fun refresh(b: Map<String, Any?>): Any {
        val id = refreshTokens[str(b, "refreshToken")]
        if (id == null || id != str(b, "userId")) throw HttpError(401, "Unauthorized", "Invalid refresh token")
        val access = token()
        accessTokens[access] = id
        users.getValue(id)["accessToken"] = access
        return mapOf("accessToken" to access, "refreshToken" to users.getValue(id)["refreshToken"])
    }

    private fun reset(b: Map<String, Any?>): Any {
        val email = str(b, "email").trim().lowercase()
        if (users.values.none { it["email"] == email }) throw HttpError(404, "Unknown email", "No account uses this email.")
        passwordResets += email
        return ok()
    }

    private fun checkReferral(raw: String): Json {
        val r = referralCodes[raw.trim().uppercase()] ?: throw HttpError(428, "Invalid code", "This access code is not valid.")
        val max = (r["maxUses"] as? Number)?.toInt()
        if (max != null && ((r["uses"] as? Number)?.toInt() ?: 0) >= max) throw HttpError(429, "Code limit reached", "This access code has reached its limit.")
        return r
    }

    private fun useReferral(code: String) {
        val r = checkReferral(code)
        r["uses"] = ((r["uses"] as? Number)?.toInt() ?: 0) + 1
    }

    private fun onboardingForm(code: String, loggedIn: Boolean): Any {
        if (loggedIn) {
            val pages = forms["createAccount"] as List<Map<String, Any?>>
            return mapOf("pages" to pages.drop(pages.indexOfFirst { it["page"] == "emailVerification" }.coerceAtLeast(0)))
        }
        val r = checkReferral(code)
        val pages = forms[r["form"] as? String ?: "onboarding"]
        return mapOf("pages" to json.fromJson(json.toJson(pages).replace("{campaign}", r["campaign"] as String)))
    }

    /** Partner token: JWE-shaped, 5 dot-separated parts; part 2 is base64url JSON {"partnerId","partnerUserId","exp"(epoch s)}. */
    private fun partnerAuth(b: Map<String, Any?>): Any {
        val parts = str(b, "jweToken").split(".")
        if (parts.size != 5 || parts.any { it.isEmpty() }) throw HttpError(400, "Invalid token", "The partner token is malformed.")
        val claims = try {
            json.fromJson(String(Base64.getUrlDecoder().decode(parts[1]))) as Map<String, Any?>
        } catch (e: Exception) {
            throw HttpError(400, "Invalid token", "The partner token is malformed.")
        }
        val exp = (claims["exp"] as? Number)?.toLong()
        if (exp != null && exp * 1000 < System.currentTimeMillis()) throw HttpError(403, "Token expired", "The partner token has expired.")
        return partnerLogin(str(claims, "partnerId"), str(claims, "partnerUserId"), b)
    }

    private fun partnerLogin(partnerId: String, partnerUserId: String, b: Map<String, Any?>): Any {
        val partner = (seed["partners"] as Map<String, Map<String, Any?>>)[partnerId]
        if (partner == null || partnerUserId !in (partner["users"] as List<*>)) throw HttpError(404, "Unknown partner user", "This partner account is not known.")
        val existing = users.values.firstOrNull { it["partnerId"] == partnerId && it["partnerUserId"] == partnerUserId }
        if (existing != null) return userResponse(issueTokens(existing))
        val code = str(b, "referredBy").ifEmpty { partner["referralCode"] as? String ?: "" }.trim().uppercase()
        if (code.isNotEmpty()) useReferral(code)
        val u = newUser("$partnerUserId@$partnerId.partner.example", token(), "", false, code)
        u["partnerId"] = partnerId
        u["partnerUserId"] = partnerUserId
        u["emailStatus"] = "VERIFIED"
        return userResponse(issueTokens(u))
    }

    private fun broadcastPayloads(): List<Any?> = checkinOptions().map { it["payload"] }

    private fun checkinOptions(): List<Map<String, Any?>> = (forms["createAccount"] as List<Map<String, Any?>>)
        .firstOrNull { it["page"] == "checkin" }?.let { (it["data"] as Map<String, Any?>)["selection"] as List<Map<String, Any?>> }.orEmpty()

    private fun update(u: Json, b: Map<String, Any?>): Any {
        (b["firstName"] as? String)?.let { u["firstName"] = it.trim() }
        ((b["variable_broadcast"] ?: b["broadcast"]) as? String)?.takeIf { it.isNotEmpty() }?.let {
            if (it !in broadcastPayloads()) throw HttpError(405, "Invalid check-in time", "Please choose one of the offered times.")
            u["broadcast"] = it
        }
        (b["topics"] as? List<*>)?.let { u["topics"] = it.toMutableList() }
        for (k in listOf("onboardingComplete", "timezoneOffset", "notificationsAllowed")) if (b[k] != null) u[k] = b[k]
        (b["referralCode"] as? String)?.let { useReferral(it.trim().uppercase()); u["referralCode"] = it.trim().uppercase() }
        (b["setVariable"] as? Map<*, *>)?.let { (u["vars"] as Json)[it["key"].toString()] = it["value"] }
        (b["email"] as? String)?.let { changeEmail(u, it.trim().lowercase()) }
        return emailStatus(u)
    }

    private fun changeEmail(u: Json, email: String) {
        if (!EMAIL.matches(email)) throw HttpError(400, "Invalid email", "Please enter a valid email address.")
        if (users.values.any { it !== u && it["email"] == email }) throw HttpError(409, "Email in use", "Another account uses this email.")
        u["pendingEmail"] = email
        u["emailStatus"] = "PENDING"
        sendCode(u)
    }

    private fun sendCode(u: Json) {
        emailCodes[u["id"] as String] = "%06d".format(random.nextInt(1_000_000))
        u["codeSentAt"] = now()
        if (u["emailStatus"] != "VERIFIED" || (u["pendingEmail"] as String).isNotEmpty()) u["emailStatus"] = "PENDING"
    }

    private fun emailState(u: Json): String {
        if (u["emailStatus"] == "PENDING" && now() - (u["codeSentAt"] as Long) > CODE_TTL_MS) u["emailStatus"] = "EXPIRED"
        return u["emailStatus"] as String
    }

    /** currentEmailVerificationCode carries the state, not the code (the app compares it with "VERIFIED"). */
    private fun emailStatus(u: Json): Any {
        val status = emailState(u)
        return mapOf("emailVerificationEnabled" to true, "currentEmailStatus" to status,
            "emailPendingVerification" to u["pendingEmail"], "currentEmailVerificationCode" to status)
    }

    private fun verifyEmail(u: Json, code: String): Any {
        val id = u["id"] as String
        if (emailState(u) == "EXPIRED") throw HttpError(410, "Code expired", "This code has expired. Please request a new one.")
        if (emailCodes[id] == null || emailCodes[id] != code.trim()) throw HttpError(400, "Incorrect code", "That code is not correct.")
        emailCodes.remove(id)
        if ((u["pendingEmail"] as String).isNotEmpty()) u["email"] = u["pendingEmail"]
        u["pendingEmail"] = ""
        u["emailStatus"] = "VERIFIED"
        return ok()
    }

    private fun validName(raw: String): String {
        val name = raw.trim()
        if (name.isEmpty()) throw HttpError(422, "Name required", "Please enter your name.")
        if (name.length > 30) throw HttpError(422, "Name too long", "Please use 30 characters or fewer.")
        if (!NAME.matches(name)) throw HttpError(422, "Invalid name", "Please use letters only.")
        return name
    }

    private fun userInfo(u: Json): Any {
        val last = messages.lastOrNull { it["userId"] == u["id"] && it["outgoing"] == false }
        val policy = seed["privacyPolicyMessage"] as Map<String, Any?>
        val accepted = (u["vars"] as Map<*, *>)[policy["userUpdateKey"]] == "true"
        val keep = listOf("timezoneOffset", "seenLessons", "tools", "onboardingComplete", "referralCode", "endOfTreatment", "navigation",
            "notificationsAllowed", "cieHost", "disableFirebase", "displayDeactivationScreen", "membershipInfo", "isClinicalTrial", "topics", "shamLesson")
        return keep.associateWith { u[it] } + mapOf("name" to (u["firstName"] as String).ifEmpty { null },
            "totalLessonCount" to (seed["lessonCatalog"] as List<*>).size, "totalToolCount" to (seed["toolCatalog"] as List<*>).size,
            "hasBeenReferred" to (u["referralCode"] as String).isNotEmpty(), "isEnterprise" to (u["referralCode"] as String).isNotEmpty(),
            "variable_broadcast" to u["broadcast"], "broadcastOptions" to checkinOptions(),
            "mostRecentMessage" to last?.minus("userId"), "mostRecentReplies" to last?.get("replies"), "isSham" to false, "shamVer" to 0,
            "privacyPolicyMessage" to policy.takeUnless { accepted }, "environmentId" to "stub", "toolPanel" to seed["toolPanel"],
            "notifications" to seed["notifications"], "settingsIfu" to seed["settingsIfu"],
            "deactivationScreen" to seed["deactivationScreen"].takeIf { u["displayDeactivationScreen"] == true })
    }

    private fun index(id: String, b: Map<String, Any?>): Any {
        val from = (b["fromTime"] as? Number)?.toLong() ?: Long.MAX_VALUE
        val page = messages.filter { it["userId"] == id && it["hidden"] != true && (it["createdAt"] as Long) <= from }
            .takeLast((b["pageLength"] as? Number)?.toInt() ?: 50).map { it - "userId" }
        return mapOf("messages" to if (b["order"] == "desc") page.reversed() else page)
    }

    private fun undo(id: String): Any {
        val i = messages.indexOfLast { it["userId"] == id && it["outgoing"] == true }
        if (i < 0) throw HttpError(404, "Nothing to undo", "There is no message to undo.")
        val exchange = messages.subList(i, messages.size).filter { it["userId"] == id }
        messages.removeAll { m -> exchange.any { it === m } }
        return ok()
    }

    internal fun mood(payload: String) = (seed["moods"] as List<Map<String, Any?>>).firstOrNull { it["payload"] == payload }

    internal fun recordCheckIn(id: String, moodMessage: String): Map<String, Any?> {
        val mood = mood(moodMessage) ?: throw HttpError(400, "Unknown mood", "Unknown check-in payload $moodMessage")
        checkIns += mutableMapOf("userId" to id, "createdAt" to now(), "checkInNumber" to checkIns.count { it["userId"] == id } + 1,
            "level" to mood["level"], "emoji" to mood["emoji"], "moodMessage" to moodMessage)
        return mood
    }

    /** All check-ins, oldest first; with a query, the week Sunday 00:00 UTC .. next Sunday containing fromTime (default now), widened by `before`/`after` weeks. */
    private fun checkInWeek(id: String, q: Map<String, String>): Any {
        val t = q["fromTime"]?.toLong() ?: System.currentTimeMillis()
        val start = Math.floorDiv(t + 4 * DAY, 7 * DAY) * 7 * DAY - 4 * DAY
        val from = if (q.isEmpty()) Long.MIN_VALUE else start - (q["before"]?.toInt() ?: 0) * 7 * DAY
        val to = if (q.isEmpty()) Long.MAX_VALUE else start + (1 + (q["after"]?.toInt() ?: 0)) * 7 * DAY
        val list = checkIns.filter { it["userId"] == id && (it["createdAt"] as Long) in from until to }
            .sortedBy { it["createdAt"] as Long }.map { it - "userId" - "moodMessage" }
        return mapOf("checkIns" to list, "emojis" to (seed["moods"] as List<Map<String, Any?>>).associate { it["emoji"] to it["description"] })
    }

    private fun listReflections(id: String, q: Map<String, String>): Any {
        val desc = q["order"] != "asc"
        val from = q["fromTime"]?.toLong()
        var list = reflections.filter { it["userId"] == id && (q["reflectionType"] == null || it["reflectionType"] == q["reflectionType"]) }
            .filter { from == null || (if (desc) (it["createdAt"] as Long) < from else (it["createdAt"] as Long) > from) }
            .sortedBy { it["createdAt"] as Long }
        if (desc) list = list.reversed()
        return mapOf("reflections" to list.take(q["pageLength"]?.toInt() ?: 50).map { it - "userId" })
    }

    private fun deleteReflection(id: String, reflectionId: String): Any {
        if (!reflections.removeAll { it["userId"] == id && it["id"] == reflectionId }) throw HttpError(404, "Not found", "No such reflection.")
        return ok()
    }
}

fun main(args: Array<String>) {
    val stub = BackendStub(args.getOrElse(0) { "target/test-tls.p12" }, args.getOrElse(1) { "changeit" }, args.getOrElse(2) { "stubs/backend/data" })
    stub.start()
    println(stub.host)
    Thread.currentThread().join()
}
