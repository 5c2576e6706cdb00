/*
 * Shared Compose dialogs and building blocks: guide section cards, a message field whose long
 * press opens a larger editor, a generic scrolling form dialog, the guide dialog, the theme picker
 * and a device contact picker. MessageField owns its editor's open flag and passes edits back only
 * through onValueChange when the editor saves. Theme and contact choices leave only through
 * callbacks, so nothing here writes config itself. The contact picker asks for READ_CONTACTS once
 * when it is shown, and loads its list on the IO dispatcher only after access is granted.
 */
package com.example.ui.components

import android.Manifest
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.example.data.model.AppConfig
import com.example.data.model.ContactItem
import com.example.ui.theme.ThemePaletteType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * One numbered section of the guide and of the info dialog.
 */
@Composable
fun InfoSectionCard(title: String, subtitle: String, action: String, explanation: String) {
    // The card fills the width and uses the surface-variant colour, with a small vertical gap so
    // that stacked sections stay apart.
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(title, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            Text(subtitle, color = MaterialTheme.colorScheme.primary, fontSize = 12.sp)
            Spacer(Modifier.size(6.dp))
            // The action and explanation get fixed prefixes here, so callers pass only the bare
            // text.
            Text("Yapılacak: $action", fontSize = 13.sp)
            Spacer(Modifier.size(4.dp))
            Text("Sonuç: $explanation", fontSize = 13.sp)
        }
    }
}

/**
 * A message text field; a long press on it opens the large editor, whose save writes back here.
 */
@Composable
fun MessageField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    title: String = label
) {
    // Each MessageField has its own editor flag, so one field never opens another field's editor.
    var showEditor by remember { mutableStateOf(false) }
    // This same interaction source is handed to the text field below, which is how presses on the
    // field reach the collector.
    val interactionSource = remember { MutableInteractionSource() }
    // The delay is the platform's long-press timeout, so the editor opens after the same hold the
    // system treats as a long press.
    val longPressMillis = LocalViewConfiguration.current.longPressTimeoutMillis
    LaunchedEffect(interactionSource) {
        // A press that is not released within the long-press time opens the editor.
        interactionSource.interactions.collectLatest {
            if (it is PressInteraction.Press) {
                delay(longPressMillis)
                showEditor = true
            }
        }
    }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        minLines = 2,
        interactionSource = interactionSource,
        modifier = modifier.fillMaxWidth()
    )
    if (showEditor) {
        // The editor starts from the current value. Saving passes the edited text to onValueChange
        // and closes the editor; any dismissal only closes it, so the field keeps its old text.
        LargeEditorDialog(title, value, onDismiss = { showEditor = false }) {
            onValueChange(it)
            showEditor = false
        }
    }
}

/**
 * The large message editor: placeholder, copy, clear, cancel, save and a close icon.
 */
@Composable
fun LargeEditorDialog(title: String, initialText: String, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    // The working copy is seeded from initialText only when the dialog enters composition. Typing,
    // copy and clear all act on this copy, and the caller sees it only through onSave.
    var text by remember { mutableStateOf(initialText) }
    val clipboard = LocalClipboardManager.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(title, modifier = Modifier.weight(1f))
                // The close icon, a tap outside the dialog and the cancel button all go through
                // onDismiss, so each of them drops unsaved edits.
                IconButton(onClick = onDismiss) { dialogCloseIcon() }
            }
        },
        text = {
            Column {
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = messagePlaceholder,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 220.dp)
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Copy puts the edited text, not the saved one, on the clipboard. Clear
                    // empties only the working copy, which still needs save to take effect.
                    TextButton(onClick = { clipboard.setText(AnnotatedString(text)) }, content = copyButtonContent)
                    TextButton(onClick = { text = "" }, content = clearButtonContent)
                }
            }
        },
        confirmButton = { Button(onClick = { onSave(text) }, content = saveButtonContent) },
        dismissButton = { OutlinedButton(onClick = onDismiss, content = cancelButtonContent) }
    )
}

/**
 * A dialog holding a form that scrolls, with save (when [canSave]) and cancel.
 */
@Composable
fun FormDialog(title: String, canSave: Boolean, onDismiss: () -> Unit, onSave: () -> Unit, fields: @Composable () -> Unit) {
    // The fields lambda is one LazyColumn item, so a long form scrolls as a whole inside the
    // dialog body. canSave disables the confirm button, so onSave cannot be clicked while it is
    // false.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { LazyColumn { item { fields() } } },
        confirmButton = { Button(onClick = onSave, enabled = canSave) { Text("Kaydet") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Vazgeç") } }
    )
}

/**
 * The info dialog with the five guide sections.
 */
@Composable
fun InfoDialog(onDismiss: () -> Unit) {
    // The close icon in the title and the confirm button both call onDismiss; the dialog keeps no
    // state of its own.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Kullanım Kılavuzu", modifier = Modifier.weight(1f))
                IconButton(onClick = onDismiss) { dialogCloseIconWithLabel() }
            }
        },
        text = {
            LazyColumn {
                // The five sections appear in this fixed order, which is the same order as the
                // home screen's paged guide.
                item(content = autoReplySection)
                item(content = twoMessagesSection)
                item(content = schedulerSection)
                item(content = keywordRulesSection)
                item(content = longPressSection)
            }
        },
        confirmButton = { Button(onClick = onDismiss, content = understoodButtonContent) }
    )
}

/**
 * Palette, dark mode and custom colour; each choice is stored at once and re-themes the app.
 */
