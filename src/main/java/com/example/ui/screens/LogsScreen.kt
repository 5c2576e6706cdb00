/*
 * Shows the message log as a scrolling list of cards under a header with counts and two actions,
 * and shows dialogs over the list. The list and counts come from view model state flows. The three
 * remembered variables decide which dialog is shown, and each dialog clears its own variable when
 * it closes or saves. A tap on a card opens a read-only detail dialog, a long press opens an
 * editor for the sent text, and the header button opens a form for a manual entry.
 */
package com.example.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.MessageLog
import com.example.ui.MainViewModel
import com.example.ui.components.LargeEditorDialog
import com.example.ui.components.FormDialog
import com.example.ui.components.MessageField

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LogsScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {
    // The header total is logs.size, so it always matches the rows shown.
    val logs by viewModel.logs.collectAsState()
    val todayCount by viewModel.todayLogCount.collectAsState()
    // Plain remember is used here, so an open dialog does not survive a configuration change.
    var editingLog by remember { mutableStateOf<MessageLog?>(null) }
    var openedLog by remember { mutableStateOf<MessageLog?>(null) }
    var addingManual by remember { mutableStateOf(false) }

    LazyColumn(modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        item {
            SectionTitle("Mesaj Geçmişi (${logs.size}) · Bugün: $todayCount")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { addingManual = true }) { Text("Manuel Kayıt Ekle") }
                OutlinedButton(onClick = viewModel::clearLogs, enabled = logs.isNotEmpty()) { Text("Tümünü Temizle") }
            }
        }
        // Rows are keyed by log id, and Compose throws if two items share a key, so ids must be
        // unique within the list.
        items(logs, key = { it.id }) { log ->
            Card(
                modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)
                    .combinedClickable(onClick = { openedLog = log }, onLongClick = { editingLog = log })
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(10.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(log.senderOrRecipient, fontWeight = FontWeight.Bold)
                        // Only the exact status string FAILED switches this line to the error
                        // colour. Any other value uses the muted colour.
                        Text("${formatDateTime(log.timestamp)} · ${log.channel} · ${log.type} · ${log.status}", fontSize = 11.sp,
                            color = if (log.status == "FAILED") MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
                        // The incoming line is left out when its text is blank. The sent line is
                        // always shown.
                        if (log.incomingText.isNotBlank()) Text("Gelen: ${log.incomingText}", fontSize = 12.sp)
                        Text("Giden: ${log.sentText}", fontSize = 13.sp)
                        // Shown only when errorMessage is non-null, so an empty string still adds
                        // an empty line.
                        log.errorMessage?.let { Text(it, fontSize = 11.sp, color = MaterialTheme.colorScheme.error) }
                    }
                    IconButton(onClick = { viewModel.deleteLog(log) }) { Icon(Icons.Default.Delete, contentDescription = "Kaydı Sil") }
                }
            }
        }
    }

    // Copies the log captured at the long press with the new text, so every other field, id
    // included, is written back as it was then. The editor closes after the update call.
    editingLog?.let { log ->
        LargeEditorDialog("Gönderilen Metni Düzenle", log.sentText, onDismiss = { editingLog = null }) {
            viewModel.updateLog(log.copy(sentText = it))
            editingLog = null
        }
    }
    openedLog?.let { log ->
        AlertDialog(
            onDismissRequest = { openedLog = null },
            title = { Text(log.senderOrRecipient) },
            text = { Text("Gelen: ${log.incomingText}\n\nGiden: ${log.sentText}") },
            confirmButton = { TextButton(onClick = { openedLog = null }) { Text("Kapat") } },
            dismissButton = {
                TextButton(onClick = { viewModel.deleteLogById(log.id); openedLog = null }) { Text("Bu Kaydı Sil") }
            }
        )
    }
    if (addingManual) ManualLogDialog(onDismiss = { addingManual = false }) {
        viewModel.insertManualLog(it)
        addingManual = false
    }
}

/**
 * Form for a log entry typed by hand. Its fields use plain remember, so they start fresh each time
 * the caller shows the dialog. Saving needs a non-blank person and sent text. Incoming text may be
 * blank, and the channel is free text that defaults to WhatsApp. The built log has type MANUAL and
 * leaves every other field to the MessageLog defaults.
 */
@Composable
private fun ManualLogDialog(onDismiss: () -> Unit, onSave: (MessageLog) -> Unit) {
    var person by remember { mutableStateOf("") }
    var incoming by remember { mutableStateOf("") }
    var sent by remember { mutableStateOf("") }
    var channel by remember { mutableStateOf("WhatsApp") }
    FormDialog(
        "Manuel Kayıt",
        canSave = person.isNotBlank() && sent.isNotBlank(),
        onDismiss = onDismiss,
        onSave = { onSave(MessageLog(type = "MANUAL", senderOrRecipient = person, incomingText = incoming, sentText = sent, channel = channel)) }
    ) {
        OutlinedTextField(person, { person = it }, label = { Text("Kişi / Numara") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        MessageField(incoming, { incoming = it }, "Gelen Mesaj")
        MessageField(sent, { sent = it }, "Gönderilen Mesaj")
        OutlinedTextField(channel, { channel = it }, label = { Text("Kanal") }, singleLine = true, modifier = Modifier.fillMaxWidth())
    }
}
