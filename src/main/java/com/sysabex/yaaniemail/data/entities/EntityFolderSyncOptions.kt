/*
 * Carries one folder's id, last sync time and three Long sync values that default to -1L when
 * omitted.
 */
package com.sysabex.yaaniemail.data.entities

import com.google.gson.annotations.SerializedName

data class EntityFolderSyncOptions(
  @SerializedName("folderId") val folderId: String,
  @SerializedName("lastSyncTime") val lastSyncTime: Long,
  val uidNext: Long = -1L,
  val highestModSeq: Long = -1L,
  val uidValidity: Long = -1L
)
