/*
 * Three message channels, each pairing its constant with a display label.
 */
package com.example.data.model

enum class MessageChannel(val displayName: String) {
    SMS("SMS"),
    WHATSAPP("WhatsApp"),
    NOTIFICATION("Sistem Bildirimi")
}
