/*
 * Stores StorageObject instances in a database as encrypted JSON alongside their encrypted class
 * name, and reads them back. Saving serializes and encrypts the object. Fetching decrypts each
 * row, rebuilds the concrete type by reflection, and copies the row's id and timestamp onto the
 * result. The public methods queue their work on one background thread, so database calls run one
 * at a time in the order they were submitted.
 */
package com.obsalio

import com.google.gson.Gson
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RoomPersistenceAdapter {
    /**
     * A single worker keeps inserts, deletes and fetches from overlapping, and makes a delete wait
     * for any save queued before it.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()
    private val obsalioRoomDao: NMRoomUtil
    private val gson: Gson

    init {
        obsalioRoomDao = NMRoom.getDatabase(NMMainModule.getContext()).obsalioRoomDao()
        gson = GsonUtil.gsonForStorage()
    }

    private fun fetchObjectsInDatabase(): List<StorageObject?>? {
        try {
            val objectList = mutableListOf<StorageObject?>()
            // Passes the current time in milliseconds as the query argument.
            val allRequests = obsalioRoomDao.getAllRequests(System.currentTimeMillis())
            if (allRequests.isNotEmpty()) {
                allRequests.forEach { request ->

                    try {
                        val decryptedJson = EncryptionUtil.decrypt(request.data)
                        val decryptedClass = Class.forName(EncryptionUtil.decrypt(request.className))
                        val storageObject = gson.fromJson(decryptedJson, decryptedClass) as StorageObject
                        storageObject.storageId = request.id
                        storageObject.timestamp = request.timestamp
                        objectList.add(storageObject)
                    } catch (e: Throwable) {
                        // The className is still encrypted here, which matches how it is stored,
                        // so it can be passed straight to the delete.
                        removeObjectFromDatabase(request.id, request.timestamp, request.className)
                        NMSDKModule.getLogger().d("Failed to decrypt request with id \"${request.id}\". Removed from database.")
                    }
                }
            }

            // This is an empty list when there are no rows; null is returned only if the query
            // itself throws.
            return objectList

        } catch (e: Throwable) {
            NMSDKModule.getLogger().d("Fetch query failed.")
        }
        return null
    }

    private fun insertObjectToDatabase(obj: StorageObject) {
        // Only unsaved objects, marked by storageId -1, are inserted, so saving an object that
        // came from a fetch does not add a second row.
        if(obj.storageId != -1L)
            return
        try {
            val jsonObj = gson.toJson(obj)
            val encryptedJsonObj = EncryptionUtil.encrypt(jsonObj)
            val encryptedClassName = EncryptionUtil.encrypt(obj::class.java.name)
            // The object's storageId is not written to the row; a fetch takes it from the row's
            // id.
            val request = NMRoom.Request(
                id = 0L,
                data = encryptedJsonObj,
                className = encryptedClassName,
                timestamp = obj.timestamp
            )
            obsalioRoomDao.insertRequest(request)
        } catch (e: Throwable) {
            NMSDKModule.getLogger().d("Insert object failed.")
        }
    }

    private fun removeObjectFromDatabase(storageId: Long, timestamp: Long, className: String) {
        try {
            obsalioRoomDao.removeObject(
                storageId,
                timestamp, className
            )
        } catch (e: Exception) {
            NMSDKModule.getLogger().d("Delete object failed.")
        }
    }

    fun fetchObjects(listener: OnFetchCompletedListener) {
        // The listener runs on the worker thread, not the caller's thread.
        executorService.execute { listener.onFetchCompleted(fetchObjectsInDatabase()) }
    }

    fun removeObject(obj: StorageObject) {
        // Class names are stored encrypted, so the lookup uses the encrypted name
        executorService.execute { removeObjectFromDatabase(obj.storageId, obj.timestamp, EncryptionUtil.encrypt(obj::class.java.name)) }
    }

    fun saveObject(obj: StorageObject) {
        executorService.execute { insertObjectToDatabase(obj) }
    }

    fun interface OnFetchCompletedListener {
        fun onFetchCompleted(objects: List<StorageObject?>?)
    }
}
