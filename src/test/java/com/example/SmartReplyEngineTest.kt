package com.example

import com.example.ai.SmartReplyEngine
import com.example.data.model.AutoReplyRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SmartReplyEngineTest {
    private fun rule(keyword: String, type: String, enabled: Boolean = true) =
        AutoReplyRule(incomingKeyword = keyword, replyText = "$type:$keyword", matchType = type, isEnabled = enabled)

    private fun match(text: String, vararg rules: AutoReplyRule) = SmartReplyEngine.findMatchingRule(text, rules.toList())?.replyText

    @Test
    fun eachMatchTypeDecidesAsNamed() {
        assertEquals("EXACT:fiyat", match("  Fiyat ", rule("fiyat", "EXACT")))
        assertNull(match("fiyat nedir", rule("fiyat", "EXACT")))
        assertEquals("CONTAINS:adres", match("Adresiniz nerede?", rule("adres", "CONTAINS")))
        assertEquals("STARTS_WITH:selam", match("Selam dostum", rule("selam", "STARTS_WITH")))
        assertNull(match("dostum selam", rule("selam", "STARTS_WITH")))
        assertEquals("ENDS_WITH:mı", match("açık mı", rule("mı", "ENDS_WITH")))
        assertEquals("REGEX:^sip(ariş)?\\d+$", match("Sip42", rule("^sip(ariş)?\\d+$", "REGEX")))
        assertNull(match("sip42 lütfen", rule("^sip(ariş)?\\d+$", "REGEX")))
    }

    @Test
    fun disabledRulesAreSkippedAndTheFirstEnabledMatchWins() {
        val result = match("kargo nerede", rule("kargo", "CONTAINS", enabled = false), rule("nerede", "CONTAINS"), rule("kargo", "EXACT"))
        assertEquals("CONTAINS:nerede", result)
    }

    @Test
    fun aBadRegexFallsBackToContains() {
        assertEquals("REGEX:fiyat(", match("fiyat( listesi", rule("fiyat(", "REGEX")))
        assertNull(match("liste", rule("fiyat(", "REGEX")))
    }

    @Test
    fun tagsAreFilled() {
        val text = SmartReplyEngine.formatMessageTags("{AD}/{NAME}/{İSİM} {TELEFON} {SAAT} {TARİH} {TARIH}", "Ayşe", "555")
        assertTrue(text, Regex("Ayşe/Ayşe/Ayşe 555 \\d\\d:\\d\\d \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d\\.\\d\\d\\.\\d{4}").matches(text))
        assertEquals("Değerli Müşterimiz", SmartReplyEngine.formatMessageTags("{AD}"))
    }

    @Test
    fun keywordRepliesAreChosenByTheMessage() {
        fun reply(text: String, sender: String = "Ali") = SmartReplyEngine.generateAiSmartReply(text, sender, "Kısa yaz")
        assertTrue(reply("Ücret ne kadar?").contains("fiyatlandırma"))
        assertTrue(reply("konum atar mısınız").contains("adres ve konum"))
        assertTrue(reply("Randevu almak istiyorum").contains("randevu talebiniz"))
        assertTrue(reply("çok teşekkürler").startsWith("Rica ederiz Ali"))
        assertTrue(reply("Acil dönüş").contains("acil durum"))
        assertTrue(reply("merhaba", "Bilinmeyen").let { it.contains("Değerli Kullanıcı") && it.contains("'Kısa yaz'") })
    }
}
