/*
 * Shows a calendar reminder as a background job, given an appointment's local id and account id.
 * The job loads the appointment from that account's database and checks for a stored snooze time.
 * It then posts a high-priority notification that has a snooze action. createWork resolves the
 * account-scoped dependencies, and getAppointmentDetail reads on the io scheduler and switches to
 * the main thread to post. postNotification and buildNotification assemble the notification from
 * the intent helpers. The notification id and both PendingIntent request codes share one value, so
 * posting again for the same appointment replaces the earlier notification and its intents.
 */
package com.sysabex.yaaniemail.ui.calendar.work

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isBusinessAccount
import com.sysabex.yaaniemail.accounts.isLoggedIn
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.model.calendar.CalendarReminderData
import com.sysabex.yaaniemail.ui.calendar.helpers.CalendarStringHelper
import com.sysabex.yaaniemail.ui.calendar.receivers.CalendarSnoozeReceiver
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.utils.UuidGenerator
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.epochMilli
import com.sysabex.yaaniemail.utils.extensions.requireValue
import io.reactivex.Single
import logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.time.OffsetDateTime
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ShowNotificationWork(
	private val context: Context,
	workerParams: WorkerParameters
) : RxWorker(context, workerParams), KoinComponent {

	/**
	 * Input keys must match those written by SnoozeScheduler.enqueue; if either id is missing the
	 * work fails at once.
	 */
	override fun createWork(): Single<Result> {
		val alarmRequestLocalId = inputData.getString("calendarReminderLocalId")
		val alarmRequestAccountId = inputData.getString("calendarReminderAccountId")
		return if (alarmRequestLocalId != null && alarmRequestAccountId != null) {
			AppLogger.log("$alarmRequestLocalId $alarmRequestAccountId")

			// Both dependencies come from the Koin scope named by the account id, so each account
			// reads its own database; `by inject` resolves them lazily on first use.
			val alarmRequestDb by getKoin().getScope(alarmRequestAccountId).inject<YaaniMailDb>()
			val dateTimeProvider by getKoin().getScope(alarmRequestAccountId).inject<DateTimeProvider>()

			getAppointmentDetail(alarmRequestDb, alarmRequestLocalId, dateTimeProvider)
				.map { Result.success() }
				.onErrorReturn {
					// Load or post errors still report success, so WorkManager does not rerun this
					// one-time reminder.
					Result.success()
				}
		} else
			Single.just(Result.failure())
	}

	@SuppressLint("MissingPermission")
	private fun postNotification(
		appointmentDetail: AppointmentDetail,
		snoozeAlarmTime: OffsetDateTime?,
		dateTimeProvider: DateTimeProvider
	) {
		// The account is found by the appointment's email, and a notification is posted only when
		// it exists and is logged in.
		val account: AccountState? =
			get<AccountManager>().findAccountById(appointmentDetail.email)
		if (account != null && account.isLoggedIn() == true) {
			val appointmentNotificationId = AppointmentDetail.getOccurrenceId(appointmentDetail)
			showNotification(appointmentDetail, appointmentNotificationId)
			// The id prefers offlineAlarmId and falls back to the occurrence id.
			// createContentIntent and createSnoozePendingIntent make the same choice for their
			// request codes, which keeps the notification and its intents paired.
			val notificationId =
				appointmentDetail.offlineAlarmId ?: appointmentNotificationId
			val notification = buildNotification(
				context,
				appointmentDetail,
				account.isBusinessAccount(),
				snoozeAlarmTime,
				dateTimeProvider
			)
			NotificationManagerCompat.from(context).notify(notificationId, notification)
		} else {
			AppLogger.log("appointmentDetail is null or account not logged in")
		}
	}

	private fun buildNotification(
		context: Context,
		appointmentDetail: AppointmentDetail,
		isBusinessAccount: Boolean,
		snoozeAlarmTime: OffsetDateTime?,
		dateTimeProvider: DateTimeProvider
	): Notification {
		// On API 26+ the channel must exist before the builder's channel id can be used.
		ensureNotificationChannel(context)
		val contentIntent = createContentIntent(appointmentDetail, createMailListIntent(appointmentDetail))
		val snoozePendingIntent =
			createSnoozePendingIntent(appointmentDetail, createSnoozeIntent(appointmentDetail, snoozeAlarmTime))
		// An empty subject is shown as a localized placeholder title.
		val subject = appointmentDetail.subject.ifEmpty { context.getString(R.string.appmnt_no_subject) }
		val style = buildNotification(appointmentDetail, context, isBusinessAccount, dateTimeProvider)
		return NotificationCompat.Builder(context, "Appointment Reminder")
			.setContentText(appointmentDetail.organizerEmail)
			.setContentTitle(subject)
			.setStyle(style)
			.setContentIntent(contentIntent)
			.setSmallIcon(R.drawable.ic_snooze_24dp)
			.setPriority(NotificationCompat.PRIORITY_HIGH)
			.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
			.addAction(buildSnoozeAction(snoozePendingIntent))
			.setAutoCancel(true).build()
	}

	private fun ensureNotificationChannel(context: Context) {
		// Notification channels exist only from API 26.
		if (Build.VERSION.SDK_INT < 26) return
		val mNotificationManager =
			context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		// The channel is created only when absent, so changing its name or importance here does
		// not affect a channel that already exists.
		if (mNotificationManager.getNotificationChannel("Appointment Reminder") == null) {
			val name: CharSequence = context.getString(R.string.appmnt_channel_group_name)
			val importance = NotificationManager.IMPORTANCE_HIGH
			val mChannel = NotificationChannel("Appointment Reminder", name, importance)
			mNotificationManager.createNotificationChannel(mChannel)
			AppLogger.log("notification channel created")
		}
	}

	private fun buildSnoozeAction(snoozePendingIntent: PendingIntent): NotificationCompat.Action =
		NotificationCompat.Action.Builder(
			R.drawable.ic_snooze_24dp,
			context.getString(R.string.appmnt_btn_snooze),
			snoozePendingIntent
		).build()

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from outside an activity.
	 * The appointment travels as its serialized form.
	 */
	private fun createMailListIntent(appointmentDetail: AppointmentDetail): Intent {
		return Intent(context, MailListActivity::class.java)
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			.putExtra(
				"mailListAppointmentDetail",
				AppointmentDetail.serialize(appointmentDetail)
			)
	}

	private fun createSnoozeIntent(appointmentDetail: AppointmentDetail, snoozeAlarmTime: OffsetDateTime?) =
		Intent(context, CalendarSnoozeReceiver::class.java)
			.putExtra(
				"calendarReminderDataForSnooze",
				createReminderData(appointmentDetail, snoozeAlarmTime)
			)
			.putExtra("calendarSnoozeInviteId", appointmentDetail.inviteId)

	/**
	 * The reminder time is the snooze time when one exists. Otherwise it is derived from the start
	 * time and alarm setting through CalendarStringHelper.
	 */
	private fun createReminderData(appointmentDetail: AppointmentDetail, snoozeAlarmTime: OffsetDateTime?) =
		CalendarReminderData(
			appointmentDetail.alarm,
			AppointmentDetail.getOccurrenceId(appointmentDetail),
			appointmentDetail.offlineAlarmId,
			appointmentDetail.localId,
			appointmentDetail.email,
			snoozeAlarmTime ?: CalendarStringHelper.getReminderTime(appointmentDetail.startDateTime, appointmentDetail.alarm),
			appointmentDetail.startDateTime
		)

	/**
	 * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same request
	 * code, and FLAG_IMMUTABLE stops the receiving side from changing them.
	 */
	private fun createContentIntent(appointmentDetail: AppointmentDetail, intent: Intent): PendingIntent =
		PendingIntent.getActivity(
			context,
			appointmentDetail.offlineAlarmId ?: AppointmentDetail.getOccurrenceId(appointmentDetail),
			intent,
			PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
		)

	private fun createSnoozePendingIntent(appointmentDetail: AppointmentDetail, snoozeIntent: Intent): PendingIntent =
		PendingIntent.getBroadcast(
			context, appointmentDetail.offlineAlarmId ?: AppointmentDetail.getOccurrenceId(appointmentDetail), snoozeIntent,
			PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
		)

	private fun computeAlarmTime(appointmentDetail: AppointmentDetail) =
		appointmentDetail.startDateTime.requireValue()
			.let { startDateTime ->
				CalendarStringHelper.getReminderTime(startDateTime, appointmentDetail.alarm)
			}

	/**
	 * A stored snooze posts the notification with its alarm time. A failed snooze lookup posts it
	 * with null. Either way the Single keeps the lookup's outcome, so a missing snooze still ends
	 * as an error, which createWork turns into success. An error from getByLocalId is logged,
	 * posts nothing and also reaches createWork. Reads run on io, and posting runs on the main
	 * thread.
	 */
	private fun getAppointmentDetail(database: YaaniMailDb, localId: String, dateTimeProvider: DateTimeProvider) =
		database.appointmentDao()
			.getByLocalId(localId)
			.doOnError { AppLogger.log("error while getting appointmentDetail $it") }
			.flatMap { appointmentDetailEntity ->
				AppointmentDetail.fromEntity(appointmentDetailEntity).let { appointmentDetail ->
					database
						.appointmentSnoozeDao()
						.getSnooze(localId).observeOn(AndroidSchedulers.mainThread())
						.doOnSuccess {
							AppLogger.log("Showing snoozed notification")
							postNotification(appointmentDetail, it.alarmTime, dateTimeProvider)
						}
						.doOnError {
							// No snooze entry found: show the reminder without a snooze time
							AppLogger.log("Showing unsnoozed notification $appointmentDetailEntity")
							postNotification(appointmentDetail, null, dateTimeProvider)
						}
				}
			}
			.subscribeOn(Schedulers.io())

	companion object SnoozeScheduler {

		// Builds a one-time request tagged for this work. Its input carries the two ids under the
		// keys that createWork reads.
		fun enqueue(
			context: Context,
			localId: String,
			accountId: String
		) {
			val showNotificationWorkRequest =
				OneTimeWorkRequest.Builder(ShowNotificationWork::class.java)
					.addTag("snoozeAppointmentOfflineWorkTag")
					.setInputData(
						Data.Builder()
							.putString("calendarReminderLocalId", localId)
							.putString("calendarReminderAccountId", accountId)
							.build()
					)
					.build()
			// The unique name comes from UuidGenerator.generate(); REPLACE only cancels pending
			// work enqueued under that same name.
			WorkManager.getInstance(context)
				.enqueueUniqueWork(
					UuidGenerator.generate(),
					ExistingWorkPolicy.REPLACE,
					showNotificationWorkRequest
				)
		}
	}

}
