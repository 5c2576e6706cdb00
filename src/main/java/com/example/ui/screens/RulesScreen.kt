/*
 * Edits auto-reply rules through a form at the top, and lists every rule below with its match
 * count, an enable switch and a delete button. All form input lives in one saveable RuleForm
 * value, and each field replaces it with a modified copy. Tapping a card loads that rule into the
 * form, and saving or cancelling resets it to a blank form. Saving merges the form into the stored
 * rule with the same id, so fields the form does not cover are kept.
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
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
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
import com.example.data.model.AutoReplyRule
import com.example.data.model.MatchType
import com.example.ui.MainViewModel
import com.example.ui.components.MessageField

@Composable
fun RulesScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {
    val rules by viewModel.rules.collectAsState()
    // The rule being edited; id 0 is a new one.
    var form by rememberSaveable { mutableStateOf(RuleForm()) }

    LazyColumn(modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        item {
            SectionTitle(if (form.id == 0L) "Yeni Kural" else "Kuralı Düzenle")
            OutlinedTextField(form.keyword, { form = form.copy(keyword = it) }, label = { Text("Tetikleyici Kelime") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            MessageField(form.reply, { form = form.copy(reply = it) }, "Yanıt Metni ({AD}, {SAAT}, {TARİH})")
            Text("Eşleşme Türü", fontSize = 12.sp)
            // An unknown stored match type shows CONTAINS as selected. However, form.matchType
            // keeps the unknown string until a chip is tapped, and that string is what gets saved.
            ChoiceChips(MatchType.entries, enumByName<MatchType>(form.matchType) ?: MatchType.CONTAINS, { it.displayName }) {
                form = form.copy(matchType = it.name)
            }
            LabeledSwitch("AI Yanıtı Üret", form.isAi) { form = form.copy(isAi = it) }
            // The instruction field is hidden while AI is off, but its text stays in the form and
            // is still saved.
            if (form.isAi) {
                OutlinedTextField(form.aiInstruction, { form = form.copy(aiInstruction = it) }, label = { Text("AI Talimatı") }, modifier = Modifier.fillMaxWidth())
            }
            LabeledSwitch("Kural Aktif", form.enabled) { form = form.copy(enabled = it) }
            LabeledSwitch("İki Ayrı Mesaj Gönder", form.doubleReply) { form = form.copy(doubleReply = it) }
            if (form.doubleReply) {
                MessageField(form.secondText, { form = form.copy(secondText = it) }, "2. Mesaj / Takip Metni")
                OutlinedTextField(
                    form.secondDelay.toString(), { form = form.copy(secondDelay = it.filter(Char::isDigit).toIntOrNull() ?: 0) },
                    label = { Text("2. Mesaj Gecikmesi (sn)") }, singleLine = true, modifier = Modifier.fillMaxWidth()
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Starting from the stored rule with the same id keeps its id, hit count and any
                // other field the form lacks. With no match, a default AutoReplyRule is the base.
                // Only the keyword is trimmed. The reply may be empty when AI is on, as the
                // enabled condition allows.
                Button(
                    onClick = {
                        val base = rules.firstOrNull { it.id == form.id } ?: AutoReplyRule()
                        viewModel.saveRule(
                            base.copy(
                                incomingKeyword = form.keyword.trim(),
                                replyText = form.reply,
                                matchType = form.matchType,
                                isAiReply = form.isAi,
                                aiPromptInstruction = form.aiInstruction,
                                isEnabled = form.enabled,
                                allowDoubleReply = form.doubleReply,
                                secondReplyText = form.secondText,
                                doubleReplyDelaySeconds = form.secondDelay
                            )
                        )
                        form = RuleForm()
                    },
                    enabled = form.keyword.isNotBlank() && (form.reply.isNotBlank() || form.isAi)
                ) { Text("Kuralı Kaydet") }
                // Shown only while editing. It discards unsaved changes by resetting the form.
                if (form.id != 0L) TextButton(onClick = { form = RuleForm() }) { Text("Vazgeç") }
            }
            SectionTitle("Kurallar (${rules.size})")
        }
        // Tapping a card replaces any unsaved form input with that rule's values.
        items(rules, key = { it.id }) { rule ->
            Card(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp).clickable { form = RuleForm.of(rule) }) {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(10.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(rule.incomingKeyword, fontWeight = FontWeight.Bold)
                        // Falls back to the raw stored name when it matches no MatchType entry.
                        val type = enumByName<MatchType>(rule.matchType)?.displayName ?: rule.matchType
                        Text("$type · Eşleşme: ${rule.hitCount}${if (rule.isAiReply) " · AI" else ""}", fontSize = 11.sp)
                        Text(rule.replyText, fontSize = 13.sp)
                    }
                    // The switch and delete button act on the stored rule directly. A rule open in
                    // the form keeps the form's own enabled value, and that value is what a later
                    // save writes.
                    Switch(checked = rule.isEnabled, onCheckedChange = { viewModel.toggleRule(rule, it) })
                    IconButton(onClick = { viewModel.deleteRule(rule) }) { Icon(Icons.Default.Delete, contentDescription = "Kuralı Sil") }
                }
            }
        }
    }
}

/**
 * The rule form's fields; saveable, so typing survives a configuration change.
 */
data class RuleForm(
    val id: Long = 0L,
    val keyword: String = "",
    val reply: String = "",
    val matchType: String = MatchType.CONTAINS.name,
    val isAi: Boolean = false,
    val aiInstruction: String = "",
    val enabled: Boolean = true,
    val doubleReply: Boolean = false,
    val secondText: String = "",
    val secondDelay: Int = 2
) : java.io.Serializable {
    companion object {
        /**
         * Maps the rule by position, so the arguments must stay in constructor order. Swapping two
         * Strings or two Booleans would still compile.
         */
        fun of(rule: AutoReplyRule) = RuleForm(
            rule.id, rule.incomingKeyword, rule.replyText, rule.matchType, rule.isAiReply, rule.aiPromptInstruction,
            rule.isEnabled, rule.allowDoubleReply, rule.secondReplyText, rule.doubleReplyDelaySeconds
        )
    }
}
