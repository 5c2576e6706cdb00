/*
 * Defines the Room database implementation that creates, checks, clears and observes six SQLite
 * tables for auto-reply rules, scheduled messages, message logs, app configuration, simulation
 * scenarios and WhatsApp status drafts. Room asks the open delegate built in createOpenDelegate to
 * create the tables on a fresh file, to drop them, and to validate the live schema against
 * expected column lists. The invalidation tracker and clearAllTables name the same six tables, so
 * all three places must change together when a table is added or renamed. Each DAO is built lazily
 * on first access and receives this database.
 */
package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * Each DAO accessor below returns a lazily built, cached implementation bound to this database, so
 * the DAO objects are shared by all callers.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to ruleDao() still construct
   * only one AutoReplyRuleDao_Impl.
   */
  private val _autoReplyRuleDao: Lazy<AutoReplyRuleDao> = lazy {
    AutoReplyRuleDao_Impl(this)
  }

  private val _scheduledMessageDao: Lazy<ScheduledMessageDao> = lazy {
    ScheduledMessageDao_Impl(this)
  }

  private val _messageLogDao: Lazy<MessageLogDao> = lazy {
    MessageLogDao_Impl(this)
  }

  private val _appConfigDao: Lazy<AppConfigDao> = lazy {
    AppConfigDao_Impl(this)
  }

  private val _simulationScenarioDao: Lazy<SimulationScenarioDao> = lazy {
    SimulationScenarioDao_Impl(this)
  }

  private val _whatsAppStatusDraftDao: Lazy<WhatsAppStatusDraftDao> = lazy {
    WhatsAppStatusDraftDao_Impl(this)
  }

  /**
   * Room uses the delegate returned here when it opens the database file to create, migrate or
   * validate the schema.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, and the first string is the identity hash that
    // createAllTables stores in room_master_table. When the schema changes, the version and both
    // hashes have to move together with the SQL and the validation lists below.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(6,
        "369547bd72e0d9e0860f7533d75b95d1", "95399f969217e640039ee9a40c583306") {
      // Room runs this on a database file that has no tables yet. IF NOT EXISTS makes each
      // statement a no-op for a table that is already there.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Each column name, type and NOT NULL flag here must match the auto_reply_rules entries in
        // onValidateSchema exactly, or every fresh database fails validation on open.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `auto_reply_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `incomingKeyword` TEXT NOT NULL, `replyText` TEXT NOT NULL, `matchType` TEXT NOT NULL, `isAiReply` INTEGER NOT NULL, `aiPromptInstruction` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, `cooldownMinutes` INTEGER NOT NULL, `targetGroup` TEXT NOT NULL, `hitCount` INTEGER NOT NULL, `allowDoubleReply` INTEGER NOT NULL, `secondReplyText` TEXT NOT NULL, `doubleReplyDelaySeconds` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `scheduled_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `recipientName` TEXT NOT NULL, `recipientPhone` TEXT NOT NULL, `messageBody` TEXT NOT NULL, `channel` TEXT NOT NULL, `scheduledTimeMillis` INTEGER NOT NULL, `repeatInterval` TEXT NOT NULL, `status` TEXT NOT NULL, `isBulk` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        // errorMessage is the only column in any of these tables that is declared without NOT
        // NULL, so message log rows may store null there.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `message_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `senderOrRecipient` TEXT NOT NULL, `incomingText` TEXT NOT NULL, `sentText` TEXT NOT NULL, `channel` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `status` TEXT NOT NULL, `errorMessage` TEXT)")
        // Unlike the other tables, app_config declares id without AUTOINCREMENT through a separate
        // PRIMARY KEY clause, so the inserting code must supply the id value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_config` (`id` INTEGER NOT NULL, `isAutoReplyMasterEnabled` INTEGER NOT NULL, `defaultReplyText` TEXT NOT NULL, `replyToGroups` INTEGER NOT NULL, `replyDelaySeconds` INTEGER NOT NULL, `cooldownMinutes` INTEGER NOT NULL, `targetFilter` TEXT NOT NULL, `useAiWhenNoRuleMatches` INTEGER NOT NULL, `aiInstruction` TEXT NOT NULL, `webhookUrl` TEXT NOT NULL, `allowDoubleReply` INTEGER NOT NULL, `secondReplyText` TEXT NOT NULL, `doubleReplyDelaySeconds` INTEGER NOT NULL, `themePalette` TEXT NOT NULL, `darkModeSetting` TEXT NOT NULL, `customColorHex` TEXT NOT NULL, `isGuideEnabled` INTEGER NOT NULL, `isWhatsAppEnabled` INTEGER NOT NULL, `isTelegramEnabled` INTEGER NOT NULL, `isSmsEnabled` INTEGER NOT NULL, `isMessengerEnabled` INTEGER NOT NULL, `isSignalEnabled` INTEGER NOT NULL, `isInstagramEnabled` INTEGER NOT NULL, `ignoreTelegramChannelsAndBots` INTEGER NOT NULL, `autoDailyBackupEnabled` INTEGER NOT NULL, `lastBackupTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `simulation_scenarios` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `incomingText` TEXT NOT NULL, `senderName` TEXT NOT NULL, `channel` TEXT NOT NULL, `replyText` TEXT NOT NULL, `category` TEXT NOT NULL, `isCustom` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `whatsapp_status_drafts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `contentText` TEXT NOT NULL, `targetPhone` TEXT NOT NULL, `scheduledHour` INTEGER NOT NULL, `scheduledMinute` INTEGER NOT NULL, `isDailyReminderActive` INTEGER NOT NULL, `category` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Room keeps the stored identity hash in this bookkeeping table and compares it on later
        // opens to detect a schema that no longer matches this code.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row, so running this twice overwrites the
        // hash instead of adding a duplicate.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '369547bd72e0d9e0860f7533d75b95d1')")
      }

      // Room uses this for destructive resets, for example when no migration path exists.
      // room_master_table is left in place, and the order of the drops does not matter because no
      // table declares foreign keys.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `auto_reply_rules`")
        connection.execSQL("DROP TABLE IF EXISTS `scheduled_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `message_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `app_config`")
        connection.execSQL("DROP TABLE IF EXISTS `simulation_scenarios`")
        connection.execSQL("DROP TABLE IF EXISTS `whatsapp_status_drafts`")
      }

      // Left empty: no seed rows or extra setup run after the tables are created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Registers the tracker's bookkeeping on every newly opened connection so that writes to the
      // tracked tables can notify observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration steps, so FTS sync triggers are removed before tables are
      // altered.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected shape of each table in turn and compares it with what the connection
      // actually holds. It returns at the first mismatch, so later tables are not checked in that
      // run.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAutoReplyRules: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, type affinity, not-null flag, position within the primary
        // key, default value and origin. Only id gets position 1 because it is the sole key
        // column, and every other column gets 0.
        _columnsAutoReplyRules.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("incomingKeyword", TableInfo.Column("incomingKeyword", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("replyText", TableInfo.Column("replyText", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("matchType", TableInfo.Column("matchType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("isAiReply", TableInfo.Column("isAiReply", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("aiPromptInstruction",
            TableInfo.Column("aiPromptInstruction", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("cooldownMinutes", TableInfo.Column("cooldownMinutes", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("targetGroup", TableInfo.Column("targetGroup", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("hitCount", TableInfo.Column("hitCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("allowDoubleReply", TableInfo.Column("allowDoubleReply",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("secondReplyText", TableInfo.Column("secondReplyText", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("doubleReplyDelaySeconds",
            TableInfo.Column("doubleReplyDelaySeconds", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoReplyRules.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The empty sets mean the expected definition declares no foreign keys and no indices for
        // this table.
        val _foreignKeysAutoReplyRules: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAutoReplyRules: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAutoReplyRules: TableInfo = TableInfo("auto_reply_rules", _columnsAutoReplyRules,
            _foreignKeysAutoReplyRules, _indicesAutoReplyRules)
        // Reads the current definition of auto_reply_rules from the open connection so it can be
        // compared with the expected shape.
        val _existingAutoReplyRules: TableInfo = TableInfo.read(connection, "auto_reply_rules")
        // A mismatch makes Room reject the open. The message prints both the expected and the
        // found TableInfo so that the differing column can be located.
        if (!_infoAutoReplyRules.equals(_existingAutoReplyRules)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |auto_reply_rules(com.example.data.model.AutoReplyRule).
              | Expected:
              |""".trimMargin() + _infoAutoReplyRules + """
              |
              | Found:
              |""".trimMargin() + _existingAutoReplyRules)
        }
        // scheduled_messages follows the same pattern: the expected columns are listed in the
        // order used by createAllTables, then compared with the live table.
        val _columnsScheduledMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsScheduledMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsScheduledMessages.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsScheduledMessages.put("recipientName", TableInfo.Column("recipientName", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScheduledMessages.put("recipientPhone", TableInfo.Column("recipientPhone", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScheduledMessages.put("messageBody", TableInfo.Column("messageBody", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScheduledMessages.put("channel", TableInfo.Column("channel", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsScheduledMessages.put("scheduledTimeMillis",
            TableInfo.Column("scheduledTimeMillis", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsScheduledMessages.put("repeatInterval", TableInfo.Column("repeatInterval", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScheduledMessages.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsScheduledMessages.put("isBulk", TableInfo.Column("isBulk", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsScheduledMessages.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysScheduledMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesScheduledMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoScheduledMessages: TableInfo = TableInfo("scheduled_messages",
            _columnsScheduledMessages, _foreignKeysScheduledMessages, _indicesScheduledMessages)
        val _existingScheduledMessages: TableInfo = TableInfo.read(connection, "scheduled_messages")
        if (!_infoScheduledMessages.equals(_existingScheduledMessages)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |scheduled_messages(com.example.data.model.ScheduledMessage).
              | Expected:
              |""".trimMargin() + _infoScheduledMessages + """
              |
              | Found:
              |""".trimMargin() + _existingScheduledMessages)
        }
        // message_logs is checked third. With errorMessage included it has nine expected columns,
        // matching its CREATE statement.
        val _columnsMessageLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMessageLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageLogs.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageLogs.put("senderOrRecipient", TableInfo.Column("senderOrRecipient", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageLogs.put("incomingText", TableInfo.Column("incomingText", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageLogs.put("sentText", TableInfo.Column("sentText", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageLogs.put("channel", TableInfo.Column("channel", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageLogs.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The not-null flag is false here because the CREATE statement declares errorMessage as
        // plain TEXT. If it were true, a database created by createAllTables would fail this
        // check.
        _columnsMessageLogs.put("errorMessage", TableInfo.Column("errorMessage", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessageLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMessageLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMessageLogs: TableInfo = TableInfo("message_logs", _columnsMessageLogs,
            _foreignKeysMessageLogs, _indicesMessageLogs)
        val _existingMessageLogs: TableInfo = TableInfo.read(connection, "message_logs")
        if (!_infoMessageLogs.equals(_existingMessageLogs)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |message_logs(com.example.data.model.MessageLog).
              | Expected:
              |""".trimMargin() + _infoMessageLogs + """
              |
              | Found:
              |""".trimMargin() + _existingMessageLogs)
        }
        // app_config carries the most columns of the six tables, so adding a setting field means
        // updating both this list and the CREATE statement.
        val _columnsAppConfig: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The primary-key position is still 1 even though id has no AUTOINCREMENT, because the
        // table-level PRIMARY KEY(`id`) clause makes it the first key column.
        _columnsAppConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("isAutoReplyMasterEnabled",
            TableInfo.Column("isAutoReplyMasterEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("defaultReplyText", TableInfo.Column("defaultReplyText", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("replyToGroups", TableInfo.Column("replyToGroups", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("replyDelaySeconds", TableInfo.Column("replyDelaySeconds", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("cooldownMinutes", TableInfo.Column("cooldownMinutes", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("targetFilter", TableInfo.Column("targetFilter", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("useAiWhenNoRuleMatches",
            TableInfo.Column("useAiWhenNoRuleMatches", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("aiInstruction", TableInfo.Column("aiInstruction", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("webhookUrl", TableInfo.Column("webhookUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("allowDoubleReply", TableInfo.Column("allowDoubleReply", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("secondReplyText", TableInfo.Column("secondReplyText", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("doubleReplyDelaySeconds",
            TableInfo.Column("doubleReplyDelaySeconds", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("themePalette", TableInfo.Column("themePalette", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("darkModeSetting", TableInfo.Column("darkModeSetting", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("customColorHex", TableInfo.Column("customColorHex", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("isGuideEnabled", TableInfo.Column("isGuideEnabled", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("isWhatsAppEnabled", TableInfo.Column("isWhatsAppEnabled", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("isTelegramEnabled", TableInfo.Column("isTelegramEnabled", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("isSmsEnabled", TableInfo.Column("isSmsEnabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("isMessengerEnabled", TableInfo.Column("isMessengerEnabled", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("isSignalEnabled", TableInfo.Column("isSignalEnabled", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("isInstagramEnabled", TableInfo.Column("isInstagramEnabled", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("ignoreTelegramChannelsAndBots",
            TableInfo.Column("ignoreTelegramChannelsAndBots", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("autoDailyBackupEnabled",
            TableInfo.Column("autoDailyBackupEnabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppConfig.put("lastBackupTimestamp", TableInfo.Column("lastBackupTimestamp",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppConfig: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppConfig: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppConfig: TableInfo = TableInfo("app_config", _columnsAppConfig,
            _foreignKeysAppConfig, _indicesAppConfig)
        // If an existing install lacks a newer column such as lastBackupTimestamp, the read
        // definition differs and validation fails for app_config.
        val _existingAppConfig: TableInfo = TableInfo.read(connection, "app_config")
        if (!_infoAppConfig.equals(_existingAppConfig)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |app_config(com.example.data.model.AppConfig).
              | Expected:
              |""".trimMargin() + _infoAppConfig + """
              |
              | Found:
              |""".trimMargin() + _existingAppConfig)
        }
        // simulation_scenarios is validated fifth and only if the four earlier tables matched.
        val _columnsSimulationScenarios: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSimulationScenarios.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSimulationScenarios.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSimulationScenarios.put("incomingText", TableInfo.Column("incomingText", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSimulationScenarios.put("senderName", TableInfo.Column("senderName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSimulationScenarios.put("channel", TableInfo.Column("channel", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSimulationScenarios.put("replyText", TableInfo.Column("replyText", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSimulationScenarios.put("category", TableInfo.Column("category", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSimulationScenarios.put("isCustom", TableInfo.Column("isCustom", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSimulationScenarios.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSimulationScenarios: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSimulationScenarios: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSimulationScenarios: TableInfo = TableInfo("simulation_scenarios",
            _columnsSimulationScenarios, _foreignKeysSimulationScenarios,
            _indicesSimulationScenarios)
        val _existingSimulationScenarios: TableInfo = TableInfo.read(connection,
            "simulation_scenarios")
        if (!_infoSimulationScenarios.equals(_existingSimulationScenarios)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |simulation_scenarios(com.example.data.model.SimulationScenario).
              | Expected:
              |""".trimMargin() + _infoSimulationScenarios + """
              |
              | Found:
              |""".trimMargin() + _existingSimulationScenarios)
        }
        // whatsapp_status_drafts is the last table checked. Its scheduledHour and scheduledMinute
        // are stored as separate INTEGER columns rather than as one timestamp.
        val _columnsWhatsappStatusDrafts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWhatsappStatusDrafts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWhatsappStatusDrafts.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWhatsappStatusDrafts.put("contentText", TableInfo.Column("contentText", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWhatsappStatusDrafts.put("targetPhone", TableInfo.Column("targetPhone", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWhatsappStatusDrafts.put("scheduledHour", TableInfo.Column("scheduledHour", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWhatsappStatusDrafts.put("scheduledMinute",
            TableInfo.Column("scheduledMinute", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWhatsappStatusDrafts.put("isDailyReminderActive",
            TableInfo.Column("isDailyReminderActive", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWhatsappStatusDrafts.put("category", TableInfo.Column("category", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWhatsappStatusDrafts.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWhatsappStatusDrafts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWhatsappStatusDrafts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWhatsappStatusDrafts: TableInfo = TableInfo("whatsapp_status_drafts",
            _columnsWhatsappStatusDrafts, _foreignKeysWhatsappStatusDrafts,
            _indicesWhatsappStatusDrafts)
        val _existingWhatsappStatusDrafts: TableInfo = TableInfo.read(connection,
            "whatsapp_status_drafts")
        if (!_infoWhatsappStatusDrafts.equals(_existingWhatsappStatusDrafts)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |whatsapp_status_drafts(com.example.data.model.WhatsAppStatusDraft).
              | Expected:
              |""".trimMargin() + _infoWhatsappStatusDrafts + """
              |
              | Found:
              |""".trimMargin() + _existingWhatsappStatusDrafts)
        }
        // Reached only when all six tables matched, and a null message signals a valid schema.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Builds the tracker that reports which tables changed after a write, which observable queries
   * depend on.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because no FTS shadow tables or database views are declared here.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only the tables listed here produce change notifications, so a new table left out of this
    // list would never notify its observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "auto_reply_rules",
        "scheduled_messages", "message_logs", "app_config", "simulation_scenarios",
        "whatsapp_status_drafts")
  }

  /**
   * Deletes all rows from the six tables and keeps their schema. The false flag matches the fact
   * that none of them declares foreign keys.
   */
  public override fun clearAllTables() {
    super.performClear(false, "auto_reply_rules", "scheduled_messages", "message_logs", "app_config",
        "simulation_scenarios", "whatsapp_status_drafts")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, so Room can check
   * that the required converters were supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AutoReplyRuleDao::class, AutoReplyRuleDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ScheduledMessageDao::class, ScheduledMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MessageLogDao::class, MessageLogDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AppConfigDao::class, AppConfigDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SimulationScenarioDao::class, SimulationScenarioDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WhatsAppStatusDraftDao::class,
        WhatsAppStatusDraftDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set because no auto-migration specs are used by this database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list because no automatic migrations are declared. Any schema upgrade has to
   * come from migrations that are registered elsewhere.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The first call constructs AutoReplyRuleDao_Impl, and later calls return the same instance.
   */
  public override fun ruleDao(): AutoReplyRuleDao = _autoReplyRuleDao.value

  public override fun scheduledMessageDao(): ScheduledMessageDao = _scheduledMessageDao.value

  public override fun messageLogDao(): MessageLogDao = _messageLogDao.value

  public override fun appConfigDao(): AppConfigDao = _appConfigDao.value

  public override fun simulationScenarioDao(): SimulationScenarioDao = _simulationScenarioDao.value

  /**
   * Like the other accessors, this hands out one shared instance for the lifetime of this database
   * object.
   */
  public override fun whatsAppStatusDraftDao(): WhatsAppStatusDraftDao = _whatsAppStatusDraftDao.value
}
