/*
 * Exposes FolderChangeEvent.folderId as a property reference object.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import events.FolderChangeEvent
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property reference to [FolderChangeEvent.folderId].
 */
val folderIdProperty =
    object : PropertyReference1Impl(FolderChangeEvent::class.java, "folderId", "getFolderId()Ljava/lang/String;", 0) {
        // The unchecked cast means a receiver of any other type, or null, throws instead of
        // returning a value.
        override fun get(receiver: Any?): Any? = (receiver as FolderChangeEvent).folderId
    }
