/*
 * Makes a toolbar's navigation icon press back in the given activity.
 */
package me.dradalin.framework.extenstion.view

import android.app.Activity

import androidx.appcompat.widget.Toolbar

fun Toolbar.navigationAsBackButton(activity: Activity) = setNavigationOnClickListener { activity.onBackPressed() }
