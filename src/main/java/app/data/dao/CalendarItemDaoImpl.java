/*
 * Stores calendar invitation rows in the `calendarItems` table and reads them back as
 * `EntityCalendarItem` objects through Room's SQLite wrappers. Writes go through one INSERT OR
 * REPLACE adapter for whole items and two prepared UPDATE statements that change only the
 * reply-related columns of the row matching an appointmentId and messageId pair. Every read maps
 * all 25 columns back into an entity by looking up column indexes by name. Attendees travel as
 * JSON text through a shared converter in both directions. The reactive methods do nothing until
 * subscribed, while `getCalendarItem` and `upsertCalendarItem` run on the caller's thread.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import data.converter.StringListConverter;
import com.sysabex.yaaniemail.data.entities.EntityCalendarItem;
import com.sysabex.yaaniemail.data.models.Attendee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements `CalendarItemDao` on top of the `RoomDatabase` passed in, which must contain the
 * `calendarItems` table with the column names used in the queries below.
 */
@SuppressWarnings("unchecked")
public final class CalendarItemDaoImpl implements CalendarItemDao {

    /**
     * Used in both directions: it turns the attendee list into the JSON text bound at column 9 on
     * insert, and turns that text back into a list in every read method.
     */
    private final StringListConverter attendeeConverter;

    private final RoomDatabase database;

    /**
     * Builds the 25-column INSERT OR REPLACE, so inserting an item that conflicts with an existing
     * row replaces that row instead of failing.
     */
    private final EntityInsertionAdapter<EntityCalendarItem> insertionAdapter;

    /**
     * Prepared UPDATE reused by `updateLocalReply`; it writes `replyStatus`, `localReplyStatus`
     * and `message` together.
     */
    private final SharedSQLiteStatement replyStatusUpdate;

    /**
     * Prepared UPDATE reused by `updateReply`; it writes `localReplyStatus`, `updateOrganizer` and
     * `localeMessage` together.
     */
    private final SharedSQLiteStatement localStatusUpdate;

