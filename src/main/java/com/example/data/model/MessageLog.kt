/*
 * Records one message exchange with its channel, outcome status and optional error text.
 */
package com.example.data.model

/**
 * The timestamp default reads the clock each time an instance is built without one.
 */
data class MessageLog(
    val id: Long = 0,
    val type: String,
    val senderOrRecipient: String,
    val incomingText: String = "",
    val sentText: String,
    val channel: String = "WhatsApp",
    val timestamp: Long = System.currentTimeMillis(),
    val status: String = "SUCCESS",
    val errorMessage: String? = null
)
