package com.example.ui

import androidx.lifecycle.viewModelScope
import com.example.data.model.WhatsAppStatusDraft
import kotlinx.coroutines.launch

fun MainViewModel.saveStatusDraft(draft: WhatsAppStatusDraft) {
    viewModelScope.launch {
        // An id of 0 means the draft was never stored; otherwise update it.
        if (draft.id == 0L) {
            repository.insertStatusDraft(draft)
        } else {
            repository.updateStatusDraft(draft)
        }
    }
}
