/*
 * Resolves light or dark mode from a setting string, picks a color scheme from a palette string,
 * and wraps content in MaterialTheme with that scheme and Typography. The dark flag is computed
 * first because every palette branch, including the custom generator, depends on it.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun MyApplicationTheme(
    themePalette: String? = "BLUE", // "BLUE", "PURPLE", "ORANGE", "PASTEL_MINT", "RED_PINK", "CLASSIC_PAPER", "MIDNIGHT"
    darkModeSetting: String? = "SYSTEM", // "SYSTEM", "LIGHT", "DARK"
    customColorHex: String? = "#1565C0",
    content: @Composable () -> Unit
) {
    // 1. Koyu mod kontrolü (kullanıcı ayarı sistem varsayılanını ezebilir)
    val systemInDarkTheme = isSystemInDarkTheme()
    // Any value other than "LIGHT" or "DARK", including null, follows the system setting.
    val useDarkTheme = when (darkModeSetting) {
        "LIGHT" -> false
        "DARK" -> true
        else -> systemInDarkTheme // Varsayılan olarak sistemi takip et
    }

    // 2. Kişiselleştirilmiş dinamik palet seçimi
    val personalizedColorScheme = when (themePalette) {
        "BLUE", "OCEAN" -> {
            // Several palette ids share one branch, so aliases such as "OCEAN" map to the same
            // scheme as "BLUE".
            if (useDarkTheme) BlueDark else BlueLight
        }
        "PURPLE", "LAVENDER" -> {
            if (useDarkTheme) PurpleDark else PurpleLight
        }
        "ORANGE" -> {
            if (useDarkTheme) OrangeDark else OrangeLight
        }
        "GREEN", "PASTEL_MINT", "GREEN_MINT" -> {
            if (useDarkTheme) GreenMintDark else GreenMintLight
        }
        "CLASSIC", "CLASSIC_BEIGE" -> {
            if (useDarkTheme) ClassicBeigeDark else ClassicBeigeLight
        }
        "RED", "RED_PINK" -> {
            if (useDarkTheme) RedPinkDark else RedPinkLight
        }
        "MIDNIGHT", "NIGHTMODE" -> {
            if (useDarkTheme) NightmodeDark else NightmodeLight
        }
        "HICONTRAST" -> {
            if (useDarkTheme) HiContrastDark else HiContrastLight
        }
        "BRIGHT_YELLOW" -> {
            if (useDarkTheme) BrightYellowDark else BrightYellowLight
        }
        "CLASSIC_PAPER" -> {
            // CLASSIC_PAPER reuses the ClassicBeige schemes, the same pair as "CLASSIC" and
            // "CLASSIC_BEIGE".
            if (useDarkTheme) ClassicBeigeDark else ClassicBeigeLight
        }
        "MONOCHROME" -> {
            if (useDarkTheme) MonochromeDark else MonochromeLight
        }
        "CUSTOM" -> {
            // A null hex falls back to "#1565C0", the same value as the customColorHex default.
            generateCustomColorScheme(customColorHex ?: "#1565C0", useDarkTheme)
        }
        else -> {
            // Unknown or null palette ids fall back to the blue schemes; for example, "TEAL" with
            // dark mode gives BlueDark.
            if (useDarkTheme) BlueDark else BlueLight
        }
    }

    MaterialTheme(
        colorScheme = personalizedColorScheme,
        typography = Typography,
        content = content
    )
}
