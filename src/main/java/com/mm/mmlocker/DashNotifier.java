/*
 * Loads stored notifications from the notification content provider and shows them on the lock
 * screen through one PhoneStatusBar, then keeps that view current as change broadcasts arrive.
 * startListening posts a StartupTask that runs initialize, which starts the status bar, picks up
 * the intent cache and adds every stored row; the task then shows the panel and registers
 * NotifierReceiver. Each broadcast either removes a package's notifications or, through
 * refreshNotification, adds the newest row of the changed package and may briefly wake the screen.
 * stop and destroy tear down the status bar, wake lock and receiver.
 */
package com.mm.mmlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.mm.mmlocker.keyguard.KeyguardApplication;
import com.mm.mmlocker.listener.NotificationIntentCache;
import com.mm.mmlocker.notification.NotificationBuilder;
import com.mm.mmlocker.provider.NotificationProvider;
import com.mm.mmlocker.provider.NotificationStore;
import com.mm.mmlocker.statusbar.StatusBarNotification;
import com.mm.mmlocker.statusbar.phone.PanelCallback;
import com.mm.mmlocker.statusbar.phone.PhoneStatusBar;

public class DashNotifier
{
  /**
   * Static and replaced on every getInstance call, so it comes from the latest context passed in;
   * refreshNotification and wakeScreen use it, so getInstance must have run before either.
   */
  private static PowerManager powerManager;
  /**
   * Set by the first getInstance and cleared only by destroy.
   */
  private static DashNotifier instance = null;
  /**
   * Created once by attachContext and never set back to null, so after stop or destroy a later
   * StartupTask skips initialize and reuses this object.
   */
  PhoneStatusBar statusBar;
  /**
   * Holds only the most recent lock made by wakeScreen; WakeLockReleaser, stop and destroy release
   * whatever it holds at the moment they run.
   */
  PowerManager.WakeLock wakeLock;
  /**
   * Per-row scratch for loadNotifications, emptied in its finally block.
   */
  private Bitmap notificationBitmap;
  /**
   * Scratch for refreshNotification, emptied in its finally block.
   */
  private Bitmap latestBitmap;
  /**
   * Set by initialize; while it is null, rebuilt notifications get no contentIntent.
   */
  NotificationIntentCache listener = null;
  /**
   * Reaches the status bar only inside attachContext, so a setPanelCallback made after the status
   * bar has started takes effect only on the next attachContext.
   */
  private PanelCallback panelCallback;
    Context context;
    /**
     * Registered by StartupTask for the data-change action and unregistered by stop or destroy.
     */
    BroadcastReceiver receiver = new NotifierReceiver(this);

  public DashNotifier(Context context)
  {
      this.context = context;
  }

    /**
     * The context from the first call is the one the notifier keeps; later calls only refresh
     * powerManager.
     */
    public static DashNotifier getInstance(Context context) {
    powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    if (instance == null) {
      synchronized (DashNotifier.class) {

          instance = new DashNotifier(context);
        
      }
    }
    return instance;
  }

  public void startListening()
  {
    // Handler() binds to the calling thread's Looper, so this must be called on a thread that has
    // one; StartupTask runs after the current message, not during this call.
    new Handler().post(new StartupTask(this));
  }

  public void initialize()
  {
      // Order matters: the status bar must exist before loadNotifications adds to it, and listener
      // must be set first for loaded rows to get a contentIntent.
      attachContext(context);
      listener = NotificationIntentCache.getInstance(context);
    loadNotifications();
  }

  public void attachContext(Context context)
  {
    if (statusBar == null) {
      statusBar = new PhoneStatusBar();
    }
    // The context and callback are reapplied and start is called on every call, even when the
    // status bar already existed.
    statusBar.context = context;
    statusBar.setPanelCallback(panelCallback);
    statusBar.start();
  }

  public void setPanelCallback(PanelCallback panelCallback)
  {
    this.panelCallback = panelCallback;
  }

