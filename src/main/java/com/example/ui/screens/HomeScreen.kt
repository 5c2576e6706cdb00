/*
 * Builds the home screen as a single lazy list. In order it shows the master auto-reply switch,
 * then either the notification-access status or a card that opens the system listener settings,
 * then three counters, an optional paged guide, a reply simulator, and editable lists of scenarios
 * and status drafts. Every value shown is collected from MainViewModel state flows, and every
 * action is a view-model call. The screen itself holds only transient UI state: the guide step,
 * the simulator inputs and which item is being edited. Editing opens a form dialog drawn after the
 * list; saving hands a copy to the view model and clears the edit state, which closes the dialog.
 */
package com.example.ui.screens

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import com.example.data.model.SimulationScenario
import com.example.data.model.WhatsAppStatusDraft
import com.example.ui.MainViewModel
import com.example.ui.components.FormDialog
import com.example.ui.components.MessageField
import com.example.ui.components.autoReplySection
import com.example.ui.components.backButtonContent
import com.example.ui.components.clearButtonContent
import com.example.ui.components.copyButtonContent
import com.example.ui.components.finishButtonContent
import com.example.ui.components.hideGuideButtonContent
import com.example.ui.components.keywordRulesSection
import com.example.ui.components.listenerActiveStatus
import com.example.ui.components.longPressSection
import com.example.ui.components.nextStepButtonContent
import com.example.ui.components.notificationAccessWarningCard
import com.example.ui.components.schedulerSection
import com.example.ui.components.twoMessagesSection

/**
 * These are the guide's pages in order. guideStep indexes this list, so both the header count and
 * the last-step check follow its size.
 */
private val guideSections = listOf(
    autoReplySection, twoMessagesSection, schedulerSection, keywordRulesSection, longPressSection
)

