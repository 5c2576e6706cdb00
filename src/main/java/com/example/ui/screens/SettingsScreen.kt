/*
 * Shows the app settings as sections in one scrolling list and sends each change to the view
 * model. Switches and number fields write straight through, mostly as a copy of the current
 * config. Longer texts stay in local state until their save button is tapped. The backup section
 * lists saved backups, exports a new one through a share chooser, and restores either from a
 * listed file or from pasted JSON, showing the outcome as a message.
 */
package com.example.ui.screens

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.AppConfig
import com.example.data.repository.BackupManager
import com.example.ui.MainViewModel
import com.example.ui.components.MessageField
import com.example.ui.components.ThemePickerContent
import com.example.ui.components.copyrightFooter

// Channel switch names as toggleAppChannel takes them, with their labels and stored values.
private val channelSwitches: List<Triple<String, String, (AppConfig) -> Boolean>> = listOf(
    Triple("WHATSAPP", "WhatsApp", AppConfig::isWhatsAppEnabled),
    Triple("TELEGRAM", "Telegram", AppConfig::isTelegramEnabled),
    Triple("SMS", "SMS / Mesajlar", AppConfig::isSmsEnabled),
    Triple("MESSENGER", "Messenger", AppConfig::isMessengerEnabled),
    Triple("SIGNAL", "Signal", AppConfig::isSignalEnabled),
    Triple("INSTAGRAM", "Instagram", AppConfig::isInstagramEnabled),
    Triple("TELEGRAM_CHANNELS_SHIELD", "Telegram Kanal/Bot Kalkanı", AppConfig::ignoreTelegramChannelsAndBots)
)

