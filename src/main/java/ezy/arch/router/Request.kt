/*
 * Carries a parsed route and its context to interceptors and handlers.
 */
package ezy.arch.router

import android.content.Context
import android.net.Uri

class Request(val uri: Uri, val context: Context)
