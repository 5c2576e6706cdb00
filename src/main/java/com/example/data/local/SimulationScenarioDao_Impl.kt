package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.SimulationScenario
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `simulation_scenarios` table, written in the form Room generates, against the
 * schema that AppDatabase_Impl creates.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SimulationScenarioDao_Impl(
  __db: RoomDatabase,
) : SimulationScenarioDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSimulationScenario: EntityInsertAdapter<SimulationScenario>

  private val __deleteAdapterOfSimulationScenario: EntityDeleteOrUpdateAdapter<SimulationScenario>

  private val __updateAdapterOfSimulationScenario: EntityDeleteOrUpdateAdapter<SimulationScenario>
  init {
    this.__db = __db
    this.__insertAdapterOfSimulationScenario = object :
        EntityInsertAdapter<SimulationScenario>() {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `simulation_scenarios` (`id`,`title`,`incomingText`,`senderName`,`channel`,`replyText`,`category`,`isCustom`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: SimulationScenario) {
        bindScenario(statement, entity)
      }
    }
    this.__deleteAdapterOfSimulationScenario = object :
        EntityDeleteOrUpdateAdapter<SimulationScenario>() {
      public override fun createQuery(): String =
          "DELETE FROM `simulation_scenarios` WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: SimulationScenario) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfSimulationScenario = object :
        EntityDeleteOrUpdateAdapter<SimulationScenario>() {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `simulation_scenarios` SET `id` = ?,`title` = ?,`incomingText` = ?,`senderName` = ?,`channel` = ?,`replyText` = ?,`category` = ?,`isCustom` = ?,`createdAt` = ? WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: SimulationScenario) {
        bindScenario(statement, entity)
        statement.bindLong(10, entity.id)
      }
    }
  }

  private fun bindScenario(statement: SQLiteStatement, entity: SimulationScenario) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.title)
    statement.bindText(3, entity.incomingText)
    statement.bindText(4, entity.senderName)
    statement.bindText(5, entity.channel)
    statement.bindText(6, entity.replyText)
    statement.bindText(7, entity.category)
    statement.bindLong(8, if (entity.isCustom) 1L else 0L)
    statement.bindLong(9, entity.createdAt)
  }

  public override suspend fun insertScenario(scenario: SimulationScenario): Long =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSimulationScenario.insertAndReturnId(_connection, scenario)
  }

  public override suspend fun insertAll(scenarios: List<SimulationScenario>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSimulationScenario.insert(_connection, scenarios)
  }

  public override suspend fun deleteScenario(scenario: SimulationScenario): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfSimulationScenario.handle(_connection, scenario)
  }

  public override suspend fun updateScenario(scenario: SimulationScenario): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfSimulationScenario.handle(_connection, scenario)
  }

  public override fun getAllScenarios(): Flow<List<SimulationScenario>> {
    val _sql: String = "SELECT * FROM simulation_scenarios ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("simulation_scenarios")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIncomingText: Int = getColumnIndexOrThrow(_stmt, "incomingText")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "senderName")
        val _columnIndexOfChannel: Int = getColumnIndexOrThrow(_stmt, "channel")
        val _columnIndexOfReplyText: Int = getColumnIndexOrThrow(_stmt, "replyText")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsCustom: Int = getColumnIndexOrThrow(_stmt, "isCustom")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<SimulationScenario> = mutableListOf()
        while (_stmt.step()) {
          _result.add(SimulationScenario(_stmt.getLong(_columnIndexOfId),
              _stmt.getText(_columnIndexOfTitle), _stmt.getText(_columnIndexOfIncomingText),
              _stmt.getText(_columnIndexOfSenderName), _stmt.getText(_columnIndexOfChannel),
              _stmt.getText(_columnIndexOfReplyText), _stmt.getText(_columnIndexOfCategory),
              _stmt.getLong(_columnIndexOfIsCustom) != 0L, _stmt.getLong(_columnIndexOfCreatedAt)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM simulation_scenarios"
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
