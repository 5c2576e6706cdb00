/*
 * Stores auto-reply rules. getAllRules streams them in id order, getEnabledRules returns a one-off
 * list, and hits are counted in SQL.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.AutoReplyRule
import kotlinx.coroutines.flow.Flow

@Dao
interface AutoReplyRuleDao {
    @Query("SELECT * FROM auto_reply_rules ORDER BY id ASC")
    fun getAllRules(): Flow<List<AutoReplyRule>>

    @Query("SELECT * FROM auto_reply_rules WHERE isEnabled = 1")
    suspend fun getEnabledRules(): List<AutoReplyRule>

    /**
     * If the key clashes, REPLACE deletes the old row and inserts the new one; the returned Long
     * is the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRule(rule: AutoReplyRule): Long

    @Update
    suspend fun updateRule(rule: AutoReplyRule)

    @Delete
    suspend fun deleteRule(rule: AutoReplyRule)

    /**
     * The increment happens inside SQLite, so two hits on the same rule both count. An unknown id
     * changes nothing.
     */
    @Query("UPDATE auto_reply_rules SET hitCount = hitCount + 1 WHERE id = :id")
    suspend fun incrementHitCount(id: Long)
}
