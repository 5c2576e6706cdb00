/*
 * Flips a contact's place in a shared selection list, based on a selected flag captured at
 * construction.
 */
package com.example.ui.components

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.data.model.ContactItem

internal class ToggleContactSelection(
    private val isSelected: Boolean,
    private val selectedContacts: SnapshotStateList<ContactItem>,
    private val contact: ContactItem,
) : Function0<Unit> {
    override fun invoke() {
        if (isSelected) {
            // Removes every entry that shares this phone.
            selectedContacts.removeAll { it.phone == contact.phone }
        } else {
            selectedContacts.add(contact)
        }
    }
}
