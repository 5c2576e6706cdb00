/*
 * Drives the launched MainActivity through each NavTab in declaration order under native graphics.
 * For every tab it clicks the title, lets the UI settle, and draws the window's decor view into a
 * bitmap that is saved as a PNG. It then prints the distinct texts found in the unmerged semantics
 * tree. The output folder comes from the screens.dir system property, else target/screens.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start on this machine, where Robolectric is the Android device: launches
 * MainActivity, visits the five tabs, writes a PNG of each to target/screens/ and prints the texts
 * each tab shows. Run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    /**
     * The rule launches MainActivity before start runs, and supplies both the semantics queries
     * and compose.activity used for the capture.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // mkdirs leaves an existing folder untouched; the PNG writes below need the folder to
        // exist.
        val dir = File(System.getProperty("screens.dir") ?: "target/screens").apply { mkdirs() }
        NavTab.entries.forEach { tab ->
            compose.onNodeWithText(tab.title, useUnmergedTree = true).performClick()
            compose.waitForIdle()
            // The fixed pause and the second idle wait let work started after the first wait
            // finish before the window is drawn.
            Thread.sleep(300)
            compose.waitForIdle()
            val view = compose.activity.window.decorView
            // The bitmap takes the decor view's size, so a view with zero width or height would
            // make createBitmap throw.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Adding one to the ordinal gives a 1-based prefix, so the files sort in tab order;
            // ordinal 2 with name SCHEDULE would give 3-schedule.png.
            val file = File(dir, "${tab.ordinal + 1}-${tab.name.lowercase()}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Each node defining Text can hold several strings, so they are flattened first;
            // distinct drops a label shown more than once.
            val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
                .map { it.text }
                .distinct()
            println("== ${tab.title} (${file.path})")
            texts.forEach { println("  $it") }
        }
    }
}
