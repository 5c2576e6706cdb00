package com.example.ui

import com.example.data.model.ScheduledMessage
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted list of scheduled messages to the number of pending ones
class PendingCountCollector(val collector: FlowCollector<Int>) : FlowCollector<List<ScheduledMessage>> {
    override suspend fun emit(value: List<ScheduledMessage>) {
        // Only an exact, case-sensitive "PENDING" counts; an empty list emits 0.
        collector.emit(value.count { it.status == "PENDING" })
    }
}
