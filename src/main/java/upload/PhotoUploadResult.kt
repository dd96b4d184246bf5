package upload

import java.io.File

/**
 * The outcome of a profile photo upload (SettingsAccountViewModel, SettingsAccountFragment): the uploaded [file], or a
 * photo the server did not take.
 */
sealed class PhotoUploadResult {
    class Success(val file: File) : PhotoUploadResult()

    object Failure : PhotoUploadResult()
}
