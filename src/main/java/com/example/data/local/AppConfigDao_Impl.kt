/*
 * Stores and reads one configuration row in the app_config table through Room's connection-based
 * API. Writes go through a single insert adapter that turns an AppConfig into the 26 bound
 * parameters of an INSERT OR REPLACE statement, with every Boolean stored as 1 or 0. Reads come in
 * two forms over the same query for the row whose id is 1: a Flow that re-runs when app_config is
 * invalidated, and a suspending one-shot read. Both readers find each column by name, build an
 * AppConfig from the first row and yield null when no row matches. The insert's column list, the
 * bind indexes and the AppConfig constructor argument order must all stay in step.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.AppConfig
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Silences unchecked-cast and deprecation warnings for the whole class. No behaviour changes.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppConfigDao_Impl(
  __db: RoomDatabase,
) : AppConfigDao {
  /**
   * The database every query and insert runs against. It is set once in init from the constructor
   * parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insertOrUpdate call, so the SQL text and bind logic
   * are not recreated per write.
   */
  private val __insertAdapterOfAppConfig: EntityInsertAdapter<AppConfig>
  /**
   * The constructor parameter shadows the field, so the assignment needs the explicit this
   * qualifier to reach the property.
   */
  init {
    this.__db = __db
    // The anonymous adapter supplies only the SQL and the binding. Room's EntityInsertAdapter
    // prepares the statement on the given connection, calls bind, then executes it.
    this.__insertAdapterOfAppConfig = object : EntityInsertAdapter<AppConfig>() {
      // With OR REPLACE, a row that hits a uniqueness or primary-key conflict is deleted and the
      // new row is written in its place. A second insert with the same id overwrites the first row
      // instead of failing. The 26 placeholders match the 26 listed columns one for one.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `app_config` (`id`,`isAutoReplyMasterEnabled`,`defaultReplyText`,`replyToGroups`,`replyDelaySeconds`,`cooldownMinutes`,`targetFilter`,`useAiWhenNoRuleMatches`,`aiInstruction`,`webhookUrl`,`allowDoubleReply`,`secondReplyText`,`doubleReplyDelaySeconds`,`themePalette`,`darkModeSetting`,`customColorHex`,`isGuideEnabled`,`isWhatsAppEnabled`,`isTelegramEnabled`,`isSmsEnabled`,`isMessengerEnabled`,`isSignalEnabled`,`isInstagramEnabled`,`ignoreTelegramChannelsAndBots`,`autoDailyBackupEnabled`,`lastBackupTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // SQLite parameter indexes start at 1, and each index must match the position of its column
      // in the INSERT list above. Moving a column in one place without the other writes values
      // into the wrong columns.
      public override fun bind(statement: SQLiteStatement, entity: AppConfig) {
        // The Int id is widened to Long because bindLong is the only integer binder. Widening
        // never loses a value.
        statement.bindLong(1, entity.id.toLong())
        // Booleans are written as integers: true becomes 1 and false becomes 0. The readers decode
        // them with a non-zero test.
        val _tmp: Int = if (entity.isAutoReplyMasterEnabled) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        // Text fields are bound as they are. The readers later take them back with getText into
        // non-null String properties.
        statement.bindText(3, entity.defaultReplyText)
        val _tmp_1: Int = if (entity.replyToGroups) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        // Delay and cooldown values are bound as plain integers. No unit conversion happens here,
        // so the stored number is exactly the property value.
        statement.bindLong(5, entity.replyDelaySeconds.toLong())
        statement.bindLong(6, entity.cooldownMinutes.toLong())
        statement.bindText(7, entity.targetFilter)
        val _tmp_2: Int = if (entity.useAiWhenNoRuleMatches) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
        statement.bindText(9, entity.aiInstruction)
        statement.bindText(10, entity.webhookUrl)
        val _tmp_3: Int = if (entity.allowDoubleReply) 1 else 0
        statement.bindLong(11, _tmp_3.toLong())
        statement.bindText(12, entity.secondReplyText)
        statement.bindLong(13, entity.doubleReplyDelaySeconds.toLong())
        statement.bindText(14, entity.themePalette)
        statement.bindText(15, entity.darkModeSetting)
        statement.bindText(16, entity.customColorHex)
        val _tmp_4: Int = if (entity.isGuideEnabled) 1 else 0
        statement.bindLong(17, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.isWhatsAppEnabled) 1 else 0
        statement.bindLong(18, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.isTelegramEnabled) 1 else 0
        statement.bindLong(19, _tmp_6.toLong())
        val _tmp_7: Int = if (entity.isSmsEnabled) 1 else 0
        statement.bindLong(20, _tmp_7.toLong())
        val _tmp_8: Int = if (entity.isMessengerEnabled) 1 else 0
        statement.bindLong(21, _tmp_8.toLong())
        val _tmp_9: Int = if (entity.isSignalEnabled) 1 else 0
        statement.bindLong(22, _tmp_9.toLong())
        val _tmp_10: Int = if (entity.isInstagramEnabled) 1 else 0
        statement.bindLong(23, _tmp_10.toLong())
        val _tmp_11: Int = if (entity.ignoreTelegramChannelsAndBots) 1 else 0
        statement.bindLong(24, _tmp_11.toLong())
        val _tmp_12: Int = if (entity.autoDailyBackupEnabled) 1 else 0
        statement.bindLong(25, _tmp_12.toLong())
        // lastBackupTimestamp is already a Long, so it is bound directly without conversion. It is
        // the 26th and last parameter.
        statement.bindLong(26, entity.lastBackupTimestamp)
      }
    }
  }

  /**
   * The arguments to performSuspending mark the block as not read-only and run it inside a
   * transaction. The insert either commits whole or not at all, and observers of app_config see
   * the change only after the commit.
   */
  public override suspend fun insertOrUpdate(config: AppConfig): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfAppConfig.insert(_connection, config)
  }

  /**
   * The Flow emits the current row, or null, when collected. It emits again after any write that
   * invalidates app_config, including insertOrUpdate.
   */
  public override fun getConfig(): Flow<AppConfig?> {
    // Selects all columns, so the column order is not fixed here. That is why each column index
    // below is looked up by name and not assumed.
    val _sql: String = "SELECT * FROM app_config WHERE id = 1"
    // The second argument says the query needs no transaction. The table array lists what Room
    // watches, so a change to any other table does not re-run this block.
    return createFlow(__db, false, arrayOf("app_config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try is paired with a finally, so the prepared statement is closed on every path,
      // including a missing column or a mapping failure.
      try {
        // getColumnIndexOrThrow throws when the result has no column of that name. A schema that
        // lacks any of these 26 columns fails the read rather than yielding a partial AppConfig.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIsAutoReplyMasterEnabled: Int = getColumnIndexOrThrow(_stmt,
            "isAutoReplyMasterEnabled")
        val _columnIndexOfDefaultReplyText: Int = getColumnIndexOrThrow(_stmt, "defaultReplyText")
        val _columnIndexOfReplyToGroups: Int = getColumnIndexOrThrow(_stmt, "replyToGroups")
        val _columnIndexOfReplyDelaySeconds: Int = getColumnIndexOrThrow(_stmt, "replyDelaySeconds")
        val _columnIndexOfCooldownMinutes: Int = getColumnIndexOrThrow(_stmt, "cooldownMinutes")
        val _columnIndexOfTargetFilter: Int = getColumnIndexOrThrow(_stmt, "targetFilter")
        val _columnIndexOfUseAiWhenNoRuleMatches: Int = getColumnIndexOrThrow(_stmt,
            "useAiWhenNoRuleMatches")
        val _columnIndexOfAiInstruction: Int = getColumnIndexOrThrow(_stmt, "aiInstruction")
        val _columnIndexOfWebhookUrl: Int = getColumnIndexOrThrow(_stmt, "webhookUrl")
        val _columnIndexOfAllowDoubleReply: Int = getColumnIndexOrThrow(_stmt, "allowDoubleReply")
        val _columnIndexOfSecondReplyText: Int = getColumnIndexOrThrow(_stmt, "secondReplyText")
        val _columnIndexOfDoubleReplyDelaySeconds: Int = getColumnIndexOrThrow(_stmt,
            "doubleReplyDelaySeconds")
        val _columnIndexOfThemePalette: Int = getColumnIndexOrThrow(_stmt, "themePalette")
        val _columnIndexOfDarkModeSetting: Int = getColumnIndexOrThrow(_stmt, "darkModeSetting")
        val _columnIndexOfCustomColorHex: Int = getColumnIndexOrThrow(_stmt, "customColorHex")
        val _columnIndexOfIsGuideEnabled: Int = getColumnIndexOrThrow(_stmt, "isGuideEnabled")
        val _columnIndexOfIsWhatsAppEnabled: Int = getColumnIndexOrThrow(_stmt, "isWhatsAppEnabled")
        val _columnIndexOfIsTelegramEnabled: Int = getColumnIndexOrThrow(_stmt, "isTelegramEnabled")
        val _columnIndexOfIsSmsEnabled: Int = getColumnIndexOrThrow(_stmt, "isSmsEnabled")
        val _columnIndexOfIsMessengerEnabled: Int = getColumnIndexOrThrow(_stmt,
            "isMessengerEnabled")
        val _columnIndexOfIsSignalEnabled: Int = getColumnIndexOrThrow(_stmt, "isSignalEnabled")
        val _columnIndexOfIsInstagramEnabled: Int = getColumnIndexOrThrow(_stmt, "isInstagramEnabled")
        val _columnIndexOfIgnoreTelegramChannelsAndBots: Int = getColumnIndexOrThrow(_stmt,
            "ignoreTelegramChannelsAndBots")
        val _columnIndexOfAutoDailyBackupEnabled: Int = getColumnIndexOrThrow(_stmt,
            "autoDailyBackupEnabled")
        val _columnIndexOfLastBackupTimestamp: Int = getColumnIndexOrThrow(_stmt,
            "lastBackupTimestamp")
        val _result: AppConfig?
        if (_stmt.step()) {
          val _tmpId: Int
          // Integer columns come back as Long and are narrowed with toInt, which keeps only the
          // low 32 bits. A stored 4294967297 would read back as 1.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpIsAutoReplyMasterEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAutoReplyMasterEnabled).toInt()
          // Any non-zero stored value reads as true. A row holding 2 gives true, and only 0 gives
          // false.
          _tmpIsAutoReplyMasterEnabled = _tmp != 0
          val _tmpDefaultReplyText: String
          // The value goes straight into a non-null String property, the same type used when
          // writing it.
          _tmpDefaultReplyText = _stmt.getText(_columnIndexOfDefaultReplyText)
          val _tmpReplyToGroups: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfReplyToGroups).toInt()
          _tmpReplyToGroups = _tmp_1 != 0
          val _tmpReplyDelaySeconds: Int
          _tmpReplyDelaySeconds = _stmt.getLong(_columnIndexOfReplyDelaySeconds).toInt()
          val _tmpCooldownMinutes: Int
          _tmpCooldownMinutes = _stmt.getLong(_columnIndexOfCooldownMinutes).toInt()
          val _tmpTargetFilter: String
          _tmpTargetFilter = _stmt.getText(_columnIndexOfTargetFilter)
          val _tmpUseAiWhenNoRuleMatches: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfUseAiWhenNoRuleMatches).toInt()
          _tmpUseAiWhenNoRuleMatches = _tmp_2 != 0
          val _tmpAiInstruction: String
          _tmpAiInstruction = _stmt.getText(_columnIndexOfAiInstruction)
          val _tmpWebhookUrl: String
          _tmpWebhookUrl = _stmt.getText(_columnIndexOfWebhookUrl)
          val _tmpAllowDoubleReply: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAllowDoubleReply).toInt()
          _tmpAllowDoubleReply = _tmp_3 != 0
          val _tmpSecondReplyText: String
          _tmpSecondReplyText = _stmt.getText(_columnIndexOfSecondReplyText)
          val _tmpDoubleReplyDelaySeconds: Int
          _tmpDoubleReplyDelaySeconds = _stmt.getLong(_columnIndexOfDoubleReplyDelaySeconds).toInt()
          val _tmpThemePalette: String
          _tmpThemePalette = _stmt.getText(_columnIndexOfThemePalette)
          val _tmpDarkModeSetting: String
          _tmpDarkModeSetting = _stmt.getText(_columnIndexOfDarkModeSetting)
          val _tmpCustomColorHex: String
          _tmpCustomColorHex = _stmt.getText(_columnIndexOfCustomColorHex)
          val _tmpIsGuideEnabled: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsGuideEnabled).toInt()
          _tmpIsGuideEnabled = _tmp_4 != 0
          val _tmpIsWhatsAppEnabled: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsWhatsAppEnabled).toInt()
          _tmpIsWhatsAppEnabled = _tmp_5 != 0
          val _tmpIsTelegramEnabled: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsTelegramEnabled).toInt()
          _tmpIsTelegramEnabled = _tmp_6 != 0
          val _tmpIsSmsEnabled: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsSmsEnabled).toInt()
          _tmpIsSmsEnabled = _tmp_7 != 0
          val _tmpIsMessengerEnabled: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIsMessengerEnabled).toInt()
          _tmpIsMessengerEnabled = _tmp_8 != 0
          val _tmpIsSignalEnabled: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsSignalEnabled).toInt()
          _tmpIsSignalEnabled = _tmp_9 != 0
          val _tmpIsInstagramEnabled: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsInstagramEnabled).toInt()
          _tmpIsInstagramEnabled = _tmp_10 != 0
          val _tmpIgnoreTelegramChannelsAndBots: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfIgnoreTelegramChannelsAndBots).toInt()
          _tmpIgnoreTelegramChannelsAndBots = _tmp_11 != 0
          val _tmpAutoDailyBackupEnabled: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfAutoDailyBackupEnabled).toInt()
          _tmpAutoDailyBackupEnabled = _tmp_12 != 0
          val _tmpLastBackupTimestamp: Long
          // The timestamp stays a Long end to end, so there is no narrowing.
          _tmpLastBackupTimestamp = _stmt.getLong(_columnIndexOfLastBackupTimestamp)
          // Arguments are passed by position, not by name. Their order must match the AppConfig
          // constructor exactly, or values of the same type, such as two Strings or two Booleans,
          // are silently swapped.
          _result = AppConfig(_tmpId,_tmpIsAutoReplyMasterEnabled,_tmpDefaultReplyText,_tmpReplyToGroups,_tmpReplyDelaySeconds,_tmpCooldownMinutes,_tmpTargetFilter,_tmpUseAiWhenNoRuleMatches,_tmpAiInstruction,_tmpWebhookUrl,_tmpAllowDoubleReply,_tmpSecondReplyText,_tmpDoubleReplyDelaySeconds,_tmpThemePalette,_tmpDarkModeSetting,_tmpCustomColorHex,_tmpIsGuideEnabled,_tmpIsWhatsAppEnabled,_tmpIsTelegramEnabled,_tmpIsSmsEnabled,_tmpIsMessengerEnabled,_tmpIsSignalEnabled,_tmpIsInstagramEnabled,_tmpIgnoreTelegramChannelsAndBots,_tmpAutoDailyBackupEnabled,_tmpLastBackupTimestamp)
        } else {
          // No row with id 1 exists yet, for example before the first insertOrUpdate. Collectors
          // receive null rather than an error.
          _result = null
        }
        // The block's last expression becomes the value the Flow emits for this run.
        _result
      } finally {
        // Closing here frees the native statement before the next invalidation re-runs the block,
        // which prepares a new one.
        _stmt.close()
      }
    }
  }

  /**
   * This reads the same query as getConfig, but once. It suspends until the row is read and
   * returns it, or null when no row has id 1.
   */
  public override suspend fun getConfigSync(): AppConfig? {
    val _sql: String = "SELECT * FROM app_config WHERE id = 1"
    // The arguments mark the read as read-only and outside a transaction, the opposite of
    // insertOrUpdate.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The column lookup and row mapping repeat getConfig step for step. A change to the schema
        // or to AppConfig must be made in both readers and in the insert adapter.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIsAutoReplyMasterEnabled: Int = getColumnIndexOrThrow(_stmt,
            "isAutoReplyMasterEnabled")
        val _columnIndexOfDefaultReplyText: Int = getColumnIndexOrThrow(_stmt, "defaultReplyText")
        val _columnIndexOfReplyToGroups: Int = getColumnIndexOrThrow(_stmt, "replyToGroups")
        val _columnIndexOfReplyDelaySeconds: Int = getColumnIndexOrThrow(_stmt, "replyDelaySeconds")
        val _columnIndexOfCooldownMinutes: Int = getColumnIndexOrThrow(_stmt, "cooldownMinutes")
        val _columnIndexOfTargetFilter: Int = getColumnIndexOrThrow(_stmt, "targetFilter")
        val _columnIndexOfUseAiWhenNoRuleMatches: Int = getColumnIndexOrThrow(_stmt,
            "useAiWhenNoRuleMatches")
        val _columnIndexOfAiInstruction: Int = getColumnIndexOrThrow(_stmt, "aiInstruction")
        val _columnIndexOfWebhookUrl: Int = getColumnIndexOrThrow(_stmt, "webhookUrl")
        val _columnIndexOfAllowDoubleReply: Int = getColumnIndexOrThrow(_stmt, "allowDoubleReply")
        val _columnIndexOfSecondReplyText: Int = getColumnIndexOrThrow(_stmt, "secondReplyText")
        val _columnIndexOfDoubleReplyDelaySeconds: Int = getColumnIndexOrThrow(_stmt,
            "doubleReplyDelaySeconds")
        val _columnIndexOfThemePalette: Int = getColumnIndexOrThrow(_stmt, "themePalette")
        val _columnIndexOfDarkModeSetting: Int = getColumnIndexOrThrow(_stmt, "darkModeSetting")
        val _columnIndexOfCustomColorHex: Int = getColumnIndexOrThrow(_stmt, "customColorHex")
        val _columnIndexOfIsGuideEnabled: Int = getColumnIndexOrThrow(_stmt, "isGuideEnabled")
        val _columnIndexOfIsWhatsAppEnabled: Int = getColumnIndexOrThrow(_stmt, "isWhatsAppEnabled")
        val _columnIndexOfIsTelegramEnabled: Int = getColumnIndexOrThrow(_stmt, "isTelegramEnabled")
        val _columnIndexOfIsSmsEnabled: Int = getColumnIndexOrThrow(_stmt, "isSmsEnabled")
        val _columnIndexOfIsMessengerEnabled: Int = getColumnIndexOrThrow(_stmt,
            "isMessengerEnabled")
        val _columnIndexOfIsSignalEnabled: Int = getColumnIndexOrThrow(_stmt, "isSignalEnabled")
        val _columnIndexOfIsInstagramEnabled: Int = getColumnIndexOrThrow(_stmt, "isInstagramEnabled")
        val _columnIndexOfIgnoreTelegramChannelsAndBots: Int = getColumnIndexOrThrow(_stmt,
            "ignoreTelegramChannelsAndBots")
        val _columnIndexOfAutoDailyBackupEnabled: Int = getColumnIndexOrThrow(_stmt,
            "autoDailyBackupEnabled")
        val _columnIndexOfLastBackupTimestamp: Int = getColumnIndexOrThrow(_stmt,
            "lastBackupTimestamp")
        // The value is set on both branches below, so the function never reaches its return
        // without a value.
        val _result: AppConfig?
        if (_stmt.step()) {
          val _tmpId: Int
          // Narrowed from Long with toInt, as in getConfig. Values outside the Int range wrap.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpIsAutoReplyMasterEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsAutoReplyMasterEnabled).toInt()
          // Non-zero means true, matching the 1/0 encoding used by the insert adapter.
          _tmpIsAutoReplyMasterEnabled = _tmp != 0
          val _tmpDefaultReplyText: String
          _tmpDefaultReplyText = _stmt.getText(_columnIndexOfDefaultReplyText)
          val _tmpReplyToGroups: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfReplyToGroups).toInt()
          _tmpReplyToGroups = _tmp_1 != 0
          val _tmpReplyDelaySeconds: Int
          _tmpReplyDelaySeconds = _stmt.getLong(_columnIndexOfReplyDelaySeconds).toInt()
          val _tmpCooldownMinutes: Int
          _tmpCooldownMinutes = _stmt.getLong(_columnIndexOfCooldownMinutes).toInt()
          val _tmpTargetFilter: String
          _tmpTargetFilter = _stmt.getText(_columnIndexOfTargetFilter)
          val _tmpUseAiWhenNoRuleMatches: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfUseAiWhenNoRuleMatches).toInt()
          _tmpUseAiWhenNoRuleMatches = _tmp_2 != 0
          val _tmpAiInstruction: String
          _tmpAiInstruction = _stmt.getText(_columnIndexOfAiInstruction)
          val _tmpWebhookUrl: String
          _tmpWebhookUrl = _stmt.getText(_columnIndexOfWebhookUrl)
          val _tmpAllowDoubleReply: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAllowDoubleReply).toInt()
          _tmpAllowDoubleReply = _tmp_3 != 0
          val _tmpSecondReplyText: String
          _tmpSecondReplyText = _stmt.getText(_columnIndexOfSecondReplyText)
          val _tmpDoubleReplyDelaySeconds: Int
          _tmpDoubleReplyDelaySeconds = _stmt.getLong(_columnIndexOfDoubleReplyDelaySeconds).toInt()
          val _tmpThemePalette: String
          _tmpThemePalette = _stmt.getText(_columnIndexOfThemePalette)
          val _tmpDarkModeSetting: String
          _tmpDarkModeSetting = _stmt.getText(_columnIndexOfDarkModeSetting)
          val _tmpCustomColorHex: String
          _tmpCustomColorHex = _stmt.getText(_columnIndexOfCustomColorHex)
          val _tmpIsGuideEnabled: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsGuideEnabled).toInt()
          _tmpIsGuideEnabled = _tmp_4 != 0
          val _tmpIsWhatsAppEnabled: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsWhatsAppEnabled).toInt()
          _tmpIsWhatsAppEnabled = _tmp_5 != 0
          val _tmpIsTelegramEnabled: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsTelegramEnabled).toInt()
          _tmpIsTelegramEnabled = _tmp_6 != 0
          val _tmpIsSmsEnabled: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsSmsEnabled).toInt()
          _tmpIsSmsEnabled = _tmp_7 != 0
          val _tmpIsMessengerEnabled: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIsMessengerEnabled).toInt()
          _tmpIsMessengerEnabled = _tmp_8 != 0
          val _tmpIsSignalEnabled: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsSignalEnabled).toInt()
          _tmpIsSignalEnabled = _tmp_9 != 0
          val _tmpIsInstagramEnabled: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsInstagramEnabled).toInt()
          _tmpIsInstagramEnabled = _tmp_10 != 0
          val _tmpIgnoreTelegramChannelsAndBots: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfIgnoreTelegramChannelsAndBots).toInt()
          _tmpIgnoreTelegramChannelsAndBots = _tmp_11 != 0
          val _tmpAutoDailyBackupEnabled: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfAutoDailyBackupEnabled).toInt()
          _tmpAutoDailyBackupEnabled = _tmp_12 != 0
          val _tmpLastBackupTimestamp: Long
          _tmpLastBackupTimestamp = _stmt.getLong(_columnIndexOfLastBackupTimestamp)
          // The positional argument order matches the one used in getConfig.
          _result = AppConfig(_tmpId,_tmpIsAutoReplyMasterEnabled,_tmpDefaultReplyText,_tmpReplyToGroups,_tmpReplyDelaySeconds,_tmpCooldownMinutes,_tmpTargetFilter,_tmpUseAiWhenNoRuleMatches,_tmpAiInstruction,_tmpWebhookUrl,_tmpAllowDoubleReply,_tmpSecondReplyText,_tmpDoubleReplyDelaySeconds,_tmpThemePalette,_tmpDarkModeSetting,_tmpCustomColorHex,_tmpIsGuideEnabled,_tmpIsWhatsAppEnabled,_tmpIsTelegramEnabled,_tmpIsSmsEnabled,_tmpIsMessengerEnabled,_tmpIsSignalEnabled,_tmpIsInstagramEnabled,_tmpIgnoreTelegramChannelsAndBots,_tmpAutoDailyBackupEnabled,_tmpLastBackupTimestamp)
        } else {
          // No matching row yields null, so callers must handle a missing configuration.
          _result = null
        }
        _result
      } finally {
        // The statement is released even if building AppConfig throws, before the connection
        // returns to Room.
        _stmt.close()
      }
    }
  }

  /**
   * Room asks this companion which type converters the DAO needs.
   */
  public companion object {
    /**
     * No converters are needed. Every AppConfig property maps to an integer or text column through
     * the direct binds and reads above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
