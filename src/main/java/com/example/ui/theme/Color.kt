/*
 * Holds paired light and dark Material 3 colour schemes as top-level values, plus a builder that
 * turns a hex string into a scheme. Each preset is built by lightColorScheme or darkColorScheme,
 * which fill every role not passed here with the library's default for that mode, so an omitted
 * role gets the baseline colour rather than nothing. The presets come in Light/Dark pairs that
 * share a name prefix. They are immutable vals and can be read from anywhere.
 * generateCustomColorScheme first reduces the string to one base colour, using a fixed colour when
 * the input is bad. It then derives the container tones from that colour by arithmetic and sets
 * the background and surface roles to constants.
 */
package com.example.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

/**
 * Sets fifteen roles: all four primary and all four secondary roles, tertiary, and the background,
 * surface and surfaceVariant pairs. Roles left out, such as onTertiary, error and outline, take
 * the light defaults. Each on* colour is drawn as text or icons over its partner role, so changing
 * one side means checking contrast against the other.
 */
val BlueLight = lightColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFF0055A5),
    onPrimary = androidx.compose.ui.graphics.Color.White,
    primaryContainer = androidx.compose.ui.graphics.Color(0xFFDCE9F9),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFF003266),
    secondary = androidx.compose.ui.graphics.Color(0xFF1976D2),
    onSecondary = androidx.compose.ui.graphics.Color.White,
    secondaryContainer = androidx.compose.ui.graphics.Color(0xFFE3F2FD),
    onSecondaryContainer = androidx.compose.ui.graphics.Color(0xFF0D47A1),
    tertiary = androidx.compose.ui.graphics.Color(0xFF0288D1),
    background = androidx.compose.ui.graphics.Color(0xFFF4F6F9),
    onBackground = androidx.compose.ui.graphics.Color(0xFF1A1C1E),
    surface = androidx.compose.ui.graphics.Color(0xFFFFFFFF),
    onSurface = androidx.compose.ui.graphics.Color(0xFF1A1C1E),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFFE8EEF5),
    onSurfaceVariant = androidx.compose.ui.graphics.Color(0xFF43474E)
)

/**
 * Dark counterpart of BlueLight. It omits onSecondary, both secondaryContainer roles and tertiary,
 * so those come from the dark defaults. It is the only dark preset here that sets
 * onSurfaceVariant.
 */
val BlueDark = darkColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFF90CAF9),
    onPrimary = androidx.compose.ui.graphics.Color(0xFF003258),
    primaryContainer = androidx.compose.ui.graphics.Color(0xFF00497D),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFFD1E4FF),
    secondary = androidx.compose.ui.graphics.Color(0xFF81D4FA),
    background = androidx.compose.ui.graphics.Color(0xFF101418),
    onBackground = androidx.compose.ui.graphics.Color(0xFFE2E2E6),
    surface = androidx.compose.ui.graphics.Color(0xFF1A1F26),
    onSurface = androidx.compose.ui.graphics.Color(0xFFE2E2E6),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFF26303C),
    onSurfaceVariant = androidx.compose.ui.graphics.Color(0xFFC3C7D0)
)

/**
 * Sets the same fifteen roles as BlueLight; only the values differ.
 */
val PurpleLight = lightColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFF5E2D91),
    onPrimary = androidx.compose.ui.graphics.Color.White,
    primaryContainer = androidx.compose.ui.graphics.Color(0xFFDCD3E9),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFF38155A),
    secondary = androidx.compose.ui.graphics.Color(0xFF7E57C2),
    onSecondary = androidx.compose.ui.graphics.Color.White,
    secondaryContainer = androidx.compose.ui.graphics.Color(0xFFEDE7F6),
    onSecondaryContainer = androidx.compose.ui.graphics.Color(0xFF311B92),
    tertiary = androidx.compose.ui.graphics.Color(0xFF9C27B0),
    background = androidx.compose.ui.graphics.Color(0xFFF7F4F9),
    onBackground = androidx.compose.ui.graphics.Color(0xFF1D1B20),
    surface = androidx.compose.ui.graphics.Color(0xFFFFFFFF),
    onSurface = androidx.compose.ui.graphics.Color(0xFF1D1B20),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFFECE6F0),
    onSurfaceVariant = androidx.compose.ui.graphics.Color(0xFF49454F)
)

