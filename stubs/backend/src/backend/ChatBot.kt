// Stand-in for the app's backend server (not the real server): builds message/new replies from what the user sent.
package backend

private val PAYLOAD = Regex("^[A-Z0-9_]+$")
private const val CHAR_LIMIT = 500

@Suppress("UNCHECKED_CAST")
class ChatBot(private val s: BackendStub) {
    private class Answer(val symbol: String, val texts: List<String>, val replies: List<Map<String, Any?>> = emptyList(),
                         val extra: Map<String, Any?> = emptyMap(), val meta: Map<String, Any?>? = null)

    private fun reply(title: String, payload: String) = mapOf("content_type" to "text", "title" to title, "payload" to payload)

    private val quick = listOf(reply("Show me an image", "image"), reply("Play a video", "video"),
        reply("Take a survey", "survey"), reply("Check in", "MOBILE_CHECKIN"))

    fun answer(u: Json, b: Map<String, Any?>): Any {
        val id = u["id"] as String
        val msg = (b["message"] as? String).orEmpty()
        val selected = (b["selectedItems"] as? List<*>)?.map { it.toString() }.orEmpty()
        if (msg.length > CHAR_LIMIT) throw HttpError(422, "Message too long", "Please keep messages to $CHAR_LIMIT characters.")
        val last = s.messages.lastOrNull { it["userId"] == id && it["outgoing"] == false }
        val tapped = (last?.get("replies") as? List<Map<String, Any?>>)?.firstOrNull { it["payload"] == msg }
        val hidden = msg.isEmpty() || (tapped == null && PAYLOAD.matches(msg))
        val userMessageId = s.newId("um")
        val botId = s.newId("pm")
        s.messages += mutableMapOf("userId" to id, "createdAt" to s.now(), "text" to (tapped?.get("title") ?: msg), "outgoing" to true,
            "hidden" to hidden, "payload" to msg.takeIf { tapped != null || hidden }, "selectedItems" to selected,
            "userMessageId" to userMessageId, "pritafenMessageId" to botId)
        val a = build(u, msg, selected)
        a.texts.forEachIndexed { i, text ->
            val m: Json = mutableMapOf("userId" to id, "createdAt" to s.now(), "text" to text, "outgoing" to false, "symbol" to a.symbol,
                "userMessageId" to userMessageId, "pritafenMessageId" to botId, "surveyAttributes" to a.meta?.get("surveyAttributes"))
            m += a.extra - "select"
            if (i == a.texts.lastIndex) m += mapOf("replies" to a.replies, "select" to s.copy(a.extra["select"]))
            s.messages += m
        }
        return mapOf("response" to mapOf("text" to a.texts, "replies" to a.replies) + a.extra, "symbol" to a.symbol,
            "metaAttributes" to a.meta, "pritafenMessageId" to botId, "userMessageId" to userMessageId)
    }