@Composable
fun HomeScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val config by viewModel.config.collectAsState()
    val todayCount by viewModel.todayLogCount.collectAsState()
    val pending by viewModel.pendingCount.collectAsState()
    val completed by viewModel.completedCount.collectAsState()
    val scenarios by viewModel.scenarios.collectAsState()
    val drafts by viewModel.statusDrafts.collectAsState()
    // The guide page and the simulator inputs are saveable, so they survive rotation. The editing
    // targets below use plain remember and are lost on rotation, which closes any open form
    // dialog.
    var guideStep by rememberSaveable { mutableIntStateOf(0) }
    var sender by rememberSaveable { mutableStateOf("Müşteri") }
    var message by rememberSaveable { mutableStateOf("") }
    var editingScenario by remember { mutableStateOf<SimulationScenario?>(null) }
    var editingDraft by remember { mutableStateOf<WhatsAppStatusDraft?>(null) }
    // This is read straight from the platform on each recomposition rather than observed, so the
    // status shown reflects the setting as of the last recomposition.
    val listenerEnabled = NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    LazyColumn(modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        item {
            Card(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                Column(Modifier.padding(12.dp)) {
                    LabeledSwitch("Otomatik Yanıt (Ana Şalter)", config.isAutoReplyMasterEnabled, viewModel::toggleMasterAutoReply)
                }
            }
        }
        item {
            if (listenerEnabled) {
                listenerActiveStatus()
            } else {
                // Tapping the warning opens the system notification-listener settings as a new
                // task. The active status replaces this card once the package appears among the
                // enabled listeners on a later recomposition.
                Card(
                    onClick = { context.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) },
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFFEF3C7)),
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    content = notificationAccessWarningCard
                )
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                StatCard("Bugünkü Kayıt", todayCount)
                StatCard("Bekleyen Plan", pending)
                StatCard("Tamamlanan Plan", completed)
            }
        }
        // The guide items are emitted only while the guide is enabled. Hiding the guide keeps
        // guideStep, so turning it back on resumes at the same page.
        if (config.isGuideEnabled) {
            item {
                Card(
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 12.dp)) {
                        // The step is shown one-based; for example, guideStep 0 with five sections
                        // reads (1/5).
                        Text("Rehber (${guideStep + 1}/${guideSections.size})", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                        TextButton(onClick = { viewModel.toggleGuide(false) }, content = hideGuideButtonContent)
                    }
                }
            }
            item(content = guideSections[guideStep])
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The step stays within 0..lastIndex: back is disabled at 0, and next is
                    // offered only below lastIndex, which keeps the section lookup above in range.
                    // With five sections, step 4 shows the finish button instead; it resets the
                    // step to 0 and hides the guide, so a later reopening starts from the first
                    // page.
                    OutlinedButton(onClick = { guideStep-- }, enabled = guideStep > 0, content = backButtonContent)
                    if (guideStep < guideSections.lastIndex) {
                        Button(onClick = { guideStep++ }, content = nextStepButtonContent)
                    } else {
                        Button(onClick = { guideStep = 0; viewModel.toggleGuide(false) }, content = finishButtonContent)
                    }
                }
            }
        }
        item {
            SectionTitle("Yanıt Simülatörü")
            OutlinedTextField(value = sender, onValueChange = { sender = it }, label = { Text("Gönderen") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            MessageField(message, { message = it }, "Gelen Mesaj")
            // Simulating needs a non-blank message. The sender may be blank and is passed exactly
            // as typed.
            Button(onClick = { viewModel.simulateTestMessage(sender, message) }, enabled = message.isNotBlank()) { Text("Simüle Et") }
            // The card receives the current input so that saving the result as a rule pairs the
            // reply with the message now in the field. That message may have been edited since the
            // simulation ran.
            SimulationResultCard(viewModel, message)
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                SectionTitle("Senaryolar")
                // A new scenario starts from SimulationScenario(isCustom = true). The dialog
                // treats id 0 as new, so its title depends on the constructor's default id.
                TextButton(onClick = { editingScenario = SimulationScenario(isCustom = true) }) { Text("Senaryo Ekle") }
            }
        }
        // Keys are prefixed by kind because scenarios and drafts share one LazyColumn, where every
        // key must be unique. Without the prefix, equal ids in the two lists would clash.
        items(scenarios, key = { "scenario-${it.id}" }) { scenario ->
            Card(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp).clickable {
                sender = scenario.senderName
                message = scenario.incomingText
                viewModel.simulateTestMessage(scenario.senderName, scenario.incomingText)
            }) {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(10.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(scenario.title, fontWeight = FontWeight.Bold)
                        Text("${scenario.senderName} · ${scenario.channel} · ${scenario.category}", fontSize = 11.sp)
                        Text(scenario.incomingText, fontSize = 13.sp)
                    }
                    IconButton(onClick = { editingScenario = scenario }) { Icon(Icons.Default.Edit, contentDescription = "Senaryoyu Düzenle") }
                    // Delete goes straight to the view model, with no confirmation step here.
                    IconButton(onClick = { viewModel.deleteScenario(scenario) }) { Icon(Icons.Default.Delete, contentDescription = "Senaryoyu Sil") }
                }
            }
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                SectionTitle("WhatsApp Durum Taslakları")
                // New drafts start from the default WhatsAppStatusDraft(), whose hour and minute
                // seed the dialog's time field.
                TextButton(onClick = { editingDraft = WhatsAppStatusDraft() }) { Text("Taslak Ekle") }
            }
        }
        items(drafts, key = { "draft-${it.id}" }) { draft ->
            Card(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(10.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(draft.title, fontWeight = FontWeight.Bold)
                        // The time is zero-padded; for example, hour 9 and minute 5 show as 09:05,
                        // the same form the draft dialog accepts back.
                        Text("%02d:%02d · %s".format(draft.scheduledHour, draft.scheduledMinute, draft.category), fontSize = 11.sp)
                        Text(draft.contentText, fontSize = 13.sp)
                    }
                    IconButton(onClick = { editingDraft = draft }) { Icon(Icons.Default.Edit, contentDescription = "Taslağı Düzenle") }
                    IconButton(onClick = { viewModel.deleteStatusDraft(draft) }) { Icon(Icons.Default.Delete, contentDescription = "Taslağı Sil") }
                }
            }
        }
    }

    // The form dialogs sit outside the LazyColumn, so they do not scroll with it. A non-null edit
    // target is what keeps each dialog open.
    editingScenario?.let { scenario ->
        ScenarioDialog(scenario, onDismiss = { editingScenario = null }) {
            viewModel.saveScenario(it)
            editingScenario = null
        }
    }
    editingDraft?.let { draft ->
        DraftDialog(draft, onDismiss = { editingDraft = null }) {
            viewModel.saveStatusDraft(it)
            editingDraft = null
        }
    }
}

/**
 * Draws nothing while the view model holds no simulation result. The state is read before the
 * early return, so the card appears as soon as a result is published.
 */
@Composable
private fun SimulationResultCard(viewModel: MainViewModel, message: String) {
    val result by viewModel.simulationResult.collectAsState()
    val clipboard = LocalClipboardManager.current
    val current = result ?: return
    Card(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
    ) {
        Column(Modifier.padding(12.dp)) {
            // The label follows a fixed priority: an AI-generated reply comes first, then a
            // matched rule keyword. The default-reply label is used only when neither applies.
            val source = when {
                current.isAiGenerated -> "AI yanıtı"
                current.matchedRuleKeyword != null -> "Kural: ${current.matchedRuleKeyword}"
                else -> "Varsayılan yanıt"
            }
            Text(source, fontWeight = FontWeight.Bold, fontSize = 12.sp)
            // Edits, including saves from the long-press editor, go to
            // updateSimulationResultReply, so the field shows the view model's copy of the reply.
            MessageField(current.replyText, viewModel::updateSimulationResultReply, "Üretilen Yanıt")
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Copy and save-as-rule both use the reply as it currently stands, after any
                // edits.
                TextButton(onClick = { clipboard.setText(AnnotatedString(current.replyText)) }, content = copyButtonContent)
                TextButton(onClick = viewModel::clearSimulationResult, content = clearButtonContent)
                // This is disabled while the simulator message is blank; the rule is built from
                // that message together with the reply.
                TextButton(
                    onClick = { viewModel.saveSimulationAsRule(message, current.replyText) },
                    enabled = message.isNotBlank()
                ) { Text("Kural Olarak Kaydet", fontSize = 12.sp) }
            }
        }
    }
}