/**
 * Sets ten roles. Like every dark preset here it has no tertiary, and unlike BlueDark it also
 * leaves onSurfaceVariant to the dark default, so secondary text on surfaceVariant uses the
 * library colour.
 */
val PurpleDark = darkColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFFD0BCFF),
    onPrimary = androidx.compose.ui.graphics.Color(0xFF381E72),
    primaryContainer = androidx.compose.ui.graphics.Color(0xFF4F378B),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFFEADDFF),
    secondary = androidx.compose.ui.graphics.Color(0xFFCCC2DC),
    background = androidx.compose.ui.graphics.Color(0xFF141218),
    onBackground = androidx.compose.ui.graphics.Color(0xFFE6E1E5),
    surface = androidx.compose.ui.graphics.Color(0xFF1D192B),
    onSurface = androidx.compose.ui.graphics.Color(0xFFE6E1E5),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFF2B2538)
)

/**
 * Sets the same fifteen roles as BlueLight, as do seven of the ten light presets; NightmodeLight
 * and MonochromeLight set fewer.
 */
val OrangeLight = lightColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFFF4511E),
    onPrimary = androidx.compose.ui.graphics.Color.White,
    primaryContainer = androidx.compose.ui.graphics.Color(0xFFFCE4DC),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFF6E1800),
    secondary = androidx.compose.ui.graphics.Color(0xFFFF7043),
    onSecondary = androidx.compose.ui.graphics.Color.White,
    secondaryContainer = androidx.compose.ui.graphics.Color(0xFFFFE0B2),
    onSecondaryContainer = androidx.compose.ui.graphics.Color(0xFFE64A19),
    tertiary = androidx.compose.ui.graphics.Color(0xFFFB8C00),
    background = androidx.compose.ui.graphics.Color(0xFFFAF5F2),
    onBackground = androidx.compose.ui.graphics.Color(0xFF221A17),
    surface = androidx.compose.ui.graphics.Color(0xFFFFFFFF),
    onSurface = androidx.compose.ui.graphics.Color(0xFF221A17),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFFF5E7E1),
    onSurfaceVariant = androidx.compose.ui.graphics.Color(0xFF52443D)
)

/**
 * Sets the same ten roles as PurpleDark, but secondary repeats primary's value, so components
 * coloured by either role look identical in this scheme.
 */
val OrangeDark = darkColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFFFFB59D),
    onPrimary = androidx.compose.ui.graphics.Color(0xFF5D1900),
    primaryContainer = androidx.compose.ui.graphics.Color(0xFF832700),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFFFFDBCF),
    secondary = androidx.compose.ui.graphics.Color(0xFFFFB59D),
    background = androidx.compose.ui.graphics.Color(0xFF181210),
    onBackground = androidx.compose.ui.graphics.Color(0xFFEDE0DC),
    surface = androidx.compose.ui.graphics.Color(0xFF261D19),
    onSurface = androidx.compose.ui.graphics.Color(0xFFEDE0DC),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFF3B2E28)
)

/**
 * Fifteen roles like BlueLight. onPrimary and onSecondary are White, so any new primary or
 * secondary value must keep enough contrast with white text.
 */
val BrightYellowLight = lightColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFF424242),
    onPrimary = androidx.compose.ui.graphics.Color.White,
    primaryContainer = androidx.compose.ui.graphics.Color(0xFFFFF5C0),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFF212121),
    secondary = androidx.compose.ui.graphics.Color(0xFF616161),
    onSecondary = androidx.compose.ui.graphics.Color.White,
    secondaryContainer = androidx.compose.ui.graphics.Color(0xFFFFF9C4),
    onSecondaryContainer = androidx.compose.ui.graphics.Color(0xFF333333),
    tertiary = androidx.compose.ui.graphics.Color(0xFFF57F17),
    background = androidx.compose.ui.graphics.Color(0xFFFBF8EE),
    onBackground = androidx.compose.ui.graphics.Color(0xFF1C1B18),
    surface = androidx.compose.ui.graphics.Color(0xFFFFFFFF),
    onSurface = androidx.compose.ui.graphics.Color(0xFF1C1B18),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFFF4F0DC),
    onSurfaceVariant = androidx.compose.ui.graphics.Color(0xFF48473E)
)

/**
 * Sets the same ten roles as PurpleDark. Because onSecondary is omitted, text on secondary takes
 * the dark default, which does not follow the secondary value chosen here, so their contrast is
 * not controlled in this file.
 */
