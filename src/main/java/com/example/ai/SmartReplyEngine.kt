/*
 * Stateless text helpers for automatic replies: matching an incoming message against rules,
 * substituting placeholders in reply templates, and picking a canned Turkish reply by keywords.
 * Rule matching and keyword checks pass text through the same lowercasing, so letter case and the
 * Turkish dotted İ do not prevent a match. No state is kept between calls, and each template call
 * reads the current time anew.
 */
package com.example.ai

import com.example.data.model.AutoReplyRule
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object SmartReplyEngine {

    /**
     * Root-locale lowercasing turns the Turkish capital İ into i and a combining dot (U+0307); the
     * dot is dropped, so "FİYAT" contains "fiyat".
     */
    private fun lowercaseForMatching(text: String) = text.lowercase(Locale.ROOT).replace("\u0307", "")

    /**
     * Checks incoming text against configured rules to find a match.
     */
    fun findMatchingRule(incomingText: String, rules: List<AutoReplyRule>): AutoReplyRule? {
        // The incoming text is trimmed and lowercased once, and each rule's keyword gets the same
        // treatment inside the loop so both sides compare alike.
        val cleanIn = lowercaseForMatching(incomingText.trim())
        // find returns the first enabled rule in list order, so earlier rules win when several
        // match, and an empty list or no match gives null.
        return rules.find { rule ->
            if (!rule.isEnabled) return@find false
            val keyword = lowercaseForMatching(rule.incomingKeyword.trim())
            // An unknown matchType falls back to CONTAINS, and with an empty keyword CONTAINS,
            // STARTS_WITH and ENDS_WITH all succeed, so such an enabled rule matches every
            // message.
            when (rule.matchType) {
                "CONTAINS" -> cleanIn.contains(keyword)
                "EXACT" -> cleanIn == keyword
                "STARTS_WITH" -> cleanIn.startsWith(keyword)
                "ENDS_WITH" -> cleanIn.endsWith(keyword)
                "REGEX" -> {
                    try {
                        // REGEX uses the untrimmed keyword and the raw incoming text, relying on
                        // CASE_INSENSITIVE instead of lowercasing, and find() succeeds on a match
                        // anywhere in the text.
                        val pattern = Pattern.compile(rule.incomingKeyword, Pattern.CASE_INSENSITIVE)
                        pattern.matcher(incomingText).find()
                    } catch (e: Exception) {
                        // An invalid pattern throws PatternSyntaxException, and the rule degrades
                        // to a plain substring check with the lowercased keyword.
                        cleanIn.contains(keyword)
                    }
                }
                else -> cleanIn.contains(keyword)
            }
        }
    }

    /**
     * Replaces tags like {AD}, {SAAT}, {TARİH} inside any text.
     */
    fun formatMessageTags(template: String, senderName: String = "Değerli Müşterimiz", senderPhone: String = ""): String {
        // Both strings come from this one Date, so the time and the date describe the same
        // instant.
        val now = Date()
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        
        val timeString = timeFormat.format(now)
        val dateString = dateFormat.format(now)

        // Each replace swaps every occurrence and tags match only in this exact case, so "{AD},
        // saat {SAAT}" with senderName "Müşteri" at 14:05 yields "Müşteri, saat 14:05", while tags
        // not listed here stay as written.
        return template
            .replace("{AD}", senderName)
            .replace("{İSİM}", senderName)
            .replace("{NAME}", senderName)
            .replace("{SAAT}", timeString)
            .replace("{TIME}", timeString)
            .replace("{TARİH}", dateString)
            .replace("{TARIH}", dateString)
            .replace("{DATE}", dateString)
            .replace("{TELEFON}", senderPhone)
            .replace("{PHONE}", senderPhone)
    }

    /**
     * Generates a Turkish reply chosen by keywords found in the incoming message.
     */
    fun generateAiSmartReply(
        incomingMessage: String,
        senderName: String,
        customInstruction: String
    ): String {
        val inputLower = lowercaseForMatching(incomingMessage)

        // A blank name or the literal "Bilinmeyen" is replaced by a generic greeting.
        val namePart = if (senderName.isNotBlank() && senderName != "Bilinmeyen") senderName else "Değerli Kullanıcı"

        // Keyword-based replies, checked in order
        return when {
            // Branches are tested top to bottom, so a message containing both "fiyat" and "acil"
            // gets the price reply, and when nothing matches the fallback embeds customInstruction
            // verbatim in quotes.
            inputLower.contains("fiyat") || inputLower.contains("ücret") || inputLower.contains("kaç para") ->
                "Merhaba $namePart, talebinizle ilgili fiyatlandırma detaylarımız inceleniyor. En kısa sürede tarafınıza detaylı bilgi iletilecektir."
            
            inputLower.contains("nerede") || inputLower.contains("adres") || inputLower.contains("konum") ->
                "Merhaba $namePart, ofisimiz çalışma saatleri içerisinde açıktır. Tam adres ve konum bilgisi için harita bağlantımızı inceleyebilirsiniz."
            
            inputLower.contains("randevu") || inputLower.contains("müsait") || inputLower.contains("toplantı") ->
                "Merhaba $namePart, randevu talebiniz sıraya alındı. Takvim kontrol edilerek onay mesajı tarafınıza ulaştırılacaktır."
            
            inputLower.contains("teşekkür") || inputLower.contains("sağol") || inputLower.contains("eyvallah") ->
                "Rica ederiz $namePart! Yardımcı olabileceğimiz başka bir konu olursa her zaman yazabilirsiniz. İyi günler dileriz!"
            
            inputLower.contains("acil") || inputLower.contains("lütfen ara") ->
                "Merhaba $namePart, acil durum mesajınız öncelikli olarak işaretlendi. En kısa sürede arama sağlanacaktır."

            else -> "Merhaba $namePart, mesajınız AutoConnect AI Asistanı tarafından alındı. '$customInstruction' prensibiyle en kısa sürede dönüş sağlanacaktır."
        }
    }
}
