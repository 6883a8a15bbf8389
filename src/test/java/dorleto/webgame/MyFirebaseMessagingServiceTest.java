/*
 * Plays Firebase's side by handing MyFirebaseMessagingService hand-built RemoteMessages and
 * tokens. A data message must enqueue exactly one MyWorker that succeeds, and a notification
 * message must post a notification built from app resources that opens MainActivity. A new token
 * must land in DataStorage under "TOKEN", and a message with neither data nor a notification must
 * do nothing. WorkManager is set up with a synchronous executor before the service exists, so
 * enqueued work has already finished when the test reads its state.
 */
package dorleto.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Firebase's side is played by the test: it hands the service a message or a token. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MyFirebaseMessagingService service;

    @Before
    public void startService() {
        // This must run before setupService, since a test has no WorkManager instance until one is
        // initialized; the synchronous executor runs each worker on enqueue.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /**
     * Takes alternating keys and values, so an odd count throws at keysAndValues[i + 1].
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The Bundle becomes the raw message: keys with the gcm.n. prefix form its notification
        // part and "from" names the sender, so neither counts as data.
        return new RemoteMessage(bundle);
    }

    private List<WorkInfo> workers() throws Exception {
        // WorkManager tags each request with its worker's class name, which is how this finds
        // every MyWorker whatever its id.
        return WorkManager.getInstance(context).getWorkInfosByTag(MyWorker.class.getName()).get();
    }

    private NotificationManager notifications() {
        return context.getSystemService(NotificationManager.class);
    }

    @Test
    public void dataMessageRunsOneWorker() throws Exception {
        service.onMessageReceived(message("score", "12"));

        List<WorkInfo> workers = workers();
        assertEquals(1, workers.size());
        assertEquals(WorkInfo.State.SUCCEEDED, workers.get(0).getState());
    }

    @Test
    public void notificationMessagePostsANotification() {
        // gcm.n.body supplies the text, and together with gcm.n.e the message carries a
        // notification part.
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.body", "Your turn"));

        // Notification id 0 is what the test expects the service to post under.
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("Your turn", shadowOf(notification).getContentText());
        assertEquals(context.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals(R.drawable.notify, notification.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsKept() {
        service.onNewToken("token-1");

        assertEquals("token-1", DataStorage.getString(context, "TOKEN"));
    }

    @Test
    public void messageWithoutDataOrNotificationDoesNothing() throws Exception {
        // A sender alone gives empty data and no notification part, so neither path may run.
        service.onMessageReceived(message("from", "sender"));

        assertTrue(workers().isEmpty());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
