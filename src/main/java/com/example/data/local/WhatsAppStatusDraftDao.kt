/*
 * Stores WhatsApp status drafts, listed with the highest id first. getCount and insertAll back the
 * one-time seeding.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.WhatsAppStatusDraft
import kotlinx.coroutines.flow.Flow

@Dao
interface WhatsAppStatusDraftDao {
    @Query("SELECT * FROM whatsapp_status_drafts ORDER BY id DESC")
    fun getAllDrafts(): Flow<List<WhatsAppStatusDraft>>

    /**
     * Zero means the table is empty, which is the only case in which the seeder writes its four
     * drafts.
     */
    @Query("SELECT COUNT(*) FROM whatsapp_status_drafts")
    suspend fun getCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDraft(draft: WhatsAppStatusDraft): Long

    /**
     * Inserts the whole list in one transaction, and REPLACE swaps out any row whose key clashes.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(drafts: List<WhatsAppStatusDraft>)

    @Update
    suspend fun updateDraft(draft: WhatsAppStatusDraft)

    @Delete
    suspend fun deleteDraft(draft: WhatsAppStatusDraft)
}
