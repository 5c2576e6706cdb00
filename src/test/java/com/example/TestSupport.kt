package com.example

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.AppDatabase
import com.example.data.repository.AutoConnectRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Test helpers: the app under Robolectric, a fresh database per test, and polling for async work. */
object TestSupport {
    val app: AutoConnectApp get() = ApplicationProvider.getApplicationContext()

    val repository: AutoConnectRepository get() = AutoConnectRepository(app, app.database)

    /**
     * The database singleton outlives Robolectric's per-test application, so each test drops it,
     * and so does the ViewModel factory singleton, which would build ViewModels on an old one.
     */
    fun freshDatabase() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    /** Runs [probe] until it gives a non-null value, letting the main looper run in between. */
    fun <T : Any> eventually(timeoutMillis: Long = 10_000, probe: suspend () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { probe() }?.let { return it }
            Thread.sleep(20)
        }
        fail("condition not met within $timeoutMillis ms")
        throw IllegalStateException()
    }

    fun check(timeoutMillis: Long = 10_000, probe: suspend () -> Boolean) {
        eventually(timeoutMillis) { if (probe()) true else null }
    }
}
