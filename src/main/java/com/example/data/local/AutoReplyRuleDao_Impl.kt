package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.AutoReplyRule
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `auto_reply_rules` table, written in the form Room generates, against the
 * schema that AppDatabase_Impl creates.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AutoReplyRuleDao_Impl(
  __db: RoomDatabase,
) : AutoReplyRuleDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAutoReplyRule: EntityInsertAdapter<AutoReplyRule>

  private val __deleteAdapterOfAutoReplyRule: EntityDeleteOrUpdateAdapter<AutoReplyRule>

  private val __updateAdapterOfAutoReplyRule: EntityDeleteOrUpdateAdapter<AutoReplyRule>
  init {
    this.__db = __db
    this.__insertAdapterOfAutoReplyRule = object : EntityInsertAdapter<AutoReplyRule>() {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `auto_reply_rules` (`id`,`incomingKeyword`,`replyText`,`matchType`,`isAiReply`,`aiPromptInstruction`,`isEnabled`,`cooldownMinutes`,`targetGroup`,`hitCount`,`allowDoubleReply`,`secondReplyText`,`doubleReplyDelaySeconds`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: AutoReplyRule) {
        bindRule(statement, entity)
      }
    }
    this.__deleteAdapterOfAutoReplyRule = object : EntityDeleteOrUpdateAdapter<AutoReplyRule>() {
      public override fun createQuery(): String = "DELETE FROM `auto_reply_rules` WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: AutoReplyRule) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfAutoReplyRule = object : EntityDeleteOrUpdateAdapter<AutoReplyRule>() {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `auto_reply_rules` SET `id` = ?,`incomingKeyword` = ?,`replyText` = ?,`matchType` = ?,`isAiReply` = ?,`aiPromptInstruction` = ?,`isEnabled` = ?,`cooldownMinutes` = ?,`targetGroup` = ?,`hitCount` = ?,`allowDoubleReply` = ?,`secondReplyText` = ?,`doubleReplyDelaySeconds` = ?,`createdAt` = ? WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: AutoReplyRule) {
        bindRule(statement, entity)
        statement.bindLong(15, entity.id)
      }
    }
  }

  // Placeholder positions follow the column list of the insert and update statements.
  private fun bindRule(statement: SQLiteStatement, entity: AutoReplyRule) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.incomingKeyword)
    statement.bindText(3, entity.replyText)
    statement.bindText(4, entity.matchType)
    statement.bindLong(5, if (entity.isAiReply) 1L else 0L)
    statement.bindText(6, entity.aiPromptInstruction)
    statement.bindLong(7, if (entity.isEnabled) 1L else 0L)
    statement.bindLong(8, entity.cooldownMinutes.toLong())
    statement.bindText(9, entity.targetGroup)
    statement.bindLong(10, entity.hitCount.toLong())
    statement.bindLong(11, if (entity.allowDoubleReply) 1L else 0L)
    statement.bindText(12, entity.secondReplyText)
    statement.bindLong(13, entity.doubleReplyDelaySeconds.toLong())
    statement.bindLong(14, entity.createdAt)
  }

  public override suspend fun insertRule(rule: AutoReplyRule): Long = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfAutoReplyRule.insertAndReturnId(_connection, rule)
  }

  public override suspend fun deleteRule(rule: AutoReplyRule): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfAutoReplyRule.handle(_connection, rule)
  }

  public override suspend fun updateRule(rule: AutoReplyRule): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfAutoReplyRule.handle(_connection, rule)
  }

  public override fun getAllRules(): Flow<List<AutoReplyRule>> {
    val _sql: String = "SELECT * FROM auto_reply_rules ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("auto_reply_rules")) { _connection ->
      readRules(_connection.prepare(_sql))
    }
  }

  public override suspend fun getEnabledRules(): List<AutoReplyRule> {
    val _sql: String = "SELECT * FROM auto_reply_rules WHERE isEnabled = 1"
    return performSuspending(__db, true, false) { _connection ->
      readRules(_connection.prepare(_sql))
    }
  }

  public override suspend fun incrementHitCount(id: Long) {
    val _sql: String = "UPDATE auto_reply_rules SET hitCount = hitCount + 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  // Maps every row of the statement, then closes it on every path.
  private fun readRules(_stmt: SQLiteStatement): List<AutoReplyRule> {
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfIncomingKeyword: Int = getColumnIndexOrThrow(_stmt, "incomingKeyword")
      val _columnIndexOfReplyText: Int = getColumnIndexOrThrow(_stmt, "replyText")
      val _columnIndexOfMatchType: Int = getColumnIndexOrThrow(_stmt, "matchType")
      val _columnIndexOfIsAiReply: Int = getColumnIndexOrThrow(_stmt, "isAiReply")
      val _columnIndexOfAiPromptInstruction: Int = getColumnIndexOrThrow(_stmt,
          "aiPromptInstruction")
      val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
      val _columnIndexOfCooldownMinutes: Int = getColumnIndexOrThrow(_stmt, "cooldownMinutes")
      val _columnIndexOfTargetGroup: Int = getColumnIndexOrThrow(_stmt, "targetGroup")
      val _columnIndexOfHitCount: Int = getColumnIndexOrThrow(_stmt, "hitCount")
      val _columnIndexOfAllowDoubleReply: Int = getColumnIndexOrThrow(_stmt, "allowDoubleReply")
      val _columnIndexOfSecondReplyText: Int = getColumnIndexOrThrow(_stmt, "secondReplyText")
      val _columnIndexOfDoubleReplyDelaySeconds: Int = getColumnIndexOrThrow(_stmt,
          "doubleReplyDelaySeconds")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _result: MutableList<AutoReplyRule> = mutableListOf()
      while (_stmt.step()) {
        _result.add(AutoReplyRule(_stmt.getLong(_columnIndexOfId),
            _stmt.getText(_columnIndexOfIncomingKeyword), _stmt.getText(_columnIndexOfReplyText),
            _stmt.getText(_columnIndexOfMatchType), _stmt.getLong(_columnIndexOfIsAiReply) != 0L,
            _stmt.getText(_columnIndexOfAiPromptInstruction),
            _stmt.getLong(_columnIndexOfIsEnabled) != 0L,
            _stmt.getLong(_columnIndexOfCooldownMinutes).toInt(),
            _stmt.getText(_columnIndexOfTargetGroup), _stmt.getLong(_columnIndexOfHitCount).toInt(),
            _stmt.getLong(_columnIndexOfAllowDoubleReply) != 0L,
            _stmt.getText(_columnIndexOfSecondReplyText),
            _stmt.getLong(_columnIndexOfDoubleReplyDelaySeconds).toInt(),
            _stmt.getLong(_columnIndexOfCreatedAt)))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
