package com.example

import com.example.TestSupport.app
import com.example.TestSupport.check
import com.example.TestSupport.repository
import com.example.data.model.AutoReplyRule
import com.example.data.model.MessageLog
import com.example.data.model.ScheduledMessage
import com.example.data.model.TaskStatus
import com.example.ui.MainViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @Before
    fun setUp() = TestSupport.freshDatabase()

    @Test
    fun firstStartSeedsDefaultsOnceAndRefillsEmptyTables() = runBlocking {
        MainViewModel(app)
        val db = app.database
        check { db.simulationScenarioDao().getCount() == 8 && db.whatsAppStatusDraftDao().getCount() == 4 && db.ruleDao().getAllRules().first().size == 3 }
        Thread.sleep(300)
        assertEquals(8, db.simulationScenarioDao().getCount())
        assertEquals(4, db.whatsAppStatusDraftDao().getCount())
        assertEquals(listOf("REGEX", "REGEX", "REGEX"), repository.getAllRules().first().map { it.matchType })
        assertEquals("BLUE", db.appConfigDao().getConfigSync()!!.themePalette)

        repository.getAllScenarios().first().forEach { repository.deleteScenario(it) }
        repository.getAllStatusDrafts().first().forEach { repository.deleteStatusDraft(it) }
        repository.checkAndSeedDefaultsIfNeeded()
        assertEquals(8, db.simulationScenarioDao().getCount())
        assertEquals(4, db.whatsAppStatusDraftDao().getCount())
    }

    @Test
    fun quickConfigChangesWithoutAScreenKeepTheStoredSettings() = runBlocking {
        check { repository.getAllRules().first().size == 3 } // the first open's seeding has run
        repository.updateConfig(repository.getConfigSync().copy(cooldownMinutes = 7))
        val viewModel = MainViewModel(app)
        viewModel.toggleAppChannel("TELEGRAM", true)
        viewModel.toggleAppChannel("SIGNAL", true)
        viewModel.toggleMasterAutoReply(false)
        check { !repository.getConfigSync().isAutoReplyMasterEnabled }
        val stored = repository.getConfigSync()
        assertEquals(listOf(7, true, true), listOf(stored.cooldownMinutes, stored.isTelegramEnabled, stored.isSignalEnabled))
    }

    @Test
    fun repositoryCallsRoundTripThroughTheSchema() = runBlocking {
        val repo = repository
        check { repo.getAllRules().first().size == 3 } // the first open's seeding has run
        val ruleId = repo.insertRule(AutoReplyRule(incomingKeyword = "k", replyText = "r", isEnabled = false))
        repo.incrementRuleHit(ruleId)
        repo.incrementRuleHit(ruleId)
        val rule = repo.getAllRules().first().single { it.id == ruleId }
        assertEquals(2, rule.hitCount)
        assertEquals(emptyList<Long>(), repo.getEnabledRules().map { it.id }.filter { it == ruleId })
        repo.updateRule(rule.copy(isEnabled = true, secondReplyText = "2"))
        assertEquals("2", repo.getEnabledRules().single { it.id == ruleId }.secondReplyText)
        repo.deleteRule(rule)
        assertEquals(emptyList<AutoReplyRule>(), repo.getAllRules().first().filter { it.id == ruleId })

        val dao = app.database.scheduledMessageDao()
        val later = ScheduledMessage(title = "later", scheduledTimeMillis = 2_000, status = "SENT")
        val sooner = ScheduledMessage(title = "sooner", scheduledTimeMillis = 1_000)
        val laterId = dao.insertMessage(later)
        val soonerId = dao.insertMessage(sooner)
        assertEquals(listOf("sooner", "later"), repo.getAllMessages().first().map { it.title })
        assertEquals(listOf(soonerId), dao.getPendingMessages().map { it.id })
        repo.updateMessageStatus(soonerId, TaskStatus.FAILED)
        assertEquals("FAILED", dao.getMessageById(soonerId)!!.status)
        dao.deleteMessage(later.copy(id = laterId))
        assertNull(dao.getMessageById(laterId))

        val old = MessageLog(type = "T", senderOrRecipient = "a", sentText = "x", timestamp = 1_000)
        val oldId = repo.insertLog(old)
        val newId = repo.insertLog(old.copy(timestamp = System.currentTimeMillis(), errorMessage = "e"))
        assertEquals(listOf(newId, oldId), repo.getAllLogs().first().map { it.id })
        assertEquals(1, repo.getTodayLogCount().first())
        repo.updateLog(old.copy(id = oldId, sentText = "y"))
        assertEquals(listOf("e", null), repo.getAllLogs().first().map { it.errorMessage })
        assertEquals("y", repo.getAllLogs().first().last().sentText)
        repo.deleteLogById(oldId)
        assertEquals(listOf(newId), repo.getAllLogs().first().map { it.id })
        repo.clearAllLogs()
        assertEquals(0, repo.getAllLogs().first().size)

        repo.updateConfig(repo.getConfigSync().copy(cooldownMinutes = 7))
        assertEquals(7, repo.getConfig().first()!!.cooldownMinutes)
    }
}
