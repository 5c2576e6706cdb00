/*
 * Keeps a shared snapshot selection list in step with a Boolean checked state, matching contacts
 * by phone.
 */
package com.example.ui.components

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.data.model.ContactItem

internal class ContactCheckedChangeHandler(
    private val selectedContacts: SnapshotStateList<ContactItem>,
    private val contact: ContactItem,
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            // Repeated true calls add nothing once any entry shares this phone.
            if (selectedContacts.none { it.phone == contact.phone }) {
                selectedContacts.add(contact)
            }
        } else {
            selectedContacts.removeAll { it.phone == contact.phone }
        }
    }
}
