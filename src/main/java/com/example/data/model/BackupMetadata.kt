/*
 * Immutable description of one backup file, with no defaults, so every field must be supplied.
 */
package com.example.data.model

data class BackupMetadata(
    val fileName: String,
    val filePath: String,
    val dateString: String,
    val timestamp: Long,
    val sizeBytes: Long,
    val ruleCount: Int,
    val scheduledCount: Int,
    val isAutoBackup: Boolean
)
