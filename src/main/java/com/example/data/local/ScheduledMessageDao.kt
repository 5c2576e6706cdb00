/*
 * Holds scheduled messages. getPendingMessages picks those whose status string is exactly PENDING,
 * and updateStatus moves a single row on by id.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.ScheduledMessage
import kotlinx.coroutines.flow.Flow

@Dao
interface ScheduledMessageDao {
    /**
     * Earliest scheduledTimeMillis comes first, so the list reads in time order.
     */
    @Query("SELECT * FROM scheduled_messages ORDER BY scheduledTimeMillis ASC")
    fun getAllMessages(): Flow<List<ScheduledMessage>>

    @Query("SELECT * FROM scheduled_messages WHERE status = 'PENDING'")
    suspend fun getPendingMessages(): List<ScheduledMessage>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: ScheduledMessage): Long

    @Delete
    suspend fun deleteMessage(message: ScheduledMessage)

    /**
     * Changes only the status column, and an unknown id updates nothing. The PENDING match is
     * case-sensitive, so a status written as pending is never picked up by getPendingMessages.
     */
    @Query("UPDATE scheduled_messages SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: Long, status: String)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM scheduled_messages WHERE id = :id")
    suspend fun getMessageById(id: Long): ScheduledMessage?

    @Update
    suspend fun updateMessage(message: ScheduledMessage)
}
