/*
 * Contact entry with a selection flag; all fields default to empty or false.
 */
package com.example.data.model

data class ContactItem(
    val id: String = "",
    val name: String = "",
    val phone: String = "",
    val isSelected: Boolean = false
)