  private void loadNotifications()
  {
    Cursor cursor = null;
    try
    {
        // Every row except row 100 is read; the null sortOrder leaves row order to the provider.
        cursor = this.context.getContentResolver().query(NotificationProvider.CONTENT_URI, NotificationStore.PROJECTION, "_id != ? ", new String[] { String.valueOf(100) }, null);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        cursor.moveToFirst();
        int id;
        String pkg;
        int nid;
        String title;
        String content;
        long when;
        String bitmapPath;
        long stamp;
        // Fetched lazily, at most once per load, and only when some row's icon file fails to
        // decode.
        PackageManager manager = null;
        while (!cursor.isAfterLast())
        {
          // Columns as read here: 0 row id, 1 package, 2 notification id, 3 title, 4 content, 7
          // icon file path.
          id = cursor.getInt(0);
          pkg = cursor.getString(1);
          nid = cursor.getInt(2);
          title = cursor.getString(3);
          content = cursor.getString(4);

          // Column 8 is the time the notification was stored (column 6 is its icon id).
          when = cursor.getLong(8);
          bitmapPath = cursor.getString(7);
          // Column 8 is read again as text and parsed; text that isn't a plain long throws
          // NumberFormatException, which the outer catch takes, ending the loop and leaving later
          // rows unloaded.
          stamp = Long.parseLong(cursor.getString(8));
          // decodeFile returns null for a missing or undecodable file, which sends this row to the
          // app-icon fallback below.
          notificationBitmap = BitmapFactory.decodeFile(bitmapPath);
          if (notificationBitmap == null) {
            if (manager == null) {
                manager = this.context.getPackageManager();
            }
            // An app that is gone, or whose icon is no bitmap, leaves this row without one.
            try {
              notificationBitmap = ((BitmapDrawable)manager.getApplicationIcon(pkg)).getBitmap();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          NotificationBuilder builder = new NotificationBuilder(this.context);
          builder.setIcon(notificationBitmap);
          builder.setTitle(title);
          builder.setContent(content);

          com.mm.mmlocker.notification.Notification notification = builder.build();


          notification.when = when;
            if (this.listener != null) {
                // The cached intent is keyed by the provider row id, not by the app's notification
                // id.
                notification.contentIntent = this.listener.getPendingIntent(id);
          }
          StatusBarNotification statusBarNotification = new StatusBarNotification(pkg, nid, 
            null, 0, 0, notification, stamp);
          this.statusBar.addNotification(statusBarNotification, null);
          cursor.moveToNext();
        }
      }
    }
    catch (Exception e)
    {
      // Any failure ends the whole load; rows already added stay in the status bar.
      e.printStackTrace();
    }
    finally
    {
      // Runs after a failure too, so the cursor is always closed and the last icon is not kept in
      // the field.
      if (cursor != null) {
        cursor.close();
      }
      if (this.notificationBitmap != null)
        this.notificationBitmap = null;
    }
  }

  /**
   * Called from NotifierReceiver; statusBar must already exist, which holds once StartupTask has
   * run initialize.
   */
  void removeNotification(String packageName)
  {
    statusBar.removeNotification(packageName, null);
  }

    final void refreshNotification() {
        // Does nothing until the status bar exists.
        if (statusBar != null) {
            // Falls back to the application object when no context is set.
            if (context == null) {
                this.context = KeyguardApplication.getInstance();
            }
            Cursor systemCursor = null;
            Cursor latestCursor = null;
            try {
                // Row 100 names the package that changed; the last of its other rows is shown.
                systemCursor = context.getContentResolver().query(NotificationProvider.CONTENT_URI, NotificationStore.PROJECTION, "_id = ? ", new String[]{String.valueOf(100)}, null);
                // With no row 100 there is nothing to show, so latestCursor stays null and nothing
                // is added.
                if (systemCursor == null || systemCursor.getCount() == 0) {
                    latestCursor = null;
                } else {
                    systemCursor.moveToFirst();
                    String pkg = systemCursor.getString(1);
                    // Rows of that package only, row 100 excluded.
                    latestCursor = context.getContentResolver().query(NotificationProvider.CONTENT_URI, NotificationStore.PROJECTION, "package_name = ? and _id != ? ", new String[]{pkg, String.valueOf(100)}, null);
                }
                if (latestCursor != null && latestCursor.getCount() > 0) {
                    int id = 0;
                    String pkg = null;
                    int nid = 0;
                    String title = null;
                    String content = null;
                    long when = 0;
                    long stamp = 0;
                    String bitmapPath = null;
                    latestCursor.moveToFirst();
                    // Walks every row but keeps only the values of the last one the cursor yields,
                    // so one refresh adds exactly one notification.
                    while (!latestCursor.isAfterLast()) {
                        id = latestCursor.getInt(0);
                        pkg = latestCursor.getString(1);
                        nid = latestCursor.getInt(2);
                        title = latestCursor.getString(3);
                        content = latestCursor.getString(4);
                        when = latestCursor.getLong(8);
                        bitmapPath = latestCursor.getString(7);
                        stamp = Long.parseLong(latestCursor.getString(8));
                        latestCursor.moveToNext();
                    }
                    // Unlike loadNotifications, this decodes a downsampled copy and has no
                    // app-icon fallback, so an unreadable file gives a null icon.
                    latestBitmap = loadScaledBitmap(bitmapPath);
                    NotificationBuilder builder = new NotificationBuilder(context);
                    builder.setIcon(latestBitmap);
                    builder.setTitle(title);
                    builder.setContent(content);
                    com.mm.mmlocker.notification.Notification notification = builder.build();
                    notification.when = when;
                    if (listener != null) {
                        notification.contentIntent = listener.getPendingIntent(id);
                    }
                    StatusBarNotification statusBarNotification = new StatusBarNotification(pkg, nid, null, 0, 0, notification, stamp);
                    this.statusBar.addNotification(statusBarNotification, null);
                    // Waking is considered only while the screen is off; either the global
                    // turn_screen_on preference or the per-package "<package>.wakeup_mode" flag in
                    // sp_m_locker is enough, and both default to false.
                    if (!powerManager.isScreenOn()) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        boolean turnScreenOn = preferences.getBoolean("turn_screen_on", false);
                        if (turnScreenOn || context.getApplicationContext().getSharedPreferences("sp_m_locker", Context.MODE_MULTI_PROCESS).getBoolean(pkg + "." + "wakeup_mode", false)) {
                            wakeScreen();
                        }
                    }
                }
            } catch (Exception e) {
                // Query, parse and decode errors are logged and dropped; the cursors are still
                // closed below.
                e.printStackTrace();
            } finally {
                if (systemCursor != null) {
                    systemCursor.close();
                }
                if (latestCursor != null) {
                    latestCursor.close();
                }
                if (latestBitmap != null)
                    latestBitmap = null;

            }
        }
    }

