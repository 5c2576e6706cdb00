package com.example.data.local

import android.content.Context
import com.example.data.model.AppConfig
import com.example.data.model.AutoReplyRule
import com.example.data.model.SimulationScenario
import com.example.data.model.WhatsAppStatusDraft
import kotlinx.coroutines.sync.withLock

/**
 * Writes the default config, three REGEX rules, eight scenarios and four drafts. Each rule keyword
 * uses | alternation, so any one of its words triggers the reply. Scenarios and drafts go only into
 * empty tables, so they are not written twice when checkAndSeedDefaultsIfNeeded fills them first.
 * The config is the only insert named as an update.
 */
suspend fun seedDatabase(context: Context) = AppDatabase.seedLock.withLock { seedUnderLock(context) }

// Runs under the lock that checkAndSeedDefaultsIfNeeded takes too, as a first start runs both.
private suspend fun seedUnderLock(context: Context) {
    // When called from the creation callback, this returns the instance already cached in
    // AppDatabase, so no second database is built.
    val db = AppDatabase.getDatabase(context)
    
    // Ensure default app config is set
    db.appConfigDao().insertOrUpdate(AppConfig())

    // Pre-populate default Rules
    val ruleDao = db.ruleDao()
    
    // Default rule 1: Welcome/Greeting
    ruleDao.insertRule(
        AutoReplyRule(
            incomingKeyword = "merhaba|selam|günaydın|iyi günler",
            replyText = "Merhaba! AutoConnect otomatik yanıtıdır. Mesajınızı aldım, en kısa zamanda döneceğim.",
            matchType = "REGEX"
        )
    )
    
    // Default rule 2: Fiyat / Ücret
    ruleDao.insertRule(
        AutoReplyRule(
            incomingKeyword = "fiyat|ücret|katalog",
            replyText = "Merhaba {AD}, güncel fiyat listemiz ve hizmet detaylarımız için: www.link.example",
            matchType = "REGEX"
        )
    )
    
    // Default rule 3: Adres / Konum
    ruleDao.insertRule(
        AutoReplyRule(
            incomingKeyword = "konum|adres|neredesiniz",
            replyText = "Ofis adresimiz: Örnek Mah. Deneme Cad. No:1 Merkez/Şehir",
            matchType = "REGEX"
        )
    )

    // Seed simulation scenarios
    val scenarioDao = db.simulationScenarioDao()
    // All eight scenarios go in one call, which Room wraps in a single transaction, so either all
    // are stored or none are. Several replyText texts keep the {AD} placeholder, the same one
    // the second seeded rule uses, and store it as written. channel is a plain string, here
    // either WhatsApp or SMS, and category is free text that does not have to equal any
    // seeded rule.
    if (scenarioDao.getCount() == 0) scenarioDao.insertAll(listOf(
        SimulationScenario(
            title = "Fiyat & Ürün Kataloğu Talebi",
            incomingText = "Fiyat listenizi ve ürün kataloğunuzu gönderebilir misiniz?",
            senderName = "Müşteri (Deniz Hanım)",
            channel = "WhatsApp",
            replyText = "Merhabalar {AD}, güncel ürün kataloğumuz ve fiyat listemize https://catalog.shop.example adresinden ulaşabilirsiniz. Herhangi bir sorunuzda buradayız!",
            category = "Fiyat & Katalog"
        ),
        SimulationScenario(
            title = "Açılış & Çalışma Saatleri",
            incomingText = "Bugün kaça kadar açıksınız, pazar günü çalışıyor musunuz?",
            senderName = "Müşteri (Kaan Bey)",
            channel = "WhatsApp",
            replyText = "Merhaba! Hafta içi 09:00 - 19:30, Cumartesi günleri 10:00 - 18:00 saatleri arasında açığız. Pazar günleri kapalıyız.",
            category = "Çalışma Saatleri"
        ),
        SimulationScenario(
            title = "Konum ve Açık Adres Talebi",
            incomingText = "Mağazanızın tam konumu nerede, nasıl gelebilirim?",
            senderName = "Yeni Müşteri",
            channel = "WhatsApp",
            replyText = "Adresimiz: Örnek Sokak No:7/A Merkez / Şehir (Metro durağına 100m). Canlı Harita Konumu: https://maps.google.com/?q=41.0082,28.9784",
            category = "Konum & Adres"
        ),
        SimulationScenario(
            title = "Randevu & Müsaitlik Sorgusu",
            incomingText = "Yarın saat 14:00 için randevu oluşturabilir miyim?",
            senderName = "Danışan (Elif)",
            channel = "WhatsApp",
            replyText = "Merhaba {AD}, randevu talebinizi aldık! Müsaitlik kontrol ediliyor, randevu saatini onaylamak için 5 dakika içinde size döneceğiz.",
            category = "Randevu"
        ),
        SimulationScenario(
            title = "Sipariş Kargo & Teslimat",
            incomingText = "Verdiğim sipariş kargoya verildi mi, ne zaman gelir?",
            senderName = "Sipariş Sahibi (Emre Bey)",
            channel = "WhatsApp",
            replyText = "Merhaba! Saat 16:00'a kadar verilen tüm siparişler aynı gün Yurtiçi Kargo'ya teslim edilmektedir. Kargo takip SMS'i telefonunuza iletilecektir.",
            category = "Sipariş & Kargo"
        ),
        SimulationScenario(
            title = "İade & Değişim Koşulları",
            incomingText = "Aldığım ürünü değiştirmek veya iade etmek istiyorum.",
            senderName = "Müşteri",
            channel = "SMS",
            replyText = "Merhaba, ürününüzü teslim aldığınız tarihten itibaren 14 gün içinde anlaşmalı kargo kodumuz (234567) ile ücretsiz karşı ödemeli gönderebilirsiniz.",
            category = "Müşteri Hizmetleri"
        ),
        SimulationScenario(
            title = "Banka Hesap & IBAN Bilgisi",
            incomingText = "Havale/EFT için IBAN numaranızı atar mısınız?",
            senderName = "Ödeme Yapan Müşteri",
            channel = "WhatsApp",
            replyText = "Banka Bilgilerimiz: Garanti BBVA - TR00 0000 0000 0000 0000 0000 00 (Alıcı: AutoConnect Ticaret). Açıklamaya adınızı yazmayı unutmayınız.",
            category = "Ödeme & Muhasebe"
        ),
        SimulationScenario(
            title = "Acil Çağrı / Toplantı Yanıtı",
            incomingText = "Acil bakar mısınız, önemli bir konu var!",
            senderName = "Örnek Kişi",
            channel = "SMS",
            replyText = "Şu an toplantıdayım/görüşmedeyim. Çok acil bir konu ise lütfen direkt cep telefonumdan arayınız.",
            category = "Acil Durum"
        )
    ))

    // Seed WhatsApp status drafts
    val draftDao = db.whatsAppStatusDraftDao()
    // All four drafts go in one call, which Room wraps in a single transaction. scheduledHour takes
    // 0 to 23 and scheduledMinute takes 0 to 59, so the second draft starts at 10:30 and the others
    // start on the hour at 13, 9 and 14.
    if (draftDao.getCount() == 0) draftDao.insertAll(listOf(
        WhatsAppStatusDraft(
            title = "🎉 Mağaza Açılış & Davet Duyurusu",
            contentText = "🎉 Bugün yeni şubemizin açılışı var! Saat 13:00'te Örnek Sokak No:7 adresimize tüm müşterilerimizi, dostlarımızı ve komşularımızı ikramlarımıza bekleriz!",
            scheduledHour = 13,
            scheduledMinute = 0,
            category = "Duyuru & Açılış"
        ),
        WhatsAppStatusDraft(
            title = "🌟 Günün İndirimi & Fırsat Kampanyası",
            contentText = "🌟 Bugün geçerli SÜPER FIRSAT! Tüm yeni sezon ürünlerimizde kasada net %20 indirim uygulanacaktır. Stoklarla sınırlıdır, kaçırmayın!",
            scheduledHour = 10,
            scheduledMinute = 30,
            category = "Kampanya & İndirim"
        ),
        WhatsAppStatusDraft(
            title = "⏰ Çalışma Saatleri Bilgilendirmesi",
            contentText = "⏰ Değerli müşterilerimiz; bugün saat 21:00'e kadar kesintisiz hizmetinizdeyiz. Sipariş ve bilgi için WhatsApp hattımızdan yazabilirsiniz.",
            scheduledHour = 9,
            scheduledMinute = 0,
            category = "Bilgilendirme"
        ),
        WhatsAppStatusDraft(
            title = "🚚 Yeni Ürünler & Stoklar Güncellendi",
            contentText = "🚚 Beklenen yeni ürünlerimiz stoklarımıza girmiştir! Kataloğumuzu incelemek veya sipariş vermek için hemen bize mesaj atabilirsiniz.",
            scheduledHour = 14,
            scheduledMinute = 0,
            category = "Yeni Ürün"
        )
    ))
}
