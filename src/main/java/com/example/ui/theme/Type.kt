package com.example.ui.theme

import androidx.compose.material3.Typography

// Plain Material 3 type scale, used by MyApplicationTheme.
val Typography = Typography()
