/*
 * Pairs a sample incoming text and sender with a reply text, grouped by category and channel.
 */
package com.example.data.model

/**
 * isCustom defaults to false.
 */
data class SimulationScenario(
    val id: Long = 0,
    val title: String = "",
    val incomingText: String = "",
    val senderName: String = "Müşteri",
    val channel: String = "WhatsApp",
    val replyText: String = "",
    val category: String = "Müşteri Hizmetleri",
    val isCustom: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
)
