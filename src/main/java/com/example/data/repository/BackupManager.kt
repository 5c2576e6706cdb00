/*
 * Turns the app's stored data into one JSON backup document, writes such documents to a backups
 * folder in internal storage, and reads them back. The create step takes a snapshot of every
 * repository list plus the settings row and adds a summary block; the listing step reads that
 * summary to build backup metadata without loading everything. Restoring parses the same keys,
 * overwrites the settings row field by field and inserts every record as a new row. The daily
 * routine chains create, save, timestamp update and pruning, so the order of those calls decides
 * when a failed day is retried.
 */
package com.example.data.repository

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.example.data.model.AutoReplyRule
import com.example.data.model.BackupMetadata
import com.example.data.model.ScheduledMessage
import com.example.data.model.SimulationScenario
import com.example.data.model.WhatsAppStatusDraft
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no mutable state of its own: every method works only through its arguments, the repository
 * and the backups folder under the app's files directory.
 */
object BackupManager {

    /**
     * Written into each backup under the "app" key; restore never reads it back.
     */
    private const val APP_NAME = "AutoConnect 26"
    /**
     * Stored as "backupVersion"; the restore path does not check it, so a format change must stay
     * readable by the key-by-key opt calls below.
     */
    private const val CURRENT_BACKUP_VERSION = 1
    /**
     * Shared by the save, list and prune methods, so all of them see the same folder under
     * context.filesDir.
     */
    private const val BACKUP_DIR_NAME = "backups"

