package com.example

import androidx.room.Room
import com.example.TestSupport.app
import com.example.data.local.AppDatabase
import com.example.data.model.AppConfig
import com.example.data.model.AutoReplyRule
import com.example.data.model.ScheduledMessage
import com.example.data.model.SimulationScenario
import com.example.data.model.WhatsAppStatusDraft
import com.example.data.repository.AutoConnectRepository
import com.example.data.repository.BackupManager
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private fun emptyRepository() =
        AutoConnectRepository(app, Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build())

    private val backupDir get() = File(app.filesDir, "backups")

    @Test
    fun fullBackupRestoresIntoAnEmptyDatabase() = runBlocking {
        val source = emptyRepository()
        source.updateConfig(AppConfig(themePalette = "PURPLE", cooldownMinutes = 9, isTelegramEnabled = true))
        source.insertRule(AutoReplyRule(incomingKeyword = "fiyat", replyText = "100 TL", hitCount = 4))
        source.insertScheduledMessage(ScheduledMessage(title = "t", messageBody = "b", recipientPhone = "5", scheduledTimeMillis = System.currentTimeMillis() + 60_000))
        source.insertScenario(SimulationScenario(title = "s", incomingText = "i"))
        source.insertStatusDraft(WhatsAppStatusDraft(title = "d", contentText = "c", scheduledHour = 8))
        val json = BackupManager.createFullBackupJson(app, source)

        val target = emptyRepository()
        val result = BackupManager.restoreFullBackupFromJson(app, target, json)

        assertTrue(result.getOrThrow().contains("Eklenen Kurallar: 1"))
        assertEquals(listOf("fiyat" to 4), target.getAllRules().first().map { it.incomingKeyword to it.hitCount })
        assertEquals(listOf("b"), target.getAllMessages().first().map { it.messageBody })
        assertEquals(listOf("s"), target.getAllScenarios().first().map { it.title })
        assertEquals(listOf(8), target.getAllStatusDrafts().first().map { it.scheduledHour })
        val config = target.getConfigSync()
        assertEquals(Triple("PURPLE", 9, true), Triple(config.themePalette, config.cooldownMinutes, config.isTelegramEnabled))
    }

    @Test
    fun restoreDropsBlankRulesDefaultsMissingKeysAndFailsOnBadJson() = runBlocking {
        val target = emptyRepository()
        target.updateConfig(AppConfig(isTelegramEnabled = true, replyDelaySeconds = 3))
        val json = JSONObject()
            .put("config", JSONObject().put("defaultReplyText", "Yeni"))
            .put("rules", org.json.JSONArray()
                .put(JSONObject().put("incomingKeyword", "a").put("replyText", "b"))
                .put(JSONObject().put("incomingKeyword", " ").put("replyText", "b"))
                .put(JSONObject().put("incomingKeyword", "c")))
            .toString()

        assertTrue(BackupManager.restoreFullBackupFromJson(app, target, json).isSuccess)
        assertEquals(listOf("a"), target.getAllRules().first().map { it.incomingKeyword })
        val config = target.getConfigSync()
        assertEquals("Yeni", config.defaultReplyText)
        assertEquals(3, config.replyDelaySeconds)
        assertFalse(config.isTelegramEnabled)

        assertTrue(BackupManager.restoreFullBackupFromJson(app, target, "{bozuk").isFailure)
    }

    @Test
    fun dailyAutoBackupRunsOnlyAfterADayAndKeepsSeven() = runBlocking {
        val repo = emptyRepository()
        val now = System.currentTimeMillis()
        repo.updateConfig(AppConfig(lastBackupTimestamp = now - 60 * 60 * 1000L))
        BackupManager.performDailyAutoBackupIfNeeded(app, repo)
        assertFalse(backupDir.exists() && backupDir.list()!!.isNotEmpty())

        backupDir.mkdirs()
        (1..8).forEach { day ->
            File(backupDir, "auto_daily_2020_01_0$day.json").apply { writeText("{}"); setLastModified(now - (10 - day) * 86_400_000L) }
        }
        File(backupDir, "manual.json").apply { writeText("{}"); setLastModified(0) }
        repo.updateConfig(AppConfig(lastBackupTimestamp = now - 25 * 60 * 60 * 1000L))
        BackupManager.performDailyAutoBackupIfNeeded(app, repo)

        val autoFiles = backupDir.list()!!.filter { it.startsWith("auto_daily_") }.sorted()
        assertEquals(7, autoFiles.size)
        assertFalse(autoFiles.contains("auto_daily_2020_01_01.json") || autoFiles.contains("auto_daily_2020_01_02.json"))
        assertTrue(File(backupDir, "manual.json").exists())
        assertTrue(repo.getConfigSync().lastBackupTimestamp >= now)
    }
}
