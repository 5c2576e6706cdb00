/*
 * Wraps a nullable config flow so collectors receive only non-null configs.
 */
package com.example.ui

import com.example.data.model.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultConfigFlow(
    private val upstream: Flow<AppConfig?>
) : Flow<AppConfig> {
    override suspend fun collect(
        collector: FlowCollector<AppConfig>
    ) {
        // Each collect call subscribes upstream anew, adapting the caller's collector through a
        // DefaultConfigCollector.
        upstream.collect(
            DefaultConfigCollector(collector)
        )
    }
}