    /**
     * Collects all application data into a structured JSON backup string.
     */
    suspend fun createFullBackupJson(context: Context, repository: AutoConnectRepository): String = withContext(Dispatchers.IO) {
        // Each list is read with first(), which takes the flow's current emission as a snapshot
        // instead of collecting further updates.
        val rules = repository.getAllRules().first()
        val messages = repository.getAllMessages().first()
        val logs = repository.getAllLogs().first()
        val scenarios = repository.getAllScenarios().first()
        val statusDrafts = repository.getAllStatusDrafts().first()
        // The settings row comes from a direct read, not a flow; both the config block and the
        // daily check depend on it.
        val config = repository.getConfigSync()

        val rootJson = JSONObject()
        val exportTimestamp = System.currentTimeMillis()
        // The readable date uses the device locale and is only for display; the numeric
        // exportTimestamp is what later code sorts and compares on.
        val formattedDate = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(Date(exportTimestamp))

        rootJson.put("app", APP_NAME)
        rootJson.put("backupVersion", CURRENT_BACKUP_VERSION)
        // getAvailableBackups prefers this value over the file's modification time when it orders
        // backups.
        rootJson.put("exportTimestamp", exportTimestamp)
        rootJson.put("exportDate", formattedDate)
        rootJson.put("appVersion", "v1.2.0")

        // Category Summary Counts
        val summaryJson = JSONObject()
        // These counts are computed before the log list is cut to 150, so logsCount can exceed the
        // number of log entries actually written.
        summaryJson.put("rulesCount", rules.size)
        summaryJson.put("scheduledMessagesCount", messages.size)
        summaryJson.put("logsCount", logs.size)
        summaryJson.put("scenariosCount", scenarios.size)
        summaryJson.put("statusDraftsCount", statusDrafts.size)
        rootJson.put("summary", summaryJson)

        // Configuration (AppConfig)
        val configJson = JSONObject()
        configJson.put("id", config.id)
        configJson.put("isAutoReplyMasterEnabled", config.isAutoReplyMasterEnabled)
        configJson.put("defaultReplyText", config.defaultReplyText)
        configJson.put("replyToGroups", config.replyToGroups)
        configJson.put("replyDelaySeconds", config.replyDelaySeconds)
        configJson.put("cooldownMinutes", config.cooldownMinutes)
        configJson.put("targetFilter", config.targetFilter)
        configJson.put("useAiWhenNoRuleMatches", config.useAiWhenNoRuleMatches)
        configJson.put("aiInstruction", config.aiInstruction)
        configJson.put("webhookUrl", config.webhookUrl)
        configJson.put("allowDoubleReply", config.allowDoubleReply)
        configJson.put("secondReplyText", config.secondReplyText)
        configJson.put("doubleReplyDelaySeconds", config.doubleReplyDelaySeconds)
        configJson.put("themePalette", config.themePalette)
        configJson.put("darkModeSetting", config.darkModeSetting)
        configJson.put("customColorHex", config.customColorHex)
        configJson.put("isGuideEnabled", config.isGuideEnabled)
        configJson.put("isWhatsAppEnabled", config.isWhatsAppEnabled)
        configJson.put("isTelegramEnabled", config.isTelegramEnabled)
        configJson.put("isSmsEnabled", config.isSmsEnabled)
        configJson.put("isMessengerEnabled", config.isMessengerEnabled)
        configJson.put("isSignalEnabled", config.isSignalEnabled)
        configJson.put("isInstagramEnabled", config.isInstagramEnabled)
        configJson.put("ignoreTelegramChannelsAndBots", config.ignoreTelegramChannelsAndBots)
        configJson.put("autoDailyBackupEnabled", config.autoDailyBackupEnabled)
        // The export time is written here instead of the stored value, but restore keeps the
        // device's own lastBackupTimestamp, so this field is informational only.
        configJson.put("lastBackupTimestamp", exportTimestamp)
        rootJson.put("config", configJson)

        // Auto Reply Rules (AutoReplyRule)
        val rulesArray = JSONArray()
        // The stored id is exported, but restore discards it and inserts each rule with id 0.
        rules.forEach { rule ->
            val ruleJson = JSONObject()
            ruleJson.put("id", rule.id)
            ruleJson.put("incomingKeyword", rule.incomingKeyword)
            ruleJson.put("replyText", rule.replyText)
            ruleJson.put("matchType", rule.matchType)
            ruleJson.put("isAiReply", rule.isAiReply)
            ruleJson.put("aiPromptInstruction", rule.aiPromptInstruction)
            ruleJson.put("isEnabled", rule.isEnabled)
            ruleJson.put("cooldownMinutes", rule.cooldownMinutes)
            ruleJson.put("targetGroup", rule.targetGroup)
            ruleJson.put("hitCount", rule.hitCount)
            ruleJson.put("allowDoubleReply", rule.allowDoubleReply)
            ruleJson.put("secondReplyText", rule.secondReplyText)
            ruleJson.put("doubleReplyDelaySeconds", rule.doubleReplyDelaySeconds)
            ruleJson.put("createdAt", rule.createdAt)
            rulesArray.put(ruleJson)
        }
        rootJson.put("rules", rulesArray)

        // Scheduled Messages (ScheduledMessage)
        val messagesArray = JSONArray()
        messages.forEach { msg ->
            val msgJson = JSONObject()
            msgJson.put("id", msg.id)
            msgJson.put("title", msg.title)
            msgJson.put("recipientName", msg.recipientName)
            msgJson.put("recipientPhone", msg.recipientPhone)
            msgJson.put("messageBody", msg.messageBody)
            msgJson.put("channel", msg.channel)
            msgJson.put("scheduledTimeMillis", msg.scheduledTimeMillis)
            msgJson.put("repeatInterval", msg.repeatInterval)
            msgJson.put("status", msg.status)
            msgJson.put("isBulk", msg.isBulk)
            msgJson.put("createdAt", msg.createdAt)
            messagesArray.put(msgJson)
        }
        rootJson.put("scheduledMessages", messagesArray)

        // Message Logs (MessageLog) - limited to the first 150 entries
        val limitLogs = logs.take(150)
        // Because take(150) keeps the first 150 in repository order, which entries survive depends
        // on how getAllLogs sorts; restore has no step that reads this array back.
        val logsArray = JSONArray()
        limitLogs.forEach { log ->
            val logJson = JSONObject()
            logJson.put("id", log.id)
            logJson.put("type", log.type)
            logJson.put("senderOrRecipient", log.senderOrRecipient)
            logJson.put("incomingText", log.incomingText)
            logJson.put("sentText", log.sentText)
            logJson.put("channel", log.channel)
            logJson.put("timestamp", log.timestamp)
            logJson.put("status", log.status)
            logJson.put("errorMessage", log.errorMessage)
            logsArray.put(logJson)
        }
        rootJson.put("logs", logsArray)

        // Simulation Scenarios (SimulationScenario)
        val scenariosArray = JSONArray()
        scenarios.forEach { sc ->
            val scJson = JSONObject()
            scJson.put("id", sc.id)
            scJson.put("title", sc.title)
            scJson.put("incomingText", sc.incomingText)
            scJson.put("senderName", sc.senderName)
            scJson.put("channel", sc.channel)
            scJson.put("replyText", sc.replyText)
            scJson.put("category", sc.category)
            scJson.put("isCustom", sc.isCustom)
            scJson.put("createdAt", sc.createdAt)
            scenariosArray.put(scJson)
        }
        rootJson.put("simulationScenarios", scenariosArray)

        // Draft Statuses (WhatsAppStatusDraft)
        val draftsArray = JSONArray()
        statusDrafts.forEach { draft ->
            val dJson = JSONObject()
            dJson.put("id", draft.id)
            dJson.put("title", draft.title)
            dJson.put("contentText", draft.contentText)
            dJson.put("targetPhone", draft.targetPhone)
            dJson.put("scheduledHour", draft.scheduledHour)
            dJson.put("scheduledMinute", draft.scheduledMinute)
            dJson.put("isDailyReminderActive", draft.isDailyReminderActive)
            dJson.put("category", draft.category)
            dJson.put("createdAt", draft.createdAt)
            draftsArray.put(dJson)
        }
        rootJson.put("whatsAppStatusDrafts", draftsArray)

        // An indent of 2 makes the file readable by people; the parser in restore accepts it as it
        // does compact JSON.
        return@withContext rootJson.toString(2)
    }

