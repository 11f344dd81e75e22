/*
 * Posts system notifications for missions. notifyMission reports an overcharge mission from its
 * rule and first condition filter, and a tap opens MainActivity with a filter line rebuilt for the
 * rule's current date range. notifyTime2Charge reports whether a direct charge succeeded and opens
 * MainActivity. notifyReminder asks the user to act on a time-to-charge mission through
 * TtcActivity, and can also start the TtcLauncher service at once. All three build the
 * notification through MessageHelper with the small app icon and a big-text style that shows the
 * full text.
 */
package tw.obmebex.mycharge.feedback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.app.MainActivity;
import tw.obmebex.mycharge.app.TtcActivity;
import tw.obmebex.mycharge.app.TtcLauncher;
import tw.obmebex.mycharge.charge.Mission;
import tw.obmebex.mycharge.charge.OverchargeMission;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.ning.message.MessageHelper;

public class MissionNotifier {

	public static void notifyMission(Context context, OverchargeMission mission, Date notificationDate) 
	{
		String mandatoryTitle = mission.getTitle();
		String scopeTitle = mission.getRule().describe(context);
		BigDecimal amount = mission.getAmount();
		// The sign only picks between the revenue and expense wording below, so the shown figure
		// drops it; zero counts as revenue.
		String formatedAmount = amount.abs().toPlainString();
		List<ExploreFilter> filters = ExploreFilter.parse(context, mission.getConditionCodes());
		// Only the first line of the mission's condition codes is used. With none, the details
		// fall back to the "no query" string.
		ExploreFilter filter = (filters != null && filters.size() > 0 ? filters.get(0) : null);
		String scopeDetails = (filter != null ? filter.describe(context) :
				context.getString(R.string.mission_overcharge_query_none)); 
		String title = context.getString(
				amount.compareTo(BigDecimal.ZERO) >= 0 ?
						R.string.mission_overcharge_notification_title_revenue :
						R.string.mission_overcharge_notification_title_expense, 
					mandatoryTitle);
		String text = context.getString(
				amount.compareTo(BigDecimal.ZERO) >= 0 ?
						R.string.mission_overcharge_notification_info_revenue :
						R.string.mission_overcharge_notification_info_expense,							
					scopeTitle, formatedAmount, scopeDetails);
		
		int notificationId = notificationId(mission);
		// The rule's range for the notification date may have open ends, which are filled in below
		// so the rebuilt filter always has both date bounds.
		Date[] segment = mission.getRule().getRange(notificationDate);
		Calendar c = Calendar.getInstance();
		// An open start becomes the epoch.
		if (segment[0] == null) {
			c.setTime(new Date(0));
			segment[0] = c.getTime();
		}
		// An open end becomes midnight at the start of the notification day. Otherwise the end
		// moves back one day, so the inclusive date filter built below stops the day before the
		// returned end.
		if (segment[1] == null) {
			c.setTime(notificationDate);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			segment[1] = c.getTime();
		} else {
			c.setTime(segment[1]);
			c.add(Calendar.DATE, -1);
			segment[1] = c.getTime();
		}
		
		String filterText = null;
		if (filter != null) {
			// Comments are joined with spaces because build() splits the note on spaces, and the
			// trailing space adds no extra item. A comment that itself holds a space comes back as
			// two items.
			String comment = "";
			for (String s : filter.getComments()) {
				comment += s;
				comment += " ";
			}
			// Amounts are passed as -1, so the rebuilt filter has no amount group, and the
			// original dates are replaced by the segment.
			filterText =
				ExploreFilter.build(
					filter.getOwners(),
					filter.getCategories(),
					-1,
					-1,
					segment[0],
					segment[1],
					comment);
		} else {
			filterText = ExploreFilter.build(null, null, -1, -1, segment[0], segment[1], "");			
		}							
			
		// FLAG_CANCEL_CURRENT with the notification id as request code replaces an older pending
		// intent for the same mission, so a tap carries the newest filter text.
		PendingIntent notifyIntent =
				PendingIntent.getActivity(context, notificationId,
						MainActivity.createIntent(context, filterText),
						PendingIntent.FLAG_CANCEL_CURRENT);
		Notification.Builder systemNotificationBuilder = MessageHelper.getInstance(context).createBuilder(
				R.drawable.app_icon_small, title,
				text);
		systemNotificationBuilder.setContentIntent(notifyIntent); 
		Notification.BigTextStyle s = new Notification.BigTextStyle();
		s.bigText(text);
		systemNotificationBuilder.setStyle(s);
		NotificationManager notificationManager =
			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, systemNotificationBuilder.build());
	}
			
	/**
	 * Offsets the mission id by 100000, so mission 7 gets 100007. notifyMission and notifyReminder
	 * both use it, so for one mission each replaces the other's notification.
	 */
	private static int notificationId(Mission mission) {
		return 100000 + mission.getId();
	}

	public static void notifyTime2Charge(Context context, TimeToChargeMission mission, boolean success) {
		String mandatoryTitle = mission.getTitle();
		String title = context.getString(success ? 
				R.string.mission_time2charge_notification_direct_charge_title_success : 
				R.string.mission_time2charge_notification_direct_charge_title_failed,
				mandatoryTitle);
		String text = mission.describe(context);
		// Taken from the clock and cut to int, so successive results usually get their own
		// notification instead of replacing one another.
		int notificationId = (int)System.currentTimeMillis();
		
		PendingIntent notifyIntent = 
				PendingIntent.getActivity(
						context, 
						notificationId,
						new Intent(context, MainActivity.class),
						PendingIntent.FLAG_CANCEL_CURRENT);
		Notification.Builder systemNotificationBuilder = MessageHelper.getInstance(context).createBuilder(
				R.drawable.app_icon_small, title, text);
		systemNotificationBuilder.setContentIntent(notifyIntent);
		Notification.BigTextStyle s = new Notification.BigTextStyle();
		s.bigText(text);
		systemNotificationBuilder.setStyle(s);		
		
		NotificationManager notificationManager =
			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, systemNotificationBuilder.build());
	}

	public static void notifyReminder(Context context, TimeToChargeMission mission, boolean autoCommit) {
	    String mandatoryTitle = mission.getTitle();
		
		String title = context.getString(R.string.mission_time2charge_notification_remind_user_title, mandatoryTitle);
		String text = mission.describe(context);
		int notificationId = notificationId(mission);
		
		// TtcActivity, and with autoCommit also TtcLauncher, receives both the mission id and this
		// notification id.
		PendingIntent notificationIntent = PendingIntent.getActivity(context,
				notificationId,
				TtcActivity.createIntent(context, mission.getId(), notificationId),
				PendingIntent.FLAG_CANCEL_CURRENT					
				);
		Notification.Builder systemNotificationBuilder = MessageHelper.getInstance(context).createBuilder(
				R.drawable.app_icon_small, title, text);
		systemNotificationBuilder.setContentIntent(notificationIntent); 
		Notification.BigTextStyle s = new Notification.BigTextStyle();
		s.bigText(text);
		systemNotificationBuilder.setStyle(s);
		NotificationManager notificationManager =
			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, systemNotificationBuilder.build());
		
		// With autoCommit the service starts right after posting, without waiting for the user to
		// tap.
		if (autoCommit) {
			Intent autoCommitIntent = TtcLauncher.createIntent(context, mission.getId(), notificationId); 
			context.startService(autoCommitIntent);
		}
	}
}
