/*
 * Handles Firebase data messages. The message's target and param are stored through DataMng and
 * the device vibrates. For the targets MAKE, NOTI and QNA, a notification is posted and the
 * matching screen is started at once. createNotification builds that notification and creates the
 * "HOMENUT" channel on first use on API 26 and later. MAKE and QNA open PushIntro and NOTI opens
 * HomeNutPushInfo, both from the notification tap and from the direct launch.
 */
package kara.HomeNut;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kara.HomeNut.Util.DataMng;

import me.leolin.shortcutbadger.ShortcutBadger;

public class HomeNutMsgService extends FirebaseMessagingService {
	/**
	 * Used as the notification channel id on API 26 and later; older releases have no channels.
	 */
	private String channel_id = "HOMENUT";
	
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d("DDDDD", "From: " + remoteMessage.getFrom());
		// Only the data payload is read, and a key missing from it yields null for that value.
		Map<String,String> data = remoteMessage.getData();
		
		String title = data.get("title");
		String content = data.get("content");
		String type = data.get("target");
		String param = data.get("param");
		
		Log.d("DDDDD", "title00000000 : " + title);
		Log.d("DDDDD", "content00000000 : " + content);
		Log.d("DDDDD", "type00000000 : " + type);
		Log.d("DDDDD", "param00000000 : " + param);
		
		// DataMng is constructed with this service before its setters run. The target and param
		// are saved before the type check below, so they are stored even for a target that is not
		// handled.
		new DataMng(this);
		DataMng.setPushTarget(type);
		DataMng.setPushParam(param);
		
		Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// One second of vibration for every received message, separate from the notification's own
		// vibration settings.
		vib.vibrate(1000);