    /**
     * Restores settings, rules, scheduled messages, scenarios and status drafts
     * from a JSON backup string, one after another.
     */
    suspend fun restoreFullBackupFromJson(context: Context, repository: AutoConnectRepository, jsonString: String): Result<String> = withContext(Dispatchers.IO) {
        try {
            // A malformed string throws here and ends up in the failure result, before any data is
            // changed.
            val rootJson = JSONObject(jsonString)
            // Used only in the summary message; older or foreign files without the key show the
            // fallback text.
            val backupDate = rootJson.optString("exportDate", "Bilinmeyen Tarih")

            // Only rules and scheduled messages are counted; scenarios and drafts are inserted
            // without being reported in the summary.
            var importedRules = 0
            var importedMessages = 0

            // 1. Restore AppConfig (id and lastBackupTimestamp keep their current values)
            if (rootJson.has("config")) {
                val configJson = rootJson.getJSONObject("config")
                // The restored config starts from the current row, so id and lastBackupTimestamp
                // are carried over, and any key missing from the file keeps the device's value.
                val currentConfig = repository.getConfigSync()

                // Most fields fall back to the current value, but isTelegramEnabled falls back to
                // false and ignoreTelegramChannelsAndBots and autoDailyBackupEnabled to true when
                // the key is absent.
                val restoredConfig = currentConfig.copy(
                    isAutoReplyMasterEnabled = configJson.optBoolean("isAutoReplyMasterEnabled", currentConfig.isAutoReplyMasterEnabled),
                    defaultReplyText = configJson.optString("defaultReplyText", currentConfig.defaultReplyText),
                    replyToGroups = configJson.optBoolean("replyToGroups", currentConfig.replyToGroups),
                    replyDelaySeconds = configJson.optInt("replyDelaySeconds", currentConfig.replyDelaySeconds),
                    cooldownMinutes = configJson.optInt("cooldownMinutes", currentConfig.cooldownMinutes),
                    targetFilter = configJson.optString("targetFilter", currentConfig.targetFilter),
                    useAiWhenNoRuleMatches = configJson.optBoolean("useAiWhenNoRuleMatches", currentConfig.useAiWhenNoRuleMatches),
                    aiInstruction = configJson.optString("aiInstruction", currentConfig.aiInstruction),
                    webhookUrl = configJson.optString("webhookUrl", currentConfig.webhookUrl),
                    allowDoubleReply = configJson.optBoolean("allowDoubleReply", currentConfig.allowDoubleReply),
                    secondReplyText = configJson.optString("secondReplyText", currentConfig.secondReplyText),
                    doubleReplyDelaySeconds = configJson.optInt("doubleReplyDelaySeconds", currentConfig.doubleReplyDelaySeconds),
                    themePalette = configJson.optString("themePalette", currentConfig.themePalette),
                    darkModeSetting = configJson.optString("darkModeSetting", currentConfig.darkModeSetting),
                    customColorHex = configJson.optString("customColorHex", currentConfig.customColorHex),
                    isGuideEnabled = configJson.optBoolean("isGuideEnabled", currentConfig.isGuideEnabled),
                    isWhatsAppEnabled = configJson.optBoolean("isWhatsAppEnabled", currentConfig.isWhatsAppEnabled),
                    isTelegramEnabled = configJson.optBoolean("isTelegramEnabled", false),
                    isSmsEnabled = configJson.optBoolean("isSmsEnabled", currentConfig.isSmsEnabled),
                    isMessengerEnabled = configJson.optBoolean("isMessengerEnabled", currentConfig.isMessengerEnabled),
                    isSignalEnabled = configJson.optBoolean("isSignalEnabled", currentConfig.isSignalEnabled),
                    isInstagramEnabled = configJson.optBoolean("isInstagramEnabled", currentConfig.isInstagramEnabled),
                    ignoreTelegramChannelsAndBots = configJson.optBoolean("ignoreTelegramChannelsAndBots", true),
                    autoDailyBackupEnabled = configJson.optBoolean("autoDailyBackupEnabled", true)
                )
                // Settings are written first and immediately; if a later step throws, this update
                // and any rows already inserted stay in place while the call returns a failure.
                repository.updateConfig(restoredConfig)
            }

            // 2. Restore Rules
            if (rootJson.has("rules")) {
                val rulesArray = rootJson.getJSONArray("rules")
                // Existing rules are not deleted first, so restoring onto a device that already
                // holds rules adds the file's rules next to them.
                for (i in 0 until rulesArray.length()) {
                    val rJson = rulesArray.getJSONObject(i)
                    // Defaults fill in any key the file lacks; for example, a rule object with
                    // only keyword and reply gets matchType CONTAINS, targetGroup ALL, a 2 second
                    // second-reply delay and a createdAt of now.
                    val rule = AutoReplyRule(
                        id = 0L, // Insert clean (don't overwrite potential IDs)
                        incomingKeyword = rJson.optString("incomingKeyword", ""),
                        replyText = rJson.optString("replyText", ""),
                        matchType = rJson.optString("matchType", "CONTAINS"),
                        isAiReply = rJson.optBoolean("isAiReply", false),
                        aiPromptInstruction = rJson.optString("aiPromptInstruction", ""),
                        isEnabled = rJson.optBoolean("isEnabled", true),
                        cooldownMinutes = rJson.optInt("cooldownMinutes", 0),
                        targetGroup = rJson.optString("targetGroup", "ALL"),
                        hitCount = rJson.optInt("hitCount", 0),
                        allowDoubleReply = rJson.optBoolean("allowDoubleReply", false),
                        secondReplyText = rJson.optString("secondReplyText", ""),
                        doubleReplyDelaySeconds = rJson.optInt("doubleReplyDelaySeconds", 2),
                        createdAt = rJson.optLong("createdAt", System.currentTimeMillis())
                    )
                    // A rule is inserted only when both keyword and reply are non-blank; a rule
                    // with keyword "hi" and an empty reply is dropped and not counted.
                    if (rule.incomingKeyword.isNotBlank() && rule.replyText.isNotBlank()) {
                        repository.insertRule(rule)
                        importedRules++
                    }
                }
            }

            // 3. Restore Scheduled Messages
            if (rootJson.has("scheduledMessages")) {
                val mArray = rootJson.getJSONArray("scheduledMessages")
                for (i in 0 until mArray.length()) {
                    val mJson = mArray.getJSONObject(i)
                    // A missing scheduledTimeMillis defaults to one minute from now (now plus
                    // 60000 ms), and the status is copied as stored, so a message already marked
                    // sent stays that way.
                    val message = ScheduledMessage(
                        id = 0L,
                        title = mJson.optString("title", ""),
                        recipientName = mJson.optString("recipientName", ""),
                        recipientPhone = mJson.optString("recipientPhone", ""),
                        messageBody = mJson.optString("messageBody", ""),
                        channel = mJson.optString("channel", "SMS"),
                        scheduledTimeMillis = mJson.optLong("scheduledTimeMillis", System.currentTimeMillis() + 60000),
                        repeatInterval = mJson.optString("repeatInterval", "NONE"),
                        status = mJson.optString("status", "PENDING"),
                        isBulk = mJson.optBoolean("isBulk", false),
                        createdAt = mJson.optLong("createdAt", System.currentTimeMillis())
                    )
                    // Messages with a blank body are skipped; title, recipient and channel may
                    // still be empty.
                    if (message.messageBody.isNotBlank()) {
                        repository.insertScheduledMessage(message)
                        importedMessages++
                    }
                }
            }

            // 4. Restore Scenarios
            if (rootJson.has("simulationScenarios")) {
                val scArray = rootJson.getJSONArray("simulationScenarios")
                // Scenarios are collected first and written with one call, unlike the per-row
                // inserts of rules, messages and drafts.
                val scenarios = mutableListOf<SimulationScenario>()
                for (i in 0 until scArray.length()) {
                    val scJson = scArray.getJSONObject(i)
                    scenarios.add(
                        SimulationScenario(
                            id = 0L,
                            title = scJson.optString("title", ""),
                            incomingText = scJson.optString("incomingText", ""),
                            senderName = scJson.optString("senderName", "Müşteri"),
                            channel = scJson.optString("channel", "WhatsApp"),
                            replyText = scJson.optString("replyText", ""),
                            category = scJson.optString("category", "Müşteri Hizmetleri"),
                            isCustom = scJson.optBoolean("isCustom", true),
                            createdAt = scJson.optLong("createdAt", System.currentTimeMillis())
                        )
                    )
                }
                // No field is checked here, so a scenario with every text empty is still inserted.
                if (scenarios.isNotEmpty()) {
                    repository.insertScenarios(scenarios)
                }
            }

            // 5. Restore Status Drafts
            if (rootJson.has("whatsAppStatusDrafts")) {
                val drArray = rootJson.getJSONArray("whatsAppStatusDrafts")
                for (i in 0 until drArray.length()) {
                    val drJson = drArray.getJSONObject(i)
                    // A draft without a schedule defaults to 13:00 with its daily reminder
                    // switched off.
                    val draft = WhatsAppStatusDraft(
                        id = 0L,
                        title = drJson.optString("title", ""),
                        contentText = drJson.optString("contentText", ""),
                        targetPhone = drJson.optString("targetPhone", ""),
                        scheduledHour = drJson.optInt("scheduledHour", 13),
                        scheduledMinute = drJson.optInt("scheduledMinute", 0),
                        isDailyReminderActive = drJson.optBoolean("isDailyReminderActive", false),
                        category = drJson.optString("category", "Genel"),
                        createdAt = drJson.optLong("createdAt", System.currentTimeMillis())
                    )
                    // A draft survives if either its title or its content is non-blank; only when
                    // both are blank is it skipped.
                    if (draft.contentText.isNotBlank() || draft.title.isNotBlank()) {
                        repository.insertStatusDraft(draft)
                    }
                }
            }

            // The summary text is built for direct display to the user and always reports that the
            // settings were updated, even when the file had no config block.
            val resultSummary = "Yedek başarıyla geri yüklendi!\n" +
                    "• Tarih: $backupDate\n" +
                    "• Eklenen Kurallar: $importedRules\n" +
                    "• Planlanan Mesajlar: $importedMessages\n" +
                    "• Sistem Ayarları Güncellendi."
            return@withContext Result.success(resultSummary)

        } catch (ex: Exception) {
            // Any exception, including a getJSONArray call on a key holding another type, is
            // returned as a failure instead of being thrown to the caller.
            return@withContext Result.failure(ex)
        }
    }

