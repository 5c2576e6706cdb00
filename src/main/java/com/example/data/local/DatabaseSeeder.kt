package com.example.data.local

import android.content.Context
import com.example.data.model.AppConfig
import com.example.data.model.AutoReplyRule
import com.example.data.model.SimulationScenario
import com.example.data.model.WhatsAppStatusDraft

/**
 * Writes the default config, three REGEX rules, eight scenarios and four drafts. Each rule keyword
 * uses | alternation, so any one of its words triggers the reply. Priorities are 5, 12 and 3. No
 * count check runs first. Whether a repeat call duplicates rows therefore depends on REPLACE and
 * the ids the models default to. The config is the only insert named as an update.
 */
suspend fun seedDatabase(context: Context) {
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
            keyword = "merhaba|selam|günaydın|iyi günler",
            replyText = "Merhaba! AutoConnect otomatik yanıtıdır. Mesajınızı aldım, en kısa zamanda döneceğim.",
            matchType = "REGEX",
            priority = 5
        )
    )
    
    // Default rule 2: Fiyat / Ücret
    ruleDao.insertRule(
        AutoReplyRule(
            keyword = "fiyat|ücret|katalog",
            replyText = "Merhaba {AD}, güncel fiyat listemiz ve hizmet detaylarımız için: www.link.example",
            matchType = "REGEX",
            priority = 12
        )
    )
    
    // Default rule 3: Adres / Konum
    ruleDao.insertRule(
        AutoReplyRule(
            keyword = "konum|adres|neredesiniz",
            replyText = "Ofis adresimiz: Örnek Mah. Deneme Cad. No:1 Merkez/Şehir",
            matchType = "REGEX",
            priority = 3
        )
    )

    // Seed simulation scenarios
    val scenarioDao = db.simulationScenarioDao()
    // All eight scenarios go in one call, which Room wraps in a single transaction, so either all
    // are stored or none are. Several generatedReply texts keep the {AD} placeholder, the same one
    // the second seeded rule uses, and store it as written. senderType is a plain string, here
    // either WhatsApp or SMS, and triggeredRuleTitle is free text that does not have to equal any
    // seeded rule.
    scenarioDao.insertAll(listOf(
        SimulationScenario(
            title = "Fiyat & Ürün Kataloğu Talebi",
            customerMessage = "Fiyat listenizi ve ürün kataloğunuzu gönderebilir misiniz?",
            senderName = "Müşteri (Deniz Hanım)",
            senderType = "WhatsApp",
            generatedReply = "Merhabalar {AD}, güncel ürün kataloğumuz ve fiyat listemize https://catalog.shop.example adresinden ulaşabilirsiniz. Herhangi bir sorunuzda buradayız!",
            triggeredRuleTitle = "Fiyat & Katalog"
        ),
        SimulationScenario(
            title = "Açılış & Çalışma Saatleri",
            customerMessage = "Bugün kaça kadar açıksınız, pazar günü çalışıyor musunuz?",
            senderName = "Müşteri (Kaan Bey)",
            senderType = "WhatsApp",
            generatedReply = "Merhaba! Hafta içi 09:00 - 19:30, Cumartesi günleri 10:00 - 18:00 saatleri arasında açığız. Pazar günleri kapalıyız.",
            triggeredRuleTitle = "Çalışma Saatleri"
        ),
        SimulationScenario(
            title = "Konum ve Açık Adres Talebi",
            customerMessage = "Mağazanızın tam konumu nerede, nasıl gelebilirim?",
            senderName = "Yeni Müşteri",
            senderType = "WhatsApp",
            generatedReply = "Adresimiz: Örnek Sokak No:7/A Merkez / Şehir (Metro durağına 100m). Canlı Harita Konumu: https://maps.google.com/?q=41.0082,28.9784",
            triggeredRuleTitle = "Konum & Adres"
        ),
        SimulationScenario(
            title = "Randevu & Müsaitlik Sorgusu",
            customerMessage = "Yarın saat 14:00 için randevu oluşturabilir miyim?",
            senderName = "Danışan (Elif)",
            senderType = "WhatsApp",
            generatedReply = "Merhaba {AD}, randevu talebinizi aldık! Müsaitlik kontrol ediliyor, randevu saatini onaylamak için 5 dakika içinde size döneceğiz.",
            triggeredRuleTitle = "Randevu"
        ),
        SimulationScenario(
            title = "Sipariş Kargo & Teslimat",
            customerMessage = "Verdiğim sipariş kargoya verildi mi, ne zaman gelir?",
            senderName = "Sipariş Sahibi (Emre Bey)",
            senderType = "WhatsApp",
            generatedReply = "Merhaba! Saat 16:00'a kadar verilen tüm siparişler aynı gün Yurtiçi Kargo'ya teslim edilmektedir. Kargo takip SMS'i telefonunuza iletilecektir.",
            triggeredRuleTitle = "Sipariş & Kargo"
        ),
        SimulationScenario(
            title = "İade & Değişim Koşulları",
            customerMessage = "Aldığım ürünü değiştirmek veya iade etmek istiyorum.",
            senderName = "Müşteri",
            senderType = "SMS",
            generatedReply = "Merhaba, ürününüzü teslim aldığınız tarihten itibaren 14 gün içinde anlaşmalı kargo kodumuz (234567) ile ücretsiz karşı ödemeli gönderebilirsiniz.",
            triggeredRuleTitle = "Müşteri Hizmetleri"
        ),
        SimulationScenario(
            title = "Banka Hesap & IBAN Bilgisi",
            customerMessage = "Havale/EFT için IBAN numaranızı atar mısınız?",
            senderName = "Ödeme Yapan Müşteri",
            senderType = "WhatsApp",
            generatedReply = "Banka Bilgilerimiz: Garanti BBVA - TR00 0000 0000 0000 0000 0000 00 (Alıcı: AutoConnect Ticaret). Açıklamaya adınızı yazmayı unutmayınız.",
            triggeredRuleTitle = "Ödeme & Muhasebe"
        ),
        SimulationScenario(
            title = "Acil Çağrı / Toplantı Yanıtı",
            customerMessage = "Acil bakar mısınız, önemli bir konu var!",
            senderName = "Örnek Kişi",
            senderType = "SMS",
            generatedReply = "Şu an toplantıdayım/görüşmedeyim. Çok acil bir konu ise lütfen direkt cep telefonumdan arayınız.",
            triggeredRuleTitle = "Acil Durum"
        )
    ))

    // Seed WhatsApp status drafts
    val draftDao = db.whatsAppStatusDraftDao()
    // All four drafts go in one call, which Room wraps in a single transaction. startHour takes 0
    // to 23 and startMinute takes 0 to 59, so the second draft starts at 10:30 and the others
    // start on the hour at 13, 9 and 14.
    draftDao.insertAll(listOf(
        WhatsAppStatusDraft(
            title = "🎉 Mağaza Açılış & Davet Duyurusu",
            statusText = "🎉 Bugün yeni şubemizin açılışı var! Saat 13:00'te Örnek Sokak No:7 adresimize tüm müşterilerimizi, dostlarımızı ve komşularımızı ikramlarımıza bekleriz!",
            startHour = 13,
            startMinute = 0,
            category = "Duyuru & Açılış"
        ),
        WhatsAppStatusDraft(
            title = "🌟 Günün İndirimi & Fırsat Kampanyası",
            statusText = "🌟 Bugün geçerli SÜPER FIRSAT! Tüm yeni sezon ürünlerimizde kasada net %20 indirim uygulanacaktır. Stoklarla sınırlıdır, kaçırmayın!",
            startHour = 10,
            startMinute = 30,
            category = "Kampanya & İndirim"
        ),
        WhatsAppStatusDraft(
            title = "⏰ Çalışma Saatleri Bilgilendirmesi",
            statusText = "⏰ Değerli müşterilerimiz; bugün saat 21:00'e kadar kesintisiz hizmetinizdeyiz. Sipariş ve bilgi için WhatsApp hattımızdan yazabilirsiniz.",
            startHour = 9,
            startMinute = 0,
            category = "Bilgilendirme"
        ),
        WhatsAppStatusDraft(
            title = "🚚 Yeni Ürünler & Stoklar Güncellendi",
            statusText = "🚚 Beklenen yeni ürünlerimiz stoklarımıza girmiştir! Kataloğumuzu incelemek veya sipariş vermek için hemen bize mesaj atabilirsiniz.",
            startHour = 14,
            startMinute = 0,
            category = "Yeni Ürün"
        )
    ))
}
