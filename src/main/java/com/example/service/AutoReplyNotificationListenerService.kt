package com.example.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import androidx.core.app.RemoteInput
import com.example.AutoConnectApp
import com.example.ai.SmartReplyEngine
import com.example.data.model.MessageLog
import com.example.data.repository.AutoConnectRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AutoReplyNotificationListenerService : NotificationListenerService() {

    companion object {
        private const val TAG = "AutoReplyService"
    }

    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Cooldown desteği için son yanıt verilme zamanlarını tutan HashMap
    private val lastReplyTimeMap = java.util.concurrent.ConcurrentHashMap<String, Long>()

    // Çoklu bildirim kanalları/etiketlerinden gelen aynı mesajları yutmak için son işlem yapılan mesajların önbelleği
    private val processedMessageCache = java.util.concurrent.ConcurrentHashMap<String, Long>()

    // Otomatik gönderilen yanıtları hatalı filtreye takılmaktan korumak için son gönderilen mesajların metin önbelleği
    private val sentMessageCache = java.util.concurrent.ConcurrentHashMap<String, Long>()

    /**
     * Keys of messages whose processing coroutine has not finished yet.
     */
    private val inFlightKeys = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    // Replies still waiting in their delays are dropped with the service.
    override fun onDestroy() {
        serviceScope.cancel()
        super.onDestroy()
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        Log.i(TAG, "AutoReplyNotificationListenerService bağlandı ve aktif.")
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        Log.w(TAG, "AutoReplyNotificationListenerService bağlantısı koptu, yeniden bağlanılıyor...")
        // Bağlantı koparsa yeniden bağlanmayı dene
        try {
            val component = android.content.ComponentName(this, AutoReplyNotificationListenerService::class.java)
            // Asks the system to bind the listener again. A failure is only logged.
            requestRebind(component)
        } catch (e: Exception) {
            Log.e(TAG, "requestRebind hatası", e)
        }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        if (sbn == null) return

        val packageName = sbn.packageName ?: return

        // Sadece hedeflenen mesajlaşma uygulamalarını analiz et
        if (!isSupportedMessagingApp(packageName)) return

        // Grup özeti bildirimlerini atla
        val notification = sbn.notification ?: return
        // Summary notifications repeat the content of their children, which would be handled
        // separately.
        if ((notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0) return

        val extras = notification.extras ?: return

        // Gelen bildirimden mesaj bilgilerini çek
        var extractedSender: String? = null
        var extractedText: String? = null

        // Eğer mesaj grubu veya MessagingStyle kullanılıyorsa en son gelen spesifik mesajı özütle
        try {
            // Any failure here leaves both values null, so the plain extras are used instead.
            val messagingStyle = androidx.core.app.NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)
            if (messagingStyle != null) {
                val messagesList = messagingStyle.messages
                if (messagesList.isNotEmpty()) {
                    // Metni boş olmayan en son mesajı al (gerçekten yeni gelenin içeriği)
                    val lastMsg = messagesList.lastOrNull { !it.text.isNullOrBlank() }
                    if (lastMsg != null) {
                        extractedText = lastMsg.text?.toString()?.trim()
                        
                        val senderName = lastMsg.person?.name?.toString()?.trim()
                        val convoTitle = messagingStyle.conversationTitle?.toString()?.trim()
                        
                        // Kişi adı yoksa konuşma başlığını gönderici olarak kullan
                        extractedSender = senderName ?: convoTitle
                    }
                }
            }
        } catch (e: Exception) {
            // Sessizce yoksay
        }

        // MessagingStyle üzerinden veri çekilemezse standart intent extra değerlerini kullan
        if (extractedSender == null) {
            extractedSender = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        }
        val sender = extractedSender?.trim() ?: ""

        if (extractedText == null) {
            extractedText = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
        }
        val message = extractedText?.trim() ?: ""

        // Grup mesajı mı kontrolü (grup konuşması bayrağı veya konuşma başlığı varsa)
        val isGroup = extras.getBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION, false) ||
                      extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE) != null

        // Boş mesaj veya başlık varsa atla
        if (sender.isBlank() || message.isBlank()) return

        // 1. Selfie/Döngü Önleme: Kendi gönderdiğimiz mesajlara yanıt vermemek için
        val senderLower = sender.lowercase()
        val messageLower = message.lowercase()
        // Replying to our own outgoing messages would start a reply loop. These sender labels and
        // "name: " prefixes mark such messages.
        val isSelf = senderLower == "you" || 
                     senderLower == "siz" || 
                     senderLower == "sen" || 
                     senderLower == "ben" || 
                     senderLower == "me" || 
                     messageLower.startsWith("siz: ") || 
                     messageLower.startsWith("you: ") || 
                     messageLower.startsWith("sen: ")
        if (isSelf) {
            return // Kendi mesajı ise döngüyü önlemek için atla yoksay
        }

        // 2. Reklam/Bot Mesajı kalkanı: İsim veya metinde bizim adımız varsa atla
        if (sender.contains("AutoConnect", ignoreCase = true) || message.contains("AutoConnect", ignoreCase = true)) {
            // Text carrying the app name is treated as the app's own output and is never answered.
            return
        }

        val now = System.currentTimeMillis()

        // 3. Otomatik Gönderilmiş Dedektörü: Biz otomatik gönderdiğimiz mesaj bize bildirim olarak geri düşüyor mu?
        val sentTime = sentMessageCache[messageLower] ?: 0L
        // A missing entry yields 0L, so the difference is huge and nothing is skipped. Entries are
        // written as lowercased, trimmed reply text, the same form as messageLower, so a sent
        // reply that comes back as a notification within 4000 ms is dropped.
        if (now - sentTime < 4000L) {
            return // Son 4 saniye içinde biz gönderdiysek bunu bildirim döngüsü olarak say, atla!
        }

        // The key joins package, lowercased sender and lowercased text, e.g.
        // "com.whatsapp:bob:hi". The same text from another app or sender gets its own key.
        val dedupKey = "$packageName:$senderLower:$messageLower"
        val lastProcessed = processedMessageCache[dedupKey] ?: 0L
        // The same key seen less than 800 ms ago counts as a duplicate posted on another channel
        // or tag. A missing entry reads as 0L and passes.
        if (now - lastProcessed < 800L) {
            return // 800ms içinde aynı metin aynı kişiden geldiyse atla (kanal bildirim dublesi)
        }
        // add() returns false while another coroutine for the same key is still running, and
        // delays can hold it for seconds. The finally below releases the key even if processing
        // throws.
        if (!inFlightKeys.add(dedupKey)) return
        // The timestamp is recorded only after this call has claimed the in-flight key.
        processedMessageCache[dedupKey] = now

        // Work runs on the IO dispatcher. The SupervisorJob keeps one failed message from
        // cancelling the others in serviceScope.
        serviceScope.launch {
            try {
                processIncomingMessage(packageName, sender, message, isGroup, notification)
            } finally {
                inFlightKeys.remove(dedupKey)
            }
        }
    }

    private suspend fun processIncomingMessage(
        packageName: String,
        sender: String,
        message: String,
        isGroup: Boolean,
        notification: Notification
    ) {
        // If the application is not AutoConnectApp, the message is silently ignored.
        val appContext = application as? AutoConnectApp ?: return
        val repository = AutoConnectRepository(this, appContext.database)
        val config = repository.getConfigSync()

        // Global ana şalteri kontrol et
        if (!config.isAutoReplyMasterEnabled) return

        // Uygulamanın ayarlardan açık olduğundan emin ol
        val isWhatsApp = packageName.contains("whatsapp")
        // Package checks are substring matches and each flag is independent. A package matching
        // several names must pass every matching toggle.
        val isTelegram = packageName.contains("telegram")
        val isSms = packageName.contains("messaging") || packageName.contains("mms")
        val isMessenger = packageName.contains("orca")
        val isSignal = packageName.contains("signal")
        val isInstagram = packageName.contains("instagram")

        if (isWhatsApp && !config.isWhatsAppEnabled) return
        if (isTelegram && !config.isTelegramEnabled) return
        if (isSms && !config.isSmsEnabled) return
        if (isMessenger && !config.isMessengerEnabled) return
        if (isSignal && !config.isSignalEnabled) return
        if (isInstagram && !config.isInstagramEnabled) return

        // Grup mesajlarına yanıt verilecek mi kontrolü
        if (isGroup && !config.replyToGroups) return

        // Telegram Kanalı / Bot Filtreleme Kalkanı
        if (isTelegram && config.ignoreTelegramChannelsAndBots) {
            val senderLower = sender.lowercase()
            val messageLower = message.lowercase()
            val isChannelOrBot = senderLower.contains("channel") ||
                                 senderLower.contains("kanal") ||
                                 senderLower.startsWith("@") ||
                                 senderLower.contains("info") ||
                                 senderLower.contains("bot") ||
                                 senderLower.contains("group") ||
                                 senderLower.contains("grup") ||
                                 messageLower.contains("@") ||
                                 messageLower.contains("t.me/") ||
                                 messageLower.contains("subscribers") ||
                                 messageLower.contains("abone")
            if (isChannelOrBot) return
        }

        val now = System.currentTimeMillis()
        val senderSimplified = sender.lowercase()

        // Cooldown denetimi
        if (config.cooldownMinutes > 0) {
            // For example, 5 minutes gives 300000 ms.
            val cooldownMs = config.cooldownMinutes * 60 * 1000L
            // Cooldown is keyed by lowercased sender name only, so the same name in two apps
            // shares one cooldown. The check claims the sender in one atomic step, so a second
            // message arriving while this one waits in its reply delay is held back; the claim is
            // released below if nothing is sent.
            var claimed = false
            lastReplyTimeMap.compute(senderSimplified) { _, last ->
                if (now - (last ?: 0L) < cooldownMs) last else now.also { claimed = true }
            }
            if (!claimed) return
        }

        // Bellek sızıntısını önlemek için önbelleği temizle (300'den fazla kayıt varsa 1 dakikadan eski mesajları uçur)
        if (processedMessageCache.size > 300) {
            // The 60-second cutoff is longer than the 800 ms and 4000 ms windows, so pruning
            // cannot change a dedup decision. sentMessageCache is pruned together with
            // processedMessageCache, not by its own size.
            val cutoff = now - 60_000L
            processedMessageCache.entries.removeIf { it.value < cutoff }
            sentMessageCache.entries.removeIf { it.value < cutoff }
        }

        // Aktif kuralları çek
        val enabledRules = repository.getEnabledRules()

        // Uygun mesaj kuralını bul
        val matchedRule = SmartReplyEngine.findMatchingRule(message, enabledRules)
        var replyText: String

        if (matchedRule == null) {
            // Hiçbir kural eşleşmedi
            if (config.useAiWhenNoRuleMatches) {
                // AI Smart Reply devrede
                replyText = SmartReplyEngine.generateAiSmartReply(message, sender, config.aiInstruction)
            } else {
                // Eğer varsayılan bir yanıt girilmişse etiketlerini doldur ve gönder, aksi takdirde dur
                if (config.defaultReplyText.isNotBlank()) {
                    replyText = SmartReplyEngine.formatMessageTags(config.defaultReplyText, sender)
                } else {
                    // No rule, AI disabled and no default text: nothing is sent and nothing is
                    // logged.
                    lastReplyTimeMap.remove(senderSimplified, now)
                    return // Yanıt gönderilecek bir durum yok
                }
            }
        } else {
            // Kural eşleşti - eşleşme sayısını artır
            repository.incrementRuleHit(matchedRule.id)

            // Eğer kural bir AI yanıtı gerektiriyorsa
            if (matchedRule.isAiReply) {
                // A non-blank rule prompt replaces the global AI instruction instead of being
                // added to it.
                val finalPrompt = if (matchedRule.aiPromptInstruction.isNotBlank()) {
                    matchedRule.aiPromptInstruction
                } else {
                    config.aiInstruction
                }
                replyText = SmartReplyEngine.generateAiSmartReply(message, sender, finalPrompt)
            } else {
                // Sabit yanıt, etiketleri doldur
                replyText = SmartReplyEngine.formatMessageTags(matchedRule.replyText, sender)
            }
        }

        // 4. Çift Yanıtlama (Double Reply) Yapılandırması
        val isDoubleReply = if (matchedRule != null) {
            matchedRule.allowDoubleReply
        } else {
            config.allowDoubleReply
        }
        // With no rule, or with a rule that disallows double reply, the text comes from config. In
        // the rule-disallows case isDoubleReply is false, so the text is unused.
        val secondReplyRaw = if (matchedRule != null && matchedRule.allowDoubleReply) {
            matchedRule.secondReplyText
        } else {
            config.secondReplyText
        }
        // Null when double reply is off or the configured text is blank, so only one message is
        // sent.
        val secondReplyText = if (isDoubleReply && secondReplyRaw.isNotBlank()) {
            SmartReplyEngine.formatMessageTags(secondReplyRaw, sender)
        } else null

        // Hızlı Yanıt (RemoteInput) aksiyonunu bildirimden bul
        val replyActionRemoteInput = findReplyAction(notification)

        // İlk mesaj gönderildiyse başarılı sayılır
        var isSuccess = false
        var finalSentText = replyText

        // Without a free-form reply action nothing is sent, and the log entry is written with
        // status FAILED.
        if (replyActionRemoteInput == null) {
            Log.w(TAG, "Bildirimde RemoteInput yanıt aksiyonu bulunamadı: $packageName")
        } else {
            // 1. Mesajı Gönderim Süresine Göre Yapay gecikme (Typing Simulasyonu)
            try {
                if (config.replyDelaySeconds > 0) {
                    delay(config.replyDelaySeconds * 1000L)
                }

                // 2. İlk mesajı gönder
                sentMessageCache[replyText.lowercase().trim()] = System.currentTimeMillis()
                // The reply is cached before sending so that its echo notification, which may
                // arrive during the send, is already filtered at the 4-second check.
                sendReply(this, replyActionRemoteInput, replyText)
                // Success reflects only the first send. A later failure of the second send is
                // caught below, and the log still says SUCCESS.
                isSuccess = true
                // Cooldown starts from the actual send time, not from when the message arrived.
                lastReplyTimeMap[senderSimplified] = System.currentTimeMillis()

                // 3. Çift Yanıt aktifse ikinci mesajı da gönder!
                if (isDoubleReply && secondReplyText != null && secondReplyText.isNotBlank()) {
                    // Zero or negative means a 2-second gap between the two replies.
                    val secondDelay = if (config.doubleReplyDelaySeconds > 0) config.doubleReplyDelaySeconds else 2
                    delay(secondDelay * 1000L)
                    sentMessageCache[secondReplyText.lowercase().trim()] = System.currentTimeMillis()
                    sendReply(this, replyActionRemoteInput, secondReplyText)
                    lastReplyTimeMap[senderSimplified] = System.currentTimeMillis() // Cooldown'u tazeleyelim
                    // The log shows both texts only once the second reply has actually been sent.
                    finalSentText = "$replyText\n---\n[2. Mesaj]: $secondReplyText"
                }
            } catch (e: Exception) {
                Log.e(TAG, "Otomatik yanıt gönderim hatası", e)
            }
        }

        if (!isSuccess) lastReplyTimeMap.remove(senderSimplified, now)

        // Log kaydı oluştur
        val appDisplayName = getAppDisplayName(packageName)
        val log = MessageLog(
            type = "AUTO_REPLY",
            senderOrRecipient = sender,
            incomingText = message,
            sentText = finalSentText,
            channel = appDisplayName,
            status = if (isSuccess) "SUCCESS" else "FAILED",
            errorMessage = if (isSuccess) null else "Hızlı yanıt aksiyonu (RemoteInput) bulunamadı veya gönderilemedi."
        )
        repository.insertLog(log)
    }

    // Bildirimdeki yanıt aksiyonunun PendingIntent ve RemoteInput çifti
    data class ActionWithRemoteInput(val pendingIntent: PendingIntent, val remoteInput: RemoteInput)

    // Bildirim üzerinde RemoteInput yanıt aksiyonunu bulur
    private fun findReplyAction(notification: Notification): ActionWithRemoteInput? {
        /**
         * Returns the first free-form RemoteInput whose action title contains a reply word.
         * Otherwise it returns the first free-form one, or null if there is none.
         */
        val actionsCount = androidx.core.app.NotificationCompat.getActionCount(notification)
        var firstAction: ActionWithRemoteInput? = null
        
        for (i in 0 until actionsCount) {
            val action = androidx.core.app.NotificationCompat.getAction(notification, i) ?: continue
            val pendingIntent = action.actionIntent ?: continue
            val remoteInputs = action.remoteInputs ?: continue

            for (remoteInput in remoteInputs) {
                if (remoteInput.allowFreeFormInput) {
                    val actionTitle = action.title?.toString()?.lowercase() ?: ""
                    
                    // Eğer aksiyon adı yanıtlamayı örtüyorsa doğrudan döndür
                    if (actionTitle.contains("reply") || actionTitle.contains("yanıt") || 
                        actionTitle.contains("cevap") || actionTitle.contains("send")) {
                        return ActionWithRemoteInput(pendingIntent, remoteInput)
                    }
                    
                    if (firstAction == null) {
                        firstAction = ActionWithRemoteInput(pendingIntent, remoteInput)
                    }
                }
            }
        }

        return firstAction
    }

    // Seçili RemoteInput aksiyonunu tetikleyip mesaj gönderir
    private fun sendReply(context: Context, actionPair: ActionWithRemoteInput, replyText: String) {
        val replyIntent = Intent()
        val bundle = Bundle()
        bundle.putCharSequence(actionPair.remoteInput.resultKey, replyText)
        
        // The results are keyed by resultKey, which the receiving app reads from the filled-in
        // intent that pendingIntent.send delivers.
        android.app.RemoteInput.addResultsToIntent(
            arrayOf(
                android.app.RemoteInput.Builder(actionPair.remoteInput.resultKey)
                    .setLabel(actionPair.remoteInput.label)
                    .build()
            ),
            replyIntent,
            bundle
        )
        
        // Bildirim aksiyonu üzerinden çağrı yap
        actionPair.pendingIntent.send(context, 0, replyIntent)
    }

    /**
     * Matching is by substring of the package name, so any package containing one of these words
     * is handled.
     */
    private fun isSupportedMessagingApp(packageName: String): Boolean {
        return packageName.contains("whatsapp") ||
               packageName.contains("telegram") ||
               packageName.contains("messaging") ||
               packageName.contains("mms") ||
               packageName.contains("signal") ||
               packageName.contains("instagram") ||
               packageName.contains("orca") // Orca Meta Messenger paket adı
    }

    /**
     * The first match wins. Every other supported package, including "mms" and "messaging", is
     * labelled as SMS.
     */
    private fun getAppDisplayName(packageName: String): String {
        return when {
            packageName.contains("whatsapp") -> "WhatsApp"
            packageName.contains("telegram") -> "Telegram"
            packageName.contains("orca") -> "Messenger"
            packageName.contains("signal") -> "Signal"
            packageName.contains("instagram") -> "Instagram"
            else -> "SMS / Mesajlar"
        }
    }
}