val BrightYellowDark = darkColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFFFFF176),
    onPrimary = androidx.compose.ui.graphics.Color(0xFF333000),
    primaryContainer = androidx.compose.ui.graphics.Color(0xFF4A4500),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFFFFF9C4),
    secondary = androidx.compose.ui.graphics.Color(0xFFE0E0E0),
    background = androidx.compose.ui.graphics.Color(0xFF161511),
    onBackground = androidx.compose.ui.graphics.Color(0xFFEBE6DD),
    surface = androidx.compose.ui.graphics.Color(0xFF222119),
    onSurface = androidx.compose.ui.graphics.Color(0xFFEBE6DD),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFF363529)
)

/**
 * Fifteen roles like BlueLight. Every light preset sets surface to opaque white, either as a hex
 * literal or as Color.White, so surfaces match across light themes and the background values are
 * what set them apart.
 */
val ClassicBeigeLight = lightColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFF4E5357),
    onPrimary = androidx.compose.ui.graphics.Color.White,
    primaryContainer = androidx.compose.ui.graphics.Color(0xFFECEBD7),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFF262A2D),
    secondary = androidx.compose.ui.graphics.Color(0xFF607D8B),
    onSecondary = androidx.compose.ui.graphics.Color.White,
    secondaryContainer = androidx.compose.ui.graphics.Color(0xFFDFDECE),
    onSecondaryContainer = androidx.compose.ui.graphics.Color(0xFF37474F),
    tertiary = androidx.compose.ui.graphics.Color(0xFF795548),
    background = androidx.compose.ui.graphics.Color(0xFFF4EEDC),
    onBackground = androidx.compose.ui.graphics.Color(0xFF2B2821),
    surface = androidx.compose.ui.graphics.Color(0xFFFFFFFF),
    onSurface = androidx.compose.ui.graphics.Color(0xFF2B2821),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFFE7E3D1),
    onSurfaceVariant = androidx.compose.ui.graphics.Color(0xFF555246)
)

/**
 * Sets the same ten roles as PurpleDark. onBackground and onSurface share one value here, as they
 * do in every dark preset, so body text looks the same on either layer.
 */
val ClassicBeigeDark = darkColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFFCFD8DC),
    onPrimary = androidx.compose.ui.graphics.Color(0xFF263238),
    primaryContainer = androidx.compose.ui.graphics.Color(0xFF37474F),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFFECEFF1),
    secondary = androidx.compose.ui.graphics.Color(0xFFB0BEC5),
    background = androidx.compose.ui.graphics.Color(0xFF1A1916),
    onBackground = androidx.compose.ui.graphics.Color(0xFFEBE5D8),
    surface = androidx.compose.ui.graphics.Color(0xFF262520),
    onSurface = androidx.compose.ui.graphics.Color(0xFFEBE5D8),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFF3D3A32)
)

/**
 * Fifteen roles like BlueLight. onBackground and onSurface share one value, as in every light
 * preset in this file.
 */
val RedPinkLight = lightColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFFD81B60),
    onPrimary = androidx.compose.ui.graphics.Color.White,
    primaryContainer = androidx.compose.ui.graphics.Color(0xFFF8BBD0),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFF5B0024),
    secondary = androidx.compose.ui.graphics.Color(0xFFE91E63),
    onSecondary = androidx.compose.ui.graphics.Color.White,
    secondaryContainer = androidx.compose.ui.graphics.Color(0xFFFCE4EC),
    onSecondaryContainer = androidx.compose.ui.graphics.Color(0xFF880E4F),
    tertiary = androidx.compose.ui.graphics.Color(0xFFC2185B),
    background = androidx.compose.ui.graphics.Color(0xFFFAF3F5),
    onBackground = androidx.compose.ui.graphics.Color(0xFF22181B),
    surface = androidx.compose.ui.graphics.Color(0xFFFFFFFF),
    onSurface = androidx.compose.ui.graphics.Color(0xFF22181B),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFFF7E2E8),
    onSurfaceVariant = androidx.compose.ui.graphics.Color(0xFF524247)
)

/**
 * Like OrangeDark, secondary repeats primary's value, so the two roles cannot be told apart in
 * this scheme.
 */