    /**
     * Only the SQL texts and the bind logic are set up here. Statements are compiled and executed
     * later, when the adapter or the shared statements are used.
     */
    public CalendarItemDaoImpl(final RoomDatabase database) {
        this.attendeeConverter = new StringListConverter();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<EntityCalendarItem>(database) {
            @Override
            protected String createQuery() {
                // The 25 placeholders follow the column list in order, so the bind indexes in
                // `bind` must stay in this exact order when a column is added or moved.
                return "INSERT OR REPLACE INTO `calendarItems` (`appointmentId`,`title`,`description`,`startDate`,`endDate`,`invitationDate`,`allDay`,`location`,`attendee`,`changes`,`status`,`type`,`compNum`,`messageId`,`parentId`,`xId`,`inviteId`,`replyStatus`,`localReplyStatus`,`updateOrganizer`,`message`,`localeMessage`,`exceptIdDate`,`exceptIdTimezone`,`calendarItemFound`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, EntityCalendarItem menuItem) {
                // Only `changes`, `updateOrganizer`, `message`, `localeMessage`, `exceptIdDate`
                // and `exceptIdTimezone` are checked for null before binding; every other string
                // column is bound as given.
                statement.bindLong(1, menuItem.getAppointmentId());
                statement.bindString(2, menuItem.getTitle());
                statement.bindString(3, menuItem.getDescription());
                statement.bindString(4, menuItem.getStartDate());
                statement.bindString(5, menuItem.getEndDate());
                statement.bindString(6, menuItem.getInvitationDate());
                // Booleans are stored as 1 or 0. The read methods turn any non-zero value back
                // into true.
                statement.bindLong(7, menuItem.getAllDay() ? 1 : 0);
                statement.bindString(8, menuItem.getLocation());
                // The attendee list is stored as one JSON string column rather than in a separate
                // table.
                String tmp = attendeeConverter.attendeesToJson(menuItem.getAttendee());
                statement.bindString(9, tmp);
                if (menuItem.getChanges() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, menuItem.getChanges());
                }
                statement.bindString(11, menuItem.getStatus());
                statement.bindString(12, menuItem.getType());
                statement.bindLong(13, menuItem.getCompNum());
                statement.bindLong(14, menuItem.getMessageId());
                statement.bindLong(15, menuItem.getParentId());
                statement.bindString(16, menuItem.getXId());
                statement.bindString(17, menuItem.getInviteId());
                statement.bindString(18, menuItem.getReplyStatus());
                statement.bindString(19, menuItem.getLocalReplyStatus());
                // `updateOrganizer` is a nullable Boolean, so three states are kept: TRUE becomes
                // 1, FALSE becomes 0, and null becomes SQL NULL. The read methods reverse this
                // mapping exactly.
                final Integer val = menuItem.getUpdateOrganizer() == null ? null : (menuItem.getUpdateOrganizer() ? 1 : 0);
                if (val == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, val);
                }
                if (menuItem.getMessage() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, menuItem.getMessage());
                }
                if (menuItem.getLocaleMessage() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, menuItem.getLocaleMessage());
                }
                if (menuItem.getExceptIdDate() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, menuItem.getExceptIdDate());
                }
                if (menuItem.getExceptIdTimezone() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, menuItem.getExceptIdTimezone());
                }
                // Stored as 1 or 0, the same way as `allDay`.
                statement.bindLong(25, menuItem.getCalendarItemFound() ? 1 : 0);
            }
        };
        this.replyStatusUpdate = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameters are bound by position: 1 is replyStatus, 2 is localReplyStatus, 3 is
                // message, 4 is appointmentId and 5 is messageId. The pair of ids in the WHERE
                // clause selects the row.
                return "UPDATE calendarItems SET replyStatus = ?, localReplyStatus = ?, message = ? WHERE appointmentId=? AND messageId = ?";
            }
        };
        this.localStatusUpdate = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameters are bound by position: 1 is localReplyStatus, 2 is updateOrganizer, 3
                // is localeMessage, 4 is appointmentId and 5 is messageId.
                return "UPDATE calendarItems SET localReplyStatus = ?, updateOrganizer = ?, localeMessage = ? WHERE appointmentId=? AND messageId = ?";
            }
        };
    }

    /**
     * Returns an empty list because the attendee converter is created directly in the constructor
     * rather than supplied from outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }


    /**
     * Records the user's local reply on the row matching appointmentId and messageId. The work
     * runs only when the Completable is subscribed. If no row matches, nothing changes and the
     * Completable still completes.
     */
    @Override
    public io.reactivex.Completable updateReply(final int appointmentId, final String localReplyStatus, final boolean updateOrganizer, final String localeMessage, final int messageId) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Acquiring borrows the shared compiled statement. The outer finally releases it
                // even when the update throws, so later calls can reuse it.
                final androidx.sqlite.db.SupportSQLiteStatement stmt = localStatusUpdate.acquire();
                stmt.bindString(1, localReplyStatus);
                // The parameter here is a primitive boolean, so this path always writes 1 or 0 and
                // never NULL.
                stmt.bindLong(2, updateOrganizer ? 1 : 0);
                if (localeMessage == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, localeMessage);
                }
                stmt.bindLong(4, appointmentId);
                stmt.bindLong(5, messageId);
                // If `executeUpdateDelete` throws, `setTransactionSuccessful` is skipped and
                // `endTransaction` rolls the update back.
                try {
                    database.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    localStatusUpdate.release(stmt);
                }
                // `Completable.fromCallable` ignores the returned value; only normal completion or
                // a thrown exception matters.
                return null;
            }
        });
    }

    /**
     * Emits the rows whose local reply state differs from the stored one. Because the result list
     * is never null, the Maybe always emits a list, which may be empty, and never completes
     * without a value.
     */
    @Override
    public io.reactivex.Maybe<List<EntityCalendarItem>> observeCalendarItems() {
        // In SQL, `!=` with a NULL operand yields NULL, which counts as not matching. For example,
        // with replyStatus = localReplyStatus, message NULL and localeMessage 'x', the row is not
        // selected. With replyStatus 'A' and localReplyStatus 'B', the row is selected whatever
        // the messages hold.
        final String sql = "SELECT * FROM calendarItems WHERE localReplyStatus != replyStatus OR localeMessage != message";
        // The query has no arguments, so the same acquired statement can serve every subscription.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        return io.reactivex.Maybe.fromCallable(new Callable<List<EntityCalendarItem>>() {
            @Override
            public List<EntityCalendarItem> call() throws Exception {
                // Runs on whichever thread subscribes, with no cancellation signal.
                final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
                try {
                    // Each index is looked up by column name, so `SELECT *` column order does not
                    // matter. A missing column throws and fails the Maybe.
                    final int appointmentIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "appointmentId");
                    final int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    final int descriptionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    final int startIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
                    final int endIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                    final int invitationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "invitationDate");
                    final int allDayIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "allDay");
                    final int locationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "location");
                    final int attendeeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "attendee");
                    final int changesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "changes");
                    final int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    final int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int numberIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "compNum");
                    final int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
                    final int parentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
                    final int xIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "xId");
                    final int inviteIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "inviteId");
                    final int replyStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "replyStatus");
                    final int localReplyStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localReplyStatus");
                    final int updateOrganizerIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updateOrganizer");
                    final int messageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    final int localeMessageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localeMessage");
                    final int exceptionDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "exceptIdDate");
                    final int exceptionTimezoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "exceptIdTimezone");
                    final int calendarItemFoundIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "calendarItemFound");

                    // The list is presized to the row count so it does not grow while rows are
                    // added.
                    final List<EntityCalendarItem> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final int appointmentId = cursor.getInt(appointmentIdIndex);
                        final String title = cursor.getString(titleIndex);
                        final String description = cursor.getString(descriptionIndex);
                        final String startDate = cursor.getString(startIndex);
                        final String endDate = cursor.getString(endIndex);
                        final String invitationDate = cursor.getString(invitationIndex);
                        final boolean allDay = cursor.getInt(allDayIndex) != 0;
                        final String location = cursor.getString(locationIndex);
                        final String attendee = cursor.getString(attendeeIndex);
                        // Turns the stored JSON text back into the attendee list that was
                        // serialized on insert.
                        final List<Attendee> _tmpAttendee = attendeeConverter.jsonToAttendees(attendee);
                        final String changes = cursor.isNull(changesIndex) ? null : cursor.getString(changesIndex);
                        final String status = cursor.getString(statusIndex);
                        final String type = cursor.getString(typeIndex);
                        final int compNum = cursor.getInt(numberIndex);
                        final int messageId = cursor.getInt(idIndex);
                        final int parentId = cursor.getInt(parentIndex);
                        final String xId = cursor.getString(xIndex);
                        final String inviteId = cursor.getString(inviteIndex);
                        final String replyStatus = cursor.getString(replyStatusIndex);
                        final String localReplyStatus = cursor.getString(localReplyStatusIndex);
                        // Keeps the three states of `updateOrganizer`: SQL NULL stays null, and
                        // any other value becomes true when non-zero.
                        final Integer updateOrganizerTmp = cursor.isNull(updateOrganizerIndex)? null : cursor.getInt(updateOrganizerIndex);
                        final Boolean updateOrganizer = updateOrganizerTmp == null ? null : updateOrganizerTmp != 0;
                        final String message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                        final String localeMessage = cursor.isNull(localeMessageIndex) ? null : cursor.getString(localeMessageIndex);
                        final String exceptDate = cursor.isNull(exceptionDateIndex) ? null : cursor.getString(exceptionDateIndex);
                        final String exceptZone = cursor.isNull(exceptionTimezoneIndex) ? null : cursor.getString(exceptionTimezoneIndex);
                        // Normalizes the stored value to 1 or 0 and then compares it with 1, which
                        // gives the same result as checking for non-zero.
                        final int found = cursor.getInt(calendarItemFoundIndex) != 0 ? 1 : 0;
                        result.add(new EntityCalendarItem(appointmentId, title, description, startDate, endDate, invitationDate, allDay, location, _tmpAttendee, changes, status, type, compNum, messageId, parentId, xId, inviteId, replyStatus, localReplyStatus, updateOrganizer, message, localeMessage, exceptDate, exceptZone, found == 1));
                    }
                    return result;
                } finally {
                    // Only the cursor is closed here. The query statement stays acquired so a
                    // later subscription can run it again.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The shared query is released only when this callable object is garbage
                // collected, not after each run.
                statement.release();
            }
        });
    }

    /**
     * Copies a confirmed reply status into both `replyStatus` and `localReplyStatus`, and stores
     * `message`, on the row matching appointmentId and messageId. After a call with status "X" and
     * message "m", the status columns are equal. The row still appears in `observeCalendarItems`
     * if `localeMessage` is non-null and differs from "m", because `localeMessage` is not touched
     * here.
     */
    @Override
    public io.reactivex.Completable updateLocalReply(final int appointmentId, final String replyStatus, final String message, final int messageId) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final androidx.sqlite.db.SupportSQLiteStatement statement = replyStatusUpdate.acquire();
                // the same status goes into both replyStatus and localReplyStatus
                statement.bindString(1, replyStatus);
                statement.bindString(2, replyStatus);
                // A null message is stored as SQL NULL, which keeps this row out of the
                // `localeMessage != message` branch of `observeCalendarItems`.
                if (message == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, message);
                }
                statement.bindLong(4, appointmentId);
                statement.bindLong(5, messageId);
                // Same pattern as in `updateReply`: a failed update rolls back and the shared
                // statement is always released.
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    replyStatusUpdate.release(statement);
                }
                return null;
            }
        });
    }

    /**
     * Blocking lookup of one row by appointmentId and messageId, run on the caller's thread. It
     * returns null when no row matches, and `LIMIT 1` ensures at most one row is read even if
     * several match.
     */
    @Override
    public EntityCalendarItem getCalendarItem(final int appointmentId, final int messageId) {
        final String sql = "SELECT * FROM calendarItems WHERE appointmentId = ? AND messageId = ? LIMIT 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        statement.bindLong(1, appointmentId);
        statement.bindLong(2, messageId);
        // Room's guard against running this blocking query from inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            final int appointmentIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "appointmentId");
            final int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int descriptionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int startIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            final int endIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            final int invitationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "invitationDate");
            final int allDayIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "allDay");
            final int locationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int attendeeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "attendee");
            final int changesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "changes");
            final int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int numberIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "compNum");
            final int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
            final int parentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            final int xIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "xId");
            final int inviteIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "inviteId");
            final int replyStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "replyStatus");
            final int localReplyStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localReplyStatus");
            final int updateOrganizerIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updateOrganizer");
            final int messageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "message");
            final int localeMessageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localeMessage");
            final int exceptionDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "exceptIdDate");
            final int exceptionTimezoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "exceptIdTimezone");
            final int calendarItemFoundIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "calendarItemFound");

            EntityCalendarItem result = null;
            // If `moveToFirst` returns false, the result set is empty and `result` stays null.
            if (cursor.moveToFirst()) {
                final int _tmpAppointmentId = cursor.getInt(appointmentIdIndex);
                final String _tmpTitle = cursor.getString(titleIndex);
                final String _tmpDescription = cursor.getString(descriptionIndex);
                final String _tmpStartDate = cursor.getString(startIndex);
                final String _tmpEndDate = cursor.getString(endIndex);
                final String _tmpInvitationDate = cursor.getString(invitationIndex);
                final boolean _tmpAllDay;
                final int _tmp = cursor.getInt(allDayIndex);
                _tmpAllDay = _tmp != 0;
                final String _tmpLocation = cursor.getString(locationIndex);
                final String _tmpAttendee = cursor.getString(attendeeIndex);
                final List<Attendee> _tmpList = attendeeConverter.jsonToAttendees(_tmpAttendee);
                final String _tmpChanges = cursor.isNull(changesIndex) ? null : cursor.getString(changesIndex);
                final String _tmpStatus = cursor.getString(statusIndex);
                final String _tmpType = cursor.getString(typeIndex);
                final int _tmpCompNum = cursor.getInt(numberIndex);
                final int _tmpMessageId = cursor.getInt(idIndex);
                final int _tmpParentId = cursor.getInt(parentIndex);
                final String _tmpXId = cursor.getString(xIndex);
                final String _tmpInviteId = cursor.getString(inviteIndex);
                final String _tmpReplyStatus = cursor.getString(replyStatusIndex);
                final String _tmpLocalReplyStatus = cursor.getString(localReplyStatusIndex);
                final Integer _tmp_1 = cursor.isNull(updateOrganizerIndex) ? null : cursor.getInt(updateOrganizerIndex);
                final Boolean _tmpUpdateOrganizer = _tmp_1 == null ? null : _tmp_1 != 0;
                final String _tmpMessage = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                final String _tmpLocaleMessage = cursor.isNull(localeMessageIndex) ? null : cursor.getString(localeMessageIndex);
                final String _tmpExceptIdDate = cursor.isNull(exceptionDateIndex) ? null : cursor.getString(exceptionDateIndex);
                final String _tmpExceptTimeZone = cursor.isNull(exceptionTimezoneIndex) ? null : cursor.getString(exceptionTimezoneIndex);
                final int _tmpCalendarItemFound = cursor.getInt(calendarItemFoundIndex) != 0 ? 1 : 0;

                result = new EntityCalendarItem(_tmpAppointmentId, _tmpTitle, _tmpDescription, _tmpStartDate, _tmpEndDate, _tmpInvitationDate, _tmpAllDay, _tmpLocation, _tmpList, _tmpChanges, _tmpStatus, _tmpType, _tmpCompNum, _tmpMessageId, _tmpParentId, _tmpXId, _tmpInviteId, _tmpReplyStatus, _tmpLocalReplyStatus, _tmpUpdateOrganizer, _tmpMessage, _tmpLocaleMessage, _tmpExceptIdDate, _tmpExceptTimeZone, _tmpCalendarItemFound == 1);
            }
            return result;
        } finally {
            cursor.close();
            // This query is used once, so it is released right away. The reactive methods instead
            // keep their statements until finalization.
            statement.release();
        }
    }

    /**
     * Emits the matching row now and again each time the `calendarItems` table changes. RxRoom
     * skips null results, so while no row matches, nothing is emitted instead of null.
     */
    @Override
    public io.reactivex.Flowable<EntityCalendarItem> observeCalendarItem(final int appointmentId, final int messageId) {
        final String sql = "SELECT * FROM calendarItems WHERE appointmentId = ? AND messageId = ? LIMIT 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        statement.bindLong(1, appointmentId);
        statement.bindLong(2, messageId);
        // The `false` argument runs the query outside a transaction. Because the whole table is
        // observed, a change to any row re-runs this query, and the same row may be emitted more
        // than once.
        return RxRoom.createFlowable(database, false, new String[]{"calendarItems"}, new Callable<EntityCalendarItem>() {
            @Override
            public EntityCalendarItem call() throws Exception {
                final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
                try {
                    final int appointmentIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "appointmentId");
                    final int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    final int descriptionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    final int startIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
                    final int endIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                    final int invitationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "invitationDate");
                    final int allDayIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "allDay");
                    final int locationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "location");
                    final int attendeeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "attendee");
                    final int changesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "changes");
                    final int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    final int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int numberIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "compNum");
                    final int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
                    final int parentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
                    final int xIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "xId");
                    final int inviteIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "inviteId");
                    final int replyStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "replyStatus");
                    final int localReplyStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localReplyStatus");
                    final int updateOrganizerIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updateOrganizer");
                    final int messageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    final int localeMessageIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localeMessage");
                    final int exceptionDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "exceptIdDate");
                    final int exceptionTimezoneIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "exceptIdTimezone");
                    final int calendarItemFoundIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "calendarItemFound");

                    EntityCalendarItem result = null;
                    if (cursor.moveToFirst()) {
                        final int _tmpAppointmentId = cursor.getInt(appointmentIdIndex);
                        final String _tmpTitle = cursor.getString(titleIndex);
                        final String _tmpDescription = cursor.getString(descriptionIndex);
                        final String _tmpStartDate = cursor.getString(startIndex);
                        final String _tmpEndDate = cursor.getString(endIndex);
                        final String _tmpInvitationDate = cursor.getString(invitationIndex);
                        final boolean _tmpAllDay;
                        final int _tmp = cursor.getInt(allDayIndex);
                        _tmpAllDay = _tmp != 0;
                        final String _tmpLocation = cursor.getString(locationIndex);
                        final String _tmpAttendee = cursor.getString(attendeeIndex);
                        final List<Attendee> _tmpList = attendeeConverter.jsonToAttendees(_tmpAttendee);
                        final String _tmpChanges = cursor.isNull(changesIndex) ? null : cursor.getString(changesIndex);
                        final String _tmpStatus = cursor.getString(statusIndex);
                        final String _tmpType = cursor.getString(typeIndex);
                        final int _tmpCompNum = cursor.getInt(numberIndex);
                        final int _tmpMessageId = cursor.getInt(idIndex);
                        final int _tmpParentId = cursor.getInt(parentIndex);
                        final String _tmpXId = cursor.getString(xIndex);
                        final String _tmpInviteId = cursor.getString(inviteIndex);
                        final String _tmpReplyStatus = cursor.getString(replyStatusIndex);
                        final String _tmpLocalReplyStatus = cursor.getString(localReplyStatusIndex);
                        final Integer _tmp_1 = cursor.isNull(updateOrganizerIndex) ? null : cursor.getInt(updateOrganizerIndex);
                        final Boolean _tmpUpdateOrganizer = _tmp_1 == null ? null : _tmp_1 != 0;
                        final String _tmpMessage = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                        final String _tmpLocaleMessage = cursor.isNull(localeMessageIndex) ? null : cursor.getString(localeMessageIndex);
                        final String _tmpExceptIdDate = cursor.isNull(exceptionDateIndex) ? null : cursor.getString(exceptionDateIndex);
                        final String _tmpExceptTimeZone = cursor.isNull(exceptionTimezoneIndex) ? null : cursor.getString(exceptionTimezoneIndex);
                        final int _tmpCalendarItemFound = cursor.getInt(calendarItemFoundIndex) != 0 ? 1 : 0;

                        result = new EntityCalendarItem(_tmpAppointmentId, _tmpTitle, _tmpDescription, _tmpStartDate, _tmpEndDate, _tmpInvitationDate, _tmpAllDay, _tmpLocation, _tmpList, _tmpChanges, _tmpStatus, _tmpType, _tmpCompNum, _tmpMessageId, _tmpParentId, _tmpXId, _tmpInviteId, _tmpReplyStatus, _tmpLocalReplyStatus, _tmpUpdateOrganizer, _tmpMessage, _tmpLocaleMessage, _tmpExceptIdDate, _tmpExceptTimeZone, _tmpCalendarItemFound == 1);
                    }
                    // Returning null here produces no emission on the Flowable, as described for
                    // this method.
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The bound query is kept for every re-run triggered by a table change and is
                // released only when this callable is garbage collected.
                statement.release();
            }
        });
    }

    /**
     * Writes all items in one transaction when subscribed. If any insert throws, the items written
     * so far are rolled back. An empty list commits an empty transaction.
     */
    @Override
    public io.reactivex.Completable insertCalendarItems(final List<EntityCalendarItem> calendarItems) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    // Each item goes through the INSERT OR REPLACE adapter, so duplicates replace
                    // existing rows. If the list holds two items that conflict, the later one
                    // wins.
                    insertionAdapter.insert(calendarItems);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    /**
     * Blocking single-item version of `insertCalendarItems`. It runs on the caller's thread and
     * replaces any conflicting row.
     */
    @Override
    public void upsertCalendarItem(final EntityCalendarItem calendarItem) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(calendarItem);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
