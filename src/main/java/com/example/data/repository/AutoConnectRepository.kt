/*
 * Puts the app's data access behind one object. Rules, scheduled messages, logs, configuration,
 * scenarios and status drafts each pass through to their own DAO, and scheduled messages also
 * drive AlarmManager alarms that fire MessageSchedulerReceiver. Each alarm is keyed by the message
 * id, both as the PendingIntent request code and as an intent extra, so inserting, updating and
 * deleting a message keeps its alarm in step with its row. After an alarm fires,
 * handleRecurrenceOrFinish marks a one-off message SENT, or moves a repeating one to its next time
 * and re-arms it. Configuration edits and default seeding run under locks held on AppDatabase, so
 * overlapping writers take turns.
 */
package com.example.data.repository

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.example.data.local.AppConfigDao
import com.example.data.local.AppDatabase
import com.example.data.local.AutoReplyRuleDao
import com.example.data.local.MessageLogDao
import com.example.data.local.ScheduledMessageDao
import com.example.data.local.SimulationScenarioDao
import com.example.data.local.WhatsAppStatusDraftDao
import com.example.data.model.AppConfig
import com.example.data.model.AutoReplyRule
import com.example.data.model.MessageLog
import com.example.data.model.RepeatInterval
import com.example.data.model.ScheduledMessage
import com.example.data.model.SimulationScenario
import com.example.data.model.TaskStatus
import com.example.data.model.WhatsAppStatusDraft
import com.example.service.MessageSchedulerReceiver
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.withLock

/**
 * The Context is used only to reach the alarm service and to build intents for the receiver; all
 * persistence goes through the DAOs taken from database.
 */