    private fun build(u: Json, msg: String, selected: List<String>): Answer {
        val state = u.remove("botState") as? String
        val m = msg.lowercase()
        val name = (u["firstName"] as String).ifEmpty { "there" }
        return when {
            msg == "MOBILE_SURVEY_CANCELLED" -> Answer("SURVEY_CANCELLED", listOf("No problem, we can finish the survey another time."), quick)
            msg == ((s.seed["deactivationScreen"] as Map<String, Any?>)["resumeMembership"] as Map<String, Any?>)["payload"] -> {
                u["displayDeactivationScreen"] = false
                (u["membershipInfo"] as Json)["status"] = "active"
                Answer("MEMBERSHIP_RESUMED", listOf("Welcome back, $name!"), quick, meta = mapOf("refresh_user_info" to true))
            }
            state?.startsWith("survey:") == true -> survey(u, state.substringAfter(":").toInt() + 1, msg)
            state == "journal" && msg.isNotBlank() -> {
                s.reflections += mutableMapOf("userId" to u["id"], "id" to s.newId("r"), "reflectionType" to "gratitude", "text" to msg, "createdAt" to s.now())
                Answer("JOURNAL_SAVED", listOf("Thank you for sharing. I saved that to your gratitude journal."), quick)
            }
            s.mood(msg) != null -> Answer("CHECKIN_SAVED", listOf(s.recordCheckIn(u["id"] as String, msg)["response"] as String), quick)
            selected.isNotEmpty() -> {
                val asked = s.messages.lastOrNull { it["userId"] == u["id"] && it["select"] != null }
                ((asked?.get("select") as? Map<String, Any?>)?.get("items") as? List<Json>)?.forEach { it["selected"] = it["payload"] in selected }
                Answer("FEEDBACK_THANKS", listOf("Thanks for your feedback!"), quick)
            }
            msg.isEmpty() -> Answer("GREETING", listOf("Hi $name! 👋", "I'm here to chat. Type anything, or pick an option below."), quick,
                mapOf("emojis" to mapOf("👋" to "waving hand")), mapOf("show_keyboard" to true))
            "image" in m -> Answer("IMAGE", listOf("Here is something calming.", "img:sunrise.600.400.png"), quick,
                mapOf("descriptions" to mapOf("sunrise.600.400.png" to "A sunrise over green hills")))
            "video" in m || "youtube" in m -> {
                val hosted = "hosted" in m
                val videoId = if (hosted) "breathing-101" else "inpok4MKVLM"
                Answer("VIDEO", listOf("Let's try a short breathing exercise.", "crd:Calm breathing:2 minutes:$videoId"), quick,
                    mapOf("crdType" to if (hosted) "self_hosted" else "youtube", "transcripts" to mapOf(videoId to "Breathe in for four, hold for four, breathe out for four.")))
            }
            "survey" in m -> survey(u, 1, null)
            "feedback" in m -> Answer("FEEDBACK_SELECT", listOf("Thanks for chatting with me.", "What did you find helpful today?"), listOf(reply("Submit", "FEEDBACK_SUBMIT")),
                mapOf("select" to mapOf("type" to "multi", "items" to listOf("Chatting" to "FB_CHAT", "Tools" to "FB_TOOLS", "Check-ins" to "FB_CHECKINS")
                    .map { (t, p) -> mapOf("text" to t, "payload" to p, "selected" to false) })))
            "mood" in m || "graph" in m -> {
                val n = s.checkIns.count { it["userId"] == u["id"] }
                val base = "https://charts.wellness.example/mood/${u["id"]}"
                Answer("MOOD_GRAPH", listOf("Here is your mood so far.", "grf:$base.png:$base.html:You have checked in $n times"), quick)
            }
            "popup" in m -> Answer("POPUP", listOf("Reminders help you keep going."), quick,
                meta = mapOf("popup" to mapOf("type" to "enable_notifications", "title" to "Turn on reminders?", "body" to "I can remind you to check in each day.")))
            "tool" in m -> unlock(u, "tools", "toolCatalog", "key", "newTool", "You unlocked a new tool:")
            "lesson" in m -> unlock(u, "seenLessons", "lessonCatalog", "name", "newLesson", "New lesson:")
            "journal" in m || msg == "MOBILE_JOURNAL" -> {
                u["botState"] = "journal"
                Answer("JOURNAL_PROMPT", listOf("What is one thing you are grateful for today?"), meta = mapOf("show_keyboard" to true, "char_limit" to CHAR_LIMIT))
            }
            "check in" in m || "checkin" in m || msg == "MOBILE_CHECKIN" -> Answer("CHECKIN_PROMPT", listOf("How are you feeling right now?"),
                (s.seed["moods"] as List<Map<String, Any?>>).map { reply("${it["emoji"]} ${it["title"]}", it["payload"] as String) })
            "reset app" in m -> Answer("RESET", listOf("Resetting the app."), meta = mapOf("reset_app_state" to true))
            m == "bye" || "goodbye" in m -> Answer("BYE", listOf("Goodbye for now, $name!"), meta = mapOf("end_conversation" to true))
            msg == "share_referral" -> Answer("REFERRAL_SHARED", listOf("Thank you for sharing!"), quick)
            "invite" in m || "share" in m -> Answer("REFERRAL", listOf("Know someone who could use a chat like this?"), listOf(reply("Share with a friend", "share_referral")))
            else -> Answer("ECHO", listOf("You said: \"$msg\"", "What would you like to do next?"), quick,
                meta = mapOf("show_keyboard" to true, "message_feedback" to true, "char_limit" to CHAR_LIMIT))
        }
    }

    /** Visual survey: one question per step; the answer to the last question ends it. */
    private fun survey(u: Json, step: Int, answer: String?): Answer {
        val questions = s.seed["survey"] as List<String>
        if (answer != null) (u.getOrPut("surveyAnswers") { mutableListOf<String>() } as MutableList<String>) += answer
        if (step > questions.size) return Answer("SURVEY_DONE", listOf("Thanks for completing the survey!"), quick)
        u["botState"] = "survey:$step"
        return Answer("SURVEY_$step", listOf(questions[step - 1]), (1..5).map { reply("$it", "SURVEY_$it") },
            meta = mapOf("surveyAttributes" to mapOf("surveyType" to "visual", "numItems" to questions.size, "itemPosition" to step, "isCancellable" to true)))
    }

    private fun unlock(u: Json, field: String, catalog: String, key: String, metaKey: String, intro: String): Answer {
        val owned = (u[field] as MutableList<Map<String, Any?>>)
        val next = (s.seed[catalog] as List<Map<String, Any?>>).firstOrNull { c -> owned.none { it[key] == c[key] } }
            ?: return Answer("UNLOCK_NONE", listOf("You have unlocked everything already."), quick)
        owned += s.copy(next) as Map<String, Any?>
        return Answer("UNLOCK", listOf("$intro ${next["title"]}"), quick, meta = mapOf(metaKey to next, "refresh_user_info" to true))
    }
}
