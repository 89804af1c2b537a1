package com.example.tincorix

import com.example.tincorix.ui.auth.LoginActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppRun() {
    @Test
    fun loggedOutStartOpensLogin() {
        val loginScreen = next(launchMain(), LoginActivity::class.java)
        assertTrue(texts(loginScreen).contains("Masuk"))
    }

    @Test
    fun emailLoginOpensMainWithBottomNavigation() {
        val main = login()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(4, nav.menu.size())
        assertTrue(backend.state.sessions.isNotEmpty())
    }
}