/**
 * Each field is copied into local state once. onSave copies initial with the edited values, so the
 * id and any properties not in the form, such as isCustom, pass through unchanged.
 */
@Composable
private fun ScenarioDialog(initial: SimulationScenario, onDismiss: () -> Unit, onSave: (SimulationScenario) -> Unit) {
    var title by remember { mutableStateOf(initial.title) }
    var senderName by remember { mutableStateOf(initial.senderName) }
    var incoming by remember { mutableStateOf(initial.incomingText) }
    var reply by remember { mutableStateOf(initial.replyText) }
    var channel by remember { mutableStateOf(initial.channel) }
    var category by remember { mutableStateOf(initial.category) }
    // Saving needs a non-blank title and incoming text. Sender, reply, channel and category may be
    // empty.
    FormDialog(
        if (initial.id == 0L) "Yeni Senaryo" else "Senaryoyu Düzenle",
        canSave = title.isNotBlank() && incoming.isNotBlank(),
        onDismiss = onDismiss,
        onSave = { onSave(initial.copy(title = title, senderName = senderName, incomingText = incoming, replyText = reply, channel = channel, category = category)) }
    ) {
        OutlinedTextField(title, { title = it }, label = { Text("Başlık") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(senderName, { senderName = it }, label = { Text("Gönderen Adı") }, modifier = Modifier.fillMaxWidth())
        MessageField(incoming, { incoming = it }, "Müşteri Mesajı")
        MessageField(reply, { reply = it }, "Beklenen Yanıt")
        OutlinedTextField(channel, { channel = it }, label = { Text("Kanal") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(category, { category = it }, label = { Text("Kategori") }, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * The time is edited as text and parsed on every recomposition. That one parse drives the error
 * flag and the save button, and it also supplies the hour and minute that get saved.
 */
@Composable
private fun DraftDialog(initial: WhatsAppStatusDraft, onDismiss: () -> Unit, onSave: (WhatsAppStatusDraft) -> Unit) {
    var title by remember { mutableStateOf(initial.title) }
    var content by remember { mutableStateOf(initial.contentText) }
    // The time field is seeded in the same zero-padded form that parseTime accepts; for example,
    // hour 8 and minute 0 give 08:00.
    var time by remember { mutableStateOf("%02d:%02d".format(initial.scheduledHour, initial.scheduledMinute)) }
    var category by remember { mutableStateOf(initial.category) }
    val parsedTime = parseTime(time)
    FormDialog(
        if (initial.id == 0L) "Yeni Durum Taslağı" else "Taslağı Düzenle",
        canSave = parsedTime != null && (title.isNotBlank() || content.isNotBlank()),
        onDismiss = onDismiss,
        onSave = {
            val (hour, minute) = parsedTime ?: return@FormDialog
            onSave(initial.copy(title = title, contentText = content, scheduledHour = hour, scheduledMinute = minute, category = category))
        }
    ) {
        OutlinedTextField(title, { title = it }, label = { Text("Başlık") }, modifier = Modifier.fillMaxWidth())
        MessageField(content, { content = it }, "Durum Metni")
        OutlinedTextField(time, { time = it }, label = { Text("Saat (SS:DD)") }, isError = parsedTime == null, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(category, { category = it }, label = { Text("Kategori") }, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * "HH:mm" as hour and minute, or null when it is not a valid time of day.
 */
fun parseTime(text: String): Pair<Int, Int>? {
    // The text is trimmed and then split on every colon, so a value with a third part, such as
    // 12:30:00, is rejected by the size check.
    val parts = text.trim().split(":")
    // A missing or non-numeric part returns null. Single digits pass, so 7:5 gives 7 to 5.
    val hour = parts.getOrNull(0)?.toIntOrNull() ?: return null
    val minute = parts.getOrNull(1)?.toIntOrNull() ?: return null
    // The range check accepts 23:59 but returns null for 24:00, 12:60 or -1:00.
    return if (parts.size == 2 && hour in 0..23 && minute in 0..59) hour to minute else null
}
