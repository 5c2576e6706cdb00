/*
 * Defines reusable Compose UI fragments as top-level lambda values rather than functions, so
 * callers pass them straight into slot parameters or invoke them inside the matching scope. The
 * receiver type of each lambda decides where it may run. ColumnScope and RowScope fragments need a
 * Column or Row, or a slot typed that way, such as Material 3 button content. LazyItemScope
 * fragments need a lazy list item, and plain ones run anywhere composable. None hold state or take
 * input, and theme colors are read from MaterialTheme at composition, so they follow the
 * surrounding theme.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Needs a ColumnScope receiver, so it can only be invoked where that scope is available. The body
 * itself never uses the receiver and lays out one padded Row: a warning icon, then a title and an
 * explanation line.
 */
val notificationAccessWarningCard: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier
            .padding(14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null content description because the text beside it carries the meaning.
        // Its tint and both text colors are fixed opaque ARGB values, so this card does not change
        // with the app theme.
        Icon(Icons.Default.Warning, contentDescription = null, modifier = Modifier.size(26.dp), tint = Color(0xFFD97706))
        Spacer(Modifier.width(12.dp))

        // weight(1f) comes from the enclosing Row's scope. It gives the text column all the width
        // left after the 26dp icon and 12dp spacer, so long lines wrap instead of pushing the icon
        // aside.
        Column(modifier = Modifier.weight(1f)) {
            Text("Bildirim Erişim İzni Gerekli", color = Color(0xFF92400E), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(
                "WhatsApp ve SMS bildirimlerine otomatik yanıt vermek için dokunup izni verin.",
                color = Color(0xFFB45309),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Both icon and text use colorScheme.primary, so the line recolors with the theme. The 18dp icon
 * and 8dp gap keep it smaller than the warning card.
 */
val listenerActiveStatus: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(8.dp))
        Text(
            "Bildirim dinleyici aktif ve çalışıyor",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * This is an icon-only close control, so unlike the decorative icons here it sets a content
 * description for screen readers.
 */
val dialogCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "Kapat")
}

/**
 * Placeholder text for a text field slot. onSurfaceVariant at 0.6 alpha dims it so it reads as a
 * hint rather than entered text.
 */
val messagePlaceholder: @Composable () -> Unit = {
    Text(
        "Genişletilmiş alanda mesajınızı rahatça yazın...",
        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
        fontSize = 15.sp
    )
}

/**
 * RowScope content lambdas like this one match the content slot of Material 3 buttons. The icon is
 * unlabeled because the text after it names the action, and a 4dp spacer separates them.
 */
val copyButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.ContentCopy, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Kopyala", fontSize = 12.sp)
}

val clearButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Clear, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Temizle", fontSize = 12.sp)
}

/**
 * A text-only label with no font size set, so it takes the enclosing text style instead of the
 * 12sp used by the smaller labels.
 */
val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text("Vazgeç")
}

/**
 * Pairs a 6dp gap with a label at the default font size, unlike the 4dp gap and 12sp labels of the
 * copy and clear buttons.
 */
val saveButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text("Kaydet ve Uygula")
}

/**
 * Colored with onPrimaryContainer, so it is meant to sit on a primaryContainer background to stay
 * legible.
 */
val hideGuideButtonContent: @Composable RowScope.() -> Unit = {
    Text("Rehberi Gizle", color = MaterialTheme.colorScheme.onPrimaryContainer, fontSize = 11.sp)
}

val backButtonContent: @Composable RowScope.() -> Unit = {
    Text("Geri", fontSize = 12.sp)
}

val nextStepButtonContent: @Composable RowScope.() -> Unit = {
    Text("Sonraki Adım", fontSize = 12.sp)
}

val finishButtonContent: @Composable RowScope.() -> Unit = {
    Text("Tamamla & Kapat", fontSize = 12.sp)
}

/**
 * Renders the same icon with the same description as dialogCloseIcon.
 */
val dialogCloseIconWithLabel: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "Kapat")
}

/**
 * Each numbered section passes four fixed strings to InfoSectionCard: title, subtitle, the action
 * the user takes, and an explanation of the result. The LazyItemScope receiver lets the section
 * serve directly as a lazy list item body.
 */
