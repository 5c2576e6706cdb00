package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.WhatsAppStatusDraft
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `whatsapp_status_drafts` table, written in the form Room generates, against the
 * schema that AppDatabase_Impl creates.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class WhatsAppStatusDraftDao_Impl(
  __db: RoomDatabase,
) : WhatsAppStatusDraftDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfWhatsAppStatusDraft: EntityInsertAdapter<WhatsAppStatusDraft>

  private val __deleteAdapterOfWhatsAppStatusDraft:
      EntityDeleteOrUpdateAdapter<WhatsAppStatusDraft>

  private val __updateAdapterOfWhatsAppStatusDraft:
      EntityDeleteOrUpdateAdapter<WhatsAppStatusDraft>
  init {
    this.__db = __db
    this.__insertAdapterOfWhatsAppStatusDraft = object :
        EntityInsertAdapter<WhatsAppStatusDraft>() {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `whatsapp_status_drafts` (`id`,`title`,`contentText`,`targetPhone`,`scheduledHour`,`scheduledMinute`,`isDailyReminderActive`,`category`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: WhatsAppStatusDraft) {
        bindDraft(statement, entity)
      }
    }
    this.__deleteAdapterOfWhatsAppStatusDraft = object :
        EntityDeleteOrUpdateAdapter<WhatsAppStatusDraft>() {
      public override fun createQuery(): String =
          "DELETE FROM `whatsapp_status_drafts` WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: WhatsAppStatusDraft) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfWhatsAppStatusDraft = object :
        EntityDeleteOrUpdateAdapter<WhatsAppStatusDraft>() {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `whatsapp_status_drafts` SET `id` = ?,`title` = ?,`contentText` = ?,`targetPhone` = ?,`scheduledHour` = ?,`scheduledMinute` = ?,`isDailyReminderActive` = ?,`category` = ?,`createdAt` = ? WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: WhatsAppStatusDraft) {
        bindDraft(statement, entity)
        statement.bindLong(10, entity.id)
      }
    }
  }

  private fun bindDraft(statement: SQLiteStatement, entity: WhatsAppStatusDraft) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.title)
    statement.bindText(3, entity.contentText)
    statement.bindText(4, entity.targetPhone)
    statement.bindLong(5, entity.scheduledHour.toLong())
    statement.bindLong(6, entity.scheduledMinute.toLong())
    statement.bindLong(7, if (entity.isDailyReminderActive) 1L else 0L)
    statement.bindText(8, entity.category)
    statement.bindLong(9, entity.createdAt)
  }

  public override suspend fun insertDraft(draft: WhatsAppStatusDraft): Long =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWhatsAppStatusDraft.insertAndReturnId(_connection, draft)
  }

  public override suspend fun insertAll(drafts: List<WhatsAppStatusDraft>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWhatsAppStatusDraft.insert(_connection, drafts)
  }

  public override suspend fun deleteDraft(draft: WhatsAppStatusDraft): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfWhatsAppStatusDraft.handle(_connection, draft)
  }

  public override suspend fun updateDraft(draft: WhatsAppStatusDraft): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfWhatsAppStatusDraft.handle(_connection, draft)
  }

  public override fun getAllDrafts(): Flow<List<WhatsAppStatusDraft>> {
    val _sql: String = "SELECT * FROM whatsapp_status_drafts ORDER BY id DESC"
    return createFlow(__db, false, arrayOf("whatsapp_status_drafts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContentText: Int = getColumnIndexOrThrow(_stmt, "contentText")
        val _columnIndexOfTargetPhone: Int = getColumnIndexOrThrow(_stmt, "targetPhone")
        val _columnIndexOfScheduledHour: Int = getColumnIndexOrThrow(_stmt, "scheduledHour")
        val _columnIndexOfScheduledMinute: Int = getColumnIndexOrThrow(_stmt, "scheduledMinute")
        val _columnIndexOfIsDailyReminderActive: Int = getColumnIndexOrThrow(_stmt,
            "isDailyReminderActive")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<WhatsAppStatusDraft> = mutableListOf()
        while (_stmt.step()) {
          _result.add(WhatsAppStatusDraft(_stmt.getLong(_columnIndexOfId),
              _stmt.getText(_columnIndexOfTitle), _stmt.getText(_columnIndexOfContentText),
              _stmt.getText(_columnIndexOfTargetPhone),
              _stmt.getLong(_columnIndexOfScheduledHour).toInt(),
              _stmt.getLong(_columnIndexOfScheduledMinute).toInt(),
              _stmt.getLong(_columnIndexOfIsDailyReminderActive) != 0L,
              _stmt.getText(_columnIndexOfCategory), _stmt.getLong(_columnIndexOfCreatedAt)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM whatsapp_status_drafts"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