val RedPinkDark = darkColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFFFFB1C8),
    onPrimary = androidx.compose.ui.graphics.Color(0xFF60002B),
    primaryContainer = androidx.compose.ui.graphics.Color(0xFF8B0040),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFFFFD9E2),
    secondary = androidx.compose.ui.graphics.Color(0xFFFFB1C8),
    background = androidx.compose.ui.graphics.Color(0xFF1B1114),
    onBackground = androidx.compose.ui.graphics.Color(0xFFEEDEE2),
    surface = androidx.compose.ui.graphics.Color(0xFF2A191F),
    onSurface = androidx.compose.ui.graphics.Color(0xFFEEDEE2),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFF422731)
)

/**
 * Fifteen roles like BlueLight. No preset sets onTertiary, so text on tertiary comes from the
 * library default whatever tertiary value is chosen here.
 */
val GreenMintLight = lightColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFF00695C),
    onPrimary = androidx.compose.ui.graphics.Color.White,
    primaryContainer = androidx.compose.ui.graphics.Color(0xFFD7ECD9),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFF00382E),
    secondary = androidx.compose.ui.graphics.Color(0xFF00796B),
    onSecondary = androidx.compose.ui.graphics.Color.White,
    secondaryContainer = androidx.compose.ui.graphics.Color(0xFFC8E6C9),
    onSecondaryContainer = androidx.compose.ui.graphics.Color(0xFF004D40),
    tertiary = androidx.compose.ui.graphics.Color(0xFF43A047),
    background = androidx.compose.ui.graphics.Color(0xFFF2FAF4),
    onBackground = androidx.compose.ui.graphics.Color(0xFF17201A),
    surface = androidx.compose.ui.graphics.Color(0xFFFFFFFF),
    onSurface = androidx.compose.ui.graphics.Color(0xFF17201A),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFFE0ECE2),
    onSurfaceVariant = androidx.compose.ui.graphics.Color(0xFF424B44)
)

/**
 * Sets the same ten roles as PurpleDark. Because every dark preset omits tertiary,
 * tertiary-coloured components in dark mode use the library default rather than a value from this
 * file.
 */
val GreenMintDark = darkColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFF80CBC4),
    onPrimary = androidx.compose.ui.graphics.Color(0xFF003730),
    primaryContainer = androidx.compose.ui.graphics.Color(0xFF004D43),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFFA7F0E5),
    secondary = androidx.compose.ui.graphics.Color(0xFF81C784),
    background = androidx.compose.ui.graphics.Color(0xFF0F1814),
    onBackground = androidx.compose.ui.graphics.Color(0xFFDFEAE3),
    surface = androidx.compose.ui.graphics.Color(0xFF172620),
    onSurface = androidx.compose.ui.graphics.Color(0xFFDFEAE3),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFF243B32)
)

/**
 * Sets twelve roles. It drops secondaryContainer, onSecondaryContainer and onSurfaceVariant from
 * the BlueLight set, so those three fall back to the light defaults.
 */
val NightmodeLight = lightColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFF37474F),
    onPrimary = androidx.compose.ui.graphics.Color.White,
    primaryContainer = androidx.compose.ui.graphics.Color(0xFFCFD8DC),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFF102027),
    secondary = androidx.compose.ui.graphics.Color(0xFF455A64),
    onSecondary = androidx.compose.ui.graphics.Color.White,
    tertiary = androidx.compose.ui.graphics.Color(0xFF78909C),
    background = androidx.compose.ui.graphics.Color(0xFFECEFF1),
    onBackground = androidx.compose.ui.graphics.Color(0xFF1C2224),
    surface = androidx.compose.ui.graphics.Color(0xFFFFFFFF),
    onSurface = androidx.compose.ui.graphics.Color(0xFF1C2224),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFFDEE4E7)
)

/**
 * Sets the same ten roles as PurpleDark. It is an ordinary dark scheme, and nothing in it changes
 * the mode on its own.
 */
val NightmodeDark = darkColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFFB0BEC5),
    onPrimary = androidx.compose.ui.graphics.Color(0xFF102027),
    primaryContainer = androidx.compose.ui.graphics.Color(0xFF263238),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFFECEFF1),
    secondary = androidx.compose.ui.graphics.Color(0xFF90A4AE),
    background = androidx.compose.ui.graphics.Color(0xFF121618),
    onBackground = androidx.compose.ui.graphics.Color(0xFFECEFF1),
    surface = androidx.compose.ui.graphics.Color(0xFF1C2225),
    onSurface = androidx.compose.ui.graphics.Color(0xFFECEFF1),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFF2E373B)
)

