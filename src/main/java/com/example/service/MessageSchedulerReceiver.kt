/*
 * Sends a scheduled message when its alarm broadcast arrives. The receiver reads the message id
 * from the intent and loads the row on an IO coroutine, with goAsync keeping the broadcast alive
 * meanwhile. It acts only if the row is still PENDING. Each comma- or semicolon-separated
 * recipient then gets the tag-formatted body, either by direct SMS or through a notification that
 * offers a WhatsApp link or opens the main screen, and each recipient gets one log row. If any
 * recipient counted as delivered, the repository handles recurrence or completion; otherwise the
 * message is marked FAILED.
 */
package com.example.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.SmsManager
import androidx.core.app.NotificationCompat
import com.example.AutoConnectApp
import com.example.MainActivity
import com.example.ai.SmartReplyEngine
import com.example.data.model.MessageLog
import com.example.data.model.ScheduledMessage
import com.example.data.model.TaskStatus
import com.example.data.repository.AutoConnectRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessageSchedulerReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Key the alarm intent must carry. A missing value reads as -1 and the broadcast is
         * ignored.
         */
        const val EXTRA_MESSAGE_ID = "extra_message_id"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val messageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1L)
        if (messageId == -1L) return

        // goAsync lets the coroutine outlive onReceive; the finally block below ends the broadcast
        // once the work completes or throws.
        val pendingResult = goAsync()
        val app = context.applicationContext as? AutoConnectApp ?: return
        val db = app.database
        val repository = AutoConnectRepository(context, db)

        // Launch in background coroutine
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Fetch message from DB
                val msg = db.scheduledMessageDao().getMessageById(messageId)
                // Only a row still PENDING is executed, so a repeated or late broadcast for a
                // message already handled does nothing.
                if (msg != null && msg.status == "PENDING") {
                    // Update execution logs and trigger next recurring alarm if necessary
                    executeScheduledMessage(context, repository, msg)
                }
            } finally {
                pendingResult.finish()
            }
        }
    }

    private suspend fun executeScheduledMessage(context: Context, repo: AutoConnectRepository, msg: ScheduledMessage) {
        // Apply placeholder tags formatting
        val formattedMsg = SmartReplyEngine.formatMessageTags(msg.messageBody, msg.recipientName, msg.recipientPhone)

        // Example: "5551, ;5552" splits into "5551", " " and "5552". After trimming, the blank
        // entry is dropped, leaving two recipients. An empty recipientPhone yields no recipients,
        // so nothing is sent and the message ends FAILED.
        val recipients = msg.recipientPhone.split(",", ";").map { it.trim() }.filter { it.isNotBlank() }
        var anyDelivered = false

        for (recipient in recipients) {
            var deliveredSuccess = false
            if (msg.channel == "SMS") {
                // Directly auto send SMS using SmsManager
                deliveredSuccess = sendSmsDirect(recipient, formattedMsg)
            } else if (msg.channel == "WHATSAPP") {
                // Notify the user with a WhatsApp send action
                showWhatsAppDispatchNotification(context, msg, recipient, formattedMsg)
                // Non-SMS channels count as delivered as soon as the notification is posted, so
                // only the SMS path can produce a FAILED log.
                deliveredSuccess = true
            } else {
                // Other channels: notify the user
                showDispatchNotification(context, msg, recipient, formattedMsg)
                deliveredSuccess = true
            }

            // Log success/failure to database
            if (deliveredSuccess) anyDelivered = true
            // One log row per recipient, labelled with the shared recipient name and that
            // recipient's own number.
            repo.insertLog(
                MessageLog(
                    type = if (msg.isBulk) "BULK" else "SCHEDULED",
                    senderOrRecipient = "${msg.recipientName} ($recipient)",
                    incomingText = "[Planlanan Zaman Tetiklendi]",
                    sentText = formattedMsg,
                    channel = msg.channel,
                    status = if (deliveredSuccess) "SUCCESS" else "FAILED",
                    errorMessage = if (deliveredSuccess) null else "SMS Gönderim izni eksik veya servis hatası."
                )
            )
        }

        // Handle Repeat/Next Alarm recurrence automatically
        if (anyDelivered) {
            // One delivered recipient is enough to pass the message on for recurrence handling;
            // FAILED is set only when every recipient failed or there were none.
            repo.handleRecurrenceOrFinish(msg)
        } else {
            repo.updateMessageStatus(msg.id, TaskStatus.FAILED)
        }
    }

    /**
     * Returns true once the send call returns without throwing. No sent or delivery PendingIntents
     * are passed, so a later radio failure is not seen here.
     */
    private fun sendSmsDirect(phoneNumber: String, text: String): Boolean {
        return try {
            @Suppress("DEPRECATION")
            val smsManager = SmsManager.getDefault()
            // divideMessage splits text too long for a single SMS. With more than one part, the
            // multipart send is used so the parts travel as one message.
            val parts = smsManager.divideMessage(text)
            if (parts.size > 1) {
                smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null)
            } else {
                smsManager.sendTextMessage(phoneNumber, null, text, null, null)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun showWhatsAppDispatchNotification(context: Context, msg: ScheduledMessage, phone: String, body: String) {
        // Example: "+90 555-12" becomes "9055512" for the phone query parameter. The body is
        // percent-encoded by Uri.encode so spaces and line breaks survive in the link.
        val clean = phone.replace("+", "").replace(" ", "").replace("-", "")
        val uri = Uri.parse("https://api.whatsapp.com/send?phone=$clean&text=${Uri.encode(body)}")
        // NEW_TASK is needed because the activity is launched from outside any activity context,
        // through the notification.
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        val pi = PendingIntent.getActivity(
            context, msg.id.toInt(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(context, AutoConnectApp.CHANNEL_SCHEDULER)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("Planlanan WhatsApp Mesajı: ${msg.recipientName}")
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText("Alıcı: $phone\nMesaj: $body"))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .addAction(android.R.drawable.ic_menu_send, "WhatsApp'ta Gönder", pi)
            .setContentIntent(pi)
            .build()

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The 1000 and 2000 offsets keep this message's WhatsApp and generic notifications on
        // different ids; the recipient's number as tag gives each recipient its own notification.
        manager.notify(phone, (1000L + msg.id).toInt(), notification)
    }

    /**
     * Generic notification whose tap opens MainActivity; CLEAR_TASK with NEW_TASK starts it on a
     * fresh task, replacing any existing activity stack.
     */
    private fun showDispatchNotification(context: Context, msg: ScheduledMessage, phone: String, body: String) {
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pi = PendingIntent.getActivity(
            context, msg.id.toInt(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(context, AutoConnectApp.CHANNEL_SCHEDULER)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("Planlı Görev: ${msg.title}")
            .setContentText("${msg.recipientName}: $body")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(phone, (2000L + msg.id).toInt(), notification)
    }
}