@Composable
fun SettingsScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val config by viewModel.config.collectAsState()
    val backups by viewModel.availableBackups.collectAsState()
    // Each local text is keyed on its config value. Whenever that value changes, through a save or
    // a restore, the field resets to it and unsaved edits are lost. While the value stays the
    // same, typing is kept.
    var defaultReply by remember(config.defaultReplyText) { mutableStateOf(config.defaultReplyText) }
    var aiInstruction by remember(config.aiInstruction) { mutableStateOf(config.aiInstruction) }
    var secondText by remember(config.secondReplyText) { mutableStateOf(config.secondReplyText) }
    // Held as text so the field can be empty. The field below lets in digits only.
    var secondDelay by remember(config.doubleReplyDelaySeconds) { mutableStateOf(config.doubleReplyDelaySeconds.toString()) }
    var restoreJson by rememberSaveable { mutableStateOf("") }
    var backupMessage by rememberSaveable { mutableStateOf<String?>(null) }
    // Shared by both restore paths. Success shows the returned message, and failure prefixes it
    // with Hata.
    val onRestored: (Boolean, String) -> Unit = { ok, message -> backupMessage = if (ok) message else "Hata: $message" }

    LazyColumn(modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        item {
            SectionTitle("Otomatik Yanıt")
            LabeledSwitch("Otomatik Yanıt (Ana Şalter)", config.isAutoReplyMasterEnabled, viewModel::toggleMasterAutoReply)
            MessageField(defaultReply, { defaultReply = it }, "Varsayılan Yanıt Metni")
            TextButton(onClick = { viewModel.updateDefaultReplyText(defaultReply) }) { Text("Varsayılan Yanıtı Kaydet") }
            // Each edit saves at once, as a copy of the config last collected.
            NumberField("Yanıt Gecikmesi (sn)", config.replyDelaySeconds) { viewModel.updateConfig(config.copy(replyDelaySeconds = it)) }
            NumberField("Aynı Kişiye Bekleme Aralığı (dk)", config.cooldownMinutes) { viewModel.updateConfig(config.copy(cooldownMinutes = it)) }
            LabeledSwitch("Grup Mesajlarına Yanıt Ver", config.replyToGroups) { viewModel.updateConfig(config.copy(replyToGroups = it)) }
        }
        item {
            SectionTitle("Kanallar")
            // Each switch shows the value read by its accessor and sends its name to
            // toggleAppChannel. The last entry shows the Telegram channel and bot shield setting
            // rather than a channel.
            channelSwitches.forEach { (name, label, enabled) ->
                LabeledSwitch(label, enabled(config)) { viewModel.toggleAppChannel(name, it) }
            }
        }
        item {
            SectionTitle("AI Akıllı Yanıt")
            LabeledSwitch("Kural eşleşmezse AI yanıtı kullan", config.useAiWhenNoRuleMatches) {
                viewModel.updateConfig(config.copy(useAiWhenNoRuleMatches = it))
            }
            OutlinedTextField(aiInstruction, { aiInstruction = it }, label = { Text("AI Talimatı") }, modifier = Modifier.fillMaxWidth())
            TextButton(onClick = { viewModel.updateConfig(config.copy(aiInstruction = aiInstruction)) }) { Text("AI Talimatını Kaydet") }
        }
        item {
            SectionTitle("Çift Mesaj")
            LabeledSwitch("İki Ayrı Mesaj Gönder", config.allowDoubleReply) {
                // Toggling also saves the current local second text and delay. An empty delay
                // field is sent as 2.
                viewModel.setDoubleReply(it, secondText, secondDelay.toIntOrNull() ?: 2)
            }
            MessageField(secondText, { secondText = it }, "2. Mesaj / Takip Metni")
            OutlinedTextField(secondDelay, { secondDelay = it.filter(Char::isDigit) }, label = { Text("2. Mesaj Gecikmesi (sn)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            // Saves the text and delay while keeping the stored on or off state.
            TextButton(onClick = { viewModel.setDoubleReply(config.allowDoubleReply, secondText, secondDelay.toIntOrNull() ?: 2) }) { Text("Çift Mesajı Kaydet") }
        }
        item {
            SectionTitle("Görünüm")
            ThemePickerContent(config, viewModel::setThemePalette, viewModel::setDarkModeSetting, viewModel::setCustomColorHex)
            LabeledSwitch("Ana Sayfada Rehberi Göster", config.isGuideEnabled, viewModel::toggleGuide)
        }
        item {
            SectionTitle("Yedekleme")
            LabeledSwitch("Günlük Otomatik Yedek", config.autoDailyBackupEnabled) { viewModel.updateConfig(config.copy(autoDailyBackupEnabled = it)) }
            Row {
                Button(onClick = {
                    viewModel.exportFullBackup { json, fileName ->
                        backupMessage = "Yedek oluşturuldu: $fileName"
                        val share = BackupManager.createCloudShareIntent(context, json, fileName)
                        context.startActivity(Intent.createChooser(share, "Yedeği Paylaş"))
                    }
                }) { Text("Yedeği Dışa Aktar ve Paylaş") }
                TextButton(onClick = viewModel::loadAvailableBackups) { Text("Yenile") }
            }
            backupMessage?.let { Text(it, color = MaterialTheme.colorScheme.primary, fontSize = 13.sp, modifier = Modifier.padding(vertical = 4.dp)) }
            Text("Kayıtlı Yedekler (${backups.size})", fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
        }
        // Keyed by file path, so two backups with the same path would share a key, which Compose
        // rejects.
        items(backups, key = { it.filePath }) { backup ->
            Card(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(10.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(backup.dateString + if (backup.isAutoBackup) " · Otomatik" else " · Manuel", fontWeight = FontWeight.Bold)
                        // Shows the size in KB with one decimal, so 1536 bytes gives 1.5.
                        // String.format uses the default locale, so the decimal separator may be a
                        // comma.
                        Text("%.1f KB · %d kural · %d planlı mesaj".format(backup.sizeBytes / 1024.0, backup.ruleCount, backup.scheduledCount), fontSize = 11.sp)
                        Text(backup.fileName, fontSize = 11.sp)
                    }
                    OutlinedButton(onClick = { viewModel.restoreFromLocalBackup(backup, onRestored) }) { Text("Geri Yükle") }
                }
            }
        }
        item {
            OutlinedTextField(restoreJson, { restoreJson = it }, label = { Text("Yedek JSON'unu yapıştırın") }, minLines = 3, modifier = Modifier.fillMaxWidth().padding(top = 8.dp))
            // Disabled while the pasted text is blank. The text stays in the field after a
            // restore.
            Button(onClick = { viewModel.restoreFullBackup(restoreJson, onRestored) }, enabled = restoreJson.isNotBlank()) { Text("JSON'dan Geri Yükle") }
            copyrightFooter()
        }
    }
}

/**
 * Number field bound to a stored Int. Input keeps digits only, at most six of them, so the value
 * always fits an Int. An empty result saves 0, and typing "12a3" saves 123. The shown text is the
 * value passed in, so the field reflects the saved value rather than the raw keystrokes.
 */
@Composable
private fun NumberField(label: String, value: Int, onChange: (Int) -> Unit) {
    OutlinedTextField(
        value = value.toString(),
        onValueChange = { text -> onChange(text.filter(Char::isDigit).take(6).toIntOrNull() ?: 0) },
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}