    /**
     * Saves the backup string to the internal backups folder.
     * Returns the saved java.io.File.
     */
    fun saveBackupToInternalFile(context: Context, jsonString: String, fileName: String): File {
        // The method is not suspend and does blocking file I/O, so callers must keep it off the
        // main thread; the daily routine calls it inside its IO context.
        val backupDir = File(context.filesDir, BACKUP_DIR_NAME)
        if (!backupDir.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be created, the write
            // below throws instead.
            backupDir.mkdirs()
        }
        val file = File(backupDir, fileName)
        // writeText replaces an existing file of the same name, so two daily backups on the same
        // date leave only the later one.
        file.writeText(jsonString)
        return file
    }

    /**
     * Parse all saved backup files inside internal storage.
     * Returns a list of descriptive BackupMetadata models.
     */
    fun getAvailableBackups(context: Context): List<BackupMetadata> {
        val backupDir = File(context.filesDir, BACKUP_DIR_NAME)
        if (!backupDir.exists()) {
            return emptyList()
        }
        
        // Only files ending in .json, in any case, are listed; listFiles returns null when the
        // path cannot be read, and that case gives an empty list.
        val files = backupDir.listFiles { f -> f.extension.equals("json", ignoreCase = true) }
            ?: return emptyList()
            
        val sdf = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
        val metadataList = mutableListOf<BackupMetadata>()
        
        for (file in files) {
            try {
                val content = file.readText()
                val json = JSONObject(content)
                // A file without exportTimestamp is dated by its modification time instead.
                val timestamp = json.optLong("exportTimestamp", file.lastModified())
                val summary = json.optJSONObject("summary")
                // A missing summary block gives counts of 0 instead of failing the whole entry.
                val rulesCount = summary?.optInt("rulesCount", 0) ?: 0
                val messagesCount = summary?.optInt("scheduledMessagesCount", 0) ?: 0
                // This prefix matches the names the daily routine builds, which marks those files
                // as automatic.
                val isAuto = file.name.startsWith("auto_daily_")
                
                metadataList.add(
                    BackupMetadata(
                        fileName = file.name,
                        filePath = file.absolutePath,
                        dateString = sdf.format(Date(timestamp)),
                        timestamp = timestamp,
                        sizeBytes = file.length(),
                        ruleCount = rulesCount,
                        scheduledCount = messagesCount,
                        isAutoBackup = isAuto
                    )
                )
            } catch (ex: Exception) {
                // Ignore corrupted file
            }
        }
        
        // Newest first: a file exported at 1,000,000 ms comes before one at 900,000 ms.
        return metadataList.sortedByDescending { it.timestamp }
    }

