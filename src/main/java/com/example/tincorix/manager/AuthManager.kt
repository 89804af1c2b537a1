/*
 * Accepts a Context when constructed but neither stores it nor declares any members.
 */
package com.example.tincorix.manager

import android.content.Context

class AuthManager(context: Context)
