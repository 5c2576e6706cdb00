/*
 * Turns each emitted message list into the number of messages whose status equals "SENT" and
 * passes that count downstream.
 */
package com.example.ui

import com.example.data.model.ScheduledMessage
import kotlinx.coroutines.flow.FlowCollector

class SentCountCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<List<ScheduledMessage>> {
    override suspend fun emit(value: List<ScheduledMessage>) {
        // An empty list emits 0.
        val count = value.count { it.status == "SENT" }
        downstream.emit(count)
    }
}
