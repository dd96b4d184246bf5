package com.sysabex.yaaniemail.network.clients

import okhttp3.ResponseBody

/**
 * Reads the whole preview attachment body as bytes.
 */
internal object DownloadPreviewAttachmentConverter : Function1<ResponseBody, ByteArray> {
    override fun invoke(it: ResponseBody): ByteArray {
        // bytes() reads the entire body into memory, so a large attachment costs its full size.
        return it.bytes()
    }
}
