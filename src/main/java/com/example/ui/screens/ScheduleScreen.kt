/*
 * Creates, edits and lists scheduled messages. Each form field is its own saveable variable.
 * Tapping a card copies that message into the fields and sets editingId. The main button builds a
 * ScheduledMessage from the fields and sends it to scheduleMessage when editingId is 0, or to
 * saveScheduledMessage otherwise, then clears the form. The date text is parsed on every
 * recomposition, and that result drives both the field's error state and whether saving is
 * enabled. Pending and completed counts and the list come from view model flows.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.MessageChannel
import com.example.data.model.RepeatInterval
import com.example.data.model.ScheduledMessage
import com.example.data.model.TaskStatus
import com.example.ui.MainViewModel
import com.example.ui.components.ContactPickerDialog
import com.example.ui.components.MessageField

@Composable
fun ScheduleScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {
    val messages by viewModel.scheduledMessages.collectAsState()
    val pending by viewModel.pendingCount.collectAsState()
    val completed by viewModel.completedCount.collectAsState()
    var editingId by rememberSaveable { mutableStateOf(0L) }
    var title by rememberSaveable { mutableStateOf("") }
    var recipientName by rememberSaveable { mutableStateOf("") }
    var phones by rememberSaveable { mutableStateOf("") }
    var body by rememberSaveable { mutableStateOf("") }
    var channel by rememberSaveable { mutableStateOf(MessageChannel.SMS) }
    // Starts one hour ahead. 60 * 60 * 1000 adds 3,600,000 ms to the current time, and the result
    // is shown in the same text form the field is parsed from.
    var whenText by rememberSaveable { mutableStateOf(formatDateTime(System.currentTimeMillis() + 60 * 60 * 1000L)) }
    var repeat by rememberSaveable { mutableStateOf(RepeatInterval.NONE) }
    var pickingContacts by rememberSaveable { mutableStateOf(false) }
    // Null when the text does not parse. That null marks the date field as an error and disables
    // the save button.
    val scheduledTime = parseDateTime(whenText)

    // Resets the edit id and the four text fields only. Channel, date text and repeat keep their
    // last values for the next message.
    fun clearForm() {
        editingId = 0L
        title = ""
        recipientName = ""
        phones = ""
        body = ""
    }

    if (pickingContacts) {
        ContactPickerDialog(onDismiss = { pickingContacts = false }) { picked ->
            phones = (listOf(phones).filter { it.isNotBlank() } + picked).joinToString(", ")
            pickingContacts = false
        }
    }

    LazyColumn(modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
                StatCard("Bekleyen", pending)
                StatCard("Tamamlanan", completed)
            }
            SectionTitle(if (editingId == 0L) "Yeni Planlı Mesaj" else "Planlı Mesajı Düzenle")
            OutlinedTextField(title, { title = it }, label = { Text("Başlık") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(recipientName, { recipientName = it }, label = { Text("Alıcı Adı") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(phones, { phones = it }, label = { Text("Telefon Numaraları (, veya ; ile ayırın)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            TextButton(onClick = { pickingContacts = true }) { Text("Rehberden Seç") }
            MessageField(body, { body = it }, "Mesaj ({AD}, {TELEFON}, {SAAT}, {TARİH} etiketleri)")
            Text("Kanal", fontSize = 12.sp)
            ChoiceChips(MessageChannel.entries, channel, { it.displayName }) { channel = it }
            OutlinedTextField(
                whenText, { whenText = it },
                label = { Text("Tarih ve Saat (GG.AA.YYYY SS:DD)") },
                isError = scheduledTime == null,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Text("Tekrar", fontSize = 12.sp)
            ChoiceChips(RepeatInterval.entries, repeat, { it.displayName }) { repeat = it }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The return@Button on a null time only leaves the click handler, and the button
                // is already disabled in that case. The phone text is stored as typed. isBulk
                // counts the non-blank parts after splitting on commas and semicolons, so "5551,
                // 5552;" gives two parts and is bulk.
                Button(
                    onClick = {
                        val message = ScheduledMessage(
                            id = editingId,
                            title = title,
                            recipientName = recipientName,
                            recipientPhone = phones,
                            messageBody = body,
                            channel = channel.name,
                            scheduledTimeMillis = scheduledTime ?: return@Button,
                            repeatInterval = repeat.name,
                            isBulk = phones.split(",", ";").count { it.isNotBlank() } > 1
                        )
                        if (editingId == 0L) viewModel.scheduleMessage(message) else viewModel.saveScheduledMessage(message)
                        clearForm()
                    },
                    enabled = scheduledTime != null && body.isNotBlank() && phones.isNotBlank()
                ) { Text(if (editingId == 0L) "Mesajı Planla" else "Değişiklikleri Kaydet") }
                // Shown only while editing. It leaves edit mode without saving.
                if (editingId != 0L) TextButton(onClick = ::clearForm) { Text("Vazgeç") }
            }
            SectionTitle("Planlı Mesajlar")
        }
        // Stored status, channel and repeat names that match no enum entry are shown as raw text.
        items(messages, key = { it.id }) { message ->
            val status = enumByName<TaskStatus>(message.status)?.displayName ?: message.status
            val channelName = enumByName<MessageChannel>(message.channel)?.displayName ?: message.channel
            val repeatName = enumByName<RepeatInterval>(message.repeatInterval)?.displayName ?: message.repeatInterval
            // Loading a card overwrites any unsaved form input. An unknown channel or repeat name
            // becomes SMS or NONE in the form, so saving that message writes those values.
            Card(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp).clickable {
                editingId = message.id
                title = message.title
                recipientName = message.recipientName
                phones = message.recipientPhone
                body = message.messageBody
                channel = enumByName<MessageChannel>(message.channel) ?: MessageChannel.SMS
                whenText = formatDateTime(message.scheduledTimeMillis)
                repeat = enumByName<RepeatInterval>(message.repeatInterval) ?: RepeatInterval.NONE
            }) {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(10.dp)) {
                    Column(Modifier.weight(1f)) {
                        // A message without a title is headed by its recipient name.
                        Text(message.title.ifBlank { message.recipientName }, fontWeight = FontWeight.Bold)
                        Text("${formatDateTime(message.scheduledTimeMillis)} · $channelName · $repeatName", fontSize = 11.sp)
                        Text("${message.recipientName} (${message.recipientPhone})", fontSize = 12.sp)
                        Text(message.messageBody, fontSize = 13.sp)
                        Text(status, color = MaterialTheme.colorScheme.primary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                    // Cancel is offered only while the status is PENDING. Delete is offered in
                    // every state.
                    if (message.status == TaskStatus.PENDING.name) {
                        IconButton(onClick = { viewModel.cancelScheduledMessage(message) }) { Icon(Icons.Default.Cancel, contentDescription = "Planı İptal Et") }
                    }
                    IconButton(onClick = { viewModel.deleteScheduledMessage(message) }) { Icon(Icons.Default.Delete, contentDescription = "Planı Sil") }
                }
            }
        }
    }
}
