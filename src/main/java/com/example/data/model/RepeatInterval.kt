/*
 * Lists how often a schedule repeats, each option carrying a display label.
 */
package com.example.data.model

/**
 * Ordinals follow declaration order, so reordering entries changes them.
 */
enum class RepeatInterval(val displayName: String) {
    NONE("Tek Seferlik"),
    HOURLY("Saatlik"),
    DAILY("Günlük"),
    WORK_DAYS("İş Günleri (Pzt-Cum)"),
    WEEKLY("Haftalık"),
    MONTHLY("Aylık"),
    YEARLY("Yıllık")
}
