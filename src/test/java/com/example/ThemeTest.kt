/*
 * Checks that generateCustomColorScheme maps bad hex text to a blue primary and parses padded or
 * eight-digit input.
 */
package com.example

import androidx.compose.ui.graphics.Color
import com.example.ui.theme.generateCustomColorScheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    @Test
    fun customColourSchemeFallsBackToBlueForBadHex() {
        val blue = Color(0xFF1565C0)
        // Each bad input is passed as the assertion message, so a failure names it.
        listOf("GG1122", "#12", "", "##1565C0").forEach {
            assertEquals(it, blue, generateCustomColorScheme(it, isDark = false).primary)
        }
        // Surrounding spaces and lowercase digits still parse, here for a dark scheme.
        assertEquals(Color(0xFF00AA00), generateCustomColorScheme(" #00aa00 ", isDark = true).primary)
        // Eight digits put alpha first: 0x80 / 255 is about 0.502, within 0.01.
        assertEquals(0x80 / 255f, generateCustomColorScheme("801565C0", isDark = false).primary.alpha, 0.01f)
    }
}
