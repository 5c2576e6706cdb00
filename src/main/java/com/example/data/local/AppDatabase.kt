/*
 * Builds the Room database that holds six tables and hands out one shared instance per process.
 * getDatabase creates it lazily under a lock, and the first time the file is created a callback
 * starts seeding on a background coroutine. An upgrade from version 5 runs MIGRATION_5_6, while
 * any other version gap falls back to dropping and recreating the tables. The two mutexes are
 * shared with code outside this class whose work must not overlap.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.data.model.AppConfig
import com.example.data.model.AutoReplyRule
import com.example.data.model.MessageLog
import com.example.data.model.ScheduledMessage
import com.example.data.model.SimulationScenario
import com.example.data.model.WhatsAppStatusDraft
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Raising version without a matching migration makes Room take the destructive fallback set in
 * getDatabase. With exportSchema false, no schema file is written at build time.
 */
@Database(
    entities = [
        AutoReplyRule::class,
        MessageLog::class,
        AppConfig::class,
        SimulationScenario::class,
        ScheduledMessage::class,
        WhatsAppStatusDraft::class
    ],
    version = 8,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun ruleDao(): AutoReplyRuleDao
    abstract fun messageLogDao(): MessageLogDao
    abstract fun appConfigDao(): AppConfigDao
    abstract fun simulationScenarioDao(): SimulationScenarioDao
    abstract fun scheduledMessageDao(): ScheduledMessageDao
    abstract fun whatsAppStatusDraftDao(): WhatsAppStatusDraftDao

    companion object {
        /**
         * Adds nine NOT NULL columns to app_config, and each DEFAULT fills the existing rows. An
         * old config row therefore comes out with WhatsApp and SMS on and the other four channels
         * off.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                try {
                    db.execSQL("ALTER TABLE app_config ADD COLUMN isWhatsAppEnabled INTEGER NOT NULL DEFAULT 1")
                    db.execSQL("ALTER TABLE app_config ADD COLUMN isTelegramEnabled INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE app_config ADD COLUMN isSmsEnabled INTEGER NOT NULL DEFAULT 1")
                    db.execSQL("ALTER TABLE app_config ADD COLUMN isMessengerEnabled INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE app_config ADD COLUMN isSignalEnabled INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE app_config ADD COLUMN isInstagramEnabled INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE app_config ADD COLUMN ignoreTelegramChannelsAndBots INTEGER NOT NULL DEFAULT 1")
                    db.execSQL("ALTER TABLE app_config ADD COLUMN autoDailyBackupEnabled INTEGER NOT NULL DEFAULT 1")
                    db.execSQL("ALTER TABLE app_config ADD COLUMN lastBackupTimestamp INTEGER NOT NULL DEFAULT 0")
                } catch (e: Exception) {
                    // Columns may already exist
                }
            }
        }

        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Held by both seedings (seedDatabase and checkAndSeedDefaultsIfNeeded), so that each
         * sees the other's rows before it fills a table.
         */
        val seedLock = Mutex()

        /**
         * Held by AutoConnectRepository.editConfig (settings changes and the daily backup's
         * timestamp), so that no edit copies the config row while another is about to write it.
         */
        val configLock = Mutex()

        /**
         * Uses the application context, so the instance holds no reference to an Activity.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // A second caller that waited for the lock gets the instance the first one built.
                INSTANCE?.let { return it }
                // Only the 5 to 6 step is registered. For any other old version,
                // fallbackToDestructiveMigration lets Room drop all tables instead of failing.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "autoconnect_database"
                )
                .addMigrations(MIGRATION_5_6)
                .fallbackToDestructiveMigration()
                .addCallback(object : RoomDatabase.Callback() {
                    // Room calls this only when the database file is newly created, not on later
                    // opens.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // Seed default data once the database file is first created
                        CoroutineScope(Dispatchers.IO).launch {
                            // Launched rather than called directly, so onCreate returns at once
                            // and the seeding later reaches the instance through getDatabase.
                            // Readers that query early may see empty tables until it finishes.
                            seedDatabase(context)
                        }
                    }
                })
                .build()
                // Set inside the lock and read through @Volatile, so a thread on the fast path
                // sees the fully built instance.
                INSTANCE = instance
                instance
            }
        }
    }
}
