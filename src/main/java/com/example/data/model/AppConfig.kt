/*
 * Holds one immutable settings record for an automatic message replier, covering reply texts and
 * timing, group and target filtering, an AI fallback, a webhook, an optional second reply, theme
 * choices, per-platform switches and backup state. Every field has a default, so constructing it
 * with no arguments gives a complete starting configuration.
 */
package com.example.data.model

/**
 * Changes are made with copy(), which keeps every other field. Delays are in seconds but
 * cooldownMinutes is in minutes. targetFilter, themePalette and darkModeSetting are plain strings
 * such as "ALL", "BLUE" and "SYSTEM", so any text is accepted.
 */
data class AppConfig(
    val id: Int = 1,
    val isAutoReplyMasterEnabled: Boolean = true,
    val defaultReplyText: String = "Merhaba, şu anda müsait değilim. Mesajınızı aldım, en kısa sürede dönüş yapacağım.",
    val replyToGroups: Boolean = false,
    val replyDelaySeconds: Int = 0, // Gecikme (saniye cinsinden)
    val cooldownMinutes: Int = 0, // Bekleme aralığı (dakika)
    val targetFilter: String = "ALL",
    val useAiWhenNoRuleMatches: Boolean = false,
    val aiInstruction: String = "Kurumsal, nazik ve çözüm odaklı Türkçe kısa yanıt ver.",
    val webhookUrl: String = "",
    val allowDoubleReply: Boolean = false,
    val secondReplyText: String = "",
    val doubleReplyDelaySeconds: Int = 2,
    val themePalette: String = "BLUE",
    val darkModeSetting: String = "SYSTEM",
    val customColorHex: String = "#1565C0",
    val isGuideEnabled: Boolean = true,
    
    // Çoklu Platform Desteği
    val isWhatsAppEnabled: Boolean = true,
    val isTelegramEnabled: Boolean = false,
    val isSmsEnabled: Boolean = true,
    val isMessengerEnabled: Boolean = false,
    val isSignalEnabled: Boolean = false,
    val isInstagramEnabled: Boolean = false,
    val ignoreTelegramChannelsAndBots: Boolean = true, // Telegram botlarını ve kanallarını ele
    
    // Yedekleme Ayarları
    val autoDailyBackupEnabled: Boolean = true,
    val lastBackupTimestamp: Long = 0L
)
