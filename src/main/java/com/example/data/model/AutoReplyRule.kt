/*
 * Immutable holder for one auto-reply rule, where every field has a default so an empty
 * constructor call works.
 */
package com.example.data.model

/**
 * The createdAt default reads the clock at each construction.
 */
data class AutoReplyRule(
    val id: Long = 0,
    val incomingKeyword: String = "",
    val replyText: String = "",
    val matchType: String = "CONTAINS", // MatchType name
    val isAiReply: Boolean = false,
    val aiPromptInstruction: String = "",
    val isEnabled: Boolean = true,
    val cooldownMinutes: Int = 0,
    val targetGroup: String = "ALL",
    val hitCount: Int = 0,
    val allowDoubleReply: Boolean = false,
    val secondReplyText: String = "",
    val doubleReplyDelaySeconds: Int = 2,
    val createdAt: Long = System.currentTimeMillis()
)
