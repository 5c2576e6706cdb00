/*
 * Connects the UI to AutoConnectRepository and BackupManager. Each repository Flow becomes a
 * StateFlow that stays live while the screen collects it. Writes run as coroutines in
 * viewModelScope, so callers get no completion signal unless a callback is given. The init block
 * builds the repository from the app database and then seeds defaults, runs the auto backup and
 * loads the backup list, in that order. Two pieces of in-memory state are kept: the list of local
 * backups, refreshed after each backup or restore, and the latest simulator result, which the
 * simulator sets and the edit methods change.
 */
package com.example.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.AutoConnectApp
import com.example.ai.SmartReplyEngine
import com.example.data.model.AppConfig
import com.example.data.model.AutoReplyRule
import com.example.data.model.BackupMetadata
import com.example.data.model.MessageLog
import com.example.data.model.ScheduledMessage
import com.example.data.model.SimulationScenario
import com.example.data.model.WhatsAppStatusDraft
import com.example.data.repository.AutoConnectRepository
import com.example.data.repository.BackupManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The application must be an AutoConnectApp; otherwise the cast in init throws a
 * ClassCastException when the ViewModel is created.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Assigned once in init, before any stateIn call, because every exposed flow and every write
     * goes through it.
     */
    private val repository: AutoConnectRepository

    // Flow collections exposed as StateFlows
    val rules: StateFlow<List<AutoReplyRule>>
    val scheduledMessages: StateFlow<List<ScheduledMessage>>
    val pendingCount: StateFlow<Int>
    val completedCount: StateFlow<Int>
    val logs: StateFlow<List<MessageLog>>
    val todayLogCount: StateFlow<Int>
    val config: StateFlow<AppConfig>
    val scenarios: StateFlow<List<SimulationScenario>>
    val statusDrafts: StateFlow<List<WhatsAppStatusDraft>>

    /**
     * Stays empty until loadAvailableBackups runs, which first happens at the end of the init
     * coroutine.
     */
    private val _availableBackups = MutableStateFlow<List<BackupMetadata>>(emptyList())
    val availableBackups: StateFlow<List<BackupMetadata>> = _availableBackups.asStateFlow()

    init {
        val db = (application as AutoConnectApp).database
        repository = AutoConnectRepository(application, db)

        // WhileSubscribed(5000) keeps the upstream query alive for 5 seconds after the last
        // collector leaves, so a quick re-subscription, such as after a rotation, does not restart
        // it. Until the first emission, collectors see the initial value given here.
        rules = repository.getAllRules().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
        scheduledMessages = repository.getAllMessages().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
        
        // Derived from scheduledMessages, not queried again. Example: statuses PENDING, FAILED,
        // SENT and CANCELLED give pendingCount 1 and completedCount 2. CANCELLED is counted
        // in neither.
        pendingCount = scheduledMessages.map { list ->
            list.count { it.status == "PENDING" }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

        completedCount = scheduledMessages.map { list ->
            list.count { it.status == "SENT" || it.status == "FAILED" }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

        logs = repository.getAllLogs().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
        todayLogCount = repository.getTodayLogCount().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)
        // A missing config row becomes a default AppConfig(), so the UI never receives null; it
        // also sees defaults before the first read completes.
        config = repository.getConfig().map { it ?: AppConfig() }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AppConfig())
        scenarios = repository.getAllScenarios().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
        statusDrafts = repository.getAllStatusDrafts().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

        // These steps run one after another in a single coroutine. Seeding finishes before the
        // auto backup, so a first backup already contains the defaults. The list is loaded last,
        // so it includes any backup just written.
        viewModelScope.launch {
            repository.checkAndSeedDefaultsIfNeeded()
            // Run the daily auto backup if it is due
            BackupManager.performDailyAutoBackupIfNeeded(application, repository)
            loadAvailableBackups()
        }
    }

    /**
     * Runs on the caller's thread without launching a coroutine; main-safety rests entirely on
     * getAvailableBackups.
     */
    fun loadAvailableBackups() {
        _availableBackups.value = BackupManager.getAvailableBackups(getApplication())
    }

    /**
     * Builds the JSON, writes it to an internal file, refreshes the list and only then calls
     * onReady. Because the name has minute resolution, two exports in the same minute get the same
     * file name.
     */
    fun exportFullBackup(onReady: (String, String) -> Unit) {
        viewModelScope.launch {
            val json = BackupManager.createFullBackupJson(getApplication(), repository)
            val dateStr = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
            val fileName = "autoconnect_backup_$dateStr.json"
            BackupManager.saveBackupToInternalFile(getApplication(), json, fileName)
            loadAvailableBackups()
            onReady(json, fileName) // Hands back the JSON content and file name
        }
    }

    /**
     * On success the callback gets the message carried in the Result, or fixed text when that is
     * null. On failure it gets the exception message, with a fixed fallback when there is none.
     */
    fun restoreFullBackup(jsonString: String, onComplete: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            val result = BackupManager.restoreFullBackupFromJson(getApplication(), repository, jsonString)
            if (result.isSuccess) {
                loadAvailableBackups()
                onComplete(true, result.getOrNull() ?: "Yedek başarıyla geri yüklendi!")
            } else {
                onComplete(false, result.exceptionOrNull()?.message ?: "Geri yükleme başarısız oldu!")
            }
        }
    }

    /**
     * Reads the backup file itself and sends the content through the same JSON restore path as
     * restoreFullBackup. A missing file, a read error or a thrown restore error all end in
     * onComplete(false, message), and the callback runs only once per call.
     */
    fun restoreFromLocalBackup(metadata: BackupMetadata, onComplete: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            try {
                val file = File(metadata.filePath)
                if (!file.exists()) {
                    onComplete(false, "Yedek dosyası bulunamadı!")
                    return@launch
                }
                val jsonString = file.readText()
                val result = BackupManager.restoreFullBackupFromJson(getApplication(), repository, jsonString)
                if (result.isSuccess) {
                    loadAvailableBackups()
                    onComplete(true, "Yedek noktası başarıyla geri yüklendi (${metadata.dateString})")
                } else {
                    onComplete(false, result.exceptionOrNull()?.message ?: "Geri yükleme başarısız.")
                }
            } catch (e: Exception) {
                onComplete(false, e.message ?: "Hata oluştu.")
            }
        }
    }

    /**
     * The match ignores case because Kotlin's uppercase() is locale-invariant, so "whatsapp"
     * selects WHATSAPP. An unknown platform returns the config unchanged. TELEGRAM_CHANNELS_SHIELD
     * sets the ignore flag for channels and bots, not a channel switch.
     */
    fun toggleAppChannel(platform: String, enabled: Boolean) {
        viewModelScope.launch {
            // The edit copies the stored row, not config.value, which holds AppConfig() until
            // the stateIn upstream has emitted.
            repository.editConfig { current ->
                when (platform.uppercase()) {
                    "WHATSAPP" -> current.copy(isWhatsAppEnabled = enabled)
                    "INSTAGRAM" -> current.copy(isInstagramEnabled = enabled)
                    "SIGNAL" -> current.copy(isSignalEnabled = enabled)
                    "TELEGRAM" -> current.copy(isTelegramEnabled = enabled)
                    "SMS" -> current.copy(isSmsEnabled = enabled)
                    "TELEGRAM_CHANNELS_SHIELD" -> current.copy(ignoreTelegramChannelsAndBots = enabled)
                    "MESSENGER" -> current.copy(isMessengerEnabled = enabled)
                    else -> current
                }
            }
        }
    }

    fun toggleMasterAutoReply(enabled: Boolean) {
        viewModelScope.launch {
            repository.editConfig { it.copy(isAutoReplyMasterEnabled = enabled) }
        }
    }

    fun updateDefaultReplyText(text: String) {
        viewModelScope.launch {
            repository.editConfig { it.copy(defaultReplyText = text) }
        }
    }

    /**
     * Writes the object exactly as passed, so a field the caller copied from an old snapshot is
     * stored again as it was, unlike the single-field editConfig updates.
     */
    fun updateConfig(updated: AppConfig) {
        viewModelScope.launch {
            repository.updateConfig(updated)
        }
    }

    /**
     * An id of 0 marks a rule not yet stored, so it is inserted; any other id updates the existing
     * row.
     */
    fun saveRule(rule: AutoReplyRule) {
        viewModelScope.launch {
            if (rule.id == 0L) {
                repository.insertRule(rule)
            } else {
                repository.updateRule(rule)
            }
        }
    }

    /**
     * Copies the caller's rule object, so every field other than isEnabled is written back exactly
     * as the caller holds it.
     */
    fun toggleRule(rule: AutoReplyRule, enabled: Boolean) {
        viewModelScope.launch {
            repository.updateRule(rule.copy(isEnabled = enabled))
        }
    }

    fun deleteRule(rule: AutoReplyRule) {
        viewModelScope.launch {
            repository.deleteRule(rule)
        }
    }

    fun saveScheduledMessage(message: ScheduledMessage) {
        viewModelScope.launch {
            if (message.id == 0L) {
                repository.insertScheduledMessage(message)
            } else {
                repository.updateScheduledMessage(message)
            }
        }
    }

    /**
     * Delegates to saveScheduledMessage, so the same id-0 insert-or-update rule applies.
     */
    fun scheduleMessage(message: ScheduledMessage) {
        saveScheduledMessage(message)
    }

    /**
     * Keeps the row but changes its status to CANCELLED. Such a row drops out of pendingCount and
     * does not enter completedCount.
     */
    fun cancelScheduledMessage(message: ScheduledMessage) {
        viewModelScope.launch {
            repository.updateScheduledMessage(message.copy(status = "CANCELLED"))
        }
    }

    fun deleteScheduledMessage(message: ScheduledMessage) {
        viewModelScope.launch {
            repository.deleteScheduledMessage(message)
        }
    }

    fun clearLogs() {
        viewModelScope.launch {
            repository.clearAllLogs()
        }
    }

    fun updateLog(log: MessageLog) {
        viewModelScope.launch {
            repository.updateLog(log)
        }
    }

    fun deleteLog(log: MessageLog) {
        viewModelScope.launch {
            repository.deleteLog(log)
        }
    }

    /**
     * Deletes by key for callers that hold only the id, not the full MessageLog.
     */
    fun deleteLogById(id: Long) {
        viewModelScope.launch {
            repository.deleteLogById(id)
        }
    }

    fun insertManualLog(log: MessageLog) {
        viewModelScope.launch {
            repository.insertLog(log)
        }
    }

    fun setThemePalette(palette: String) {
        viewModelScope.launch {
            repository.editConfig { it.copy(themePalette = palette) }
        }
    }

    fun setDarkModeSetting(mode: String) {
        viewModelScope.launch {
            repository.editConfig { it.copy(darkModeSetting = mode) }
        }
    }

    /**
     * Switches the palette to CUSTOM in the same edit, so a hex value is never stored while
     * another palette stays selected.
     */
    fun setCustomColorHex(hex: String) {
        viewModelScope.launch {
            repository.editConfig { it.copy(themePalette = "CUSTOM", customColorHex = hex) }
        }
    }

    fun toggleGuide(enabled: Boolean) {
        viewModelScope.launch {
            repository.editConfig { it.copy(isGuideEnabled = enabled) }
        }
    }

    /**
     * All three double-reply fields change in one edit; the delay is 2 seconds unless the caller
     * passes another value.
     */
    fun setDoubleReply(allowDouble: Boolean, secondText: String, delaySeconds: Int = 2) {
        viewModelScope.launch {
            repository.editConfig { it.copy(
                allowDoubleReply = allowDouble,
                secondReplyText = secondText,
                doubleReplyDelaySeconds = delaySeconds
            ) }
        }
    }

    // Simulator Actions
    private val _simulationResult = MutableStateFlow<SimulationResult?>(null)
    /**
     * Null means no simulation result is shown.
     */
    val simulationResult: StateFlow<SimulationResult?> = _simulationResult.asStateFlow()

    /**
     * Reads enabled rules and the stored config once, then picks the reply. On a rule match, the
     * reply is AI-generated if the rule is an AI rule, and otherwise it is the rule's text with
     * tags filled in. With no match, the AI is used only if useAiWhenNoRuleMatches is set;
     * otherwise the default text is used, or a fixed notice if that text is blank. Every run also
     * writes a log.
     */
    fun simulateTestMessage(sender: String, messageText: String) {
        viewModelScope.launch {
            val rules = repository.getEnabledRules()
            val storedConfig = repository.getConfigSync()

            val matchedRule = SmartReplyEngine.findMatchingRule(messageText, rules)
            val resultText: String
            val isAi: Boolean
            val matchedKeywordLabel: String?

            if (matchedRule != null) {
                matchedKeywordLabel = matchedRule.incomingKeyword
                if (matchedRule.isAiReply) {
                    isAi = true
                    // A rule whose aiPromptInstruction is blank or only spaces falls back to the
                    // global aiInstruction from the config.
                    val instr = matchedRule.aiPromptInstruction.ifBlank { storedConfig.aiInstruction }
                    resultText = SmartReplyEngine.generateAiSmartReply(messageText, sender, instr)
                } else {
                    isAi = false
                    resultText = SmartReplyEngine.formatMessageTags(matchedRule.replyText, sender)
                }
            } else {
                matchedKeywordLabel = null
                if (storedConfig.useAiWhenNoRuleMatches) {
                    isAi = true
                    resultText = SmartReplyEngine.generateAiSmartReply(messageText, sender, storedConfig.aiInstruction)
                } else {
                    isAi = false
                    // A default text made only of spaces counts as blank, so the fixed notice is
                    // shown instead of an empty reply.
                    if (storedConfig.defaultReplyText.isNotBlank()) {
                        resultText = SmartReplyEngine.formatMessageTags(storedConfig.defaultReplyText, sender)
                    } else {
                        resultText = "Hiçbir kural eşleşmedi ve varsayılan yanıt kapalı."
                    }
                }
            }

            // Publishes the result before the log insert, so the UI updates even if logging is
            // slow.
            _simulationResult.value = SimulationResult(
                matchedRuleKeyword = matchedKeywordLabel,
                isAiGenerated = isAi,
                replyText = resultText
            )

            // The sender suffix and the simulator channel mark these entries in the log list. The
            // status is SUCCESS for every run, including the fixed no-match notice.
            val simulatorLog = MessageLog(
                type = "AUTO_REPLY",
                senderOrRecipient = "$sender [Simülasyon]",
                incomingText = messageText,
                sentText = resultText,
                channel = "Simülatör",
                status = "SUCCESS"
            )
            repository.insertLog(simulatorLog)
        }
    }

    /**
     * Sets the result to null, which hides it; nothing in the repository changes.
     */
    fun clearSimulationResult() {
        _simulationResult.value = null
    }

    /**
     * Editing when no result exists creates one with no keyword and isAiGenerated false.
     */
    fun updateSimulationResultReply(customReplyText: String) {
        val current = _simulationResult.value
        if (current != null) {
            _simulationResult.value = current.copy(replyText = customReplyText)
        } else {
            _simulationResult.value = SimulationResult(
                matchedRuleKeyword = null,
                isAiGenerated = false,
                replyText = customReplyText
            )
        }
    }

    /**
     * Both strings are trimmed, so a keyword typed with stray spaces still matches. The new rule
     * uses CONTAINS matching and starts enabled.
     */
    fun saveSimulationAsRule(incomingKeyword: String, replyText: String) {
        viewModelScope.launch {
            val newRule = AutoReplyRule(
                incomingKeyword = incomingKeyword.trim(),
                replyText = replyText.trim(),
                matchType = "CONTAINS",
                isEnabled = true
            )
            repository.insertRule(newRule)
        }
    }

    // Simulation scenarios
    fun saveScenario(scenario: SimulationScenario) {
        // The same id-0 insert-or-update rule as saveRule applies to scenarios.
        viewModelScope.launch {
            if (scenario.id == 0L) {
                repository.insertScenario(scenario)
            } else {
                repository.updateScenario(scenario)
            }
        }
    }

    fun deleteScenario(scenario: SimulationScenario) {
        viewModelScope.launch {
            repository.deleteScenario(scenario)
        }
    }

    // Status draft methods
    fun saveStatusDraft(draft: WhatsAppStatusDraft) {
        // The same id-0 insert-or-update rule applies to status drafts.
        viewModelScope.launch {
            if (draft.id == 0L) {
                repository.insertStatusDraft(draft)
            } else {
                repository.updateStatusDraft(draft)
            }
        }
    }

    /**
     * Removes the draft through the repository; statusDrafts then updates from the repository
     * flow.
     */
    fun deleteStatusDraft(draft: WhatsAppStatusDraft) {
        viewModelScope.launch {
            repository.deleteStatusDraft(draft)
        }
    }
}
