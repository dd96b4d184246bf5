/*
 * Builds a JavaScript URL that a web view can run to point HTML img tags at local or remote image
 * sources, and answers two questions about a message's image parts. getInlineImagesParserUrl
 * filters image parts into the shared jsItemsList, serializes that list with Gson, and embeds the
 * JSON as an array literal inside the script. The list belongs to the singleton object, so all
 * calls share it, and each conversion clears it first.
 */
package com.sysabex.yaaniemail.utilities.html

import androidx.annotation.Keep

import com.google.gson.GsonBuilder
import com.sysabex.yaaniemail.data.models.Part
import com.sysabex.yaaniemail.data.types.AttachmentType

@Keep
object InlineImageHtmlUtil {
    /**
     * Emptied at the start of every conversion, so it only holds the image parts of the latest
     * call.
     */
    private val jsItemsList = ArrayList<EntityMessageDetailsImages>()

    private fun addToList(messageDetailId: String, part: Part, imageLocaleFullPath: String) {
        val images = EntityMessageDetailsImages(
            messageDetailId = messageDetailId,
            imageLocaleFullPath = imageLocaleFullPath,
            name = part.name ?: "",
            contentType = part.contentType,
            contentId = part.contentId ?: "",
            defaultLink = part.link
        )

        jsItemsList.add(images)
    }

    private fun getImapInlineImageParserJavascript(imagesUrlListAsJsonString: String): String {
        return """
            var parts = $imagesUrlListAsJsonString; 
            var imgs = document.body.getElementsByTagName("img");
            for (var i = 0; i < imgs.length; i++) {
                var src = imgs[i].src;
                let prefix = src.substring(0, 4);
                if (prefix == "cid:") {
                    let cid = src.replace(prefix, "");
                    var imageUrlOfCid = parts.find(function(item) {
                        return item.contentId === cid;
                    }).imageLocaleFullPath;
                    var needForView = imgs[i].src = imageUrlOfCid;
                }
            }
            
         """".trimIndent()
    }

    /**
     * Matches each img by its "cid" attribute against contentId in the JSON array. Images with no
     * matching part keep their src.
     */
    private fun getYaaniInlineImageParserJavascript(imagesUrlListAsJsonString: String): String {
        return """
        
        var parts = $imagesUrlListAsJsonString; 
       
        var images = document.body.getElementsByTagName('img');
        for (var i = 0; i < images.length; i++) {
            var imageCid = images[i].getAttribute("cid");
            var foundPart = parts.find(function(part) {
                return part.contentId === imageCid;
            });

            if (foundPart !== undefined) {
                var needForView = images[i].src = foundPart.imageLocaleFullPath;
            }
        }
    
            """.trimIndent()
    }

    private fun simplifyAndConvertPartsToJsonString(parts: List<Part>): String {
        jsItemsList.clear()

        parts.forEach { part ->
            if (part.contentType.contains("image")) {
                addToList(
                    messageDetailId = part.id,
                    part = part,
                    imageLocaleFullPath = part.imageLocaleFullPath ?: part.link
                )
            }
        }

        val simpleJsItemsString =
            GsonBuilder().disableHtmlEscaping().create().toJson(jsItemsList)

        return simpleJsItemsString
    }

    fun getBrokenInlineAttachmentCids(parts: List<Part>): List<String> {
        return parts
            .filter {
                val isInlineImage = it.disposition == AttachmentType.INLINE_IMAGE.dispositionType
                val isAttachmentImage = it.disposition == AttachmentType.ATTACHMENT.dispositionType
                val isImage = it.contentType.contains("image")

                // Local image paths contain "file://"; a path without it is not a local file
                val isDefaultImageLinkIsNotAValidLocaleLink =
                    it.imageLocaleFullPath?.contains("file://")?.not() ?: false

                // Needed because the previous check gives false for a null path.
                val isLocalUrlNull = it.imageLocaleFullPath == null

                (isAttachmentImage || isInlineImage)
                        && isImage
                        && (isDefaultImageLinkIsNotAValidLocaleLink || isLocalUrlNull)
            }
            .map { part ->
                part.contentId ?: ""
            }
    }

    /**
     * The "javascript:" prefix makes the script run in the page the URL is loaded into.
     */
    fun getInlineImagesParserUrl(parts: List<Part>): String {
        return "javascript:" + getYaaniInlineImageParserJavascript(
            imagesUrlListAsJsonString = simplifyAndConvertPartsToJsonString(parts)
        )
    }

    /**
     * Stops at the first inline or attachment image part. Null or empty input gives false, and
     * local paths are not checked.
     */
    fun isHtmlContentHaveInlineImages(parts: List<Part>?): Boolean {
        if (parts == null) {
            return false
        }

        var isHtmlContentHaveInlineImages = false

        for (part in parts) {
            val isInlineImage = part.disposition == AttachmentType.INLINE_IMAGE.dispositionType
            val isAttachmentImage = part.disposition == AttachmentType.ATTACHMENT.dispositionType
            val isImage = part.contentType.contains("image")

            if ((isAttachmentImage || isInlineImage)
                && isImage
            ) {
                isHtmlContentHaveInlineImages = true
                break
            }
        }

        return isHtmlContentHaveInlineImages
    }
}
