package com.example.ui

import androidx.lifecycle.viewModelScope
import com.example.data.model.AutoReplyRule
import kotlinx.coroutines.launch

fun MainViewModel.saveRule(rule: AutoReplyRule) {
    viewModelScope.launch {
        // An id of 0 marks an unsaved rule, so insert it.
        if (rule.id == 0L) {
            repository.insertRule(rule)
        } else {
            repository.updateRule(rule)
        }
    }
}
