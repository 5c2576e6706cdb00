/*
 * Exercises the app the way a user would, with Robolectric as the device. Each test starts
 * MainActivity on a freshly prepared database and waits for the three seeded rules. It then
 * clicks, types and scrolls through the Compose tree, and checks the outcome in the repository,
 * the view model's flows, scheduled alarms, started intents or drawn pixels. The helpers wrap the
 * waiting: waitFor steps the main looper one frame per probe, until and stored turn repository
 * checks into such waits, and scrollTo brings a node into view in the screen's list or an open
 * dialog before it is acted on.
 */
package com.example

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.Settings
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import com.example.TestSupport.app
import com.example.TestSupport.repository
import com.example.data.model.AppConfig
import com.example.data.model.ScheduledMessage
import com.example.ui.MainViewModel
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver

/** The jobs done on screen, the way a user does them, through MainActivity and MainViewModel. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppUiTest {
    /**
     * Order 0 runs before the order 1 compose rule, so the database is prepared before
     * MainActivity launches.
     */
    @get:Rule(order = 0)
    val freshDatabase = object : ExternalResource() {
        override fun before() = TestSupport.freshDatabase()
    }

    /**
     * The launched activity supplies compose.activity, which the view model lookup, the pixel
     * reads and the permission checks use.
     */
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    // Lets the main looper run between probes, as ViewModel work resumes there, and moves its clock
    // on a frame, so that a dialog window's pending layout pass runs too.
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        // The condition is checked after the looper step, so a change delivered by that step is
        // seen in the same poll; waitUntil fails the test after 10 seconds of false results.
        condition()
    }

    /**
     * runBlocking lets suspending repository probes run inside waitUntil's plain lambda, and the
     * probe is re-run on every poll.
     */
    private fun until(probe: suspend () -> Boolean) = waitFor { runBlocking { probe() } }

    /** Waits for a stored change to reach the screen's config too, as the next change copies it. */
    private fun stored(probe: suspend () -> Boolean) {
        until(probe)
        // Compares the view model's current config with a fresh read on each poll, so it passes
        // only once the screen holds the stored value.
        waitFor { viewModel().config.value == config() }
    }

    /**
     * The first open seeds three rules, and tests wait for them so that later lookups and counts
     * start from that state.
     */
    private fun seeded() = until { repository.getAllRules().first().size == 3 }

    /**
     * Each call re-reads the store, so a snapshot taken earlier can be compared with the latest
     * value.
     */
    private fun config(): AppConfig = runBlocking { repository.getConfigSync() }

    private fun tab(tab: NavTab) = compose.onNodeWithText(tab.title).performClick()

    private fun text(value: String, substring: Boolean = false) = hasText(value, substring)

    /** Scrolls the screen's list (or the open dialog's) to the node, once a stored change shows it, and returns it. */
    private fun scrollTo(matcher: SemanticsMatcher, inDialog: Boolean = false): SemanticsNodeInteraction {
        // Inside a dialog, only scrollable nodes under the dialog are taken, so the screen's list
        // behind it is not chosen.
        val list = if (inDialog) hasScrollToIndexAction() and hasAnyAncestor(isDialog()) else hasScrollToIndexAction()
        // performScrollToNode throws while nothing matches yet; runCatching turns that into false
        // so waitFor retries until the node appears or the time runs out.
        waitFor { runCatching { compose.onAllNodes(list).onFirst().performScrollToNode(matcher) }.isSuccess }
        // onNode needs exactly one match once it is acted on.
        return compose.onNode(matcher)
    }

    /**
     * Labels are matched as substrings, so a prefix such as "Mesaj (" finds a field whose label
     * continues after the bracket.
     */
    private fun field(label: String, inDialog: Boolean = false) =
        scrollTo(hasSetTextAction() and text(label, substring = true), inDialog)

    private fun button(label: String, inDialog: Boolean = false) = scrollTo(text(label), inDialog).performClick()

    /**
     * Limits the match to a "Kaydet" under a dialog, so a save button on the screen behind it is
     * not picked.
     */
    private fun saveDialog() = compose.onNode(text("Kaydet") and hasAnyAncestor(isDialog())).performClick()

    private fun switch(label: String) = scrollTo(isToggleable() and text(label)).performClick()

    /**
     * Several cards carry icons with the same description, so the icon is taken only where its
     * parent or sibling holds the card's text.
     */
    private fun inCard(description: String, cardText: String) =
        scrollTo(hasContentDescription(description) and (hasParent(text(cardText)) or hasAnySibling(text(cardText)))).performClick()

    /**
     * Checks nodes already composed, without scrolling, until at least one matches.
     */
    private fun appears(matcher: SemanticsMatcher) =
        waitFor { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for an activity started with this action, passing over the others. */
    private fun started(action: String): Intent {
        // nextStartedActivity removes each intent from the queue, so the ones passed over are used
        // up.
        var found: Intent? = null
        waitFor {
            // generateSequence keeps draining until the queue returns null, and firstOrNull stops
            // at the first intent with the wanted action.
            found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == action }
            found != null
        }
        // waitFor returns only after found was set; otherwise the test fails on timeout first.
        return found!!
    }

    private fun backgroundPixel(): Int {
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Reads one pixel near the left edge at mid height; tests compare it with expected ARGB
        // ints to see the theme change.
        return bitmap.getPixel(4, view.height / 2)
    }

    /**
     * With the activity as owner, the provider returns the activity's existing MainViewModel, so
     * its flows are the ones the screen shows.
     */
    private fun viewModel() = ViewModelProvider(compose.activity)[MainViewModel::class.java]

    /**
     * Checks both notification channels, every tab title and the home title. It compares the
     * default background pixel, then stores a palette and dark mode straight into the repository
     * and waits for the drawn background to follow.
     */
    @Test
    fun appStartsWithChannelsTabsAndTheStoredTheme() {
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(notifications.getNotificationChannel(AutoConnectApp.CHANNEL_AUTO_REPLY))
        assertNotNull(notifications.getNotificationChannel(AutoConnectApp.CHANNEL_SCHEDULER))
        NavTab.entries.forEach { compose.onNodeWithText(it.title).assertExists() }
        compose.onNodeWithText("AutoConnect 26 · Ana Sayfa").assertExists()
        seeded()
        assertEquals(0xFFF4F6F9.toInt(), backgroundPixel())

        // The change bypasses the UI, so the redraw can only come from the screen observing the
        // stored config.
        runBlocking { repository.updateConfig(config().copy(themePalette = "PURPLE", darkModeSetting = "DARK")) }
        waitFor { backgroundPixel() == 0xFF141218.toInt() }
        tab(NavTab.RULES)
        compose.onNodeWithText("AutoConnect 26 · Kurallar").assertExists()
    }

    /**
     * Adds a rule through the form with a starts-with match and a double reply, checks the stored
     * fields, then edits, disables and deletes it.
     */
    @Test
    fun rulesAreAddedEditedSwitchedOffAndDeleted() {
        seeded()
        tab(NavTab.RULES)
        field("Tetikleyici Kelime").performTextInput("kargo")
        field("Yanıt Metni").performTextInput("Kargonuz yolda")
        // The option whose text contains "Başlayan" is the one the assertion below expects to be
        // stored as STARTS_WITH.
        scrollTo(text("Başlayan", substring = true)).performClick()
        switch("İki Ayrı Mesaj Gönder")
        field("Takip Metni").performTextInput("Takip")
        button("Kuralı Kaydet")
        until { repository.getAllRules().first().any { it.incomingKeyword == "kargo" } }
        // single fails if more than one rule carries this keyword.
        val saved = runBlocking { repository.getAllRules().first().single { it.incomingKeyword == "kargo" } }
        assertEquals(listOf("Kargonuz yolda", "STARTS_WITH", "Takip"), listOf(saved.replyText, saved.matchType, saved.secondReplyText))
        assertTrue(saved.allowDoubleReply)

        // Clicking the rule's card loads it for editing; the check below looks the rule up by
        // saved.id, so the edit must land on the same row.
        scrollTo(text("kargo")).performClick()
        field("Yanıt Metni").performTextReplacement("Yarın teslim")
        button("Kuralı Kaydet")
        until { repository.getAllRules().first().single { it.id == saved.id }.replyText == "Yarın teslim" }
        scrollTo(text("Yarın teslim")).assertExists()

        // The toggle whose parent holds the keyword is that card's on/off switch; clicking it must
        // store isEnabled as false.
        scrollTo(isToggleable() and hasParent(text("kargo"))).performClick()
        until { !repository.getAllRules().first().single { it.id == saved.id }.isEnabled }
        inCard("Kuralı Sil", "kargo")
        until { repository.getAllRules().first().none { it.id == saved.id } }
    }

    /**
     * Types an incoming message, simulates it, checks the matched rule label, the reply and the
     * simulation log. It then saves the edited reply as a new rule and clears the result.
     */
    @Test
    fun simulatorAnswersAndItsReplyIsEditedSavedAsRuleAndCleared() {
        seeded()
        field("Gelen Mesaj").performTextInput("Fiyat listesi")
        button("Simüle Et")
        scrollTo(text("Kural: fiyat|ücret|katalog")).assertExists()
        compose.onNode(text("Merhaba Müşteri, güncel fiyat listemiz", substring = true)).assertExists()
        // A simulation is logged under a fixed sender label, together with the typed text.
        until { repository.getAllLogs().first().any { it.senderOrRecipient == "Müşteri [Simülasyon]" && it.incomingText == "Fiyat listesi" } }

        field("Üretilen Yanıt").performTextReplacement("Fiyatlar sitede")
        button("Kural Olarak Kaydet")
        // The new rule takes the incoming message as its keyword and the edited reply as its text.
        until { repository.getAllRules().first().any { it.incomingKeyword == "Fiyat listesi" && it.replyText == "Fiyatlar sitede" } }
        button("Temizle")
        compose.onNodeWithText("Kural: fiyat|ücret|katalog").assertDoesNotExist()
    }

    @Test
    fun scenariosAreSimulatedAddedEditedAndDeleted() {
        seeded()
        // Eight scenarios must be loaded before a scenario button can be clicked.
        waitFor { viewModel().scenarios.value.size == 8 }
        // Clicking a scenario runs it through the simulator, which shows the rule that matched.
        button("Konum ve Açık Adres Talebi")
        scrollTo(text("Kural: konum|adres|neredesiniz")).assertExists()

        button("Senaryo Ekle")
        field("Başlık", inDialog = true).performTextInput("İade")
        field("Müşteri Mesajı", inDialog = true).performTextInput("İade nasıl olur?")
        saveDialog()
        // Scenarios added from the dialog are stored with isCustom set.
        until { repository.getAllScenarios().first().any { it.title == "İade" && it.isCustom } }

        inCard("Senaryoyu Düzenle", "İade")
        field("Başlık", inDialog = true).performTextReplacement("İade Süreci")
        saveDialog()
        until { repository.getAllScenarios().first().any { it.title == "İade Süreci" } }
        inCard("Senaryoyu Sil", "İade Süreci")
        // The prefix check covers the renamed title, so the delete is seen even if the name
        // changed.
        until { repository.getAllScenarios().first().none { it.title.startsWith("İade S") } }
    }

    @Test
    fun statusDraftsAreAddedEditedAndDeleted() {
        seeded()
        button("Taslak Ekle")
        field("Başlık", inDialog = true).performTextInput("Bayram")
        field("Durum Metni", inDialog = true).performTextInput("İyi bayramlar")
        // The time text "09:15" must be stored as hour 9 and minute 15.
        field("Saat", inDialog = true).performTextReplacement("09:15")
        saveDialog()
        until { repository.getAllStatusDrafts().first().any { it.title == "Bayram" && it.scheduledHour == 9 && it.scheduledMinute == 15 } }

        inCard("Taslağı Düzenle", "Bayram")
        field("Durum Metni", inDialog = true).performTextReplacement("Kutlu olsun")
        saveDialog()
        until { repository.getAllStatusDrafts().first().any { it.contentText == "Kutlu olsun" } }
        inCard("Taslağı Sil", "Bayram")
        until { repository.getAllStatusDrafts().first().none { it.title == "Bayram" } }
    }

    /**
     * Plans a repeating bulk message and checks its stored fields, its alarm and the pending
     * count. It then cancels it, adds a sent row directly, and deletes the plan.
     */
    @Test
    fun aMessageIsScheduledCancelledAndDeleted() {
        seeded()
        // The shadow exposes the alarms the app sets, so the trigger time can be compared with the
        // stored schedule.
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        tab(NavTab.SCHEDULE)
        field("Başlık").performTextInput("Toplantı")
        field("Alıcı Adı").performTextInput("Ali")
        // Two numbers separated by a semicolon are stored as typed, and the message is flagged as
        // bulk.
        field("Telefon Numaraları").performTextInput("555 1; 555 2")
        field("Mesaj (").performTextInput("Saat {SAAT}")
        scrollTo(text("WhatsApp")).performClick()
        scrollTo(text("Günlük")).performClick()
        button("Mesajı Planla")
        until { repository.getAllMessages().first().isNotEmpty() }
        val message = runBlocking { repository.getAllMessages().first().single() }
        assertEquals(listOf("Toplantı", "555 1; 555 2", "WHATSAPP", "DAILY", "PENDING"),
            listOf(message.title, message.recipientPhone, message.channel, message.repeatInterval, message.status))
        assertTrue(message.isBulk)
        // Exactly one alarm must exist, at the message's scheduled time.
        waitFor { alarms.scheduledAlarms.map { it.triggerAtMs } == listOf(message.scheduledTimeMillis) }
        scrollTo(text("Bekliyor")).assertExists()
        waitFor { viewModel().pendingCount.value == 1 }

        inCard("Planı İptal Et", "Toplantı")
        until { repository.getAllMessages().first().single().status == "CANCELLED" }
        scrollTo(text("İptal Edildi")).assertExists()
        // Cancelling must also remove the alarm, leaving none scheduled.
        waitFor { alarms.scheduledAlarms.isEmpty() }
        // Inserts a SENT row through the DAO, bypassing the repository, to check that the
        // completed and pending counts track status.
        runBlocking { app.database.scheduledMessageDao().insertMessage(ScheduledMessage(title = "Eski", status = "SENT")) }
        waitFor { viewModel().completedCount.value == 1 && viewModel().pendingCount.value == 0 }

        inCard("Planı Sil", "Toplantı")
        // Deleting the plan leaves only the directly inserted row.
        until { repository.getAllMessages().first().map { it.title } == listOf("Eski") }
    }

    @Test
    fun contactsArePickedAsTheRecipientsOfABulkMessage() {
        seeded()
        // The rows are registered out of order; the provider sorts them by name.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, TestContactsProvider(
            listOf(arrayOf("3", "Zeynep", "0533 333"), arrayOf("1", "Ahmet", "0531 111"), arrayOf("2", "Mehmet", "0532 222"))
        ))
        tab(NavTab.SCHEDULE)
        button("Rehberden Seç")
        // Without the permission, the picker shows the rationale text and requests READ_CONTACTS
        // only.
        appears(text("Kişileri listelemek için rehber erişim izni gerekli."))
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.toList())
        compose.onNode(text("Vazgeç") and hasAnyAncestor(isDialog())).performClick()

        // After granting the permission, the same button lists the contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        button("Rehberden Seç")
        appears(text("Zeynep"))
        // One contact is picked by its row and one by its checkbox; the third is clicked twice,
        // which leaves it unselected.
        compose.onNodeWithText("Ahmet").performClick()
        compose.onNode(isToggleable() and hasParent(text("Mehmet"))).performClick()
        repeat(2) { compose.onNodeWithText("Zeynep").performClick() }
        compose.onNodeWithText("Ekle").performClick()
        field("Mesaj (").performTextInput("Merhaba")
        button("Mesajı Planla")
        until { repository.getAllMessages().first().isNotEmpty() }
        val message = runBlocking { repository.getAllMessages().first().single() }
        // Picked numbers are joined with a comma and space, in list order.
        assertEquals("0531 111, 0532 222", message.recipientPhone)
        assertTrue(message.isBulk)
    }

    @Test
    fun logsAreAddedEditedDeletedAndCleared() {
        seeded()
        tab(NavTab.LOGS)
        // Each entry waits until it is stored, so the next dialog opens on a settled list.
        fun addManual(person: String) {
            button("Manuel Kayıt Ekle")
            field("Kişi / Numara", inDialog = true).performTextInput(person)
            field("Gönderilen Mesaj", inDialog = true).performTextInput("Merhaba $person")
            saveDialog()
            until { repository.getAllLogs().first().any { it.senderOrRecipient == person && it.type == "MANUAL" } }
        }
        addManual("Zeynep")
        scrollTo(text("Zeynep")).assertExists()
        // The header counts all logs and today's logs; after one manual entry both are 1.
        appears(text("Mesaj Geçmişi (1) · Bugün: 1"))

        // A long press on an entry opens a dialog with one editable field.
        compose.onNode(text("Zeynep")).performTouchInput { longClick() }
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("Düzeltildi")
        compose.onNodeWithText("Kaydet ve Uygula").performClick()
        until { repository.getAllLogs().first().single().sentText == "Düzeltildi" }
        // Clicking the edited entry opens the choice to delete it.
        scrollTo(text("Giden: Düzeltildi")).performClick()
        compose.onNodeWithText("Bu Kaydı Sil").performClick()
        until { repository.getAllLogs().first().isEmpty() }

        addManual("Ahmet")
        inCard("Kaydı Sil", "Ahmet")
        until { repository.getAllLogs().first().isEmpty() }
        // Two entries are added so that clearing all of them is tested on more than one row.
        addManual("Ayşe")
        addManual("Can")
        button("Tümünü Temizle")
        until { repository.getAllLogs().first().isEmpty() }
    }

    /**
     * Changes text fields, numeric fields and switches on the settings tab, waiting after each for
     * the stored config and the screen to agree, then checks the final stored values.
     */
    @Test
    fun settingsChangeTheStoredConfig() {
        seeded()
        tab(NavTab.SETTINGS)
        field("Varsayılan Yanıt Metni").performTextReplacement("Toplantıdayım")
        button("Varsayılan Yanıtı Kaydet")
        stored { config().defaultReplyText == "Toplantıdayım" }
        field("Yanıt Gecikmesi").performTextReplacement("5")
        stored { config().replyDelaySeconds == 5 }
        field("Bekleme Aralığı").performTextReplacement("3")
        stored { config().cooldownMinutes == 3 }
        // Each switch snapshots the config, clicks, and waits until the store differs; stored also
        // waits for the screen to sync, so the next click does not copy an old config.
        listOf("Grup Mesajlarına Yanıt Ver", "Telegram", "Telegram Kanal/Bot Kalkanı", "Otomatik Yanıt (Ana Şalter)",
            "Kural eşleşmezse AI yanıtı kullan").forEach { label ->
            val before = config()
            switch(label)
            stored { config() != before }
        }
        field("AI Talimatı").performTextReplacement("Kısa yaz")
        button("AI Talimatını Kaydet")
        stored { config().aiInstruction == "Kısa yaz" }
        field("Takip Metni").performTextReplacement("Ek bilgi")
        // These two fields have no save button here; the assertion below expects them stored by
        // the time the switch is.
        field("2. Mesaj Gecikmesi").performTextReplacement("4")
        switch("İki Ayrı Mesaj Gönder")
        stored { config().allowDoubleReply }
        val stored = config()
        // Expected end values after exactly one click on each listed switch.
        assertEquals(listOf(true, true, false, false, true), listOf(stored.replyToGroups, stored.isTelegramEnabled,
            stored.ignoreTelegramChannelsAndBots, stored.isAutoReplyMasterEnabled, stored.useAiWhenNoRuleMatches))
        assertEquals("Ek bilgi" to 4, stored.secondReplyText to stored.doubleReplyDelaySeconds)
    }

    /**
     * Picks a palette, dark mode and a custom hex colour in the theme dialog, checking both the
     * stored config and the drawn background after each step, then closes it.
     */
    @Test
    fun themePickerReThemesTheApp() {
        seeded()
        compose.onNodeWithContentDescription("Tema Seçici").performClick()
        button("Mor (Purple)", inDialog = true)
        until { config().themePalette == "PURPLE" }
        waitFor { backgroundPixel() == 0xFFF7F4F9.toInt() }
        button("Koyu", inDialog = true)
        until { config().darkModeSetting == "DARK" }
        waitFor { backgroundPixel() == 0xFF141218.toInt() }
        field("Özel Renk (Hex)", inDialog = true).performTextReplacement("#00AA00")
        button("Uygula", inDialog = true)
        until { config().themePalette == "CUSTOM" && config().customColorHex == "#00AA00" }
        waitFor { backgroundPixel() == 0xFF121214.toInt() }
        compose.onNodeWithText("Kapat").performClick()
        // Once the dialog is closed, its title is no longer in the tree.
        compose.onNodeWithText("Tema ve Görünüm").assertDoesNotExist()
    }

    /**
     * Steps through the guide, hides it and shows it again, opens the info dialog, starts the
     * listener settings, and uses the large editor's copy, clear and apply.
     */
    @Test
    fun guideInfoDialogListenerCardAndLargeEditorWork() {
        seeded()
        scrollTo(text("1. Otomatik Yanıt (Auto-Reply)")).assertExists()
        // Four steps from step 1 reach step 5, and Geri returns to step 4.
        repeat(4) { button("Sonraki Adım") }
        scrollTo(text("5. Basılı Tutup Pencereleri Büyütme")).assertExists()
        button("Geri")
        scrollTo(text("4. Özel Kelime Kuralları (Rules)")).assertExists()
        button("Sonraki Adım")
        button("Tamamla & Kapat")
        until { !config().isGuideEnabled }
        waitFor { compose.onAllNodesWithText("Rehberi Gizle").fetchSemanticsNodes().isEmpty() }
        // The guide is turned back on through the repository so the hide button can be tested too.
        runBlocking { repository.updateConfig(config().copy(isGuideEnabled = true)) }
        waitFor { compose.onAllNodesWithText("Rehberi Gizle").fetchSemanticsNodes().isNotEmpty() }
        button("Rehberi Gizle")
        until { !config().isGuideEnabled }

        compose.onNodeWithContentDescription("Bilgi Kılavuzu").performClick()
        listOf("1. Otomatik Yanıt (Auto-Reply)", "2. Tek Mesaj ve Çift Mesaj (İki Ayrı Cevap)", "3. Mesaj Planlayıcı ve Zamanlayıcı (SMS Later)",
            "4. Özel Kelime Kuralları (Rules)", "5. Basılı Tutup Pencereleri Büyütme").forEach { scrollTo(text(it), inDialog = true).assertExists() }
        compose.onNodeWithText("Anladım, Kapat").performClick()
        compose.onNodeWithText("Kullanım Kılavuzu").assertDoesNotExist()

        button("Bildirim Erişim İzni Gerekli")
        // The permission card's button must start the notification listener settings screen.
        started(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)

        // A long press on the field opens the large editor dialog.
        field("Gelen Mesaj").performTouchInput { longClick() }
        compose.onNodeWithText("Genişletilmiş alanda mesajınızı rahatça yazın...").assertExists()
        val editor = compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
        editor.performTextInput("uzun metin")
        compose.onNodeWithText("Kopyala").performClick()
        compose.onNodeWithText("Temizle").performClick()
        // After clearing, the empty editor shows its hint again, while the clipboard keeps the
        // copied text.
        compose.onNodeWithText("Genişletilmiş alanda mesajınızı rahatça yazın...").assertExists()
        editor.performTextInput("son metin")
        compose.onNodeWithText("Kaydet ve Uygula").performClick()
        // Applying copies the editor's text back into the field it was opened from.
        field("Gelen Mesaj").assert(text("son metin"))
        val clip = compose.activity.getSystemService(android.content.ClipboardManager::class.java)!!.primaryClip
        assertEquals("uzun metin", clip!!.getItemAt(0).text.toString())
    }

    /**
     * Exports a backup and checks the share intent and the written file, restores the rules from
     * the listed file, then feeds malformed JSON and expects an error.
     */
    @Test
    fun backupIsExportedSharedListedAndRestored() {
        seeded()
        tab(NavTab.SETTINGS)
        button("Yedeği Dışa Aktar ve Paylaş")
        val chooser = started(Intent.ACTION_CHOOSER)
        @Suppress("DEPRECATION")
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content" to "com.example.fileprovider", stream.scheme to stream.authority)
        // The export is written under files/backups with a fixed name prefix, and exactly one such
        // file is expected.
        val exported = File(app.filesDir, "backups").listFiles()!!.single { it.name.startsWith("autoconnect_backup_") }
        assertTrue(exported.readText().contains("\"rulesCount\": 3"))

        // All rules are deleted first, so only a restore can bring the count back to 3.
        runBlocking { repository.getAllRules().first().forEach { repository.deleteRule(it) } }
        scrollTo(text("Geri Yükle") and hasAnySibling(text(exported.name))).performClick()
        scrollTo(text("Yedek noktası başarıyla geri yüklendi", substring = true)).assertExists()
        until { repository.getAllRules().first().size == 3 }

        // Text that is not valid JSON must surface as an error message.
        field("Yedek JSON").performTextInput("{bozuk")
        button("JSON'dan Geri Yükle")
        scrollTo(text("Hata:", substring = true)).assertExists()
    }
}

/** Stand-in for the phone's contacts provider, which Robolectric lacks: the test's phone rows (contact id, name, number), by name. */
private class TestContactsProvider(private val rows: List<Array<String>>) : ContentProvider() {
    /**
     * This order fixes which index of each row array holds each column.
     */
    private val columns = listOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER)

    /**
     * Selection, its arguments and sortOrder are ignored; rows always come back sorted by the name
     * at index 1.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        // A null projection returns all three columns.
        val wanted = projection ?: columns.toTypedArray()
        // Each requested column is looked up by its index in columns, so the cursor follows the
        // caller's column order.
        return MatrixCursor(wanted).apply { rows.sortedBy { it[1] }.forEach { row -> addRow(wanted.map { row[columns.indexOf(it)] }) } }
    }

    /**
     * Writes are not supported: insert returns null, and delete and update report 0 rows.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
