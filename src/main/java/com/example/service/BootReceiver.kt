/*
 * After the device finishes booting, this receiver reads the pending scheduled messages from the
 * app database. It then asks the repository to register a system alarm again for each message
 * whose time is still ahead.
 */
package com.example.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.example.AutoConnectApp
import com.example.data.repository.AutoConnectRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // Recreate alarms for pending messages still due in the future after reboot
            val app = context.applicationContext as? AutoConnectApp ?: return
            val repo = AutoConnectRepository(context, app.database)
            
            // The database read and the alarm scheduling run on the IO dispatcher, off the thread
            // that calls onReceive.
            CoroutineScope(Dispatchers.IO).launch {
                val db = app.database
                val scheduledDao = db.scheduledMessageDao()
                val pendingMessages = scheduledDao.getPendingMessages()
                
                for (msg in pendingMessages) {
                    // Messages whose time has already passed are skipped, so no alarm is set for
                    // them.
                    if (msg.scheduledTimeMillis > System.currentTimeMillis()) {
                        repo.scheduleSystemAlarm(msg)
                    }
                }
            }
        }
    }
}
