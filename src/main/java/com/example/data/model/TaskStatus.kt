/*
 * Lists the states of a scheduled task, each with a display label.
 */
package com.example.data.model

enum class TaskStatus(val displayName: String) {
    PENDING("Bekliyor"),
    SENT("Gönderildi"),
    FAILED("Başarısız"),
    CANCELLED("İptal Edildi")
}