		// If the message has no target, type is null and the first equals throws; the catch below
		// prints it, so no notification is posted and no screen opens.
		try {	// 푸시 종류 확인 
			if( type.equals("MAKE") ){
				Log.d("DDDDD", "MAKE................000");
				createNotification("MAKE", title, content, this);
				Intent intent = new Intent(this, PushIntro.class);
				// A Service has no activity task of its own, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else if( type.equals("NOTI") ){
				Log.d("DDDDD", "NOTI................111");
				createNotification("NOTI", title, content, this);
				Intent intent = new Intent(this, HomeNutPushInfo.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else if( type.equals("QNA") ){
				Log.d("DDDDD", "QNA................222");
				createNotification("QNA", title, content, this);
				Intent intent = new Intent(this, PushIntro.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sets the launcher icon badge through ShortcutBadger; both SDK branches make the same call
	 * with the value 10.
	 */
	private void setBadge(Context context, int count) {
	    if(Build.VERSION.SDK_INT>=26) {
	    	ShortcutBadger.applyCount(context, 10);
	    } else {
	    	ShortcutBadger.applyCount(context, 10);
	    }
	}
	
	public void createNotification(String type, String title, String des, Context context) {
	    String id = channel_id;
	    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    // Every notification is posted with id 0, so each new one replaces the one still shown
	    // instead of stacking.
	    int notifyId = 0;

	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        //OREO API 26 이상에서는 채널 필요
	        NotificationCompat.Builder builder;

	        // The channel is created only when absent, so its user-visible name stays the title of
	        // the message that first created it. Later titles do not rename it, and its importance
	        // and vibration stay fixed too.
	        if(notificationManager.getNotificationChannel(id) == null) {
	            NotificationChannel notificationChannel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_HIGH);
	            notificationChannel.enableVibration(true);
	            // Vibration patterns alternate off and on durations in milliseconds, starting with
	            // a delay: 100 ms wait, 200 ms buzz, 300 ms wait, and so on, 2800 ms in all.
	            notificationChannel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });
	            notificationManager.createNotificationChannel(notificationChannel);
	        }

	        // A type other than MAKE, NOTI or QNA posts nothing.
	        if(type.equals("MAKE")){
				builder = new NotificationCompat.Builder(context, id);
				Intent intent = new Intent(context, PushIntro.class);
				// CLEAR_TOP with SINGLE_TOP reuses the target activity if it is already in the
				// task, clearing activities above it and delivering the intent to the existing
				// instance instead of creating another.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// FLAG_IMMUTABLE stops the receiver of the PendingIntent from changing the wrapped
				// intent, and newer Android releases require an explicit mutability flag.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

				//알림창 제목
		        builder.setContentTitle(title)
		        	   .setContentText(des) 
		        	   .setSmallIcon(R.drawable.finish)
		        	   .setDefaults(Notification.DEFAULT_ALL) 				// 알림, 사운드, 진동 한번에 설정 가능.
		        	   .setAutoCancel(true) 								// 알림창 터치시 자동 삭제
		        	   .setContentIntent(pendingIntent)						// 알림창 터치시 실행할 인텐트 설정
		        	   .setTicker(title)									// 알림이 출력될때 상단에 나오는 문구
		        	   .setVibrate(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });
		        
				notificationManager.notify(notifyId, builder.build());
			}else if(type.equals("NOTI")){
				builder = new NotificationCompat.Builder(context, id);
				Intent intent = new Intent(context, HomeNutPushInfo.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				
				//알림창 제목
		        builder.setContentTitle(title)
		        	   .setContentText(des) 
		        	   .setSmallIcon(R.drawable.finish)
		        	   .setDefaults(Notification.DEFAULT_ALL) 				// 알림, 사운드, 진동 한번에 설정 가능.
		        	   .setAutoCancel(true) 								// 알림창 터치시 자동 삭제
		        	   .setContentIntent(pendingIntent)						// 알림창 터치시 실행할 인텐트 설정
		        	   .setTicker(title)									// 알림이 출력될때 상단에 나오는 문구
		        	   .setVibrate(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });
		        
				notificationManager.notify(notifyId, builder.build());
			}else if(type.equals("QNA")){
				builder = new NotificationCompat.Builder(context, id);
				Intent intent = new Intent(context, PushIntro.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				
				//알림창 제목
		        builder.setContentTitle(title)
		        	   .setContentText(des) 
		        	   .setSmallIcon(R.drawable.finish)
		        	   .setDefaults(Notification.DEFAULT_ALL) 				// 알림, 사운드, 진동 한번에 설정 가능.
		        	   .setAutoCancel(true) 								// 알림창 터치시 자동 삭제
		        	   .setContentIntent(pendingIntent)						// 알림창 터치시 실행할 인텐트 설정
		        	   .setTicker(title)									// 알림이 출력될때 상단에 나오는 문구
		        	   .setVibrate(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });
		        
				notificationManager.notify(notifyId, builder.build());
			}
	    }else {
	        //OREO API 26 이상이 아닌 경우(하위경로)
	        if( type.equals("MAKE") ){
				// Below API 26 there are no channels, so the channel id passed to the builder has
				// no effect, and the PRIORITY_HIGH set on this builder decides how prominently the
				// notification appears.
				NotificationCompat.Builder builder;
				builder = new NotificationCompat.Builder(context, id);
				Intent intent = new Intent(context, PushIntro.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				
				//알림창 제목
		        builder.setContentTitle(title)
		        	   .setContentText(des) 
		        	   .setSmallIcon(R.drawable.finish)
		        	   .setDefaults(Notification.DEFAULT_ALL) 				// 알림, 사운드, 진동 한번에 설정 가능.
		        	   .setAutoCancel(true) 								// 알림창 터치시 자동 삭제
		        	   .setContentIntent(pendingIntent)						// 알림창 터치시 실행할 인텐트 설정
		        	   .setTicker(title)									// 알림이 출력될때 상단에 나오는 문구
		        	   .setVibrate(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 })
		        	   .setPriority(NotificationCompat.PRIORITY_HIGH);
		        
				notificationManager.notify(notifyId, builder.build());
			}else if( type.equals("NOTI") ){
				NotificationCompat.Builder builder;
				builder = new NotificationCompat.Builder(context, id);
				Intent intent = new Intent(context, HomeNutPushInfo.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				
				//알림창 제목
		        builder.setContentTitle(title)
		        	   .setContentText(des) 
		        	   .setSmallIcon(R.drawable.finish)
		        	   .setDefaults(Notification.DEFAULT_ALL) 				// 알림, 사운드, 진동 한번에 설정 가능.
		        	   .setAutoCancel(true) 								// 알림창 터치시 자동 삭제
		        	   .setContentIntent(pendingIntent)						// 알림창 터치시 실행할 인텐트 설정
		        	   .setTicker(title)									// 알림이 출력될때 상단에 나오는 문구
		        	   .setVibrate(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 })
		        	   .setPriority(NotificationCompat.PRIORITY_HIGH);
		        
				notificationManager.notify(notifyId, builder.build());
			}else if( type.equals("QNA") ){
				NotificationCompat.Builder builder;
				builder = new NotificationCompat.Builder(context, id);
				Intent intent = new Intent(context, PushIntro.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				
				//알림창 제목
		        builder.setContentTitle(title)
		        	   .setContentText(des) 
		        	   .setSmallIcon(R.drawable.finish)
		        	   .setDefaults(Notification.DEFAULT_ALL) 				// 알림, 사운드, 진동 한번에 설정 가능.
		        	   .setAutoCancel(true) 								// 알림창 터치시 자동 삭제
		        	   .setContentIntent(pendingIntent)						// 알림창 터치시 실행할 인텐트 설정
		        	   .setTicker(title)									// 알림이 출력될때 상단에 나오는 문구
		        	   .setVibrate(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });
		        
				notificationManager.notify(notifyId, builder.build());
			}
	    }
	}
}
