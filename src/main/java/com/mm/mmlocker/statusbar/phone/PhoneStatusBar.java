/*
 * Runs the lock screen's view tree. start inflates the window view once, wires the panel, list,
 * strip, music card and shortcuts, and registers a receiver and a settings observer; destroy
 * undoes this. Notifications enter notificationData through addNotification and
 * removeNotification, and every change passes through updateNotifications, which rebinds rows and
 * refreshes the count, the clear-all button and the strip. Taps on rows and shortcuts store a
 * pendingUnlock, which unlock later runs or drops. The quick-settings panel reports each height
 * here, driving the scrim, the strip's background mode and the panel callback, and most deferred
 * work goes through handler.
 */
package com.mm.mmlocker.statusbar.phone;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.ShortcutItem;
import com.mm.mmlocker.keyguard.KeyguardAffordanceView;
import com.mm.mmlocker.keyguard.KeyguardUnlockView;
import com.mm.mmlocker.keyguard.OnUnlockListener;
import com.mm.mmlocker.keyguard.UnlockListener;
import com.mm.mmlocker.notification.NotificationEntry;
import com.mm.mmlocker.notification.NotificationList;
import com.mm.mmlocker.notification.NotificationRanking;
import com.mm.mmlocker.provider.NotificationProvider;
import com.mm.mmlocker.qs.QSPanel;
import com.mm.mmlocker.statusbar.ActivatableNotificationView;
import com.mm.mmlocker.statusbar.ActivatableViewListener;
import com.mm.mmlocker.statusbar.NotificationStatusBar;
import com.mm.mmlocker.statusbar.StatusBarIconView;
import com.mm.mmlocker.statusbar.StatusBarNotification;
import com.mm.mmlocker.statusbar.policy.NetworkControllerImpl;
import com.mm.mmlocker.statusbar.policy.StatusBarPolicy;
import com.mm.mmlocker.statusbar.stack.NotificationStackScrollLayout;
import com.mm.mmlocker.util.DeviceUtils;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.MediaInfo;
import com.mm.mmlocker.util.NotificationCounter;

import java.util.ArrayList;

/**
 * The lock screen. Made with its context set (DashNotifier does that), start builds its window
 * view (getWindowView, layout super_status_bar), which the lock service shows; setupPanel,
 * updatePanel and showPanel ready it for showing. It shows the notifications given to
 * addNotification as rows, newest first, and removes them by key ("package:id"); a tap on a row
 * opens its app after the unlock, a swipe or clear all removes notifications from the list and
 * the store. A slide up unlocks, straight away with no lock, else through the unlock view of the
 * lock type; on an unlock it tells keyguardHost (the service) to dismiss the lock. It also shows
 * the quick settings, the music card with its clean button, the shortcuts and the ticker of new
 * notifications.
 */
