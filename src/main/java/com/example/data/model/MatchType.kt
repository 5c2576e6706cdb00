/*
 * Text-matching modes, each carrying a display label in Turkish.
 */
package com.example.data.model

enum class MatchType(val displayName: String) {
    EXACT("Tam Eşleşme"),
    CONTAINS("İçeren"),
    STARTS_WITH("İle Başlayan"),
    ENDS_WITH("İle Biten"),
    REGEX("Düzenli İfade (Regex)")
}
