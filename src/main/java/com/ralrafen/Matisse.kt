package com.ralrafen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Entry of the picker: from(activity).choose(types) starts a SelectionCreator; obtainResult reads
 * the chosen images back from the picker's result intent.
 */
class Matisse private constructor(val activity: Activity?, val fragment: Fragment? = null) {

    /**
     * mediaTypeExclusive defaults to true; the types and the flag go on to the new
     * SelectionCreator.
     */
    fun choose(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean = true): SelectionCreator =
        SelectionCreator(this, mimeTypes, mediaTypeExclusive)

    companion object {
        const val EXTRA_RESULT_SELECTION = "extra_result_selection"

        // Activity-only entry: the fragment stays null.
        fun from(activity: Activity): Matisse = Matisse(activity)

        // Null when the intent carries no such extra.
        fun obtainResult(data: Intent): List<Uri>? = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION)
    }
}