  private void wakeScreen()
  {
    // A new lock is made on each call and replaces the field; ACQUIRE_CAUSES_WAKEUP turns the
    // screen on at acquire instead of only keeping it on.
    this.wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "DashNotifier");
    this.wakeLock.acquire();

    Handler handler = new Handler();
    // WakeLockReleaser reads the field when it runs, 2000 ms later on this thread's Looper, so it
    // releases whichever lock is current then.
    handler.postDelayed(new WakeLockReleaser(this), 2000L);
  }

  public void stop()
  {
    // Unlike destroy, keeps the singleton and the intent cache, so the same notifier can be
    // started again.
    if (statusBar != null) {
      statusBar.destroy();
    }
    // Release and unregister share one try, so an exception from the release skips the unregister;
    // unregistering a receiver that is not registered throws IllegalArgumentException, which is
    // swallowed here.
    try {
        if (this.wakeLock != null) {
            this.wakeLock.release();
      }
        this.context.unregisterReceiver(receiver);
    }
    catch (Exception e) {
    }
  }

  /** The lock screen's view, which the lock service shows in its window; null before startListening has run. */
  public View getWindowView()
  {
    return statusBar != null ? statusBar.getWindowView() : null;
  }

  public void destroy()
  {
    // The notifier is done with: the next getInstance makes a new one.
    if (instance == this) {
      instance = null;
    }
    // Tears down what stop does, plus the intent cache.
    if (statusBar != null) {
      statusBar.destroy();
    }
    if (this.listener != null) {
      this.listener.release();
    }
    try {
        if (this.wakeLock != null) {
            this.wakeLock.release();
      }
        this.context.unregisterReceiver(receiver);
    }
    catch (Exception e)
    {
    }
  }

  // Downsamples toward 720x1280; falls back to the logo when memory runs out.
  private Bitmap loadScaledBitmap(String path)
  {
    Bitmap bitmap =null;
    try {
        int factor = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;

        // A landscape image wider than 720 or a portrait image taller than 1280 scales by its long
        // side; e.g. 2000x1000 gives (int) 2.78 = 2 and 1440x2560 gives 2.
        if ((width > height) && (width > 720)) {
            factor = (int) (width / 720.0F);
        } else if ((width < height) && (height > 1280)) {
            factor = (int) (height / 1280.0F);
        } else {
            // Square images and ones within bounds average both ratios; e.g. 1500x1500 gives (2.08
            // + 1.17) / 2 = 1.63, truncated to 1, and 600x800 gives 0, which is raised to 1 below.
            float w = width / 720.0F;
            float h = height / 1280.0F;
            factor = (int) ((w + h) / 2.0F);
        }
        // A factor below 1, as for a small image or a size that couldn't be read, means full size.
        if (factor <= 0)
            factor = 1;
        // BitmapFactory rounds inSampleSize down to a power of two, so a factor of 3 decodes at
        // half size.
        options.inSampleSize = factor;

        // Returns null if the file can't be decoded.
        bitmap = BitmapFactory.decodeFile(path, options);
    }
    catch (OutOfMemoryError e) {
        // Only OutOfMemoryError is caught here; other exceptions reach the caller's catch.
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mlocker_logo);
    }
    return bitmap;
  }
}
