/*
 * Routes the SDK's push traffic. It registers tokens and turns incoming push bundles into system
 * notifications, popups, in-app messages or config refreshes. It also reports opens, button clicks
 * and dismissals through NMSDKModule.requestSender. An incoming message enters handlePushMessage,
 * which dispatches on pushType. Notification types then pass through a chain of asynchronous image
 * downloads (thumbnail, large icon, then the style's own images) before the notification helper
 * gets the result. Click handlers store the click in pushActionInfo before calling performAction,
 * and the action's completion callback reads and clears it in callPushActionCallbackByPushType, so
 * the field must be set before the action runs.
 */
package com.obsalio

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import androidx.annotation.IntDef
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject

internal class PushManager {

    /**
     * Pending click context: the intent action name of the last click and the bundle it came with.
     * Each click handler sets it and callPushActionCallbackByPushType consumes and clears it. Only
     * one click is held at a time, so a newer click overwrites one not yet consumed.
     */
    private var pushActionInfo: Pair<String, Bundle>? = null

    /**
     * Stores a new push token, sends it to the server and broadcasts it to the host app. A null or
     * empty token always ends the call. A token judged already known ends it only when forceToSend
     * is false.
     */
    fun handlePushToken(context: Context, senderId: String?, token: String?, forceToSend: Boolean) {
        if (token.isNullOrEmpty()) {
            NMSDKModule.logger.e("Received empty Push Token.")
            return
        }

        // True when senderId differs from the stored sender id or when token equals the stored
        // token. For example, with stored sender "A" and token "t1", a call with ("A", "t2") gives
        // false and proceeds. A call with ("B", "t2") or ("A", "t1") gives true and returns unless
        // forceToSend is set.
        val isReceivedSameToken = senderId != NMSDKModule.stateManager.pushSenderId || token == NMSDKModule.stateManager.pushToken
        if (!forceToSend && isReceivedSameToken) {
            NMSDKModule.logger.d("Received same Push Token.")
            return
        }

        NMSDKModule.logger.d("Registration succeeded.\nToken = $token")

        // The token is stored before the register request is sent, so later calls compare against
        // this token.
        NMSDKModule.stateManager.pushToken = token
        NMSDKModule.requestSender.sendRequestPushRegister(token)

        // setPackage limits the implicit broadcast to receivers in the app's own package. The
        // sender id and token travel as string extras under KEY_SENDER_ID and KEY_TOKEN.
        val intent = Intent("com.obsalio.push.intent.REGISTER")
        val extras = Bundle()
        extras.putString(KEY_SENDER_ID, senderId)
        extras.putString(KEY_TOKEN, token)
        intent.putExtras(extras)
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    /**
     * Push provider data is checked and prepared for push registration.
     *
     */
    fun registerPush(context: Context, senderId: String) {
        // The sender id is saved before the provider check, so it changes even when registration
        // cannot proceed. The token callback below reads it back from stateManager rather than
        // using the parameter.
        NMSDKModule.stateManager.pushSenderId = senderId

        val nmProviderComponent = Obsalio.nmProviderComponent
        if (nmProviderComponent == null) {
            NMSDKModule.logger.e("Obsalio Provider component not found!! -registerPush() was failed")
            return
        }
        // The provider reports two strings. When the second is null or empty, the first is handed
        // to handlePushToken as the token, without forcing. Otherwise the second is sent as a
        // "token" log event and written to the error log, and no token is stored.
        nmProviderComponent.getDeviceToken(senderId) { tokenType, tokenData ->
            if (tokenData.isNullOrEmpty()) {
                handlePushToken(context, NMSDKModule.stateManager.pushSenderId, tokenType, forceToSend = false)
            } else {
                NMSDKModule.requestSender.sendRequestEvent(
                    ObsalioLogEvent(
                        "token", tokenData
                    )
                )
                NMSDKModule.logger.e(tokenData)
            }
        }
    }

    /**
     * Push message data is parsed and prepared for notification view.
     *
     * In order to show notification to the user, necessary data is passed to the Notification Helper.
     */
    fun handlePushMessage(context: Context, senderId: String?, data: Bundle?) {
        // Bundles without KEY_PUSH_DATA are not parsed at all. They are only forwarded to the host
        // app as a receive broadcast.
        if (data == null || !data.containsKey(KEY_PUSH_DATA)) {
            sendPushReceivedBroadcast(context, senderId, data)
            return
        }

        // A bundle whose push data the parser returns null for is dropped silently, with no
        // broadcast and no receipt.
        val pushObject: ObsalioPushObject = PushObjectParser.parse(data) ?: return
        NMSDKModule.logger.json(data.getString(KEY_PUSH_DATA))

        // Only the most recently shown show-once id is remembered, so a push is skipped only when
        // it repeats right after itself. Three show-once pushes with ids 5, 7, 5 all pass, because
        // 7 replaces 5 before the last one arrives.
        if (pushObject.isShowOnce) {
            if (NMSDKModule.stateManager.lastShownPushId == pushObject.pushId) {
                return
            }

            NMSDKModule.stateManager.lastShownPushId = pushObject.pushId
        }

        // The delivery receipt goes out before dispatching on type, so it is sent for every parsed
        // type, including types the switch below ignores.
        if (pushObject.isDeliveryRequested) {
            NMSDKModule.requestSender.sendRequestPushReceiveEvent(EventPushReceive(pushObject.pushId, pushObject.pushInstanceId))
            NMSDKModule.logger.d("Send push received event.")
        }

        // Types not listed here (for example 4 or 9) get only the delivery receipt. After parsing,
        // only types 1, 2 and 6 send the receive broadcast.
        when (pushObject.pushType) {
            // The notification build is started and the broadcast sent at once. The notification
            // itself may be posted later, after its image downloads finish.
            1, 2 -> {
                createBasicNotificationAndCallApplyStyle(context, data, pushObject)
                sendPushReceivedBroadcast(context, senderId, data)
                NMSDKModule.logger.d("Show push notification.")
            }

            6 -> {
                sendPushReceivedBroadcast(context, senderId, data)
                NMSDKModule.logger.d("Silent push received.")
            }

            8 -> {
                // Refreshes config only when the push carries a newer version. A stored 3 with a
                // pushed 4 sends the request; a stored 4 with a pushed 4 does nothing.
                if (NMSDKModule.stateManager.appConfigVersion < pushObject.appConfigVersion) {
                    NMSDKModule.requestSender.sendRequestAppConfig()
                }

                NMSDKModule.logger.d("Config push received.")
            }

            10 -> {
                handleInAppMessage(pushObject, context)
            }

            11 -> {
                NMSDKModule.notificationHelper.recallNotification(pushObject)
            }

            12 -> {
                // While a force-update popup is active, type 12 popups are dropped rather than
                // queued.
                if (NMSDKModule.stateManager.isForcePopupActive) {
                    return
                }

                // A fresh action object with only "at" set to 6 is used instead of
                // pushObject.pushAction. The popup's fifth argument is fixed to false.
                val serverAction = JsonObject()
                serverAction.addProperty("at", 6)
                val popup = Popup(pushObject.pushId, pushObject.pushInstanceId, serverAction, pushObject.popupExpirationTime, false, pushObject.isInstantShow)
                handlePopup(context, popup)
            }

            13 -> {
                NMSDKModule.logger.i("Force update dialog in progress, other popup dialogs will be skipped.")
                val serverAction = pushObject.pushAction
                // Adds "dismissCancel" set to true directly to the push object's own action JSON,
                // then wraps that object in the popup.
                serverAction.addProperty("dismissCancel", true)
                val popup = Popup(pushObject.pushId, pushObject.pushInstanceId, serverAction, pushObject.popupExpirationTime, false, pushObject.isInstantShow)
                handlePopup(context, popup)
                // The flag is set after handlePopup returns, whether or not the popup was stored
                // or shown. From then on, types 3, 12 and 14 are ignored while it stays true.
                NMSDKModule.stateManager.isForcePopupActive = true
            }

            3, 14 -> {
                // Types 3 and 14 are dropped while a force-update popup is active. Unlike type 12
                // they use the push's own action, and the fifth argument comes from
                // ActionManager.isShowWebWidgetAction.
                if (!NMSDKModule.stateManager.isForcePopupActive) {
                    val popup = Popup(
                        pushObject.pushId,
                        pushObject.pushInstanceId,
                        pushObject.pushAction,
                        pushObject.popupExpirationTime,
                        ActionManager.isShowWebWidgetAction(pushObject),
                        pushObject.isInstantShow
                    )
                    handlePopup(context, popup)
                }
            }
        }
    }

    /**
     * Creates a basic notification. Checks if there is an image URL in the data for
     * the thumbnail.
     */
    private fun createBasicNotificationAndCallApplyStyle(context: Context, data: Bundle, pushObject: ObsalioPushObject) {
        val pushStyle = pushObject.pushStyle
        // Nothing is shown when there is no style or its contentText is null or empty. This check
        // also guarantees that the later text fallbacks to contentText have a value.
        if (pushStyle == null || pushStyle.contentText.isNullOrEmpty()) {
            return
        }

        // The builder created here is carried through every asynchronous step below. It is finally
        // built in notifyManager or passed to the carousel manager; the banner style does not use
        // it.
        val builder = NMSDKModule.notificationHelper.createNotification(data, pushObject)
        // First stage of the image chain, an optional thumbnail. With no path, the chain moves on
        // at once.
        if (pushStyle.thumbnailPath.isNullOrEmpty()) {
            checkBigPictureAndContinue(context, data, pushObject, builder)
        } else {
            NMSDKModule.imageFetcher.fetchThumbnail(pushStyle.thumbnailPath, object : RequestListener<Bitmap> {
                // A failed thumbnail download is not fatal; the notification continues without a
                // large icon. Returning false leaves Glide's own failure handling in place.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    checkBigPictureAndContinue(context, data, pushObject, builder)
                    return false
                }

                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // The thumbnail bitmap is what becomes the builder's large icon.
                    builder.setLargeIcon(resource)
                    checkBigPictureAndContinue(context, data, pushObject, builder)
                    return false
                }
            })
        }
    }

    /**
     * Loads the large icon image, if there is one, before the style is applied.
     */
    private fun checkBigPictureAndContinue(context: Context, data: Bundle, pushObject: ObsalioPushObject, builder: NotificationCompat.Builder) {
        val pushStyle = pushObject.pushStyle
        // Second stage, an optional large-icon download. Both the failure and success callbacks
        // continue identically to the style step, so the notification proceeds whether or not this
        // download succeeds.
        if (pushStyle.largeIconPath.isNullOrEmpty()) {
            applyStyleToNotificationAndNotifyManager(data, context, pushObject, builder)
        } else {
            NMSDKModule.imageFetcher.fetchLargeIcon(
                pushStyle.largeIconPath,
                object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        applyStyleToNotificationAndNotifyManager(data, context, pushObject, builder)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap, model: Any, target: Target<Bitmap>?,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        applyStyleToNotificationAndNotifyManager(data, context, pushObject, builder)
                        return false
                    }
                }
            )
        }
    }

    private fun applyStyleToNotificationAndNotifyManager(data: Bundle, context: Context, pushObject: ObsalioPushObject, builder: NotificationCompat.Builder) {
        // Dispatches on the style number: 0 big text, 1 big picture, 2 slider, 3 carousel, 4
        // product discovery, 5 banner. Any other number falls back to big text.
        when (pushObject.pushStyle.pushStyle) {
            0 -> applyStyleBigText(pushObject.pushStyle, builder, pushObject)
            1 -> applyStyleBigPicture(pushObject.pushStyle, builder, pushObject)
            2 -> applyStyleSlider(data, pushObject, builder)
            3 -> applyStyleCarousel(data, pushObject, builder)
            4 -> applyStyleProductDiscovery(data, pushObject, builder)
            5 -> applyStyleBanner(context, pushObject, data)
            else -> applyStyleBigText(pushObject.pushStyle, builder, pushObject)
        }
    }

    private fun applyStyleBigText(pushStyle: ObsalioPushStyle, builder: NotificationCompat.Builder, pushObject: ObsalioPushObject) {
        val style = NotificationCompat.BigTextStyle()
        // A null or empty bigContentTitle is not passed to the style.
        if (!pushStyle.bigContentTitle.isNullOrEmpty()) {
            style.i(pushStyle.bigContentTitle)
        }
        // bigContentText is preferred. contentText is the fallback and was already checked
        // non-empty in createBasicNotificationAndCallApplyStyle.
        if (!pushStyle.bigContentText.isNullOrEmpty()) {
            style.h(pushStyle.bigContentText)
        } else {
            style.h(pushStyle.contentText)
        }

        // The style is attached first; then notifyManager builds the notification and hands it to
        // the helper.
        builder.setStyle(style)
        notifyManager(pushObject, builder)
    }

    private fun applyStyleBigPicture(pushStyle: ObsalioPushStyle, builder: NotificationCompat.Builder, pushObject: ObsalioPushObject) {
        val style = NotificationCompat.BigPictureStyle()
        if (!pushStyle.bigContentTitle.isNullOrEmpty()) {
            style.j(pushStyle.bigContentTitle)
        }
        if (pushStyle.subText.isNullOrEmpty()) {
            style.k(pushStyle.contentText)
        }

        // The big picture is downloaded after the thumbnail and large-icon stages, so a
        // big-picture notification can wait on three downloads in sequence.
        NMSDKModule.imageFetcher.fetchBigPicture(
            pushStyle.bigPicturePath,
            object : RequestListener<Bitmap> {
                // If the picture cannot be downloaded, the same builder is reused with the big
                // text style, so a notification still appears without the image.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    NMSDKModule.logger.d("Push image cannot be downloaded. Simple text push will be shown!")
                    applyStyleBigText(pushStyle, builder, pushObject)
                    return false
                }

                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // On success, the downloaded bitmap is passed to the style before the style is
                    // attached and the notification handed on.
                    style.i(resource)
                    builder.setStyle(style)
                    notifyManager(pushObject, builder)
                    return false
                }
            }
        )
    }

    private fun applyStyleSlider(data: Bundle, pushObject: ObsalioPushObject, builder: NotificationCompat.Builder) {
        // Slider, carousel and product discovery all fetch their item images first. They then
        // build through the carousel manager in the completion callback, using the original bundle
        // and builder.
        NMSDKModule.imageFetcher.fetchSliderImages(pushObject.pushStyle.carouselObjects) {
            NMSDKModule.carouselManager.build(data, builder)
        }
    }

    private fun applyStyleCarousel(data: Bundle, pushObject: ObsalioPushObject, builder: NotificationCompat.Builder) {
        NMSDKModule.imageFetcher.fetchCarouselImages(pushObject.pushStyle.carouselObjects) {
            NMSDKModule.carouselManager.build(data, builder)
        }
    }

    private fun applyStyleProductDiscovery(data: Bundle, pushObject: ObsalioPushObject, builder: NotificationCompat.Builder) {
        NMSDKModule.imageFetcher.fetchProductDiscoveryImages(pushObject.pushStyle.carouselObjects) {
            // Product discovery also skips the build when there are no carousel objects, so
            // nothing is built for such a push here.
            if (!pushObject.pushStyle.carouselObjects.isNullOrEmpty()) {
                NMSDKModule.carouselManager.build(data, builder)
            }
        }
    }

    private fun applyStyleBanner(context: Context, pushObject: ObsalioPushObject, data: Bundle) {
        // The banner style bypasses the builder. The whole push object is serialized with the
        // shared Gson instance and passed, with the bundle, to NMBannerWorker as a JSON string.
        val pushJson = GsonUtil.getGson().toJson(pushObject)
        NMBannerWorker.createAndStart(context, pushJson, data)
    }

    /**
     * Builds the notification and passes it to the notification helper.
     */
    private fun notifyManager(pushObject: ObsalioPushObject, builder: NotificationCompat.Builder) {
        NMSDKModule.notificationHelper.notifyNotification(pushObject, builder.build())
    }


    private fun sendPushReceivedBroadcast(context: Context, senderId: String?, data: Bundle?) {
        // Bundle(data) copies the extras, so adding KEY_SENDER_ID does not change the caller's
        // bundle. A null bundle becomes an empty one carrying only the sender id.
        val extras = if (data != null) Bundle(data) else Bundle()
        extras.putString(KEY_SENDER_ID, senderId)
        val intent = Intent("com.obsalio.push.intent.RECEIVE")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtras(extras)
        // As with registration, the broadcast is limited to the app's own package.
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    /**
     * Handles a click on the push notification.
     */
    fun handlePushOpen(context: Context, bundle: Bundle, pushObject: ObsalioPushObject?) {
        // Nothing happens without a parsed push object.
        if (pushObject == null) {
            return
        }

        // Set before performAction so that its completion callback can find the click type and
        // bundle in callPushActionCallbackByPushType.
        pushActionInfo = Pair("com.obsalio.push.intent.OPEN", bundle)
        NMSDKModule.stateManager.updatePushIdAndPushInstanceId(pushObject.pushId, pushObject.pushInstanceId)

        // There are three outcomes. With a session, the open is reported and the action runs at
        // once. With no session and the SDK not started, the action runs only if the action
        // manager allows background handling; otherwise the app is just opened. With no session
        // but the SDK started, nothing further happens.
        val sessionId = NMSDKModule.stateManager.identifiers.sessionId
        if (!sessionId.isNullOrEmpty()) {
            // A session is active.
            NMSDKModule.requestSender.sendRequestEvent(
                EventPushOpen(
                    pushObject.pushId,
                    pushObject.pushInstanceId
                )
            )
            // The session path tags the action with CLICKED_PUSH. The background path below calls
            // performAction without a source.
            NMSDKModule.actionManager.performAction(
                context,
                pushObject.pushAction,
                ActionManager.ActionSource.CLICKED_PUSH
            ) {
                callPushActionCallbackByPushType()
            }

            NMSDKModule.imageFetcher.clearPushImages(pushObject.pushId)
            // Only the session path clears the waiting push object; the background path leaves it
            // in stateManager.
            NMSDKModule.stateManager.clearWaitingPushObjectDelayedOneSec()
        } else if (!NMSDKModule.stateManager.isSDKStarted) {
            // No session and the SDK has not started yet.
            if (NMSDKModule.actionManager.shouldHandleNotificationInBackground(pushObject.pushAction)) {
                NMSDKModule.requestSender.sendRequestEvent(
                    EventPushOpen(
                        pushObject.pushId,
                        pushObject.pushInstanceId
                    )
                )
                NMSDKModule.actionManager.performAction(context, pushObject.pushAction) {
                    callPushActionCallbackByPushType()
                }

                NMSDKModule.imageFetcher.clearPushImages(pushObject.pushId)
            } else {
                NMSDKModule.actionManager.openApp(context)
            }
        }
    }

    /**
     * Handles a click on an item of a carousel push.
     */
    fun handleCarouselPushOpen(context: Context, bundle: Bundle, pushObject: ObsalioPushObject?, notificationId: Int, carouselPushCurrentIndex: Int) {
        if (pushObject == null) {
            return
        }

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(notificationId)

        // Set after the notification is cancelled. The distinct action name makes the callback
        // also report the selected carousel item.
        pushActionInfo = Pair("com.obsalio.push.intent.carousel.OPEN", bundle)
        NMSDKModule.stateManager.updatePushIdAndPushInstanceId(pushObject.pushId, pushObject.pushInstanceId)

        // Picks the tapped item by carouselPushCurrentIndex. A null list ends the call here, after
        // the notification was cancelled and pushActionInfo was set.
        val selectedCarouselObject = pushObject.pushStyle.carouselObjects?.get(carouselPushCurrentIndex) ?: return
        val sessionId = NMSDKModule.stateManager.identifiers.sessionId
        // Uses the same three outcomes as handlePushOpen. The reported event and the action come
        // from the selected carousel item rather than from the push.
        if (!sessionId.isNullOrEmpty()) {
            // A session is active.
            NMSDKModule.requestSender.sendRequestEvent(
                EventPushOpen(
                    pushObject.pushId,
                    pushObject.pushInstanceId,
                    selectedCarouselObject.id
                )
            )
            NMSDKModule.actionManager.performAction(
                context,
                selectedCarouselObject.action,
                ActionManager.ActionSource.CLICKED_PUSH
            ) {
                callPushActionCallbackByPushType()
            }

            NMSDKModule.imageFetcher.clearPushImages(pushObject.pushId)
            // Passes false as the state for this notification id, as the button and dismiss
            // handlers also do.
            NMSDKModule.notificationHelper.setNotificationState(notificationId, false)

            NMSDKModule.stateManager.clearWaitingPushObjectDelayedOneSec()
            // Besides the waiting push object, the waiting carousel index is cleared as well.
            NMSDKModule.stateManager.clearWaitingCarouselObjectIndexDelayedOneSec()
        } else if (!NMSDKModule.stateManager.isSDKStarted) {
            // No session and the SDK has not started yet.
            if (NMSDKModule.actionManager.shouldHandleNotificationInBackground(selectedCarouselObject.action)) {
                NMSDKModule.requestSender.sendRequestEvent(
                    EventPushOpen(
                        pushObject.pushId,
                        pushObject.pushInstanceId,
                        selectedCarouselObject.id
                    )
                )
                NMSDKModule.actionManager.performAction(context, selectedCarouselObject.action) {
                    callPushActionCallbackByPushType()
                }

                NMSDKModule.imageFetcher.clearPushImages(pushObject.pushId)
                NMSDKModule.notificationHelper.setNotificationState(notificationId, false)
            } else {
                NMSDKModule.actionManager.openApp(context)
            }
        }
    }

    /**
     * Handles a click on a button of the push notification.
     */
    fun handlePushButtonClicked(
        context: Context,
        bundle: Bundle,
        pushObject: ObsalioPushObject?,
        ia: ObsalioInteractiveAction?,
        notificationId: Int
    ) {
        // Both the push and the clicked interactive action are required. Either one being null
        // ends the call before the notification is cancelled.
        if (pushObject == null || ia == null) {
            return
        }

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(notificationId)

        pushActionInfo = Pair("com.obsalio.push.intent.BUTTON", bundle)
        NMSDKModule.stateManager.updatePushIdAndPushInstanceId(pushObject.pushId, pushObject.pushInstanceId)

        val sessionId = NMSDKModule.stateManager.identifiers.sessionId
        // Same session and background split as handlePushOpen, with the button's id in the open
        // event and the button's action run. Push images are not cleared on this path.
        if (!sessionId.isNullOrEmpty()) {
            // A session is active.
            NMSDKModule.requestSender.sendRequestEvent(
                EventPushOpen(
                    pushObject.pushId,
                    pushObject.pushInstanceId,
                    ia.id
                )
            )
            NMSDKModule.actionManager.performAction(
                context,
                ia.action,
                ActionManager.ActionSource.CLICKED_PUSH
            ) {
                callPushActionCallbackByPushType()
            }
            NMSDKModule.notificationHelper.setNotificationState(notificationId, false)

            NMSDKModule.stateManager.clearWaitingPushObjectDelayedOneSec()
            // The waiting interactive action index is cleared alongside the waiting push object.
            NMSDKModule.stateManager.clearWaitingInteractiveActionIndexDelayedOneSec()
        } else if (!NMSDKModule.stateManager.isSDKStarted) {
            // No session and the SDK has not started yet.
            if (NMSDKModule.actionManager.shouldHandleNotificationInBackground(ia.action)) {
                NMSDKModule.requestSender.sendRequestEvent(
                    EventPushOpen(
                        pushObject.pushId,
                        pushObject.pushInstanceId,
                        ia.id
                    )
                )
                NMSDKModule.actionManager.performAction(context, ia.action) {
                    callPushActionCallbackByPushType()
                }
                NMSDKModule.notificationHelper.setNotificationState(notificationId, false)
            } else {
                NMSDKModule.actionManager.openApp(context)
            }
        }
    }

    /**
     * Sends the push dismiss event for the given push.
     *
     */
    fun handlePushDismiss(pushObject: ObsalioPushObject?, notificationId: Int) {
        if (pushObject == null) {
            return
        }

        // Reports the dismissal without checking for a session, then frees the push's cached
        // images and notification state.
        NMSDKModule.requestSender.sendRequestPushDismissEvent(
            EventPushDismiss(
                pushObject.pushId,
                pushObject.pushInstanceId
            )
        )
        NMSDKModule.imageFetcher.clearPushImages(pushObject.pushId)
        NMSDKModule.notificationHelper.setNotificationState(notificationId, false)
        NMSDKModule.logger.d("Send push dismissed event.")
    }

    /**
     * Handles events from in-app message action types.
     *
     */
    private fun handleInAppMessage(pushObject: ObsalioPushObject, context: Context) {
        // An instant-show message that arrives while the app is in the background is dropped
        // before it is stored.
        if (pushObject.isInstantShow && !ActivityCallbacksHandler.isAppForeground) {
            NMSDKModule.logger.d("App is on background, instant show in-app message will not be stored for future presentation.")
            return
        }

        val iam = InAppMessage(pushObject.inAppMessageAction, pushObject.pushId, pushObject.pushInstanceId, pushObject.pushAction, pushObject.popupExpirationTime)
        // putInAppMessage reports through the callback whether the message was stored. False means
        // nothing is shown or logged.
        NMSDKModule.stateManager.putInAppMessage(iam, object : Function1<Boolean, Unit> {
            override fun invoke(p1: Boolean) {
                if (!p1) {
                    return
                }

                // Shown right away only when the app is active, UI presentation is allowed and no
                // other in-app message is on screen. Otherwise an instant-show message is removed
                // again, and any other message stays stored for later.
                if (NMSDKModule.stateManager.isAppActive && NMSDKModule.stateManager.allowUIPresentation && !NMSDKModule.inAppMessageManager.isInAppMessageShowing()) {
                    NMSDKModule.inAppMessageManager.showInAppMessage(context, iam)
                    NMSDKModule.logger.d("Present in-app message.")
                } else if (pushObject.isInstantShow) {
                    NMSDKModule.logger.d("in-app message couldn't present, instant show in-app message will not be stored for future presentation.")
                    NMSDKModule.stateManager.removeInAppMessage()
                } else {
                    NMSDKModule.logger.d("Store in-app message for future presentation.")
                }
            }
        })
    }

    /**
     * Handles events from popup action types.
     */
    fun handlePopup(context: Context?, tempPopup: Popup) {
        // Instant-show popups arriving in the background are dropped before they are stored, as
        // with in-app messages.
        if (tempPopup.isInstantShow && !ActivityCallbacksHandler.isAppForeground) {
            NMSDKModule.logger.d("App is on background, instant show popup will not be stored for future presentation.")
            return
        }

        NMSDKModule.stateManager.putPopup(tempPopup, object : Function1<Boolean, Unit> {
            override fun invoke(p1: Boolean) {
                if (!p1) {
                    return
                }

                // A popup for which canPopupOnHome is true is shown even when the app is inactive
                // or UI is not allowed; other popups need both conditions. Unlike in-app messages,
                // there is no check for one already on screen.
                if (tempPopup.canPopupOnHome() || (NMSDKModule.stateManager.isAppActive && NMSDKModule.stateManager.allowUIPresentation)) {
                    // The popup is presented by performing its action with the RECEIVED_POPUP
                    // source.
                    NMSDKModule.actionManager.performAction(context!!, tempPopup.action, ActionManager.ActionSource.RECEIVED_POPUP)
                    NMSDKModule.logger.d("Present popup.")
                } else if (tempPopup.isInstantShow) {
                    NMSDKModule.logger.d("Popup couldn't present, instant show popup will not be stored for future presentation.")
                    NMSDKModule.stateManager.removePopup()
                } else {
                    NMSDKModule.logger.d("Store popup for future presentation.")
                }
            }
        })
    }

    /**
     * Performs the action of a push object, or shows its interactive actions in a dialog.
     */
    fun handlePushObject(context: Context, pushObject: ObsalioPushObject) {
        // Only types 1 and 2 do anything; every other type returns without effect.
        when (pushObject.pushType) {
            1 -> NMSDKModule.actionManager.performAction(context, pushObject.pushAction)
            2 -> {
                // A type 2 push without interactive actions behaves like type 1.
                if (pushObject.interactiveActions.isNullOrEmpty()) {
                    NMSDKModule.actionManager.performAction(context, pushObject.pushAction)
                    return
                }

                val pushStyle = pushObject.pushStyle

                // The dialog text comes from the push style: contentTitle when non-empty, then
                // bigContentText or, failing that, contentText.
                val dialogBuilder = AlertDialog.Builder(context)
                if (!pushStyle.contentTitle.isNullOrEmpty()) {
                    dialogBuilder.r(pushStyle.contentTitle)
                }

                if (!pushStyle.bigContentText.isNullOrEmpty()) {
                    dialogBuilder.h(pushStyle.bigContentText)
                } else {
                    dialogBuilder.h(pushStyle.contentText)
                }

                // The first interactive action's click handler runs its action, then reports
                // EventPushOpen with its id.
                val firstInteractiveAction = pushObject.interactiveActions!![0]
                dialogBuilder.n(firstInteractiveAction.actionTitle) { dialog, which ->
                    NMSDKModule.actionManager.performAction(context, firstInteractiveAction.action)
                    NMSDKModule.requestSender.sendRequestEvent(
                        EventPushOpen(
                            pushObject.pushId,
                            pushObject.pushInstanceId,
                            firstInteractiveAction.id
                        )
                    )
                }

                // A second handler is added only when there are exactly two actions. With three or
                // more, only the first gets a handler.
                if (pushObject.interactiveActions!!.size == 2) {
                    val secondInteractiveAction = pushObject.interactiveActions!![1]
                    dialogBuilder.j(secondInteractiveAction.actionTitle) { dialog, which ->
                        NMSDKModule.actionManager.performAction(context, secondInteractiveAction.action)
                        NMSDKModule.requestSender.sendRequestEvent(
                            EventPushOpen(
                                pushObject.pushId,
                                pushObject.pushInstanceId,
                                secondInteractiveAction.id
                            )
                        )
                    }
                }
                dialogBuilder.t()
            }

            else -> return
        }
    }

    /**
     * Runs after a click's action completes. It re-parses the stored bundle and forwards it to the
     * app's registered push action callbacks, if any, according to which handler stored it.
     */
    fun callPushActionCallbackByPushType() {
        if (pushActionInfo != null) {
            val actionIntentType = pushActionInfo?.first
            val extras = pushActionInfo!!.second
            // The push object is parsed again from the stored bundle rather than passed in.
            val pushObject = PushObjectParser.parse(extras)
            when (actionIntentType) {
                "com.obsalio.push.intent.OPEN" -> {
                    Obsalio.nmPushActionCallbacks?.onPushOpen(NMMainModule.context, extras, pushObject)
                }

                "com.obsalio.push.intent.carousel.OPEN" -> {
                    // The selected index comes from the bundle under
                    // KEY_CAROUSEL_PUSH_START_INDEX, not from the index handleCarouselPushOpen
                    // used. getInt returns 0 when the key is absent.
                    val selectedIndex = extras.getInt(NMCarouselManager.KEY_CAROUSEL_PUSH_START_INDEX)
                    Obsalio.nmPushActionCallbacks?.onPushOpen(NMMainModule.context, extras, pushObject)

                    pushObject.pushStyle.carouselObjects?.let {
                        Obsalio.nmPushActionCallbacks?.onCarouselObjectSelected(
                            NMMainModule.context,
                            extras,
                            pushObject,
                            selectedIndex,
                            pushObject.pushStyle.carouselObjects!![selectedIndex]
                        )
                    }
                }

                "com.obsalio.push.intent.BUTTON" -> {
                    Obsalio.nmPushActionCallbacks?.onPushButtonClicked(NMMainModule.context, extras, pushObject)
                }
            }
        }
        // Cleared on every call, even when nothing was stored, so a later completion without a new
        // click calls nothing.
        pushActionInfo = null
    }

    companion object {
        const val KEY_SENDER_ID = "key.sender.id"
        const val KEY_TOKEN = "key.token"
        /**
         * The presence of this key in a push bundle marks it as carrying SDK push data. Its string
         * value is what the parser and the JSON logger read.
         */
        const val KEY_PUSH_DATA = "_nm"
        const val KEY_CLICKED_BUTTON_INDEX = "key.clicked.button.index"

        const val PUSH_STATE_SOURCE_SYSTEM = 0
        const val PUSH_STATE_SOURCE_APP = 1
    }

    /**
     * Source retention keeps this annotation at compile time only. It restricts ints annotated
     * with PushStateSource to the two constants above.
     */
    @IntDef(PUSH_STATE_SOURCE_SYSTEM, PUSH_STATE_SOURCE_APP)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PushStateSource
}
