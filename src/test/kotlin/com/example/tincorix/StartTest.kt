package com.example.tincorix

import android.content.Intent
import com.example.tincorix.ui.auth.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun loggedOutStartOpensLogin() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val main = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        Robolectric.buildActivity(LoginActivity::class.java, next).setup()
    }
}
