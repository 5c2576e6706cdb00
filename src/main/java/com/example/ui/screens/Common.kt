package com.example.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun SectionTitle(text: String) {
    Text(text, fontWeight = FontWeight.Bold, fontSize = 17.sp, modifier = Modifier.padding(top = 12.dp, bottom = 4.dp))
}

@Composable
fun LabeledSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The whole row toggles, so the label and the switch are one control.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onCheckedChange)
    ) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null)
    }
}

@Composable
fun RowScope.StatCard(label: String, value: Int) {
    Card(modifier = Modifier.weight(1f)) {
        Column(Modifier.padding(10.dp)) {
            Text(value.toString(), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
            Text(label, fontSize = 12.sp)
        }
    }
}

/**
 * One chip per option, in a row that scrolls sideways.
 */
@Composable
fun <T> ChoiceChips(options: List<T>, selected: T, label: (T) -> String, onSelect: (T) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.horizontalScroll(rememberScrollState())) {
        options.forEach { option ->
            FilterChip(selected = option == selected, onClick = { onSelect(option) }, label = { Text(label(option)) })
        }
    }
}

/** The constant stored under [name] (status, channel, repeat and match type are stored by name). */
inline fun <reified E : Enum<E>> enumByName(name: String): E? = enumValues<E>().firstOrNull { it.name == name }

// The schedule form shows and reads dates in this one pattern, so a formatted date parses back.
private const val DATE_TIME_PATTERN = "dd.MM.yyyy HH:mm"

fun formatDateTime(millis: Long): String =
    SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(Date(millis))

/**
 * "dd.MM.yyyy HH:mm" in the device's time zone, or null when the text is not such a date.
 */
fun parseDateTime(text: String): Long? = try {
    SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).apply { isLenient = false }.parse(text.trim())?.time
} catch (e: Exception) {
    null
}
