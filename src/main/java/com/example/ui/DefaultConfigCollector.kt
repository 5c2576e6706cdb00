/*
 * Forwards each upstream config to the wrapped collector, replacing a null emission with a
 * default-constructed AppConfig.
 */
package com.example.ui

import com.example.data.model.AppConfig
import kotlinx.coroutines.flow.FlowCollector

class DefaultConfigCollector(
    private val downstream: FlowCollector<AppConfig>
) : FlowCollector<AppConfig?> {
    override suspend fun emit(value: AppConfig?) {
        val config = value ?: AppConfig()
        downstream.emit(config)
    }
}
