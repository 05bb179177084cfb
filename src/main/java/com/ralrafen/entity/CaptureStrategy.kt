package com.ralrafen.entity

/**
 * Where a captured photo is saved: public Pictures when isPublic, else the app's own Pictures
 * folder; authority is the FileProvider that hands the file to the camera.
 */
class CaptureStrategy(val isPublic: Boolean, val authority: String)