/**
 * Every on* role set here is Color.Black or Color.White. The only other values are the two
 * container fills and surfaceVariant, so text on any set role is pure black or pure white.
 */
val HiContrastLight = lightColorScheme(
    primary = androidx.compose.ui.graphics.Color.Black,
    onPrimary = androidx.compose.ui.graphics.Color.White,
    primaryContainer = androidx.compose.ui.graphics.Color(0xFFE0E0E0),
    onPrimaryContainer = androidx.compose.ui.graphics.Color.Black,
    secondary = androidx.compose.ui.graphics.Color.Black,
    onSecondary = androidx.compose.ui.graphics.Color.White,
    secondaryContainer = androidx.compose.ui.graphics.Color(0xFFEEEEEE),
    onSecondaryContainer = androidx.compose.ui.graphics.Color.Black,
    tertiary = androidx.compose.ui.graphics.Color.Black,
    background = androidx.compose.ui.graphics.Color.White,
    onBackground = androidx.compose.ui.graphics.Color.Black,
    surface = androidx.compose.ui.graphics.Color.White,
    onSurface = androidx.compose.ui.graphics.Color.Black,
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFFEBEBEB),
    onSurfaceVariant = androidx.compose.ui.graphics.Color.Black
)

/**
 * Sets eleven roles: the ten PurpleDark sets plus onSecondary. It is the only dark preset that
 * sets onSecondary. secondary is written as a hex literal equal to Color.White, so it matches
 * primary.
 */
val HiContrastDark = darkColorScheme(
    primary = androidx.compose.ui.graphics.Color.White,
    onPrimary = androidx.compose.ui.graphics.Color.Black,
    primaryContainer = androidx.compose.ui.graphics.Color(0xFF2A2A2A),
    onPrimaryContainer = androidx.compose.ui.graphics.Color.White,
    secondary = androidx.compose.ui.graphics.Color(0xFFFFFFFF),
    onSecondary = androidx.compose.ui.graphics.Color.Black,
    background = androidx.compose.ui.graphics.Color.Black,
    onBackground = androidx.compose.ui.graphics.Color.White,
    surface = androidx.compose.ui.graphics.Color(0xFF121212),
    onSurface = androidx.compose.ui.graphics.Color.White,
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFF242424)
)

/**
 * Sets only ten roles, the fewest of the light presets. onSecondary, both secondaryContainer
 * roles, tertiary and onSurfaceVariant come from the light defaults.
 */
val MonochromeLight = lightColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFF2E2E2E),
    onPrimary = androidx.compose.ui.graphics.Color.White,
    primaryContainer = androidx.compose.ui.graphics.Color(0xFFEEEEEE),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFF1A1A1A),
    secondary = androidx.compose.ui.graphics.Color(0xFF555555),
    background = androidx.compose.ui.graphics.Color(0xFFF7F7F7),
    onBackground = androidx.compose.ui.graphics.Color(0xFF1A1A1A),
    surface = androidx.compose.ui.graphics.Color(0xFFFFFFFF),
    onSurface = androidx.compose.ui.graphics.Color(0xFF1A1A1A),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFFE8E8E8)
)

/**
 * Sets the same ten roles as PurpleDark, so it matches MonochromeLight in role count as well as in
 * name.
 */
val MonochromeDark = darkColorScheme(
    primary = androidx.compose.ui.graphics.Color(0xFFE0E0E0),
    onPrimary = androidx.compose.ui.graphics.Color(0xFF1A1A1A),
    primaryContainer = androidx.compose.ui.graphics.Color(0xFF333333),
    onPrimaryContainer = androidx.compose.ui.graphics.Color(0xFFFAFAFA),
    secondary = androidx.compose.ui.graphics.Color(0xFFBDBDBD),
    background = androidx.compose.ui.graphics.Color(0xFF121212),
    onBackground = androidx.compose.ui.graphics.Color(0xFFEEEEEE),
    surface = androidx.compose.ui.graphics.Color(0xFF1E1E1E),
    onSurface = androidx.compose.ui.graphics.Color(0xFFEEEEEE),
    surfaceVariant = androidx.compose.ui.graphics.Color(0xFF2C2C2C)
)

