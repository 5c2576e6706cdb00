/*
 * Describes a message planned for one recipient at a set time, keeping its repeat rule and status
 * as plain text.
 */
package com.example.data.model

/**
 * Both time defaults read the clock at each construction.
 */
data class ScheduledMessage(
    val id: Long = 0,
    val title: String = "",
    val recipientName: String = "",
    val recipientPhone: String = "",
    val messageBody: String = "",
    val channel: String = "SMS",
    val scheduledTimeMillis: Long = System.currentTimeMillis(),
    val repeatInterval: String = "NONE",
    val status: String = "PENDING",
    val isBulk: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
)
