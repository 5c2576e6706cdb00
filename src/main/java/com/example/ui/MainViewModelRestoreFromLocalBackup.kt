package com.example.ui

import androidx.lifecycle.viewModelScope
import com.example.data.model.BackupMetadata
import com.example.data.repository.BackupManager
import kotlinx.coroutines.launch
import java.io.File

/**
 * onComplete is called exactly once per run, with a success flag and a message to show.
 */
fun MainViewModel.restoreFromLocalBackup(metadata: BackupMetadata, onComplete: (Boolean, String) -> Unit) {
    viewModelScope.launch {
        try {
            val file = File(metadata.filePath)
            // A missing file is reported here, before any read is tried.
            if (!file.exists()) {
                onComplete(false, "Yedek dosyası bulunamadı!")
                return@launch
            }
            val jsonString = file.readText()
            val result = BackupManager.restoreFullBackupFromJson(getApplication(), repository, jsonString)
            if (result.isSuccess) {
                // The backup list is refreshed only after a successful restore.
                loadAvailableBackups()
                onComplete(true, "Yedek noktası başarıyla geri yüklendi (${metadata.dateString})")
            } else {
                onComplete(false, result.exceptionOrNull()?.message ?: "Geri yükleme başarısız.")
            }
        } catch (e: Exception) {
            // Read errors and any other exception end here as a failure.
            onComplete(false, e.message ?: "Hata oluştu.")
        }
    }
}
