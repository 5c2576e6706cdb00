/*
 * Application subclass that registers two notification channels when the process starts: a
 * default-importance one for auto-reply notices and a high-importance one for scheduled messages.
 * It also exposes a lazily built database, and the companion object holds the channel ids that
 * notifications name when they post to these channels.
 */
package com.example

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.example.data.local.AppDatabase

class AutoConnectApp : Application() {

    /**
     * Built on first access rather than in onCreate, so the database is opened only when a caller
     * first reads this property.
     */
    val database: AppDatabase by lazy { AppDatabase.getDatabase(this) }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        // Notification channels exist only from API 26 (O); on older devices nothing is registered
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val autoReplyChannel = NotificationChannel(
                CHANNEL_AUTO_REPLY,
                "Otomatik Yanıt Bildirimleri",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "Giden otomatik yanıtların ve durumların bildirimleri"
            }

            val schedulerChannel = NotificationChannel(
                CHANNEL_SCHEDULER,
                "Zamanlanmış Mesaj Bildirimleri",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Planlanan mesajların gönderim anı ve hatırlatıcıları"
            }

            val notificationManager =
                getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(autoReplyChannel)
            notificationManager?.createNotificationChannel(schedulerChannel)
        }
    }

    companion object {
        const val CHANNEL_AUTO_REPLY = "auto_reply_channel"
        const val CHANNEL_SCHEDULER = "scheduler_channel"
    }
}