    /**
     * Triggers daily automated backup if more than 24 hours have passed.
     */
    suspend fun performDailyAutoBackupIfNeeded(context: Context, repository: AutoConnectRepository) = withContext(Dispatchers.IO) {
        // If the settings row cannot be read, the routine logs the error and does nothing.
        val config = try {
            repository.getConfigSync()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return@withContext
        }

        // When daily backups are switched off, no backup is written and no pruning happens.
        if (!config.autoDailyBackupEnabled) {
            return@withContext
        }

        val currentTime = System.currentTimeMillis()
        // 24 * 60 * 60 * 1000 gives 86,400,000 ms; the L makes the product a Long.
        val oneDayInMillis = 24 * 60 * 60 * 1000L

        // The comparison is strict: with a last backup at 0, a call at 86,400,000 does nothing and
        // a call at 86,400,001 runs the backup.
        if (currentTime - config.lastBackupTimestamp > oneDayInMillis) {
            try {
                // Generate backup string
                val jsonStr = createFullBackupJson(context, repository)
                
                // Build backup file name
                val dateStr = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(Date(currentTime))
                // The date in the name comes from the device clock, for example
                // auto_daily_2024_03_05.json, so a later same-day run overwrites that day's file.
                val autoFileName = "auto_daily_$dateStr.json"
                
                // Save into storage
                saveBackupToInternalFile(context, jsonStr, autoFileName)
                
                // update timestamp in database, on the row as it is now: settings may have changed
                // while the backup was written
                repository.editConfig { it.copy(lastBackupTimestamp = currentTime) }
                
                // Cleanup old auto backups (keep max 7 recent daily auto backups)
                pruneOldBackups(context, 7)
            } catch (ex: Exception) {
                // Errors are swallowed after logging; because the timestamp is updated only after
                // a successful save, the next call tries again.
                ex.printStackTrace()
            }
        }
    }

