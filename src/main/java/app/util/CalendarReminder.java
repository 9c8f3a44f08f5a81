/*
 * Keeps one calendar owned by the app in the system calendar provider, identified by the
 * accountName and accountType pair, and adds or removes events in it. addEvent first gets the
 * calendar through getOrCreateCalendarId, then inserts the event, then inserts a reminder row that
 * points to the new event id. It reports each outcome through a toast. deleteEventsByTitle looks
 * the calendar up again and deletes matching events one by one.
 */
package app.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import app.toast.ToastHelper;

import java.util.TimeZone;

public class CalendarReminder {
	/**
	 * Provider URIs for the calendar, event and reminder tables; CalendarContract exposes the same
	 * locations as constants.
	 */
	public static String calendarsUri = "content://com.android.calendar/calendars";
	public static String eventsUri = "content://com.android.calendar/events";
	public static String remindersUri = "content://com.android.calendar/reminders";

	/**
	 * Account name and type are the key that every calendar lookup here filters on. If they
	 * change, calendars created earlier are no longer found, and a new one is created.
	 */
	public static String calendarName = "acme_nft";
	public static String accountName = "AcmeNFT提醒";
	public static String accountType = "com.acme.nft";
	public static String displayName = "NFT提醒";

	/**
	 * 添加日历账户
	 * @param context
	 * @return
	 */
	public static long addCalendarAccount(Context context) {
		TimeZone timeZone = TimeZone.getDefault();
		ContentValues value = new ContentValues();
		value.put(CalendarContract.Calendars.NAME, calendarName);

		value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
		value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
		value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
		
		value.put(CalendarContract.Calendars.VISIBLE, 1);
		value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
		value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
		
		value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
		value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
		value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
		value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

		// The provider accepts a new calendar only from a sync adapter, so the URI marks the
		// caller as one and names the account the calendar belongs to.
		Uri calendarUri = Uri.parse(calendarsUri);
		calendarUri = calendarUri.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).build();
		Uri result = context.getContentResolver().insert(calendarUri, value);
		if (result == null) {
			return -1;
		} else {
			// The row id of the new calendar is taken from the end of the returned URI; -1 signals
			// a rejected insert.
			return ContentUris.parseId(result);
		}
	}

	/**
	 * 向系统日历添加事件
	 * @param context
	 * 上下文
	 * @param title
	 * 标题
	 * @param description
	 * 描述
	 * @param begin
	 * 开始日期的毫秒数。 格式：1361875200000
	 * @param end
	 * 结束日期的毫秒数。 格式：1361957999000
	 */
	public static void addEvent(Context context, String title, String description, long begin, long end, int remindMinutesBefore) {
		if (context == null) {
			ToastHelper.show(context, "暂时无法添加日历提醒，请退出页面重试！");
			return;
		}

		int calendarId = getOrCreateCalendarId(context);
		if (calendarId < 0) { //获取日历账户id
			ToastHelper.show(context, "暂时无法添加日历提醒，请联系技术处理！");
			return;
		}

		//创建和日历账户关联的事件
		ContentValues value = new ContentValues();
		value.put(CalendarContract.Events.TITLE, title);
		value.put(CalendarContract.Events.DESCRIPTION, description);
		value.put(CalendarContract.Events.CALENDAR_ID, calendarId);//事件要插入到的日历账户
		value.put(CalendarContract.Events.DTSTART, begin); //开始事件
		value.put(CalendarContract.Events.DTEND, end);     //结束事件
		// The time zone is fixed whatever the device setting. begin and end stay absolute epoch
		// milliseconds, so the zone does not move the event.
		String timeZone = "Asia/Shanghai";
		value.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);
		//插入数据库，获取事件id
		Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), value);
		if (newEvent == null) { //添加日历事件失败直接返回
			ToastHelper.show(context, "无法添加日历提醒，请联系技术处理！");
			return;
		}
		//事件提醒的设定
		ContentValues values = new ContentValues();
		// The reminder is tied to the event through the id at the end of the event URI. MINUTES
		// counts back from DTSTART, so 15 alerts a quarter hour before the start.
		values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
		values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);// 提醒的方式
		values.put(CalendarContract.Reminders.MINUTES, remindMinutesBefore);

		Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);

		// If this insert fails, the event inserted above is kept without a reminder.
		if (uri == null) { //添加事件提醒失败直接返回
			ToastHelper.show(context, "无法添加日历提醒，请联系技术处理！");
			return;
		}
		ToastHelper.show(context, "日历提醒添加成功");
	}

	/**
	 * Queries first, and creates the account only when the app's calendar does not exist. The id is
	 * then read back by a second query rather than taken from the insert result.
	 */
	public static int getOrCreateCalendarId(Context context) {
		int id = queryCalendarId(context);
		if (id >= 0) {
			return id;
		}
		// Returns -1 when creation fails or the second query still finds no matching calendar.
		long result = addCalendarAccount(context);
		if (result >= 0) {
			return queryCalendarId(context);
		}
		return -1;
	}

	public static int queryCalendarId(Context context) {
		Cursor cursor = null;
		try {
			// Only the app's own calendar, the account added above, is looked for.
			cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null,
					CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
					new String[]{accountName, accountType}, null);
			// A null cursor and an empty result both give -1; otherwise the _ID of the first
			// matching row is returned, and the finally block closes the cursor on every path.
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
				}
			} else {
				return -1;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}

	/**
	 * 删除日历中的事件
	 * @param context
	 * @param title
	 */
	public static void deleteEventsByTitle(Context context, String title) {
		if (context == null) {
			return;
		}
		// Only events of the app's own calendar; -1 when it has none matches no event.
		Cursor cursor = context.getContentResolver().query(Uri.parse(eventsUri), null, CalendarContract.Events.CALENDAR_ID + " = ?",
				new String[]{String.valueOf(queryCalendarId(context))}, null );
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.getCount() > 0) {
				for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
					String eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
					// An empty title matches nothing, though every row is still walked; rows with
					// a null title never match either.
					if (!TextUtils.isEmpty(title)) {
						if (title.equals(eventTitle)) {
							int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
							Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
							// Each matching event is deleted separately through its own id URI, so
							// several events with the same title are all removed.
							int row = context.getContentResolver().delete(deleteUri, null, null);
							if (row == -1) {
								return;
							}
						}
					}
				}
			}
		} finally {
			cursor.close();
		}
	}
}
