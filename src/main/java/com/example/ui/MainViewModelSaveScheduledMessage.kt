package com.example.ui

import androidx.lifecycle.viewModelScope
import com.example.data.model.ScheduledMessage
import kotlinx.coroutines.launch

fun MainViewModel.saveScheduledMessage(message: ScheduledMessage) {
    viewModelScope.launch {
        // An id of 0 means the message was never stored; otherwise update it.
        if (message.id == 0L) {
            repository.insertScheduledMessage(message)
        } else {
            repository.updateScheduledMessage(message)
        }
    }
}