val autoReplySection: @Composable LazyItemScope.() -> Unit = {
    InfoSectionCard(
        title = "1. Otomatik Yanıt (Auto-Reply)",
        subtitle = "WhatsApp, Telegram ve SMS'e Otomatik Cevap",
        action = "Ana Sayfa veya Ayarlar'daki 'Varsayılan Yanıt' kutusuna genel meşguliyet veya karşılama mesajınızı yazın.",
        explanation = "Telefonunuza bir mesaj bildirimi düştüğünde, Android'in Hızlı Yanıt motoru üzerinden mesajı atan kişinin sohbetine otomatik balon olarak iletilir."
    )
}

val twoMessagesSection: @Composable LazyItemScope.() -> Unit = {
    InfoSectionCard(
        title = "2. Tek Mesaj ve Çift Mesaj (İki Ayrı Cevap)",
        subtitle = "Kullanıcı Kontrollü Mesaj Gönderim Modu",
        action = "Ayarlar'dan veya kural düzenleyiciden 'İki Ayrı Mesaj Gönder' anahtarını açıp '2. Mesaj / Takip Metni' kutusuna ikinci metninizi yazın.",
        explanation = "İlk mesaj ulaştıktan hemen sonra (2 sn bekleyerek) aynı sohbete 2. ayrı mesaj olarak gider. Kapalı olduğunda sistem strictly tek bir mesaj gönderir, tekrarlamaları engeller."
    )
}

val schedulerSection: @Composable LazyItemScope.() -> Unit = {
    InfoSectionCard(
        title = "3. Mesaj Planlayıcı ve Zamanlayıcı (SMS Later)",
        subtitle = "İleri Tarihli SMS ve WhatsApp Gönderimi",
        action = "Planlayıcı sekmesinde 'Alıcı Telefon Numarası' (+90...) ve 'Mesaj Gövdesi' alanlarını doldurup tarih ve saat belirleyin.",
        explanation = "Belirlenen tam dakika ve saatte telefonunuzun Alarm motoru uyanır ve doğrudan belirtilen numaraya SMS veya WhatsApp mesajı olarak iletir."
    )
}

/**
 * Tokens in braces such as {AD} are shown as literal text only; nothing in this file substitutes
 * them.
 */
val keywordRulesSection: @Composable LazyItemScope.() -> Unit = {
    InfoSectionCard(
        title = "4. Özel Kelime Kuralları (Rules)",
        subtitle = "Kelimeye Göre Akıllı Yanıt ve Dinamik Etiketler",
        action = "Tetikleyici kelimeye 'fiyat', cevap alanına 'Fiyatımız 100 TL {AD}' yazabilirsiniz. Dinamik etiketler: {AD}, {SAAT}, {TARİH}.",
        explanation = "Sadece o kelimeyi soran kişiye o kuraldaki özel cevap gider. Diğer mesajlar bundan etkilenmez."
    )
}

val longPressSection: @Composable LazyItemScope.() -> Unit = {
    InfoSectionCard(
        title = "5. Basılı Tutup Pencereleri Büyütme",
        subtitle = "Genişletilmiş Tam Ekran Okuma ve Düzenleme",
        action = "Uygulama genelindeki herhangi bir mesaj kutusuna veya kartına 1 saniye basılı tutun.",
        explanation = "Ekranda dev bir düzenleyici açılır. Uzun metinleri kesilmeden okuyabilir, tek tuşla dinamik etiket ekleyebilir veya kopyalayabilirsiniz."
    )
}

val understoodButtonContent: @Composable RowScope.() -> Unit = {
    Text("Anladım, Kapat")
}

/**
 * A 20dp icon with a content description, so it stays labeled when it is the only content of a
 * clickable control.
 */
val themePickerIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Palette,
        contentDescription = "Tema Seçici",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

val guideIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Info,
        contentDescription = "Bilgi Kılavuzu",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * fillMaxWidth on the Box combined with Alignment.Center keeps the footer text horizontally
 * centered whatever the parent's width.
 */
val copyrightFooter: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // Dimmed to 0.8 alpha of onSurfaceVariant, with slight letter spacing, so it stays
        // visually secondary to page content.
        Text(
            text = "© 2026 Sample Apps Studio",
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f),
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.3.sp
        )
    }
}
