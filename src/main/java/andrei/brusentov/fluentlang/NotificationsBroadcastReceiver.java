/*
 * Handles the alarm broadcasts that MenuActivity schedules by posting a notification with sound
 * that opens MenuActivity when tapped. A partial wake lock keeps the CPU awake while the
 * notification is built and posted, and the finally block releases it even if posting throws.
 */
package andrei.brusentov.fluentlang;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

public class NotificationsBroadcastReceiver  extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent i) {	    	
	    PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
	    wl.acquire();

	    try{
		    Intent intent = new Intent(context, MenuActivity.class);
		       
		    // FLAG_ONE_SHOT makes the tap intent usable once, and FLAG_UPDATE_CURRENT refreshes an
		    // existing pending intent with request code 0 instead of keeping the old one.
		    PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		
		   // Build notification
		   Notification notification = new NotificationCompat.Builder(context)
		      .setContentTitle("Английский Язык")
		      .setContentText("It's time to learn English")
		      .setSmallIcon(R.drawable.ic_flag_notificaton)
		      .setContentIntent(pIntent)
		      .setAutoCancel(true).build();
		   notification.defaults |= Notification.DEFAULT_SOUND;
		   NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		   // With the fixed id 0, a new reminder replaces one still in the shade rather than
		   // adding a second.
		   notificationManager.notify(0, notification);
		   
	    }
	    finally{
		    wl.release();
	    }
    }
}
