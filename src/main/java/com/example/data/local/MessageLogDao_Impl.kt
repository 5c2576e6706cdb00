package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.MessageLog
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `message_logs` table, written in the form Room generates, against the schema
 * that AppDatabase_Impl creates. errorMessage is the one nullable column.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class MessageLogDao_Impl(
  __db: RoomDatabase,
) : MessageLogDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfMessageLog: EntityInsertAdapter<MessageLog>

  private val __deleteAdapterOfMessageLog: EntityDeleteOrUpdateAdapter<MessageLog>

  private val __updateAdapterOfMessageLog: EntityDeleteOrUpdateAdapter<MessageLog>
  init {
    this.__db = __db
    this.__insertAdapterOfMessageLog = object : EntityInsertAdapter<MessageLog>() {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `message_logs` (`id`,`type`,`senderOrRecipient`,`incomingText`,`sentText`,`channel`,`timestamp`,`status`,`errorMessage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: MessageLog) {
        bindLog(statement, entity)
      }
    }
    this.__deleteAdapterOfMessageLog = object : EntityDeleteOrUpdateAdapter<MessageLog>() {
      public override fun createQuery(): String = "DELETE FROM `message_logs` WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: MessageLog) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfMessageLog = object : EntityDeleteOrUpdateAdapter<MessageLog>() {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `message_logs` SET `id` = ?,`type` = ?,`senderOrRecipient` = ?,`incomingText` = ?,`sentText` = ?,`channel` = ?,`timestamp` = ?,`status` = ?,`errorMessage` = ? WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: MessageLog) {
        bindLog(statement, entity)
        statement.bindLong(10, entity.id)
      }
    }
  }

  private fun bindLog(statement: SQLiteStatement, entity: MessageLog) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.type)
    statement.bindText(3, entity.senderOrRecipient)
    statement.bindText(4, entity.incomingText)
    statement.bindText(5, entity.sentText)
    statement.bindText(6, entity.channel)
    statement.bindLong(7, entity.timestamp)
    statement.bindText(8, entity.status)
    val _tmpErrorMessage: String? = entity.errorMessage
    if (_tmpErrorMessage == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpErrorMessage)
    }
  }

  public override suspend fun insertLog(log: MessageLog): Long = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfMessageLog.insertAndReturnId(_connection, log)
  }

  public override suspend fun deleteLog(log: MessageLog): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfMessageLog.handle(_connection, log)
  }

  public override suspend fun updateLog(log: MessageLog): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfMessageLog.handle(_connection, log)
  }

  public override fun getAllLogs(): Flow<List<MessageLog>> {
    val _sql: String = "SELECT * FROM message_logs ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("message_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSenderOrRecipient: Int = getColumnIndexOrThrow(_stmt,
            "senderOrRecipient")
        val _columnIndexOfIncomingText: Int = getColumnIndexOrThrow(_stmt, "incomingText")
        val _columnIndexOfSentText: Int = getColumnIndexOrThrow(_stmt, "sentText")
        val _columnIndexOfChannel: Int = getColumnIndexOrThrow(_stmt, "channel")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
        val _result: MutableList<MessageLog> = mutableListOf()
        while (_stmt.step()) {
          val _tmpErrorMessage: String? = if (_stmt.isNull(_columnIndexOfErrorMessage)) null else
              _stmt.getText(_columnIndexOfErrorMessage)
          _result.add(MessageLog(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfType),
              _stmt.getText(_columnIndexOfSenderOrRecipient),
              _stmt.getText(_columnIndexOfIncomingText), _stmt.getText(_columnIndexOfSentText),
              _stmt.getText(_columnIndexOfChannel), _stmt.getLong(_columnIndexOfTimestamp),
              _stmt.getText(_columnIndexOfStatus), _tmpErrorMessage))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getTodayLogCount(startOfDayTimestamp: Long): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM message_logs WHERE timestamp >= ?"
    return createFlow(__db, false, arrayOf("message_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, startOfDayTimestamp)
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAllLogs() {
    runWrite("DELETE FROM message_logs", null)
  }

  public override suspend fun deleteLogById(id: Long) {
    runWrite("DELETE FROM message_logs WHERE id = ?", id)
  }

  // One write statement, with the id bound when the query takes one.
  private suspend fun runWrite(_sql: String, id: Long?): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      if (id != null) _stmt.bindLong(1, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