public class PhoneStatusBar extends NotificationStatusBar implements IntentHandler, PanelHolder,
        ActivatableViewListener, OnUnlockListener {
    private static final String TAG = "PhoneStatusBar";
    /** getBarState: the lock screen, and the unlock view over it. */
    static final int STATE_KEYGUARD = 1;
    static final int STATE_BOUNCER = 2;
    /**
     * mediaStatus: nothing shown, stopped (the card goes), playing (the status broadcast's
     * default); other values keep the card as it is.
     */
    static final int MEDIA_NONE = 0;
    static final int MEDIA_STOPPED = 2;
    static final int MEDIA_PLAYING = 3;
    /** Message codes of handler (PhoneMessageHandler). */
    static final int MSG_SHOW_HEADS_UP = 1000;
    static final int MSG_HIDE_HEADS_UP = 1001;
    static final int MSG_SHAKE_HEADS_UP = 1002;
    static final int MSG_RELEASE_HEADS_UP = 1029;
    /**
     * How long a heads-up stays before MSG_HIDE_HEADS_UP is handled.
     */
    private static final long HEADS_UP_MS = 5000;
    /**
     * Clear all staggers its slides by 50 ms a row; each slide takes 260 ms, and the collapse
     * after clearing waits the same 260 ms.
     */
    private static final int CLEAR_ALL_DELAY_STEP = 50;
    private static final long CLEAR_ALL_DURATION = 260;

    /** What shows the lock (the lock service sets it): told to dismiss the lock after an unlock. */
    public static KeyguardHost keyguardHost;
    /** Back goes first to handleInterceptedBack (closes the guts and the info overlay). */
    static boolean interceptBackKey;
    /**
     * Static, so every instance of the bar shares the music state.
     */
    static int mediaStatus = MEDIA_NONE;
    /**
     * Built by the first unlock sound and released in destroy; soundId is the unlock sound loaded
     * into it.
     */
    static SoundPool soundPool;
    static int soundId;

    /**
     * Created in start; destroy drops every message and callback on it.
     */
    PhoneMessageHandler handler;
    StatusBarWindowView statusBarWindow;
    NotificationPanelView panelView;
    NotificationStackScrollLayout stackScroller;
    StatusBarHeaderView headerView;
    QSPanel qsPanel;
    /**
     * The list the stack and the icon area also read, so all three show the same entries.
     */
    NotificationList notificationData;
    NetworkControllerImpl networkController;
    StatusBarPolicy policyController;
    /** Told by PolicyStatusListener and NotificationKeyTracker when set; nothing sets one. */
    StatusListener statusListener;
    private PanelCallback panelCallback;
    private final BroadcastReceiver receiver = new StatusBarBroadcastReceiver(this);
    /** The action of the last broadcast the bar received. */
    String lastAction;
    /**
     * Changed by setScreenActive; the ticker runs only while it is true.
     */
    boolean screenOn = true;
    /**
     * Only ever STATE_KEYGUARD or STATE_BOUNCER, recomputed from the overlay by
     * updateKeyguardState.
     */
    private int barState = STATE_KEYGUARD;
    /**
     * While true, the hint and its text are hidden.
     */
    private boolean interacting;
    /**
     * Guards start and destroy so that each runs once per cycle.
     */
    private boolean started;
    /** The lock screen is ready to show (showPanel ran): new notifications tick. */
    private boolean shown;
    private int windowHeight;
    /** What opens after the next unlock (a tapped notification or shortcut), or null. */
    private UnlockListener pendingUnlock;

    // The status strip: notification icons and count, replaced by the ticker while it runs.
    View statusBarView;
    View statusContentView;
    View tickerView;
    NotificationIconArea iconController;
    private TextView countView;
    private StatusTicker ticker;
    boolean tickerEnabled = true;
    /**
     * While this is 0 no tick is shown.
     */
    int preDrawCount;
    /**
     * Starts at 4; onPanelExpansion and the demo bars command change it through applyMode.
     */
    int mode = 4;
    private ColorFadeDrawable barBackground;

    // The rows as shown.
    final ArrayList<String> shownNotificationKeys = new ArrayList<String>();
    long lastVisibilityUpdateTime;
    final Runnable visibilityUpdateRunnable = new NotificationTrackingRunnable(this);
    private NotificationKeyTracker keyTracker;
    private TextView clearAllButton;

    // The quick settings' scrim, and the lock screen's fade on unlock.
    View fadeView;
    /**
     * Follows the panel's rest state from onExpandingFinished.
     */
    boolean fadeViewVisible;
    View backgroundView;
    /**
     * While true, unlock ignores further calls and isTouchBlocked and isInterceptBlocked report
     * true.
     */
    boolean fadingOut;
    /**
     * Set by unlock, holding the launch or dismiss and the reset that follow.
     */
    Runnable fadeEndAction;

    // The music card.
    private View mediaView;
    private TextView mediaTrack;
    private TextView mediaArtist;
    /**
     * The package whose icon the card shows; only a change of package brings the cross-fade, and
     * the clean button clears it.
     */
    private String mediaPlayer;
    View imageContainer;
    ImageView frontImage;
    ImageView backImage;
    final Runnable imageResetRunnable = new HideImageRunnable(this);

    // The bottom area: shortcuts, the unlock hint and its text.
    KeyguardAffordanceView affordanceView;
    private KeyguardAffordanceView cameraButton;
    private KeyguardAffordanceView appButton;
    Handler delayHandler;
    final Runnable shrinkRunnable = new CollapseAnimationRunnable(this);
    UnlockHintView countdownView;
    /**
     * startUnlockHint sets countdownValue back to countdownStart before each run of
     * countdownRunnable, and onDownEvent shows countdownStart.
     */
    int countdownStart = 5;
    int countdownEnd = 0;
    int countdownValue = 5;
    final Runnable countdownRunnable = new CountdownRunnable(this);
    private TextView indicationView;
    /**
     * Keeps startUnlockHint from starting a second fade of the text while one runs.
     */
    boolean animating;
    /** The to-do note the user keeps in Personalization (pre_todo_note), under the clock. */
    private TextView todoNoteView;

    // Screen off (doze) and heads-up.
    DozeServiceHost dozeServiceHost;
    DozeController dozeController;
    /**
     * While true, the quick settings and the status policy stop listening (updateDozeState).
     */
    boolean dozeActive;
    HeadsUpManager headsUpManager;
    HeadsUpSlot headsUpView;
    boolean useHeadsUp = true;
    private DisableObserver disableObserver;

    final Runnable policyUpdateRunnable = new RefreshRunnable(this);

    public PhoneStatusBar() {
    }

    /**
     * Optional; onPanelExpansion and onPanelClosed skip it when null.
     */
    public void setPanelCallback(PanelCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    /**
     * Builds the window view and its parts, and starts listening to the system. Call with context
     * set; a second call does nothing.
     */
    @Override
    public void start() {
        // A second call returns here, so only one set of views, receiver and observer ever exists.
        if (started) {
            return;
        }
        started = true;
        handler = new PhoneMessageHandler(this);
        delayHandler = new Handler();
        notificationData = new NotificationList(null);
        headsUpManager = new HeadsUpManager();
        headsUpView = new HeadsUpSlot();
        // The doze controller shares the message handler and becomes a callback of the doze host.
        dozeController = new DozeController(handler);
        dozeServiceHost = new DozeServiceHost(this);
        dozeServiceHost.addCallback(dozeController);
        keyTracker = new NotificationKeyTracker(this);

        // Inflated without a parent; whoever shows it adds it to a window.
        statusBarWindow = (StatusBarWindowView) LayoutInflater.from(context).inflate(R.layout.super_status_bar, null);
        // This back reference is how PhoneBarController.attach finds the bar from the window view.
        statusBarWindow.phoneStatusBar = this;
        // Each time the lock window shows the view, the lock screen starts afresh.
        statusBarWindow.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                showPanel();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Screen-off work stops when the view leaves the window.
                cancelScreenOffWork();
            }
        });
        panelView = (NotificationPanelView) statusBarWindow.findViewById(R.id.notification_panel);
        panelView.setStatusBar(this);
        backgroundView = panelView;
        stackScroller = (NotificationStackScrollLayout) statusBarWindow.findViewById(R.id.notification_stack_scroller);
        headerView = panelView.headerView;
        qsPanel = panelView.qsPanel;
        fadeView = statusBarWindow.findViewById(R.id.qs_scrim);
        fadeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the scrim closes the quick settings, animated.
                collapsePanels(0, true);
            }
        });

        statusBarView = statusBarWindow.findViewById(R.id.status_bar);
        statusContentView = statusBarWindow.findViewById(R.id.status_bar_contents);
        tickerView = statusBarWindow.findViewById(R.id.ticker);
        iconController = (NotificationIconArea) statusBarWindow.findViewById(R.id.notification_icon_area);
        // The icon area reads the same notificationData as the stack.
        iconController.setNotificationList(notificationData);
        countView = (TextView) statusBarWindow.findViewById(R.id.notification_count);
        barBackground = new ColorFadeDrawable(context, R.drawable.dialog_background);
        statusBarView.setBackground(barBackground);
        // Draws the strip's starting mode without animating.
        barBackground.transitionTo(-1, mode, false);
        // Counts draws of the strip for preDrawCount, which tick needs to be above 0.
        statusBarView.getViewTreeObserver().addOnPreDrawListener(new PreDrawCounter(this));
        // With ticking off the ticker stays null, and every use checks for that.
        if (tickerEnabled) {
            ticker = new StatusTicker(this, context, statusBarView);
        }

        mediaView = statusBarWindow.findViewById(R.id.media_controller);
        mediaTrack = (TextView) statusBarWindow.findViewById(R.id.media_track);
        mediaTrack.setOnFocusChangeListener(new SelectedOnFocusListener(this));
        mediaArtist = (TextView) statusBarWindow.findViewById(R.id.media_artist);
        imageContainer = statusBarWindow.findViewById(R.id.media_art);
        frontImage = (ImageView) statusBarWindow.findViewById(R.id.media_art_front);
        backImage = (ImageView) statusBarWindow.findViewById(R.id.media_art_back);
        statusBarWindow.findViewById(R.id.media_clean).setOnClickListener(new CleanNotifyClickListener(this));

        clearAllButton = (TextView) statusBarWindow.findViewById(R.id.clear_all_button);
        clearAllButton.setOnClickListener(new ClearSelectionClickListener(this));
        indicationView = (TextView) statusBarWindow.findViewById(R.id.keyguard_indication);
        todoNoteView = (TextView) statusBarWindow.findViewById(R.id.todo_note);
        countdownView = (UnlockHintView) statusBarWindow.findViewById(R.id.unlock_hint);
        cameraButton = (KeyguardAffordanceView) statusBarWindow.findViewById(R.id.camera_button);
        appButton = (KeyguardAffordanceView) statusBarWindow.findViewById(R.id.app_button);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShortcutClicked(cameraButton, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
            }
        });
        appButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no app chosen the button does nothing. getLaunchIntentForPackage can still
                // return null, and onShortcutClicked then only animates the button.
                String pkg = getShortcutPackage();
                if (pkg != null) {
                    onShortcutClicked(appButton, context.getPackageManager().getLaunchIntentForPackage(pkg));
                }
            }
        });

        stackScroller.setNotificationList(notificationData);
        stackScroller.setStackScrollListener(new StackLayoutListener(this));
        stackScroller.setOnActivatedListener(this);
        setUpStack(stackScroller);

        networkController = new NetworkControllerImpl(context);
        policyController = new StatusBarPolicy(context);
        policyController.addListener(new PolicyStatusListener(this));

        // The provisioned setting is read once the views it applies to exist.
        super.start();
        // Watches the global heads-up setting, with changes delivered on the message handler.
        disableObserver = new DisableObserver(this, handler);
        context.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor("heads_up_notifications_enabled"), false, disableObserver);

        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("action_remove_notification");
        filter.addAction("com.mm.mmlocker.demo");
        filter.addAction("fake_artwork");
        filter.addAction("action_media_controller_status");
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // and the system's reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        interceptBackKey = true;
    }

    /** Joins the header to the network controller and starts the status policy. */
    public void setupPanel() {
        // Call after start; the header receives signal updates from here on.
        networkController.registerReceiverFilter();
        networkController.addHeaderView(headerView);
        networkController.addSignalCallback(headerView);
        policyController.setListening(true);
        updateShortcuts();
    }

    /** Shows the list and the music as they are now. */
    public void updatePanel() {
        updateNotifications();
        // The card appears only when a player is active and track info exists; otherwise it keeps
        // its current state.
        if (DeviceUtils.getMusicPlayingPackage() != null && MediaInfo.hasInfo()) {
            updateMediaStatus(MEDIA_PLAYING);
        }
        refreshViews();
    }

    /**
     * Readies the lock screen for showing: closed panel and no unlock view, the header sliding
     * in with the to-do note below it, the shortcuts at rest and the unlock hint running.
     */
    public void showPanel() {
        // From now on new notifications tick.
        shown = true;
        // A launch chosen while the screen last showed is dropped.
        pendingUnlock = null;
        // The reset comes before updateKeyguardState, so the state is read from the fresh overlay.
        panelView.reset();
        updateKeyguardState();
        panelView.animateIn();
        panelView.revealAffordance(cameraButton);
        panelView.revealAffordance(appButton);
        panelView.refreshHeader();
        String note = PreferenceManager.getDefaultSharedPreferences(context).getString("pre_todo_note", "");
        todoNoteView.setText(note);
        // An empty note hides the view entirely.
        todoNoteView.setVisibility(TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
        startUnlockHint();
    }

    /**
     * Takes away what is open over the lock screen (the quick settings, the unlock view, the guts
     * and the info) and the waiting launch, as the power menu comes up over it.
     */
    public void hide() {
        // The waiting launch is dropped, so a later unlock only dismisses.
        pendingUnlock = null;
        // Closes without animation, so the power menu opens over a closed panel.
        collapsePanels(0, false);
        resetGutsState();
        removeOverlay();
        panelView.hideOverlay(false);
        // Recomputed after the overlay is gone, so the lock-screen state and hint show again.
        updateKeyguardState();
    }

    /** Shows the list, the music and the header as they are now, and the hint. */
    public void refresh() {
        updatePanel();
        startUnlockHint();
    }

    @Override
    public void destroy() {
        // Nothing to undo when start never ran or destroy has already run.
        if (!started) {
            return;
        }
        started = false;
        shown = false;
        interceptBackKey = false;
        // Unregistering can throw when the receiver is not registered; the error is printed and
        // teardown goes on.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.getContentResolver().unregisterContentObserver(disableObserver);
        networkController.unregisterReceiverFilter();
        policyController.setListening(false);
        qsPanel.setListening(false);
        // Queued heads-up messages, hint steps and posted tasks are dropped so none runs on the
        // torn-down views.
        handler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        if (ticker != null) {
            ticker.reset();
        }
        // The static pool is released and nulled, so the next unlock sound builds a new one.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.destroy();
    }

    /** The lock screen's view, for the window that shows it. */
    public StatusBarWindowView getWindowView() {
        return statusBarWindow;
    }

    /** The window's height when recordWindowHeight last ran. */
    int getWindowHeight() {
        return windowHeight;
    }

    void recordWindowHeight() {
        // The panel calls this from instantExpand before it waits for layout.
        windowHeight = statusBarWindow.getHeight();
    }

    /** The view the slide moves: the whole panel. */
    @Override
    public View getContentView() {
        return panelView;
    }

    // ---- Notifications

    /**
     * Shows the notification as a row, in place of one with the same key. ranking, when given,
     * orders the list from now on.
     */
    public void addNotification(StatusBarNotification notification, NotificationRanking ranking) {
        // A null ranking keeps the current order.
        if (ranking != null) {
            notificationData.ranking = ranking;
        }
        String key = notification.getKey();
        NotificationEntry old = notificationData.get(key);
        NotificationEntry entry = new NotificationEntry(notification,
                new StatusBarIconView(context, notification.getNotification()));
        // An existing row for the key is reused and given the new notification. Its tag still
        // points at the old entry, so updateNotifications binds it to the new one.
        if (old != null && old.row != null) {
            entry.row = old.row;
            entry.row.setStatusBarNotification(notification);
        }
        notificationData.add(entry);
        updateNotifications();
        // Notifications arriving before showPanel update the list without ticking.
        if (shown) {
            // While the screen is off this waits until it comes on.
            handler.post(new DeferredRunnable(this, new NotificationTick(entry)));
        }
    }

    /**
     * Removes the notification with this key ("package:id"); a key without a colon is a package
     * and removes all of that app's notifications.
     */
    public void removeNotification(String key, NotificationRanking ranking) {
        if (ranking != null) {
            notificationData.ranking = ranking;
        }
        boolean changed = false;
        // Works on a copy because entries are removed during the loop.
        ArrayList<NotificationEntry> entries = new ArrayList<NotificationEntry>(notificationData.getActiveNotifications());
        for (NotificationEntry entry : entries) {
            // Example: "com.app:7" removes that one notification, while "com.app" removes every
            // entry of that package.
            if (key.indexOf(':') >= 0 ? entry.key.equals(key) : entry.notification.getPackageName().equals(key)) {
                notificationData.remove(entry.key);
                if (ticker != null) {
                    ticker.removeNotification(entry.notification);
                }
                // A removed heads-up entry is taken down as well.
                if (headsUpView.get() == entry) {
                    dismissHeadsUp(false);
                }
                changed = true;
            }
        }
        // When nothing matched, no refresh runs.
        if (changed) {
            updateNotifications();
        }
    }

    /** Rows for the list as it is now, and everything that counts them. */
    void updateNotifications() {
        stackScroller.refresh();
        boolean hide = isContentHidden();
        ArrayList<NotificationEntry> entries = notificationData.getActiveNotifications();
        for (NotificationEntry entry : entries) {
            // A row whose tag is not this entry was bound to another one, for instance reused from
            // a replaced entry, so it is rebound; the tag marks the row as bound.
            if (entry.row != null && entry.row.getTag() != entry) {
                entry.row.setTag(entry);
                bindRow(entry);
            }
            if (entry.row != null) {
                // Content hiding is applied to every row on each pass, without animation.
                entry.row.setHideContent(hide, false);
            }
        }
        // The shared count is set before updateStatusBar reads it back.
        NotificationCounter.setCount(entries.size());
        updateClearAllButton();
        updateStatusBar();
        handler.post(new ForceUpdateRunnable(this));
        keyTracker.refreshNotificationKeys();
    }

    void updateClearAllButton() {
        // Shown when at least one notification can be cleared; an empty list hides it.
        boolean any = false;
        for (NotificationEntry entry : notificationData.getActiveNotifications()) {
            any |= entry.notification.isClearable();
        }
        clearAllButton.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    /** The status strip's count of notifications. */
    void updateStatusBar() {
        int count = NotificationCounter.getCount();
        // A count of zero shows empty text rather than a number.
        countView.setText(count == 0 ? "" : context.getResources().getQuantityString(R.plurals.notification_count, count, count));
    }

    /**
     * A row was swiped away: the notification leaves the list and the store, and the app's own
     * notification is cancelled.
     */
    @Override
    protected void onNotificationDismissed(NotificationEntry entry) {
        StatusBarNotification n = entry.notification;
        // Removed from the list first; the stored copy is then deleted by package and id.
        notificationData.remove(entry.key);
        context.getContentResolver().delete(NotificationProvider.CONTENT_URI, "package_name = ? and notif_id = ? ",
                new String[]{n.getPackageName(), String.valueOf(n.getId())});
        Intent cancel = new Intent("key_remove_specify_notification");
        cancel.putExtra("key_extra_notify_id", n.getId());
        cancel.putExtra("key_extra_pkg_name", n.getPackageName());
        context.sendBroadcast(cancel);
        updateNotifications();
    }

    /**
     * Clear all: the rows that can go slide out one after the other, then the list and the store
     * are emptied (ClearNotificationsRunnable) and the apps' notifications are cancelled.
     */
    void onClearClick(View view) {
        final ArrayList<View> rows = new ArrayList<View>();
        for (NotificationEntry entry : notificationData.getActiveNotifications()) {
            // Only clearable rows actually inside the stack slide out; the rest stay.
            if (entry.row != null && entry.notification.isClearable() && entry.row.getParent() == stackScroller) {
                rows.add(entry.row);
            }
        }
        // Attached only to row 0, which starts last, so the list is emptied after every slide has
        // begun.
        final Runnable clear = new Runnable() {
            @Override
            public void run() {
                // Works on a copy because entries are removed during the loop; entries that cannot
                // be cleared stay.
                for (NotificationEntry entry : new ArrayList<NotificationEntry>(notificationData.getActiveNotifications())) {
                    if (entry.notification.isClearable()) {
                        notificationData.remove(entry.key);
                    }
                }
                context.sendBroadcast(new Intent("key_remove_all_notification"));
                handler.post(new ClearNotificationsRunnable(PhoneStatusBar.this));
                // The delayed collapse waits one slide duration after the clearing.
                handler.postDelayed(new DelayedCollapseRunnable(PhoneStatusBar.this), CLEAR_ALL_DURATION);
            }
        };
        // With no rows to animate, clearing happens at once.
        if (rows.isEmpty()) {
            clear.run();
            return;
        }
        stackScroller.setClearingAll(true);
        int delay = 0;
        // Runs from the last row up with a growing delay. With three rows, row 2 starts at 0 ms,
        // row 1 at 50 ms, and row 0 at 100 ms carrying the clear.
        for (int i = rows.size() - 1; i >= 0; i--) {
            stackScroller.dismissViewAnimated(rows.get(i), i == 0 ? clear : null, delay, CLEAR_ALL_DURATION);
            delay += CLEAR_ALL_DELAY_STEP;
        }
    }

    // ---- Opening apps and unlocking

    @Override
    public void startPendingIntent(PendingIntent intent, String action, int userId, String packageName) {
        launchAfterUnlock(null, intent);
    }

    @Override
    public void startIntent(Intent intent) {
        launchAfterUnlock(intent, null);
    }

    /** Opens the intent, after an unlock while the keyguard shows. */
    @Override
    public void handleIntent(Intent intent, boolean isKeyguardShowing, boolean dismissShade) {
        // A null intent skips the launch, but the shade and the state are still handled.
        if (intent != null) {
            if (isKeyguardShowing) {
                launchAfterUnlock(intent, null);
            } else {
                // Starting an activity outside an activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        if (dismissShade) {
            collapsePanels(0, true);
        }
        updateKeyguardState();
    }

    /**
     * The next unlock opens this: with a PIN or pattern the unlock view comes up now, with none
     * the hint asks for the slide.
     */
    private void launchAfterUnlock(Intent intent, PendingIntent pendingIntent) {
        // Replaces any launch that was already waiting.
        pendingUnlock = new UnlockActionCallback(this, true, intent, pendingIntent);
        // Type 0 unlocks with the slide alone (onSlideUnlock), so only the hint changes, to the
        // open prompt.
        if (LockPrefs.getLockType(context) == 0) {
            updateKeyguardState();
            startUnlockHint();
        } else {
            showBouncer();
        }
    }

    private void onShortcutClicked(KeyguardAffordanceView button, Intent intent) {
        // Remembers the pressed button for the posted expand animation.
        affordanceView = button;
        handler.post(new ExpandAnimationRunnable(this));
        if (intent != null) {
            startIntent(intent);
        }
    }

    private String getShortcutPackage() {
        // Null when no app has been chosen.
        return context.getSharedPreferences("sp_m_locker", Context.MODE_PRIVATE).getString("key_app_package_name", null);
    }

    /** The right shortcut is the app chosen in the settings (alarm app), when there is one. */
    private void updateShortcuts() {
        String pkg = getShortcutPackage();
        Drawable icon = pkg != null ? new ShortcutItem(0, pkg, pkg, pkg).getIcon(context) : null;
        appButton.setImageDrawable(icon);
        appButton.setContentDescription(pkg);
        // INVISIBLE rather than GONE, so the button keeps its place in the layout when no icon
        // exists.
        appButton.setVisibility(icon != null ? View.VISIBLE : View.INVISIBLE);
    }

    /** The slide went far enough: unlock now with no lock, else show the unlock view. */
    void onSlideUnlock() {
        if (LockPrefs.getLockType(context) == 0) {
            unlock();
        } else {
            // The slide is undone first, so the lock screen sits back in place under the unlock
            // view.
            cancelSlide();
            showBouncer();
        }
    }

    /** The lock screen follows the finger up by offset (0 or less), fading as it goes. */
    void setSlideOffset(float offset) {
        // Stops a running return animation so the finger wins.
        panelView.animate().cancel();
        panelView.setTranslationY(offset);
        // At least 1, so a window of height 0 before layout cannot divide by zero.
        float height = Math.max(1, statusBarWindow.getHeight());
        // Alpha falls linearly with the offset. Window 2000 and offset -500 give 0.75; -2000 or
        // beyond gives 0.
        panelView.setAlpha(Math.max(0.0F, 1.0F + offset / height));
    }

    /** The slide fell short: the lock screen goes back into place. */
    void cancelSlide() {
        panelView.targetY = 0;
        // Alpha comes back over 350 ms.
        panelView.animate().alpha(1.0F).setDuration(350);
        handler.post(new PanelShowRunnable(panelView));
        // The hint restarts once the slide is given up.
        startUnlockHint();
    }

    /** Shows the PIN or pattern view of the lock type over the lock screen. */
    void showBouncer() {
        // Type 1 inflates the PIN view and every other type the pattern view. The overlay is
        // passed only for layout params; showOverlay adds the view.
        int type = LockPrefs.getLockType(context);
        KeyguardUnlockView unlockView = (KeyguardUnlockView) LayoutInflater.from(context).inflate(
                type == 1 ? R.layout.keyguard_pin_view : R.layout.keyguard_pattern_view, panelView.panelOverlay, false);
        unlockView.setOnUnlockListener(this);
        // The quick settings close at once under the unlock view.
        collapsePanels(0, false);
        panelView.showOverlay(unlockView);
        // Runs after showOverlay, so the state reads as the bouncer.
        updateKeyguardState();
    }

    /** The unlock view took the right PIN or pattern. */
    @Override
    public void onUnlocked() {
        unlock();
    }

    /**
     * Unlocks: the lock screen fades out, then the waiting launch (if any) runs and the lock
     * service dismisses the lock; the lock screen is then put back for the next time.
     */
    void unlock() {
        // A second unlock during the fade is ignored.
        if (fadingOut) {
            return;
        }
        // The launch is taken and cleared now, so it runs at most once even if the state changes
        // during the fade.
        final UnlockListener launch = pendingUnlock;
        pendingUnlock = null;
        playUnlockSound();
        fadeEndAction = new Runnable() {
            @Override
            public void run() {
                // With a waiting launch only tryLaunch runs; keyguardHost is told only when
                // nothing waits.
                if (launch != null) {
                    launch.tryLaunch();
                } else if (keyguardHost != null) {
                    keyguardHost.dismiss();
                }
                // Posted, so the reset runs after the launch or dismiss returns.
                handler.post(new ResetStateRunnable(PhoneStatusBar.this));
            }
        };
        handler.post(new FadeOutRunnable(this, new InvisibleViewRunnable(this, countdownView)));
    }

    private void playUnlockSound() {
        // A missing setting counts as enabled (default 1).
        if (Settings.System.getInt(context.getContentResolver(), "lockscreen_sounds_enabled", 1) == 0) {
            return;
        }
        // The first call only starts loading and plays nothing itself. Later calls play the loaded
        // sound once at full volume.
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
            soundId = soundPool.load(context, R.raw.unlock, 1);
        } else {
            soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
        }
    }

    int getBarState() {
        return barState;
    }

    /** Shows the state: the unlock view or the lock screen, and the hint's text. */
    void updateKeyguardState() {
        // The overlay showing means the unlock view is up.
        barState = panelView.isOverlayShowing() ? STATE_BOUNCER : STATE_KEYGUARD;
        // The hint and its text show only on the plain lock screen while nothing is being touched.
        boolean keyguard = barState == STATE_KEYGUARD && !interacting;
        countdownView.setVisibility(keyguard ? View.VISIBLE : View.INVISIBLE);
        indicationView.setVisibility(keyguard ? View.VISIBLE : View.INVISIBLE);
        // The text asks to slide to open while a launch waits, and to unlock otherwise; this also
        // replaces the tap-again text from onActivated.
        indicationView.setText(pendingUnlock != null ? R.string.keyguard_swipe_to_open : R.string.keyguard_swipe_to_unlock);
    }

    void setInteracting(boolean interacting) {
        this.interacting = interacting;
        // A touch stops the countdown and closes the guts. Its release only recomputes visibility;
        // the hint restarts elsewhere.
        if (interacting) {
            handler.removeCallbacks(countdownRunnable);
            resetGutsState();
        }
        updateKeyguardState();
    }

    /** The chevrons light one after the other upwards, and the hint's text fades in. */
    void startUnlockHint() {
        // Removing first keeps a single countdown running, which starts again from countdownStart.
        handler.removeCallbacks(countdownRunnable);
        countdownValue = countdownStart;
        handler.post(countdownRunnable);
        // The fade runs only while the text is visible and no earlier fade is in progress.
        if (!animating && indicationView.getVisibility() == View.VISIBLE) {
            animating = true;
            indicationView.startAnimation(loadAnimation(R.anim.fade_in, new ResetAnimatingListener(this)));
        }
    }

    Animation loadAnimation(int id, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, id);
        // With a null listener the animation plays without callbacks.
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        return animation;
    }

    // ---- Touch and keys (StatusBarWindowView)

    boolean shouldClearPadding() {
        return false;
    }

    /** Volume keys go on to the system: the lock screen does not take them. */
    boolean consumesVolumeKeys() {
        return false;
    }

    boolean interceptKeyEvent(KeyEvent event) {
        return false;
    }

    /** Back closes the guts and the info overlay first. */
    void handleInterceptedBack() {
        resetGutsState();
        removeOverlay();
    }

    /** Back with a PIN or pattern lock: from the unlock view back to the lock screen. */
    void onBackPressed() {
        // Without the unlock view showing, back does nothing here.
        if (panelView.isOverlayShowing()) {
            // Leaving the unlock view also drops the waiting launch.
            pendingUnlock = null;
            panelView.hideOverlay(true);
            updateKeyguardState();
            startUnlockHint();
        }
    }

    boolean isInterceptBlocked() {
        // Open guts (gutsView) also block interception, but not touches.
        return fadingOut || gutsView != null;
    }

    boolean isTouchBlocked() {
        return fadingOut;
    }

    void onDownEvent(long eventTime, boolean keyguard) {
        // A down stops the hint's countdown and shows its start value again.
        handler.removeCallbacks(countdownRunnable);
        countdownView.setCountdown(countdownStart);
    }

    /** A tap on the lock screen that nothing took shows the hint. */
    void onUnhandledTouchEnd(int state, boolean handled) {
        // Both the state the touch began in and the current one must be the plain lock screen, so
        // a tap under the unlock view does not restart the hint.
        if (state == STATE_KEYGUARD && barState == STATE_KEYGUARD) {
            startUnlockHint();
        }
    }

    // ---- The panel

    void onTrackingStarted() {
        resetGutsState();
        // A drag of the quick settings stops the hint's countdown.
        handler.removeCallbacks(countdownRunnable);
    }

    /** Every height of the quick settings: the scrim and the strip follow it. */
    void onPanelExpansion(float height, float fraction) {
        // Cancels a running fade-out of the scrim, so it tracks the height.
        fadeView.animate().cancel();
        fadeView.setVisibility(fraction > 0 ? View.VISIBLE : View.INVISIBLE);
        // Scrim alpha equals the fraction: a half-open panel gives 0.5.
        fadeView.setAlpha(fraction);
        // Any fraction above 0 gives 1, and only 0 gives 4. applyMode runs only on a change, so a
        // drag does not restart the transition on every frame.
        int newMode = fraction > 0 ? 1 : 4;
        if (newMode != mode) {
            applyMode(newMode);
        }
        if (panelCallback != null) {
            // The direction is -1 while the panel's closing flag is set, else 1.
            panelCallback.onPanelExpansion(height, fraction, panelView.closing ? -1 : 1);
        }
    }

    void onExpandingFinished(boolean expanded) {
        fadeViewVisible = expanded;
        // The quick settings listen only when open and not dozing.
        qsPanel.setListening(expanded && !dozeActive);
        // A panel that rests closed with the scrim still visible fades the scrim out over 150 ms.
        if (!expanded && fadeView.getVisibility() == View.VISIBLE) {
            fadeView.animate().alpha(0.0F).setDuration(150).setListener(new HideOnAnimationEnd(this));
        }
    }

    void onPanelClosed() {
        panelView.setExpanded(false);
        qsPanel.setListening(false);
        if (panelCallback != null) {
            panelCallback.onPanelCollapsed();
        }
    }

    /** The strip's background: transparent (4) or, with the quick settings out, dimmed (1). */
    void applyMode(int mode) {
        // The old mode is kept so the background can animate from it.
        int old = this.mode;
        this.mode = mode;
        barBackground.transitionTo(old, mode, true);
    }

    @Override
    public void collapsePanels(int flags, boolean animate) {
        resetGutsState();
        // flags 2 takes the instant path even when animation is asked for.
        if (animate && flags != 2) {
            panelView.collapse();
        } else if (panelView.getExpandedHeight() > 0 || panelView.expanded) {
            panelView.cancelAnimations();
            panelView.setExpandedHeight(0);
            panelView.finishExpanding();
            onPanelClosed();
        }
    }

    @Override
    public void setPanelVisible(boolean visible) {
        if (!visible) {
            collapsePanels(0, false);
        }
    }

    void setScreenActive(boolean active) {
        screenOn = active;
        // The quick settings listen only with the screen on and the panel open.
        qsPanel.setListening(active && panelView.expanded);
    }

    @Override
    protected void onDeviceProvisionedChanged() {
        Log.d(TAG, "device provisioned: " + deviceProvisioned);
    }

    /** The quick settings wait until the device is set up. */
    @Override
    protected void updateProvisionedState() {
        panelView.setQsEnabled(deviceProvisioned);
    }

    // ---- Screen on and off

    void onCloseSystemDialogs(int flags) {
        // The flags pass through, so 2 closes at once.
        collapsePanels(flags, true);
        removeOverlay();
    }

    /** The screen went off: the lock screen goes back to its start, without the waiting launch. */
    void resetOnScreenOff() {
        pendingUnlock = null;
        collapsePanels(0, false);
        resetGutsState();
        removeOverlay();
        panelView.reset();
        stackScroller.clearState();
        // The heads-up release goes through the message handler.
        handler.sendEmptyMessage(MSG_RELEASE_HEADS_UP);
        updateKeyguardState();
    }

    void cancelScreenOffWork() {
        handler.removeCallbacks(countdownRunnable);
        // Clears everything queued on delayHandler.
        delayHandler.removeCallbacksAndMessages(null);
        if (ticker != null) {
            ticker.reset();
        }
    }

    void finishScreenOff() {
        dozeServiceHost.runWhenAwake(new Runnable() {
            @Override
            public void run() {
                dozeServiceHost.dispatchDozing(true);
            }
        });
    }

    void onScreenTurnedOn() {
        // The doze state is reset before the not-dozing and wake dispatches.
        dozeServiceHost.resetDozeState();
        dozeServiceHost.dispatchDozing(false);
        dozeServiceHost.dispatchWake();
        handler.post(new RefreshRunnableAlt(this));
        startUnlockHint();
    }

    /** Dozing (screen off) stops the quick settings and the status policy. */
    void updateDozeState() {
        qsPanel.setListening(!dozeActive && panelView.expanded);
        // The policy listens only while the bar is started and not dozing.
        policyController.setListening(!dozeActive && started);
    }

    /** Header, icons and the stored alarm time, as they are now. */
    void refreshViews() {
        headerView.update();
        networkController.refreshViews();
        LockPrefs.refreshSchedule(context);
        updateStatusBar();
    }

    // ---- The music card

    /**
     * A music status: the card shows the track and artist with the player's icon, and goes when
     * the music stopped.
     */
    void updateMediaStatus(int status) {
        // Stored first, then overwritten with MEDIA_NONE when the card goes.
        mediaStatus = status;
        // Without track info the card goes even for a playing status.
        if (status == MEDIA_STOPPED || !MediaInfo.hasInfo()) {
            mediaStatus = MEDIA_NONE;
            mediaView.setVisibility(View.GONE);
            return;
        }
        mediaTrack.setText(MediaInfo.getTrack());
        mediaArtist.setText(MediaInfo.getArtist());
        // A fade-out from the clean button is cancelled and alpha restored, so the card comes back
        // fully.
        mediaView.animate().cancel();
        mediaView.setAlpha(1.0F);
        mediaView.setVisibility(View.VISIBLE);
        imageContainer.setVisibility(View.VISIBLE);
        String player = DeviceUtils.getMusicPlayingPackage();
        // The icon changes only when the playing package differs from the last one shown; a null
        // package keeps the old icon.
        if (player != null && !player.equals(mediaPlayer)) {
            mediaPlayer = player;
            showPlayerIcon(player);
        }
    }

    /** The new player's icon fades in over the old one, and then takes its place. */
    private void showPlayerIcon(String player) {
        final Drawable icon;
        try {
            // An unknown package makes getApplicationIcon throw, and both images stay as they are.
            icon = context.getPackageManager().getApplicationIcon(player);
        } catch (Exception e) {
            return;
        }
        // The first icon is set straight on the back image, without a fade.
        if (backImage.getDrawable() == null) {
            backImage.setImageDrawable(icon);
            return;
        }
        // A fade in progress is cancelled and restarts from alpha 0.
        frontImage.animate().cancel();
        frontImage.setImageDrawable(icon);
        frontImage.setAlpha(0.0F);
        frontImage.setVisibility(View.VISIBLE);
        frontImage.animate().alpha(1.0F).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The back image takes the icon under the now opaque front; the reset is posted to
                // the handler.
                backImage.setImageDrawable(icon);
                handler.post(imageResetRunnable);
            }
        });
    }

    /** The clean button: the card fades away (the player is stopped by the media receiver). */
    void onCleanClicked() {
        mediaStatus = MEDIA_NONE;
        // Clearing the player makes the icon show again even when the same app plays next.
        mediaPlayer = null;
        mediaView.animate().cancel();
        mediaView.animate().alpha(0.0F).setDuration(200).setListener(new HideViewOnAnimationEnd(this, mediaView));
        handler.post(new ResetAnimationsRunnable(this));
        backImage.setImageDrawable(null);
    }

    // ---- The ticker

    /** Ticks a new notification's title and text through the status strip. */
    private void tick(StatusBarNotification n) {
        // No tick with no ticker, the screen off, or the strip not yet drawn.
        if (ticker == null || !screenOn || preDrawCount == 0) {
            return;
        }
        android.os.Bundle extras = n.getNotification().extras;
        String title = extras.getString(android.app.Notification.EXTRA_TITLE);
        String text = extras.getString(android.app.Notification.EXTRA_TEXT);
        // Example: title "Title" and text "Body" give "Title: Body"; text alone gives "Body".
        StringBuilder line = new StringBuilder();
        if (title != null) {
            line.append(title);
        }
        if (text != null) {
            line.append(line.length() > 0 ? ": " : "").append(text);
        }
        // A notification with neither title nor text does not tick.
        if (line.length() == 0) {
            return;
        }
        TickerMessage message = new TickerMessage();
        message.notification = n;
        message.ticker = ticker;
        message.text = line.toString();
        message.icon = getTickerIcon(n);
        message.showIcon = true;
        // The notification is taken out of the ticker before its new message is queued.
        ticker.removeNotification(n);
        ticker.pendingNotifications.add(message);
        // Only the first message in an empty queue starts the ticker; later ones wait in the
        // queue.
        if (ticker.pendingNotifications.size() == 1) {
            statusContentView.setVisibility(View.GONE);
            tickerView.setVisibility(View.VISIBLE);
            // The lines are cut to the ticker's width, known once it is laid out.
            tickerView.post(new Runnable() {
                @Override
                public void run() {
                    // With nothing queued or the width still 0, the ticker resets instead of
                    // showing.
                    if (ticker.pendingNotifications.isEmpty() || ticker.textSwitcher.getWidth() == 0) {
                        ticker.reset();
                        return;
                    }
                    TickerMessage first = (TickerMessage) ticker.pendingNotifications.get(0);
                    ticker.iconSwitcher.setImageDrawable(first.icon);
                    ticker.showCurrentText();
                    ticker.scheduleNext();
                }
            });
        }
    }

    private Drawable getTickerIcon(StatusBarNotification n) {
        // The large icon is used first, then the app's icon; null when the package is unknown.
        Bitmap large = n.getNotification().largeIcon;
        if (large != null) {
            return new BitmapDrawable(context.getResources(), large);
        }
        try {
            return context.getPackageManager().getApplicationIcon(n.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }

    /** A new notification: it ticks, and an urgent one (priority 2 and up) opens as heads-up. */
    private class NotificationTick implements Runnable {
        private final NotificationEntry entry;

        NotificationTick(NotificationEntry entry) {
            this.entry = entry;
        }

        @Override
        public void run() {
            // An entry replaced or removed before this task ran is skipped.
            if (notificationData.get(entry.key) != entry) {
                return;
            }
            tick(entry.notification);
            // PRIORITY_MAX is 2, the highest notification priority.
            if (useHeadsUp && entry.notification.getNotification().priority >= android.app.Notification.PRIORITY_MAX) {
                // The slot holds one entry, so any heads-up showing is taken down first.
                dismissHeadsUp(false);
                headsUpView.set(entry);
                handler.sendEmptyMessage(MSG_SHOW_HEADS_UP);
                handler.sendEmptyMessageDelayed(MSG_HIDE_HEADS_UP, HEADS_UP_MS);
            }
        }
    }

    // ---- Heads-up

    void showHeadsUp() {
        NotificationEntry entry = headsUpView.get();
        // Without a row there is nothing to show or shake.
        if (entry != null && entry.row != null) {
            headsUpManager.hold(entry);
            updateHeadsUpState(true);
            handler.sendEmptyMessage(MSG_SHAKE_HEADS_UP);
        }
    }

    void hideHeadsUp() {
        NotificationEntry entry = headsUpView.get();
        if (entry != null) {
            headsUpManager.release(entry);
        }
        updateHeadsUpState(false);
    }

    /** A short shake draws the eye to the heads-up row. */
    void shakeHeadsUp() {
        NotificationEntry entry = headsUpView.get();
        if (entry != null && entry.row != null) {
            // 6 dp each way: at density 3 the row moves ±18 px over 300 ms.
            float step = 6 * context.getResources().getDisplayMetrics().density;
            android.animation.ObjectAnimator.ofFloat(entry.row, View.TRANSLATION_X, 0, step, -step, step, 0)
                    .setDuration(300).start();
        }
    }

    void dismissHeadsUp(boolean animate) {
        // Queued show and hide messages are dropped so a late one cannot act on the next entry.
        handler.removeMessages(MSG_SHOW_HEADS_UP);
        handler.removeMessages(MSG_HIDE_HEADS_UP);
        hideHeadsUp();
    }

    /** No heads-up shows any more: the slot empties. */
    void updateHeadsUpState(boolean showing) {
        if (!showing) {
            // The slot empties only when nothing shows.
            headsUpView.clear();
        }
    }

    void onHeadsUpDisabled() {
        headsUpManager.releaseAll();
    }

    void onHeadsUpEnabled() {
        Log.d(TAG, "heads-up enabled");
    }

    // ---- Rows (ActivatableViewListener)

    /** A row with hidden content took its first tap: a second one opens it. */
    @Override
    public void onActivated(ActivatableNotificationView view) {
        // updateKeyguardState, called from onDeactivated among others, puts the usual text back.
        indicationView.setText(R.string.keyguard_tap_again);
    }

    @Override
    public void onDeactivated(ActivatableNotificationView view) {
        updateKeyguardState();
    }

    // ---- Demo mode and tracing (broadcast com.mm.mmlocker.demo with a "command")

    void dispatchDemoCommand(Intent intent) {
        String command = intent.getStringExtra("command");
        if ("notifications".equals(command)) {
            // visible "false" hides the list; any other value, or none, shows it.
            stackScroller.setVisibility("false".equals(intent.getStringExtra("visible")) ? View.INVISIBLE : View.VISIBLE);
        } else if ("qs".equals(command)) {
            if ("expand".equals(intent.getStringExtra("action"))) {
                panelView.instantExpand();
            } else {
                collapsePanels(0, false);
            }
        } else if ("bars".equals(command)) {
            // "opaque" gives mode 0, "translucent" 2, and anything else 4.
            applyMode("opaque".equals(intent.getStringExtra("mode")) ? 0 : "translucent".equals(intent.getStringExtra("mode")) ? 2 : 4);
        } else if ("trace".equals(command)) {
            Debug.startMethodTracing("lockscreen");
            // Tracing runs for 10 s before StopTracingRunnable is handled.
            handler.postDelayed(new StopTracingRunnable(this), 10000);
        }
    }

    void onTracingStopped() {
        Log.d(TAG, "method trace written");
    }
}
