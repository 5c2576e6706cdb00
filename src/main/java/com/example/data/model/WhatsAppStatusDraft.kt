/*
 * Holds one WhatsApp status draft with its text, target phone, daily reminder time and category,
 * defaulting to an unscheduled-reminder draft at 13:00.
 */
package com.example.data.model

data class WhatsAppStatusDraft(
    val id: Long = 0,
    val title: String = "",
    val contentText: String = "",
    val targetPhone: String = "",
    val scheduledHour: Int = 13,
    val scheduledMinute: Int = 0, // Default 13:00 (1pm)
    val isDailyReminderActive: Boolean = false,
    val category: String = "Duyuru & Açılış",
    val createdAt: Long = System.currentTimeMillis()
)
