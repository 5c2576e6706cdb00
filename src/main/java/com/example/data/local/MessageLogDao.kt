/*
 * Keeps the message log. getAllLogs streams rows with the newest timestamp first, getTodayLogCount
 * streams a count, and the remaining methods write or delete rows.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.MessageLog
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageLogDao {
    @Query("SELECT * FROM message_logs ORDER BY timestamp DESC")
    fun getAllLogs(): Flow<List<MessageLog>>

    /**
     * Counts rows whose timestamp is at or after the given value. With a start of day of 1000, a
     * log at 1000 counts and one at 999 does not. The Flow emits again whenever message_logs
     * changes.
     */
    @Query("SELECT COUNT(*) FROM message_logs WHERE timestamp >= :startOfDayTimestamp")
    fun getTodayLogCount(startOfDayTimestamp: Long): Flow<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLog(log: MessageLog): Long

    @Query("DELETE FROM message_logs")
    suspend fun clearAllLogs()

    @Delete
    suspend fun deleteLog(log: MessageLog)

    @Update
    suspend fun updateLog(log: MessageLog)

    @Query("DELETE FROM message_logs WHERE id = :id")
    suspend fun deleteLogById(id: Long)
}
