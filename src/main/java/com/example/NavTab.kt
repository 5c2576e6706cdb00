/*
 * Fixed set of five navigation tabs, each pairing a Turkish display title with a Material icon,
 * and declaration order sets each tab's ordinal and its position in entries.
 */
package com.example

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Rule
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

enum class NavTab(val title: String, val icon: ImageVector) {
    HOME("Ana Sayfa", Icons.Default.Dashboard),
    SCHEDULE("Planlayıcı", Icons.Default.Schedule),
    RULES("Kurallar", Icons.Default.Rule),
    LOGS("Geçmiş", Icons.Default.History),
    SETTINGS("Ayarlar", Icons.Default.Settings)
}
