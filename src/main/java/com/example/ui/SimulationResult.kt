package com.example.ui

/**
 * Simülasyon sonucunda üretilen yanıt bilgisini taşıyan veri sınıfı.
 */
data class SimulationResult(val matchedRuleKeyword: String?, val isAiGenerated: Boolean, val replyText: String)
