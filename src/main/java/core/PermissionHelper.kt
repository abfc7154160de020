/*
 * Tells whether the app holds a runtime permission at this moment; a denied permission gives
 * false, and so does one never requested.
 */
package core

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionHelper {
    fun hasPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
