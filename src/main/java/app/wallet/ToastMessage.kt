package app.wallet

import android.content.Context

/** A message for the wallet page to show as a toast. */
data class ToastMessage(val context: Context?, val text: String)
