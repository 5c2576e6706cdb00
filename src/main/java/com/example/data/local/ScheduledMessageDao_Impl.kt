package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.ScheduledMessage
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `scheduled_messages` table, written in the form Room generates, against the
 * schema that AppDatabase_Impl creates.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ScheduledMessageDao_Impl(
  __db: RoomDatabase,
) : ScheduledMessageDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfScheduledMessage: EntityInsertAdapter<ScheduledMessage>

  private val __deleteAdapterOfScheduledMessage: EntityDeleteOrUpdateAdapter<ScheduledMessage>

  private val __updateAdapterOfScheduledMessage: EntityDeleteOrUpdateAdapter<ScheduledMessage>
  init {
    this.__db = __db
    this.__insertAdapterOfScheduledMessage = object : EntityInsertAdapter<ScheduledMessage>() {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `scheduled_messages` (`id`,`title`,`recipientName`,`recipientPhone`,`messageBody`,`channel`,`scheduledTimeMillis`,`repeatInterval`,`status`,`isBulk`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: ScheduledMessage) {
        bindMessage(statement, entity)
      }
    }
    this.__deleteAdapterOfScheduledMessage = object :
        EntityDeleteOrUpdateAdapter<ScheduledMessage>() {
      public override fun createQuery(): String = "DELETE FROM `scheduled_messages` WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: ScheduledMessage) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfScheduledMessage = object :
        EntityDeleteOrUpdateAdapter<ScheduledMessage>() {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `scheduled_messages` SET `id` = ?,`title` = ?,`recipientName` = ?,`recipientPhone` = ?,`messageBody` = ?,`channel` = ?,`scheduledTimeMillis` = ?,`repeatInterval` = ?,`status` = ?,`isBulk` = ?,`createdAt` = ? WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: ScheduledMessage) {
        bindMessage(statement, entity)
        statement.bindLong(12, entity.id)
      }
    }
  }

  private fun bindMessage(statement: SQLiteStatement, entity: ScheduledMessage) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.title)
    statement.bindText(3, entity.recipientName)
    statement.bindText(4, entity.recipientPhone)
    statement.bindText(5, entity.messageBody)
    statement.bindText(6, entity.channel)
    statement.bindLong(7, entity.scheduledTimeMillis)
    statement.bindText(8, entity.repeatInterval)
    statement.bindText(9, entity.status)
    statement.bindLong(10, if (entity.isBulk) 1L else 0L)
    statement.bindLong(11, entity.createdAt)
  }

  public override suspend fun insertMessage(message: ScheduledMessage): Long =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfScheduledMessage.insertAndReturnId(_connection, message)
  }

  public override suspend fun deleteMessage(message: ScheduledMessage): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfScheduledMessage.handle(_connection, message)
  }

  public override suspend fun updateMessage(message: ScheduledMessage): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfScheduledMessage.handle(_connection, message)
  }

  public override fun getAllMessages(): Flow<List<ScheduledMessage>> {
    val _sql: String = "SELECT * FROM scheduled_messages ORDER BY scheduledTimeMillis ASC"
    return createFlow(__db, false, arrayOf("scheduled_messages")) { _connection ->
      readMessages(_connection.prepare(_sql))
    }
  }

  public override suspend fun getPendingMessages(): List<ScheduledMessage> {
    val _sql: String = "SELECT * FROM scheduled_messages WHERE status = 'PENDING'"
    return performSuspending(__db, true, false) { _connection ->
      readMessages(_connection.prepare(_sql))
    }
  }

  public override suspend fun updateStatus(id: Long, status: String) {
    val _sql: String = "UPDATE scheduled_messages SET status = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, status)
        _stmt.bindLong(2, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getMessageById(id: Long): ScheduledMessage? {
    val _sql: String = "SELECT * FROM scheduled_messages WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      _stmt.bindLong(1, id)
      readMessages(_stmt).firstOrNull()
    }
  }

  // Maps every row of the statement, then closes it on every path.
  private fun readMessages(_stmt: SQLiteStatement): List<ScheduledMessage> {
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfRecipientName: Int = getColumnIndexOrThrow(_stmt, "recipientName")
      val _columnIndexOfRecipientPhone: Int = getColumnIndexOrThrow(_stmt, "recipientPhone")
      val _columnIndexOfMessageBody: Int = getColumnIndexOrThrow(_stmt, "messageBody")
      val _columnIndexOfChannel: Int = getColumnIndexOrThrow(_stmt, "channel")
      val _columnIndexOfScheduledTimeMillis: Int = getColumnIndexOrThrow(_stmt,
          "scheduledTimeMillis")
      val _columnIndexOfRepeatInterval: Int = getColumnIndexOrThrow(_stmt, "repeatInterval")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfIsBulk: Int = getColumnIndexOrThrow(_stmt, "isBulk")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _result: MutableList<ScheduledMessage> = mutableListOf()
      while (_stmt.step()) {
        _result.add(ScheduledMessage(_stmt.getLong(_columnIndexOfId),
            _stmt.getText(_columnIndexOfTitle), _stmt.getText(_columnIndexOfRecipientName),
            _stmt.getText(_columnIndexOfRecipientPhone), _stmt.getText(_columnIndexOfMessageBody),
            _stmt.getText(_columnIndexOfChannel), _stmt.getLong(_columnIndexOfScheduledTimeMillis),
            _stmt.getText(_columnIndexOfRepeatInterval), _stmt.getText(_columnIndexOfStatus),
            _stmt.getLong(_columnIndexOfIsBulk) != 0L, _stmt.getLong(_columnIndexOfCreatedAt)))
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