class AutoConnectRepository(
    private val context: Context,
    private val database: AppDatabase
) {
    /**
     * Each DAO is fetched once, when the repository is built, and every call below reuses it.
     */
    private val ruleDao = database.ruleDao()
    private val messageDao = database.scheduledMessageDao()
    private val logDao = database.messageLogDao()
    private val configDao = database.appConfigDao()
    private val scenarioDao = database.simulationScenarioDao()
    private val statusDraftDao = database.whatsAppStatusDraftDao()

    // --- Rules Management ---
    fun getAllRules(): Flow<List<AutoReplyRule>> = ruleDao.getAllRules()
    
    /**
     * Unlike getAllRules, which streams changes, this reads the enabled rules once, at the moment
     * of the call.
     */
    suspend fun getEnabledRules(): List<AutoReplyRule> = ruleDao.getEnabledRules()
    
    suspend fun insertRule(rule: AutoReplyRule): Long = ruleDao.insertRule(rule)
    
    suspend fun updateRule(rule: AutoReplyRule) = ruleDao.updateRule(rule)
    
    suspend fun deleteRule(rule: AutoReplyRule) = ruleDao.deleteRule(rule)
    
    /**
     * The counter is raised by id inside the DAO, so the caller needs no rule object and no read
     * before the write.
     */
    suspend fun incrementRuleHit(id: Long) = ruleDao.incrementHitCount(id)

    // --- Scheduled Messages Management ---
    fun getAllMessages(): Flow<List<ScheduledMessage>> = messageDao.getAllMessages()
    
    /**
     * The DAO returns the new row's generated id, and the alarm is armed from a copy carrying that
     * id, because the alarm's request code and extra must name the stored row. A message whose
     * time has already passed is stored but gets no alarm.
     */
    suspend fun insertScheduledMessage(message: ScheduledMessage): Long {
        val id = messageDao.insertMessage(message)
        // Schedule exact system alarm immediately
        val msgWithId = message.copy(id = id)
        scheduleSystemAlarm(msgWithId)
        return id
    }
    
    /**
     * The row is written first, and then the alarm follows the status: only the exact string
     * PENDING re-arms it, and any other status cancels it.
     */
    suspend fun updateScheduledMessage(message: ScheduledMessage) {
        messageDao.updateMessage(message)
        if (message.status == "PENDING") {
            scheduleSystemAlarm(message)
        } else {
            cancelSystemAlarm(message.id)
        }
    }
    
    /**
     * Cancelling needs only the id, so the alarm is removed while the row still exists, before it
     * is deleted.
     */
    suspend fun deleteScheduledMessage(message: ScheduledMessage) {
        cancelSystemAlarm(message.id)
        messageDao.deleteMessage(message)
    }
    
    /**
     * Writes only the status, as the enum's name, and leaves any alarm as it is; use
     * updateScheduledMessage when the alarm must follow the status.
     */
    suspend fun updateMessageStatus(id: Long, status: TaskStatus) {
        messageDao.updateStatus(id, status.name)
    }

    // --- AlarmManager Logic ---
    fun scheduleSystemAlarm(message: ScheduledMessage) {
        if (message.scheduledTimeMillis <= System.currentTimeMillis()) return
        
        // If the service is missing or is not an AlarmManager, this returns without setting an
        // alarm.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        // The receiver gets the full Long id from this extra, while the request code below uses
        // id.toInt(). FLAG_UPDATE_CURRENT rewrites the extra on an existing PendingIntent that has
        // the same request code.
        val intent = Intent(context, MessageSchedulerReceiver::class.java).apply {
            putExtra(MessageSchedulerReceiver.EXTRA_MESSAGE_ID, message.id)
        }
        
        // Use message ID as requestCode to identify the alarm
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            message.id.toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        // setExactAndAllowWhileIdle throws SecurityException when exact alarms are not allowed.
        // The fallback set() is inexact, so delivery may come later than scheduledTimeMillis.
        try {
            // Set exact alarm to handle precise timing even under low power light-sleep modes
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                message.scheduledTimeMillis,
                pendingIntent
            )
        } catch (e: SecurityException) {
            // Fallback in case permission SCHEDULE_EXACT_ALARM is restricted
            alarmManager.set(AlarmManager.RTC_WAKEUP, message.scheduledTimeMillis, pendingIntent)
        }
    }

    /**
     * The matching PendingIntent is rebuilt without the id extra, which works because matching
     * ignores extras and compares the component and request code. FLAG_NO_CREATE returns null
     * rather than creating one, so an id with no alarm does nothing.
     */
    fun cancelSystemAlarm(messageId: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        val intent = Intent(context, MessageSchedulerReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            messageId.toInt(),
            intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )
        // Cancelling the PendingIntent as well as the alarm means a later FLAG_NO_CREATE lookup
        // for this id finds nothing.
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        }
    }

    /**
     * Recalculates the next occurrence of a repeat task and schedules a new alarm,
     * or completes it if it has no more occurrences.
     */
    suspend fun handleRecurrenceOrFinish(message: ScheduledMessage) {
        // An unknown or malformed repeatInterval string counts as NONE, so the message is marked
        // SENT instead of repeating.
        val repeat = try {
            RepeatInterval.valueOf(message.repeatInterval)
        } catch (e: Exception) {
            RepeatInterval.NONE
        }

        if (repeat == RepeatInterval.NONE) {
            // Finished single firing
            updateMessageStatus(message.id, TaskStatus.SENT)
        } else {
            // Calculate next time
            var nextTimeMillis = calculateNextTrigger(message.scheduledTimeMillis, repeat)
            // The next time counts from the scheduled time, not from when the alarm actually
            // fired, so late delivery does not drift. For example, 09:00 DAILY delivered at 09:02
            // is next due at 09:00 the following day. Occurrences already past when it fires more
            // than one interval late are skipped, so the next alarm is always set.
            while (nextTimeMillis <= System.currentTimeMillis()) nextTimeMillis = calculateNextTrigger(nextTimeMillis, repeat)
            // The copy keeps the same id, so updateScheduledMessage overwrites the existing row,
            // and the alarm's request code stays the same, replacing the old alarm rather than
            // duplicating it.
            val nextMsg = message.copy(
                scheduledTimeMillis = nextTimeMillis,
                status = "PENDING"
            )
            // Status is forced back to PENDING so that updateScheduledMessage re-arms the alarm.
            updateScheduledMessage(nextMsg) // This updates entry in database and sets new system alarm!
        }
    }

    /**
     * Advances currentTime by one step of interval using Calendar arithmetic in the default time
     * zone. DAILY therefore keeps the same local clock time across daylight-saving changes instead
     * of adding a fixed 24 hours.
     */
    private fun calculateNextTrigger(currentTime: Long, interval: RepeatInterval): Long {
        val cal = Calendar.getInstance().apply { timeInMillis = currentTime }
        when (interval) {
            // The time comes back unchanged here; handleRecurrenceOrFinish never passes NONE,
            // because it finishes such a message instead.
            RepeatInterval.NONE -> {}
            RepeatInterval.HOURLY -> cal.add(Calendar.HOUR_OF_DAY, 1)
            RepeatInterval.DAILY -> cal.add(Calendar.DAY_OF_YEAR, 1)
            // Example: from Friday 09:00 the loop steps to Saturday and then Sunday, skips both,
            // and stops at Monday 09:00. From Monday to Thursday it moves a single day.
            RepeatInterval.WORK_DAYS -> {
                // Skip Saturday (7) and Sunday (1)
                do {
                    cal.add(Calendar.DAY_OF_YEAR, 1)
                } while (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || 
                         cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            }
            RepeatInterval.WEEKLY -> cal.add(Calendar.WEEK_OF_YEAR, 1)
            // Calendar clamps to the last valid day: 31 January plus one month gives 28 or 29
            // February, and the following step counts from that clamped day.
            RepeatInterval.MONTHLY -> cal.add(Calendar.MONTH, 1)
            // Likewise, 29 February plus one year lands on 28 February.
            RepeatInterval.YEARLY -> cal.add(Calendar.YEAR, 1)
        }
        return cal.timeInMillis
    }

    // --- Message Logs Management ---
    fun getAllLogs(): Flow<List<MessageLog>> = logDao.getAllLogs()
    
    suspend fun insertLog(log: MessageLog): Long = logDao.insertLog(log)
    
    suspend fun updateLog(log: MessageLog) = logDao.updateLog(log)
    
    suspend fun deleteLog(log: MessageLog) = logDao.deleteLog(log)
    
    /**
     * Deletes by key without needing a loaded MessageLog, unlike deleteLog.
     */
    suspend fun deleteLogById(id: Long) = logDao.deleteLogById(id)
    
    suspend fun clearAllLogs() = logDao.clearAllLogs()

    /**
     * Midnight of the current local day is computed when this is called and passed to the DAO as
     * the lower bound. For example, a call at 15:42 passes today's 00:00:00.000 in milliseconds.
     */
    fun getTodayLogCount(): Flow<Int> {
        val cal = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return logDao.getTodayLogCount(cal.timeInMillis)
    }

    // --- Configurations ---
    fun getConfig(): Flow<AppConfig?> = configDao.getConfig()
    
    /**
     * When no config row exists yet, this returns a default AppConfig() instead of null and does
     * not write it back.
     */
    suspend fun getConfigSync(): AppConfig = configDao.getConfigSync() ?: AppConfig()
    
    /**
     * Writes the given config exactly as passed. A caller that reads the config itself, changes
     * one field and writes it back should use editConfig, which does the read and the write under
     * one lock.
     */
    suspend fun updateConfig(config: AppConfig) = configDao.insertOrUpdate(config)

    /**
     * Writes [change] of the stored row, under AppDatabase.configLock, so that a second edit made
     * before the first is written still copies the first one's result.
     */
    suspend fun editConfig(change: (AppConfig) -> AppConfig) =
        AppDatabase.configLock.withLock { updateConfig(change(getConfigSync())) }

    // --- Scenarios Management ---
    fun getAllScenarios(): Flow<List<SimulationScenario>> = scenarioDao.getAllScenarios()
    
    suspend fun insertScenario(scenario: SimulationScenario): Long = scenarioDao.insertScenario(scenario)
    
    suspend fun updateScenario(scenario: SimulationScenario) = scenarioDao.updateScenario(scenario)
    
    suspend fun deleteScenario(scenario: SimulationScenario) = scenarioDao.deleteScenario(scenario)
    
    /**
     * Inserts the whole list in one DAO call; the seeder below calls the same DAO method directly.
     */
    suspend fun insertScenarios(scenarios: List<SimulationScenario>) = scenarioDao.insertAll(scenarios)

    // --- WhatsApp Status Drafts ---
    fun getAllStatusDrafts(): Flow<List<WhatsAppStatusDraft>> = statusDraftDao.getAllDrafts()
    
    suspend fun insertStatusDraft(draft: WhatsAppStatusDraft): Long = statusDraftDao.insertDraft(draft)
    
    suspend fun updateStatusDraft(draft: WhatsAppStatusDraft) = statusDraftDao.updateDraft(draft)
    
    suspend fun deleteStatusDraft(draft: WhatsAppStatusDraft) = statusDraftDao.deleteDraft(draft)
    
    /**
     * Inserts the whole list in one DAO call; the seeder below calls the same DAO method directly.
     */
    suspend fun insertStatusDrafts(drafts: List<WhatsAppStatusDraft>) = statusDraftDao.insertAll(drafts)

    // Database seeder to populate default test templates when their tables are empty. It takes the
    // lock of the first open's seedDatabase, which a first start runs at the same time.
    suspend fun checkAndSeedDefaultsIfNeeded() = AppDatabase.seedLock.withLock { seedDefaultsUnderLock() }

    /**
     * Must run while seedLock is held, so two callers cannot both see a count of 0 and insert the
     * defaults twice. Each table is checked on its own, so rows in one table never keep the other
     * from being seeded.
     */
    private suspend fun seedDefaultsUnderLock() {
        // Any row at all, even a single one, leaves the scenario table as it is; only an empty
        // table gets the defaults.
        if (scenarioDao.getCount() == 0) {
            val initialScenarios = listOf(
                SimulationScenario(
                    title = "Fiyat & Ürün Kataloğu Talebi",
                    incomingText = "Fiyat listenizi ve ürün kataloğunuzu gönderebilir misiniz?",
                    senderName = "Müşteri (Ebru Hanım)",
                    channel = "WhatsApp",
                    replyText = "Merhabalar {AD}, güncel ürün kataloğumuz ve fiyat listemize https://catalog.store.example adresinden ulaşabilirsiniz. Herhangi bir sorunuzda buradayız!",
                    category = "Fiyat & Katalog"
                ),
                SimulationScenario(
                    title = "Açılış & Çalışma Saatleri",
                    incomingText = "Bugün kaça kadar açıksınız, pazar günü çalışıyor musunuz?",
                    senderName = "Müşteri (Murat Bey)",
                    channel = "WhatsApp",
                    replyText = "Merhaba! Hafta içi 09:00 - 19:30, Cumartesi günleri 10:00 - 18:00 saatleri arasında açığız. Pazar günleri kapalıyız.",
                    category = "Çalışma Saatleri"
                ),
                SimulationScenario(
                    title = "Konum ve Açık Adres Talebi",
                    incomingText = "Mağazanızın tam konumu nerede, nasıl gelebilirim?",
                    senderName = "Yeni Müşteri",
                    channel = "WhatsApp",
                    replyText = "Adresimiz: Atatürk Caddesi No:45/A Kadıköy / İstanbul (Metro durağına 100m). Canlı Harita Konumu: https://maps.google.com/?q=41.0082,28.9784",
                    category = "Konum & Adres"
                ),
                SimulationScenario(
                    title = "Randevu & Müsaitlik Sorgusu",
                    incomingText = "Yarın saat 14:00 için randevu oluşturabilir miyim?",
                    senderName = "Danışan (Zeynep)",
                    channel = "WhatsApp",
                    replyText = "Merhaba {AD}, randevu talebinizi aldık! Müsaitlik kontrol ediliyor, randevu saatini onaylamak için 5 dakika içinde size döneceğiz.",
                    category = "Randevu"
                ),
                SimulationScenario(
                    title = "Sipariş Kargo & Teslimat",
                    incomingText = "Verdiğim sipariş kargoya verildi mi, ne zaman gelir?",
                    senderName = "Sipariş Sahibi (Can Bey)",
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
                    replyText = "Banka Bilgilerimiz: Garanti BBVA - TR56 0006 2000 1234 5678 9012 34 (Alıcı: AutoConnect Ticaret). Açıklamaya adınızı yazmayı unutmayınız.",
                    category = "Ödeme & Muhasebe"
                ),
                SimulationScenario(
                    title = "Acil Çağrı / Toplantı Yanıtı",
                    incomingText = "Acil bakar mısınız, önemli bir konu var!",
                    senderName = "Ahmet Yılmaz",
                    channel = "SMS",
                    replyText = "Şu an toplantıdayım/görüşmedeyim. Çok acil bir konu ise lütfen direkt cep telefonumdan arayınız.",
                    category = "Acil Durum"
                )
            )
            // All eight default scenarios go in through one insertAll call.
            scenarioDao.insertAll(initialScenarios)
        }

        // This check is separate from the scenario check above, so the drafts are seeded whenever
        // their own table is empty.
        if (statusDraftDao.getCount() == 0) {
            val initialDrafts = listOf(
                WhatsAppStatusDraft(
                    title = "🎉 Mağaza Açılış & Davet Duyurusu",
                    contentText = "🎉 Bugün yeni şubemizin açılışı var! Saat 13:00'te Atatürk Caddesi No:45 adresimize tüm müşterilerimizi, dostlarımızı ve komşularımızı ikramlarımıza bekleriz!",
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
            )
            // All four default drafts go in through one insertAll call.
            statusDraftDao.insertAll(initialDrafts)
        }
    }
}
