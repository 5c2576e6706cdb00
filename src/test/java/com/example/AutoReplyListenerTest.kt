/*
 * Feeds built notifications straight into a created AutoReplyNotificationListenerService and
 * checks the replies and logs it produces. Each test starts from a fresh database holding the
 * seeded rules plus one keyword rule whose reply contains {AD}. The post helper builds a
 * notification, optionally with a RemoteInput reply action that broadcasts REPLY, and replies
 * reads the typed text back from the sent broadcasts. settleWith posts a last, answerable message
 * as a marker, so that earlier unanswered messages have had time to be logged.
 */
package com.example

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.os.Process
import android.service.notification.StatusBarNotification
import com.example.TestSupport.app
import com.example.TestSupport.check
import com.example.TestSupport.eventually
import com.example.TestSupport.repository
import com.example.data.model.AppConfig
import com.example.data.model.AutoReplyRule
import com.example.data.model.MessageLog
import com.example.service.AutoReplyNotificationListenerService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Notifications handed to the listener as the system would; replies are read from the broadcasts
 * that the notifications' RemoteInput actions send.
 */
@RunWith(RobolectricTestRunner::class)
class AutoReplyListenerTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own created service.
     */
    private val service = Robolectric.buildService(AutoReplyNotificationListenerService::class.java).create().get()
    /**
     * A fresh id per post gives distinct PendingIntent request codes; with the same Intent and
     * code, getBroadcast would return the earlier PendingIntent.
     */
    private var nextId = 0

    @Before
    fun setUp() = runBlocking {
        TestSupport.freshDatabase()
        // Waits for the seeding to finish, so the added rule joins the three seeded rules rather
        // than racing them.
        check { repository.getAllRules().first().size == 3 } // the first open's seeding has run
        repository.insertRule(AutoReplyRule(incomingKeyword = "kargo", replyText = "Kargonuz yolda {AD}"))
        // Returning Unit keeps the runBlocking result, and so the @Before method, of type void as
        // JUnit requires.
        Unit
    }

    /**
     * Reads the current stored config and stores the changed copy in its place.
     */
    private fun configure(change: (AppConfig) -> AppConfig) = runBlocking {
        repository.updateConfig(change(repository.getConfigSync()))
    }

    private fun post(pkg: String, sender: String, text: String, withAction: Boolean = true, group: Boolean = false) {
        val id = ++nextId
        val builder = Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(sender).setContentText(text)
        // Marks the notification as a group conversation through the extras.
        if (group) builder.addExtras(android.os.Bundle().apply { putBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION, true) })
        if (withAction) {
            // FLAG_MUTABLE lets RemoteInput results be filled into the intent when the action is
            // sent.
            val intent = PendingIntent.getBroadcast(app, id, Intent(REPLY), PendingIntent.FLAG_MUTABLE)
            builder.addAction(Notification.Action.Builder(null, "Yanıtla", intent).addRemoteInput(RemoteInput.Builder(KEY).build()).build())
        }
        // Posts with the package as both package and op package, under this process's user.
        service.onNotificationPosted(StatusBarNotification(pkg, pkg, id, null, 0, 0, builder.build(), Process.myUserHandle(), null, System.currentTimeMillis()))
    }

    /**
     * The !! fails the test if a REPLY broadcast carries no RemoteInput results.
     */
    private fun replies(): List<String> = shadowOf(app).broadcastIntents.filter { it.action == REPLY }
        .map { RemoteInput.getResultsFromIntent(it)!!.getCharSequence(KEY).toString() }

    private fun logs(): List<MessageLog> = runBlocking { repository.getAllLogs().first() }

    /** Posts an answered message last, waits for its log, then gives the others time to show. */
    private fun settleWith(sender: String): List<String> {
        post("com.whatsapp", sender, "kargo?")
        check { logs().any { it.senderOrRecipient == sender } }
        Thread.sleep(300)
        // Returns the logged senders in the repository's order; the tests expect the marker first.
        return logs().map { it.senderOrRecipient }
    }

    @Test
    fun aMatchingMessageIsAnsweredThroughItsReplyActionAndLogged() = runBlocking {
        // The matching rule's {AD} is replaced by the notification title, and the rule's hit count
        // rises to 1.
        post("com.whatsapp", "Ali", "Kargom nerede?")
        val log = eventually { logs().firstOrNull() }
        assertEquals(listOf("Kargonuz yolda Ali"), replies())
        assertEquals(listOf("AUTO_REPLY", "Ali", "Kargom nerede?", "Kargonuz yolda Ali", "WhatsApp", "SUCCESS"),
            listOf(log.type, log.senderOrRecipient, log.incomingText, log.sentText, log.channel, log.status))
        assertEquals(1, repository.getAllRules().first().single { it.incomingKeyword == "kargo" }.hitCount)

        // The Telegram message is followed by a pause; only the non-matching message then adds a
        // reply, which is AppConfig's default reply text.
        post("org.telegram.messenger", "Ayşe", "kargo")
        Thread.sleep(300)
        post("com.whatsapp", "Veli", "Nasılsınız")
        check { replies().size == 2 }
        assertEquals(AppConfig().defaultReplyText, replies()[1])
    }

    @Test
    fun ownMessagesTheAppsNameEchoesAndDuplicatesAreNotAnswered() {
        // Own-message markers, a "you:" prefix, the app's name and an echo of an earlier reply are
        // all posted, and only the plain matching message is answered.
        post("com.whatsapp", "Siz", "kargo")
        post("com.whatsapp", "Can", "you: kargo")
        post("com.whatsapp", "Can", "AutoConnect kargo")
        post("com.whatsapp", "Deniz", "kargo geldi mi")
        check { replies().isNotEmpty() }
        post("com.whatsapp", "Ece", "Kargonuz yolda Deniz")
        assertEquals(listOf("Son", "Deniz"), settleWith("Son"))
        assertEquals(listOf("Kargonuz yolda Deniz", "Kargonuz yolda Son"), replies())
    }

    @Test
    fun channelSwitchesGroupsTheTelegramShieldAndCooldownHoldMessagesBack() {
        // With SMS off, the group, the channel-like title, the message with a link, the repeat
        // within the cooldown and the disabled Instagram post must all go unlogged.
        configure { it.copy(isTelegramEnabled = true, isSmsEnabled = false, cooldownMinutes = 5) }
        post("com.google.android.apps.messaging", "Sms", "kargo")
        post("com.whatsapp", "Grup", "kargo", group = true)
        post("org.telegram.messenger", "Haber Kanalı", "kargo")
        post("org.telegram.messenger", "Ayşe", "kargo t.me/abc")
        post("org.telegram.messenger", "Fatma", "kargo")
        check { logs().any { it.senderOrRecipient == "Fatma" } }
        post("org.telegram.messenger", "Fatma", "kargo yine")
        post("com.instagram.android", "Insta", "kargo")
        assertEquals(listOf("Son", "Fatma"), settleWith("Son"))
        assertEquals("Telegram", logs().last().channel)

        configure { it.copy(isInstagramEnabled = true) }
        post("com.instagram.android", "Insta", "kargo?")
        // Once Instagram is enabled, the message is logged with its own channel label.
        assertEquals("Instagram", eventually { logs().firstOrNull { it.senderOrRecipient == "Insta" } }.channel)
    }

    @Test
    fun aSecondMessageArrivingDuringTheReplyDelayIsHeldBackByTheCooldown() {
        // The second message arrives during the first reply's 1 second delay; the cooldown still
        // holds it back, so there is one reply and one log.
        configure { it.copy(cooldownMinutes = 5, replyDelaySeconds = 1) }
        post("com.whatsapp", "Ali", "kargo")
        post("com.whatsapp", "Ali", "kargo geldi mi")
        check { replies().isNotEmpty() }
        Thread.sleep(500)
        assertEquals(listOf("Kargonuz yolda Ali"), replies())
        assertEquals(1, logs().size)
    }

    @Test
    fun withoutAReplyActionTheLogSaysFailed() {
        // With no reply action the log status is FAILED and no broadcast is sent.
        post("com.whatsapp", "Ali", "kargo", withAction = false)
        val log = eventually { logs().firstOrNull() }
        assertEquals("FAILED", log.status)
        assertEquals(emptyList<String>(), replies())
    }

    @Test
    fun doubleReplySendsTheSecondMessage() {
        configure { it.copy(allowDoubleReply = true, secondReplyText = "İkinci {AD}", doubleReplyDelaySeconds = 1) }
        post("com.whatsapp", "Ali", "Nasılsınız")
        val log = eventually { logs().firstOrNull() }
        assertEquals(listOf(AppConfig().defaultReplyText, "İkinci Ali"), replies())
        // The stored text joins both replies with "\n---\n[2. Mesaj]: ", and {AD} is replaced in
        // the second text too.
        assertEquals("${replies()[0]}\n---\n[2. Mesaj]: İkinci Ali", log.sentText)
    }

    companion object {
        /**
         * The broadcast action of every reply intent, filtered on in replies; KEY names the
         * RemoteInput result.
         */
        const val REPLY = "com.example.test.REPLY"
        const val KEY = "reply_text"
    }
}
