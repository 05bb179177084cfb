/*
 * A Coil image target that leaves start and error callbacks empty and, on success, puts the loaded
 * drawable on the wrapped text view with setCompoundDrawable.
 */
package com.ellabex.superfarm.module.game.ui

import android.graphics.drawable.Drawable

import androidx.appcompat.widget.AppCompatTextView

import coil.target.Target

import ezy.ui.extension.setCompoundDrawable

class AnimFlyTarget(private val view: AppCompatTextView) : Target {

    override fun onStart(placeholder: Drawable?) {}

    override fun onError(error: Drawable?) {}

    override fun onSuccess(drawable: Drawable) {
        view.setCompoundDrawable(0, drawable)
    }
}
