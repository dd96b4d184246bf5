/*
 * Empty covariant base type that the create, delete and rename operations extend.
 */
package com.sysabex.yaaniemail.repository.folders.operations

abstract class FolderOperation<out T>