// Helper to generate color schemes from custom RGB/ARGB hex strings with derived container/surface tones
fun generateCustomColorScheme(hexString: String, isDark: Boolean): ColorScheme {
    // Wraps all parsing in one try, so any exception from parseColor goes to the catch and yields
    // the same fallback as an input of the wrong length. For example, a six-character string that
    // parseColor rejects takes the catch path.
    val baseColor = try {
        // Trims before stripping so that " #1A2B3C " still works. removePrefix drops only one
        // leading '#', so "##1A2B3C" keeps seven characters and falls back.
        val cleanHex = hexString.trim().removePrefix("#")
        // Only six and eight characters are accepted. Three-digit shorthand such as "F00", or any
        // other length, gets the fallback colour without calling parseColor.
        val parsedInt = when {
            // parseColor reads "#RRGGBB" as a fully opaque colour and returns it as a packed ARGB
            // Int.
            cleanHex.length == 6 -> android.graphics.Color.parseColor("#$cleanHex")
            // Eight digits are read as AARRGGBB, with alpha first. This branch makes the same call
            // as the six-digit one; the length check only gates which inputs reach it.
            cleanHex.length == 8 -> android.graphics.Color.parseColor("#$cleanHex")
            else -> 0xFF1565C0.toInt() // default fallback blue
        }
        // The Compose Color(Int) constructor takes the packed ARGB value, so baseColor keeps any
        // alpha from an eight-digit input.
        androidx.compose.ui.graphics.Color(parsedInt)
    } catch (e: Exception) {
        // Uses the same value as the else branch above, so malformed digits and wrong lengths
        // produce the same base colour.
        androidx.compose.ui.graphics.Color(0xFF1565C0) // default fallback blue
    }

    // Both branches use baseColor for primary and secondary and set onPrimary to White whatever
    // the input, so a very light input colour can leave white text with little contrast on
    // primary.
    return if (isDark) {
        // The dark container scales each channel by 0.4 toward black. For input "#FF0000" (1, 0,
        // 0) this gives (0.4, 0, 0), with white text on top. The float Color constructor defaults
        // alpha to 1, so containers are opaque even when the input had alpha. Background and
        // surface roles are constants that do not depend on the input.
        darkColorScheme(
            primary = baseColor,
            onPrimary = androidx.compose.ui.graphics.Color.White,
            primaryContainer = androidx.compose.ui.graphics.Color(
                baseColor.red * 0.4f,
                baseColor.green * 0.4f,
                baseColor.blue * 0.4f
            ),
            onPrimaryContainer = androidx.compose.ui.graphics.Color.White,
            secondary = baseColor,
            background = androidx.compose.ui.graphics.Color(0xFF121214),
            onBackground = androidx.compose.ui.graphics.Color(0xFFEDEDED),
            surface = androidx.compose.ui.graphics.Color(0xFF1E1E22),
            onSurface = androidx.compose.ui.graphics.Color(0xFFEDEDED),
            surfaceVariant = androidx.compose.ui.graphics.Color(0xFF2C2C33)
        )
    } else {
        // The light container moves each channel 75% toward white with 1 - (1 - c) * 0.25: a
        // channel of 0.2 becomes 1 - 0.8 * 0.25 = 0.8, and "#FF0000" gives (1, 0.75, 0.75).
        // onPrimaryContainer scales the channels by 0.35, giving (0.35, 0, 0). Because the
        // channels lie in 0..1, both results stay in range and are opaque.
        lightColorScheme(
            primary = baseColor,
            onPrimary = androidx.compose.ui.graphics.Color.White,
            primaryContainer = androidx.compose.ui.graphics.Color(
                1f - (1f - baseColor.red) * 0.25f,
                1f - (1f - baseColor.green) * 0.25f,
                1f - (1f - baseColor.blue) * 0.25f
            ),
            onPrimaryContainer = androidx.compose.ui.graphics.Color(
                baseColor.red * 0.35f,
                baseColor.green * 0.35f,
                baseColor.blue * 0.35f
            ),
            secondary = baseColor,
            background = androidx.compose.ui.graphics.Color(0xFFF9FAFB),
            onBackground = androidx.compose.ui.graphics.Color(0xFF1A1C1E),
            surface = androidx.compose.ui.graphics.Color(0xFFFFFFFF),
            onSurface = androidx.compose.ui.graphics.Color(0xFF1A1C1E),
            surfaceVariant = androidx.compose.ui.graphics.Color(0xFFF0F2F5)
        )
    }
}
