/*
 * Stores simulation scenarios, listed in id order. getCount lets the seeder fill the table only
 * while it is empty.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.SimulationScenario
import kotlinx.coroutines.flow.Flow

@Dao
interface SimulationScenarioDao {
    @Query("SELECT * FROM simulation_scenarios ORDER BY id ASC")
    fun getAllScenarios(): Flow<List<SimulationScenario>>

    @Query("SELECT COUNT(*) FROM simulation_scenarios")
    suspend fun getCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertScenario(scenario: SimulationScenario): Long

    /**
     * The whole list is written in one transaction, so it is stored whole or not at all. A
     * clashing key replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(scenarios: List<SimulationScenario>)

    @Update
    suspend fun updateScenario(scenario: SimulationScenario)

    @Delete
    suspend fun deleteScenario(scenario: SimulationScenario)
}
