/*
 * Lists the selectable color themes, each with a string id, a Turkish display name, a banner
 * color, a card container color and a short description. Every id is a palette string accepted by
 * MyApplicationTheme, so an entry's id can be passed as its themePalette argument. GREEN_MINT,
 * CLASSIC_BEIGE and NIGHTMODE reach alias branches there rather than branches named after their
 * display names.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Uygulama genelinde desteklenen 11 renk temasını tanımlar.
 */
enum class ThemePaletteType(
    val id: String,
    val displayName: String,
    val bannerColor: Color,
    val containerColor: Color,
    val description: String
) {
    /**
     * Colors are 32-bit ARGB literals, and the leading FF makes each one fully opaque.
     */
    BLUE(
        id = "BLUE",
        displayName = "Mavi (Blue)",
        bannerColor = Color(0xFF0055A5),
        containerColor = Color(0xFFDCE9F9),
        description = "Canlı mavi başlık bandı ve açık pastel mavi kart"
    ),
    PURPLE(
        id = "PURPLE",
        displayName = "Mor (Purple)",
        bannerColor = Color(0xFF5E2D91),
        containerColor = Color(0xFFDCD3E9),
        description = "Derin mor başlık bandı ve pastel lila kart"
    ),
    ORANGE(
        id = "ORANGE",
        displayName = "Turuncu (Orange)",
        bannerColor = Color(0xFFF4511E),
        containerColor = Color(0xFFFCE4DC),
        description = "Canlı turuncu başlık bandı ve açık pastel şeftali kart"
    ),
    /**
     * BRIGHT_YELLOW pairs a dark grey banner with a pale yellow container rather than a yellow
     * banner.
     */
    BRIGHT_YELLOW(
        id = "BRIGHT_YELLOW",
        displayName = "Açık Sarı (Bright)",
        bannerColor = Color(0xFF424242),
        containerColor = Color(0xFFFFF5C0),
        description = "Antrasit başlık bandı ve sıcak pastel sarı kart"
    ),
    CLASSIC_BEIGE(
        id = "CLASSIC_BEIGE",
        displayName = "Klasik Bej (Classic)",
        bannerColor = Color(0xFF4E5357),
        containerColor = Color(0xFFECEBD7),
        description = "Koyu gri başlık bandı ve vintage sıcak bej kart"
    ),
    RED_PINK(
        id = "RED_PINK",
        displayName = "Kırmızı / Pembe (Red)",
        bannerColor = Color(0xFFD81B60),
        containerColor = Color(0xFFF8BBD0),
        description = "Canlı fuşya-kırmızı başlık bandı ve pastel pembe kart"
    ),
    GREEN_MINT(
        id = "GREEN_MINT",
        displayName = "Yeşil / Nane (Green)",
        bannerColor = Color(0xFF00695C),
        containerColor = Color(0xFFD7ECD9),
        description = "Zümrüt yeşili başlık bandı ve açık pastel nane yeşili kart"
    ),
    /**
     * NIGHTMODE is the only entry whose container is dark; every other container is a light tint.
     */
    NIGHTMODE(
        id = "NIGHTMODE",
        displayName = "Gece Modu (Nightmode)",
        bannerColor = Color(0xFF37474F),
        containerColor = Color(0xFF263238),
        description = "Derin antrasit ve koyu gece estetiği"
    ),
    /**
     * HICONTRAST uses pure black and pure white for maximum contrast.
     */
    HICONTRAST(
        id = "HICONTRAST",
        displayName = "Yüksek Kontrast (Hicontrast)",
        bannerColor = Color(0xFF000000),
        containerColor = Color(0xFFFFFFFF),
        description = "Siyah başlık bandı ve saf beyaz yüksek kontrast kart"
    ),
    MONOCHROME(
        id = "MONOCHROME",
        displayName = "Monokrom (Monochrome)",
        bannerColor = Color(0xFF2E2E2E),
        containerColor = Color(0xFFEEEEEE),
        description = "Antrasit bant ve sade gümüş-gri kart"
    ),
    /**
     * These colors are fixed. The banner equals the "#1565C0" default hex in MyApplicationTheme,
     * whose CUSTOM branch builds the real scheme from customColorHex instead.
     */
    CUSTOM(
        id = "CUSTOM",
        displayName = "Özel Renk Seçimi",
        bannerColor = Color(0xFF1565C0),
        containerColor = Color(0xFFE3F2FD),
        description = "Kendi seçtiğiniz özel renk tonu"
    )
}
