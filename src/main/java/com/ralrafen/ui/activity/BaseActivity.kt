package com.ralrafen.ui.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the picker's screens; V is the type of the screen's content view, which is handed to
 * SelectionSpec.statusBarFuture.
 */
abstract class BaseActivity<V : View> : AppCompatActivity()