@Composable
fun ThemePickerContent(
    config: AppConfig,
    onPalette: (String) -> Unit,
    onDarkMode: (String) -> Unit,
    onCustomHex: (String) -> Unit
) {
    // The state is keyed on the stored hex, so the field resets whenever config.customColorHex
    // changes. Edits made in between stay local until the apply button sends them through
    // onCustomHex.
    var hex by remember(config.customColorHex) { mutableStateOf(config.customColorHex) }
    Column {
        // There is one row per ThemePaletteType entry. Tapping the row or its radio button calls
        // onPalette with the palette id, and the radio shows as selected when that id equals
        // config.themePalette.
        ThemePaletteType.entries.forEach { palette ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().clickable { onPalette(palette.id) }.padding(vertical = 2.dp)
            ) {
                RadioButton(selected = config.themePalette == palette.id, onClick = { onPalette(palette.id) })
                Box(Modifier.size(20.dp).background(palette.bannerColor, CircleShape))
                Spacer(Modifier.width(8.dp))
                Column {
                    Text(palette.displayName, fontSize = 14.sp)
                    Text(palette.description, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
        Text("Koyu Mod", fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Dark mode is passed and compared as one of the plain strings SYSTEM, LIGHT or DARK.
            // A stored value outside these leaves every chip unselected.
            listOf("SYSTEM" to "Sistem", "LIGHT" to "Açık", "DARK" to "Koyu").forEach { (mode, label) ->
                FilterChip(selected = config.darkModeSetting == mode, onClick = { onDarkMode(mode) }, label = { Text(label) })
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = hex,
                onValueChange = { hex = it },
                label = { Text("Özel Renk (Hex)") },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            // The hex text is passed exactly as typed; this composable does no checking of it.
            TextButton(onClick = { onCustomHex(hex) }) { Text("Uygula") }
        }
    }
}

/**
 * Wraps ThemePickerContent in a scrolling dialog whose only button closes it. The callbacks fire
 * as each choice is made, so closing has nothing to commit or undo.
 */
@Composable
fun ThemePickerDialog(
    config: AppConfig,
    onPalette: (String) -> Unit,
    onDarkMode: (String) -> Unit,
    onCustomHex: (String) -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Tema ve Görünüm") },
        text = { LazyColumn { item { ThemePickerContent(config, onPalette, onDarkMode, onCustomHex) } } },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Kapat") } }
    )
}

/**
 * The device's contacts that have a phone number, by name; asks for contacts access when it is
 * missing and then says that access is needed instead of listing. [onConfirm] gets the selected
 * numbers.
 */
@Composable
fun ContactPickerDialog(onDismiss: () -> Unit, onConfirm: (List<String>) -> Unit) {
    val context = LocalContext.current
    // The grant is read once, when the dialog enters composition. After that it changes only
    // through the permission result below.
    var granted by remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
    }
    val permissionRequest = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted = it }
    // Because the effect is keyed on Unit, the request is launched at most once each time the
    // dialog is shown. A denial leaves granted false, and the access message is shown in place of
    // the list.
    LaunchedEffect(Unit) { if (!granted) permissionRequest.launch(Manifest.permission.READ_CONTACTS) }
    // This re-runs whenever granted changes. It starts as an empty list; after a grant it reads
    // the contacts on Dispatchers.IO, off the main thread, and then publishes them.
    val contacts by produceState(emptyList<ContactItem>(), granted) {
        if (granted) value = withContext(Dispatchers.IO) { readPhoneContacts(context.contentResolver) }
    }
    // The selection survives recomposition but not the dialog leaving composition, so reopening
    // the picker starts with nothing selected.
    val selectedContacts = remember { mutableStateListOf<ContactItem>() }
    // Confirm stays disabled until access is granted. It passes on only the phone numbers of the
    // selected items.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Kişi Seç") },
        text = {
            if (!granted) {
                Text("Kişileri listelemek için rehber erişim izni gerekli.")
            } else {
                LazyColumn {
                    items(contacts) { contact ->
                        val isSelected = selectedContacts.any { it.phone == contact.phone }
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.fillMaxWidth().clickable(onClick = ToggleContactSelection(isSelected, selectedContacts, contact))
                        ) {
                            Checkbox(checked = isSelected, onCheckedChange = ContactCheckedChangeHandler(selectedContacts, contact))
                            Column {
                                Text(contact.name, fontSize = 14.sp)
                                Text(contact.phone, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                        }
                    }
                }
            }
        },
        confirmButton = { Button(onClick = { onConfirm(selectedContacts.map { it.phone }) }, enabled = granted) { Text("Ekle") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Vazgeç") } }
    )
}

/**
 * The query reads the phone-number table, which has one row per number, so a contact with two
 * numbers yields two items; rows come sorted by display name. A null cursor gives an empty list,
 * use closes the cursor, and a null name or number becomes an empty string. Columns are read by
 * position, so the projection order (id, name, number) must match the ContactItem arguments.
 */
private fun readPhoneContacts(resolver: ContentResolver): List<ContactItem> =
    resolver.query(
        Phone.CONTENT_URI,
        arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER),
        null, null, "${Phone.DISPLAY_NAME} ASC"
    )?.use { cursor ->
        generateSequence { if (cursor.moveToNext()) ContactItem(cursor.getString(0), cursor.getString(1) ?: "", cursor.getString(2) ?: "") else null }.toList()
    } ?: emptyList()
