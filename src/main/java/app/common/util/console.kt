package app.common.util

import android.content.pm.PackageManager
import timber.log.Timber

object console {
    /** Throws NameNotFoundException for a package that is not installed. */
    fun getApplicationLabel(packageManager: PackageManager, packageName: String): CharSequence =
        packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0))
}

fun logError(error: Throwable) = Timber.e(error)