    /**
     * Only files whose names start with auto_daily_ are counted and deleted, so manual backups are
     * never pruned here.
     */
    private fun pruneOldBackups(context: Context, maxKeep: Int) {
        val backupDir = File(context.filesDir, BACKUP_DIR_NAME)
        if (!backupDir.exists()) return
        val autoBackupFiles = backupDir.listFiles { f -> f.name.startsWith("auto_daily_") } ?: return
        // With 9 automatic files and maxKeep 7, the list is sorted oldest first and the first 2
        // are deleted; the result of delete is not checked.
        if (autoBackupFiles.size > maxKeep) {
            // Sort by lastModified to delete the oldest
            autoBackupFiles.sortedBy { it.lastModified() }
                .take(autoBackupFiles.size - maxKeep)
                .forEach { it.delete() }
        }
    }

    /**
     * Creates a share intent for the backup file.
     */
    fun createCloudShareIntent(context: Context, jsonString: String, fileName: String): Intent {
        // 1. Save backup file
        val file = saveBackupToInternalFile(context, jsonString, fileName)
        
        // 2. Obtain content uri
        val fileUri = try {
            // The authority is the package name plus ".fileprovider"; it must match a provider
            // declared in the manifest whose paths cover the backups folder, or this call throws.
            FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file
            )
        } catch (ex: Exception) {
            // A null URI means the file cannot be shared as an attachment, and the intent below
            // falls back to text.
            null
        }
        
        // Only the intent is built; starting it, for example through a chooser, is left to the
        // caller.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/json"
            putExtra(Intent.EXTRA_SUBJECT, "AutoConnect 26 Full Backup - $fileName")
            putExtra(Intent.EXTRA_TEXT, "AutoConnect 26 Sistem ve Kural Yedeği ektedir.\nDosya: $fileName")
            
            // In the fallback, putExtra with EXTRA_TEXT again replaces the short message above
            // with the full JSON string.
            if (fileUri != null) {
                putExtra(Intent.EXTRA_STREAM, fileUri)
                // The flag lets the receiving app read the content URI without any storage
                // permission of its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                // Fall back to sending the JSON as text
                putExtra(Intent.EXTRA_TEXT, jsonString)
            }
        }
        return shareIntent
    }
}
