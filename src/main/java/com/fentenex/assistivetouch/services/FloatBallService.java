/*
 * Runs an Android service that shows a draggable floating ball and a radial menu in two overlay
 * windows added through WindowManager. Touches on the ball go to onTouch, which tells apart a tap
 * (toggle the menu), a drag (move the ball, then snapBallToEdge pins it to the nearer side) and a
 * slide (open the menu, pick an item by finger angle, run it on release). The shared state is
 * ballParams, menuPositions, menuOpen and selectedItem, plus handler runnables that fade,
 * long-press and auto-hide the ball. Broadcast receivers and EventBus messages update item
 * indicators, orientation, radius and window type. The ball window must be built before the menu,
 * because menu positions are computed from ballParams.
 */
package com.fentenex.assistivetouch.services;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.AppCompatImageView;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.fentenex.assistivetouch.AppContext;
import com.fentenex.assistivetouch.AppLifecycleHelper;
import com.fentenex.assistivetouch.EventBusHelper;
import com.fentenex.assistivetouch.MenuActionHandler;
import com.fentenex.assistivetouch.PrefsUtil;
import com.fentenex.assistivetouch.SystemSettingsHelper;
import com.fentenex.assistivetouch.VibrateUtil;
import com.fentenex.assistivetouch.application.FloatBallApp;
import com.fentenex.assistivetouch.model.CtrlMode;
import com.fentenex.assistivetouch.model.EventMsg;
import com.fentenex.assistivetouch.model.FloatInfo;
import com.fentenex.assistivetouch.model.MenuItem;
import com.fentenex.assistivetouch.views.BallView;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnTouchListener so that initBallWindow can route every touch on the ball view to
 * onTouch.
 */
public class FloatBallService extends Service implements View.OnTouchListener {
    /**
     * Delay in ms before the ball dims after setMenuOpen(false).
     */
    private static final int FADE_DELAY = 1500;
    /**
     * Time in ms a finger must rest on the ball, in SLIDE drag mode, before longPressRunnable
     * switches the gesture to moving the ball.
     */
    private static final int LONG_PRESS_DELAY = 500;
    /**
     * Delay in ms before autoHideRunnable slides the ball aside; closing the menu by tap also uses
     * half of it (1500 ms) as a fade delay.
     */
    private static final int AUTO_HIDE_DELAY = 3000;
    /**
     * An ACTION_UP within 200 ms of ACTION_DOWN, with no slide that opened the menu, counts as a
     * tap.
     */
    private static final int CLICK_THRESHOLD = 200;

    /**
     * 小球的 view
     **/
    private BallView ballView;

    /**
     * 小球布局参数
     **/
    private WindowManager.LayoutParams ballParams;

    /**
     * Animates the alpha of the ball's first child; animateBallAlpha cancels it before making a
     * new one.
     */
    private ValueAnimator ballAlphaAnimator;
    /**
     * 菜单项布局
     **/
    private RelativeLayout menuLayout;

    /**
     * Full-screen window that holds every menu item; items are placed by translation, not by
     * layout position.
     */
    private WindowManager.LayoutParams menuParams;

    /**
     * True while the menu is expanded; setMenuOpen returns early when asked for the current state.
     */
    private boolean menuOpen;

    private WindowManager windowManager;

    /**
     * Index i here matches child i of menuLayout and point i of menuPositions, as refreshMenuItems
     * builds all three together.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    private List<ValueAnimator> animators = new ArrayList<>();

    /**
     * Expanded target point of each menu item in window pixels, recomputed from the ball position
     * by updateMenuPositions.
     */
    private List<PointF> menuPositions = new ArrayList<>();


    /**
     * Set when a slide gesture opens the menu, so the following ACTION_UP is not taken as a tap.
     */
    private boolean dragged;

    /**
     * True once the long-press timer fires, or on any move in CLICK drag mode; while true, finger
     * moves drag the ball instead of selecting items.
     */
    private boolean longPressed;

    /**
     * 状态栏高度
     **/
    private int statusBarHeight = AppContext.getStatusBarHeight();

    /**
     * 屏幕宽高
     **/
    private int screenWidth = AppContext.getScreenWidth(), screenHeight = AppContext.getScreenHeight();

    //悬浮球大小
    private int ballRadius = AppLifecycleHelper.getBallRadius();

    //各项菜单半径
    private int menuRadius = (int) (ballRadius * 1.8f);

    //按下时的坐标
    private float touchStartX, touchStartY;

    //按下时间
    private long touchDownTime;

    //选中的菜单项
    private int selectedItem = -1;

    //小球y轴最大值
    private int maxY;

    //小球y轴最小值
    private int minY;

    //Y轴比例
    private float verticalRatio;

    //渐现渐隐动画
    private ValueAnimator menuAnimator;
    /**
     * One shared animator for item indicators, so starting a fade on one item cancels a fade still
     * running on another.
     */
    private ValueAnimator itemAlphaAnimator;

    /**
     * 4 dp added to the ball window's width and passed to BallView as its side margin.
     */
    private int ballPadding = AppContext.dp2px(4);
    /**
     * 15 dp kept between the menu arc and the top or bottom limit when minY and maxY are computed.
     */
    private int menuMargin = AppContext.dp2px(15);

    /**
     * Created with the service, so it posts to the thread that constructs it; every delayed
     * runnable here goes through it, and onDestroy clears it.
     */
    private Handler handler = new Handler();

    /**
     * Kept in fields so unregisterReceivers can detach the same instances that registerReceivers
     * attached.
     */
    private ConfigChangeReceiver configReceiver;
    private RingerModeReceiver ringerReceiver;
    private WifiStateReceiver wifiReceiver;
    private BluetoothStateReceiver bluetoothReceiver;

    private Runnable ballFadeRunnable = new Runnable() {
        @Override
        public void run() {
            // Dims the ball to half alpha.
            animateBallAlpha(false);
        }
    };

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks the gesture as a drag and vibrates for 40 ms; onTouch cancels this when the
            // finger moves or lifts first.
            longPressed = true;
            VibrateUtil.vibrate(40);
        }
    };

    //自动隐藏
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // The menu is closed first so its items do not stay open next to a ball that has slid
            // aside.
            if (menuOpen) {
                setMenuOpen(false);
            }
            ballView.slideBall(true);
        }
    };

    /**
     * Starts true, so the updateOrientation call in onCreate does nothing in portrait; only a real
     * change of orientation recomputes the bounds.
     */
    private boolean portrait = true;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * 监听配置更改
     **/
    private class ConfigChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Recomputes the layout only for configuration-change broadcasts; applyOrientation
            // ignores changes that leave the orientation the same.
            if (intent != null && Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
                updateOrientation();
            }
        }
    }

    /**
     * 监听声音模式变化
     **/
    private class RingerModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards the equals call below against an intent that has no action.
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // The item with action 10 shows as active while the ringer is silent or vibrate,
                // and inactive in normal mode.
                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_NORMAL:

                        setItemActive(10, false);
                        break;

                    case AudioManager.RINGER_MODE_SILENT:
                    case AudioManager.RINGER_MODE_VIBRATE:
                        setItemActive(10, true);
                        break;
                }
            }

        }
    }

    /**
     * 监听 WiFi 更改
     **/
    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Only the fully enabled or disabled states change the item with action 7; the
                // transitional and unknown states leave its indicator as it is.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLING:
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        System.out.println("wifi 关闭");

                        setItemActive(7, false);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        System.out.println("wifi 打开");
                        setItemActive(7, true);
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * 监听蓝牙设备更改
     **/
    private class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // Only STATE_ON and STATE_OFF change the item with action 9; the turning states
                // and the ERROR default fall through and change nothing.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_ON:

                        setItemActive(9, true);

                        break;
                    case BluetoothAdapter.STATE_OFF:

                        setItemActive(9, false);

                        break;
                }
            }
        }
    }

    /**
     * 注册广播接收器
     **/
    public void registerReceivers() {
        // Each receiver is created once and reused, but every call registers all four again;
        // onCreate is the only caller here.
        if (configReceiver == null) {
            configReceiver = new ConfigChangeReceiver();
        }
        registerReceiver(configReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        if (ringerReceiver == null) {
            ringerReceiver = new RingerModeReceiver();
        }
        registerReceiver(ringerReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        if (wifiReceiver == null) {
            wifiReceiver = new WifiStateReceiver();
        }
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BluetoothStateReceiver();
        }
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * 取消注册监听
     **/
    private void unregisterReceivers() {
        //解除绑定广播接收器
        try {
            // All four calls share one try, so an exception from one skips those after it; the
            // exception is printed, not rethrown.
            if (configReceiver != null) {
                unregisterReceiver(configReceiver);
            }
            if (ringerReceiver != null) {
                unregisterReceiver(ringerReceiver);
            }
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
            }
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers on the main thread, so the window and view changes below run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsg msg) {
        switch (msg.type) {
            case FLOATBALL_ACTION_RESET:
                resetBall();
                break;
            case FLOATBALL_ACTION_MENUS_REFRESH:
                refreshMenuItems();
                break;
            case FLOATBALL_ACTION_MENUS_HIDE:
                // Hiding closes the menu and hides the ball, but leaves both windows attached;
                // SHOW only makes the ball visible again.
                if (menuOpen) {
                    setMenuOpen(false);
                }
                ballView.setVisibility(View.INVISIBLE);
                break;
            case FLOATBALL_ACTION_MENUS_SHOW:
                ballView.setVisibility(View.VISIBLE);
                break;
            case FLOATBALL_ACTION_FLASH_STATE_CHANGED:
                // Action 5's indicator follows the flash state carried in the message.
                setItemActive(5, ((FloatInfo) msg.obj).mIsTrue);
                break;
            case FLOATBALL_ACTION_KILL_SERVICE:
                stopSelf();
                break;
            case FLOATBALL_ACTION_BALL_TO_SIDE:
                FloatInfo info = (FloatInfo) msg.obj;
                // True runs the auto-hide step at once (close menu, slide ball in); false slides
                // the ball back out.
                if (info.mIsTrue) {
                    autoHideRunnable.run();
                } else {
                    ballView.slideBall(false);
                }
                break;
            case FLOATBALL_ACTION_OPEN_AUTO_HIDE:
                FloatInfo autoHideInfo = (FloatInfo) msg.obj;
                if (autoHideInfo.mIsTrue) {
                    // Turning auto-hide on only schedules one run; it is scheduled again after
                    // later drags and menu closes.
                    handler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
                } else {
                    handler.removeCallbacks(autoHideRunnable);
                }
                break;
            case FLOATBALL_ACTION_CONFIGURATION_CHANGED: {
                updateOrientation();
            }
            break;
            case FLOATBALL_ACTION_SHOW_ON_LOCKED: {
                FloatInfo floatInfo = (FloatInfo) msg.obj;
                // A window's type cannot be changed through updateViewLayout, so both windows are
                // removed and added again; the menu goes first so the ball stays above it.
                if (floatInfo.mIsTrue) {
                    ballParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                    menuParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                } else {

                    ballParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    menuParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                windowManager.removeView(ballView);
                windowManager.removeView(menuLayout);
                windowManager.addView(menuLayout, menuParams);
                windowManager.addView(ballView, ballParams);
            }
            break;
            case FLOATBALL_ACTION_SAVE_BALL_RADIO: {
                // SAVE persists the current radius and resizes the menu, while UPDATE below only
                // resizes the ball window without saving.
                saveBallRadius();
                break;
            }
            case FLOATBALL_ACTION_UPDATE_BALL_RADIO: {
                FloatInfo floatInfo = (FloatInfo) msg.obj;
                setBallRadius(floatInfo.mRadio);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Resizes the ball window only and pins it to the edge it is nearer. Example: screenWidth
     * 1080, radius 120, padding 12 gives width 132; at x 900 the centre 966 is past 540, so x
     * becomes 948. Menu items keep their old size until saveBallRadius runs.
     */
    public void setBallRadius(float radius) {
        ballRadius = (int) radius;
        ballParams.height = ballRadius;
        ballParams.width = ballRadius + ballPadding;
        if (ballParams.x + ballParams.width / 2 > screenWidth / 2) {//鼠标在右侧
            ballParams.x = screenWidth - ballParams.width;
        } else {
            ballParams.x = 0;
        }
        windowManager.updateViewLayout(ballView, ballParams);
    }

    /**
     * Persists the radius, then resizes each menu item to a ballRadius square and pads its icon
     * (child 1) by a quarter of the radius for action 12, else a seventh: radius 140 gives 35 or
     * 20. The menu arc radius becomes 1.8 times the ball, 252 here, and the targets are
     * recomputed. The loop relies on children being in menuItems order.
     */
    public void saveBallRadius() {
        PrefsUtil.putInt(this, "sp_key_float_ball_radio", ballRadius);
        //重新绘制菜单
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            RelativeLayout ctl = (RelativeLayout) menuLayout.getChildAt(i);
            ctl.getLayoutParams().width = ballRadius;
            ctl.getLayoutParams().height = ballRadius;
            View iconView = ctl.getChildAt(1);
            int padding;
            if (menuItems.get(i).getAction() == 12) {
                padding = ballRadius / 4;
            } else {
                padding = ballRadius / 7;
            }
            iconView.setPadding(padding, padding, padding, padding);
            ctl.requestLayout();
        }
        menuRadius = (int) (1.8f * ballRadius);
        updateMenuPositions();
    }

    @Override
    public int onStartCommand (Intent intent, int flags, int startId) {

        // Returns whatever the base Service class returns; no intent data is read.
        return super.onStartCommand(intent, flags, startId);
    }

    private void updateOrientation() {
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        // Rotations 0 and 180 count as portrait, 90 and 270 as landscape.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            applyOrientation(true);
        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            applyOrientation(false);
        }
    }

    private void applyOrientation(boolean portrait) {
        // Returns early when the orientation is unchanged, so repeated configuration broadcasts do
        // not move the ball.
        if (this.portrait == portrait) {
            return;
        }
        this.portrait = portrait;

        // Screen metrics are read again because width and height swap on rotation.
        statusBarHeight = AppContext.getStatusBarHeight();
        screenHeight = AppContext.getScreenHeight();
        screenWidth = AppContext.getScreenWidth();
        // The lowest ball y still leaves room for the menu arc, the margin, the ball's height and
        // the status bar below it; minY leaves room for the arc above.
        maxY = screenHeight - menuRadius - menuMargin - ballParams.height - statusBarHeight;
        minY = menuRadius + menuMargin;

        // Keeps the ball at the same share of the vertical range. Example: minY 231, maxY 1500,
        // verticalRatio 0.5 gives y 865.
        ballParams.y = (int) ((maxY - minY) * verticalRatio + minY);
        // The menu window is resized to the new full screen before the menu is closed and the ball
        // is snapped to an edge.
        menuParams.width = screenWidth;
        menuParams.height = screenHeight;

        windowManager.updateViewLayout(menuLayout, menuParams);

        if (menuOpen) {
            setMenuOpen(false);
        }
        snapBallToEdge();
    }

    /**
     * Finds the first menu item whose action matches and fades that item layout's child 0, its
     * indicator, to alpha 1 or 0 over 200 ms. An action not in the menu is ignored.
     */
    private void setItemActive(int action, boolean active) {
        int index = -1;
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem item = menuItems.get(i);
            if (item.getAction() == action) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }

        // Cancelling leaves the earlier item's indicator at whatever alpha it had reached.
        if (itemAlphaAnimator != null && itemAlphaAnimator.isRunning()) {
            itemAlphaAnimator.cancel();
        }
        // The index from menuItems is used as a child index, which holds only while menuLayout is
        // built from the same list.
        if (null == menuLayout || 0 == menuLayout.getChildCount()) {
            return;
        }
        View item = menuLayout.getChildAt(index);
        final View iconView = ((RelativeLayout) item).getChildAt(0);

        if (active) {
            // Starting from the current alpha makes a quick reversal continue smoothly instead of
            // jumping.
            itemAlphaAnimator = ValueAnimator.ofFloat(iconView.getAlpha(), 1);
        } else {
            itemAlphaAnimator = ValueAnimator.ofFloat(iconView.getAlpha(), 0);
        }
        itemAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                iconView.setAlpha((float) animation.getAnimatedValue());
            }
        });
        itemAlphaAnimator.setDuration(200);
        itemAlphaAnimator.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This flag is true for the life of the service and cleared again in onDestroy.
        FloatBallApp.daemonStarted = true;
        // The ball window is built first because refreshMenuItems, called from initMenuWindow,
        // reads ballParams and the ball is added to WindowManager there.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //初始化小球
        initBallWindow();
        //初始化菜单
        initMenuWindow();
        //注册所需广播接收器
        registerReceivers();
        //更新方向参数
        updateOrientation();

        // Registered last, so no event can reach the handler before the windows and ballParams
        // exist.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        EventBusHelper.unregister(this);

        // Animators are cancelled before the views they write to are removed and nulled below.
        if (null != itemAlphaAnimator && itemAlphaAnimator.isRunning()) {
            itemAlphaAnimator.cancel();
        }
        if (null != ballAlphaAnimator && ballAlphaAnimator.isRunning()) {
            ballAlphaAnimator.cancel();
        }
        //广播解除绑定
        unregisterReceivers();
        //清除队列事件
        handler.removeCallbacksAndMessages(null);
        //移除 view
        windowManager.removeView(ballView);
        // Both windows are detached so the overlays do not outlive the service.
        windowManager.removeView(menuLayout);

        // Nulling ballView makes a late animateBallAlpha call return early.
        ballView = null;
        menuLayout = null;
        menuItems.clear();
        animators.clear();

        // Cleared last, after windows and receivers are released.
        FloatBallApp.daemonStarted = false;
    }

    /**
     * Rebuilds the whole menu from AppLifecycleHelper's current item list, reusing the layout if
     * it exists. Each item starts invisible at the ball's position, with its indicator set from
     * the live Wi-Fi, Bluetooth or ringer state, and a target point on an arc around the ball.
     * Clicking an item runs its action, closes the menu and vibrates.
     */
    public void refreshMenuItems() {
        if (menuLayout == null) {
            menuLayout = new RelativeLayout(this);
        } else {
            menuLayout.removeAllViews();
        }
        //获取菜单项
        menuItems = AppLifecycleHelper.getMenuItems();
        menuPositions.clear();

        for (int i = 0; i < menuItems.size(); i++) {
            final MenuItem item = menuItems.get(i);
            final RelativeLayout ctl = (RelativeLayout) View.inflate(this, R.layout.ball_item_layout, null);
            // Items stay invisible until animateMenuExpand raises their alpha.
            ctl.setAlpha(0);
            AppCompatImageView iv = (AppCompatImageView) ctl.findViewById(R.id.menu_icon);
            boolean active = false;
            int padding;
            if (item.getAction() == 12) {
                padding = ballRadius / 4;
            } else {
                padding = ballRadius / 7;
                if (item.getAction() == 7) {
                    active = SystemSettingsHelper.isWifiEnabled();
                } else if (item.getAction() == 9) {
                    active = SystemSettingsHelper.isBluetoothEnabled();
                } else if (item.getAction() == 10) {
                    active = SystemSettingsHelper.isRingerSilent();
                }
            }
            // Child 0 of the item layout is the active indicator; only actions 7, 9 and 10 can
            // start active.
            if (active) {
                ctl.getChildAt(0).setAlpha(1);
            } else {
                ctl.getChildAt(0).setAlpha(0);
            }
            iv.setPadding(padding, padding, padding, padding);

            iv.setImageDrawable(item.getIconDrawable());

            // Items start collapsed at the ball's window position, which is also where
            // animateMenuExpand measures progress from.
            ctl.setTranslationX(ballParams.x);
            ctl.setTranslationY(ballParams.y);

            //单击事件
            ctl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuActionHandler.performAction(item);
                    setMenuOpen(false);
                    VibrateUtil.vibrateDefault();
                }
            });
            // Each item is a square with sides equal to the ball radius.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ballRadius, ballRadius);
            menuLayout.addView(ctl, lp);

            float px = 0, py = 0;
            // The arc opens toward the screen centre: from a right-side ball x decreases, from a
            // left-side ball it increases.
            if ((ballParams.x + ballParams.width / 2) > screenWidth / 2) {//右侧
                px = (float) (ballParams.x - Math.sin(Math.PI * i * .22 + 0.6 * Math.PI / 10) * menuRadius);
            } else {//左侧
                px = (float) (ballParams.x + Math.sin(Math.PI * i * .22 + 0.6 * Math.PI / 10) * menuRadius);
            }
            // Item i sits at angle 0.22·π·i + 0.06·π from straight up, so item 0 is 10.8 degrees
            // off vertical and each next item 39.6 degrees further. Example with menuRadius 216:
            // item 0 lands about 40 px sideways and 212 px above the ball.
            py = (float) (ballParams.y - Math.cos(Math.PI * i * .22 + 0.6 * Math.PI / 10) * menuRadius);
            menuPositions.add(new PointF(px, py));
        }
    }

    private void resetBall() {
        // Slides the ball out, then reloads the radius, the saved position and the menu the same
        // way onCreate first built them.
        ballView.slideBall(false);
        ballRadius = AppLifecycleHelper.getBallRadius();
        menuRadius = (int) (1.8f * ballRadius);

        ballParams.width = ballRadius + ballPadding;
        ballParams.height = ballRadius;
        // Without a saved position the ball goes to the right edge at mid-height; the y default
        // subtracts half the width, not the height.
        ballParams.x = PrefsUtil.getInt(this, "float_ball_x", screenWidth - ballParams.width);
        ballParams.y = PrefsUtil.getInt(this, "float_ball_y", screenHeight / 2 - ballParams.width / 2);
        // Gravity and margin are set to the right side whatever the restored x is; the next
        // snapBallToEdge corrects the drag gravity.
        ballView.setDragGravity(Gravity.RIGHT);
        ballView.setSideMargin(ballPadding, Gravity.RIGHT);
        windowManager.updateViewLayout(ballView, ballParams);
        //初始化菜单
        refreshMenuItems();
    }

    /**
     * 初始化菜单
     *
     **/
    private void initMenuWindow() {
        //初始化菜单项
        refreshMenuItems();

        // The menu window covers the whole screen and never takes focus, so key input stays with
        // the app underneath.
        this.menuParams = new WindowManager.LayoutParams();
        this.menuParams.width = screenWidth;
        this.menuParams.height = screenHeight;
        this.menuParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.menuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.menuParams.format = PixelFormat.RGBA_8888;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // Either SDK branch picks TYPE_SYSTEM_ERROR when showing on the lock screen, and
            // TYPE_PHONE otherwise.
            this.menuParams.type = AppLifecycleHelper.isShowOnLocked() ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            this.menuParams.type = AppLifecycleHelper.isShowOnLocked() ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Starts GONE; animateMenuExpand makes it visible when opening and hides it again after
        // closing.
        menuLayout.setVisibility(View.GONE);
        // Clickable items handle their own touches, so this listener sees touches on the empty
        // backdrop; a down there closes the menu.
        menuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setMenuOpen(false);
                }
                return false;
            }
        });
        // Added before the ball so the ball is drawn above the full-screen menu window.
        windowManager.addView(menuLayout, menuParams);
        windowManager.addView(ballView, ballParams);

        // The ball dims one second after start-up.
        handler.postDelayed(ballFadeRunnable, 1000);
    }

    private void initBallWindow() {
        ballView = new BallView(this);

        /** 设置小球参数 **/
        ballParams = new WindowManager.LayoutParams();
        // The window is one padding wider than the ball so the ball has room for its side margin.
        ballParams.width = ballRadius + ballPadding;
        ballParams.height = ballRadius;
        ballParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Restores the position saved by saveBallPosition, or places the ball at the right edge at
        // mid-height.
        ballParams.x = PrefsUtil.getInt(this, "float_ball_x", screenWidth - ballParams.width);
        ballParams.y = PrefsUtil.getInt(this, "float_ball_y", screenHeight / 2 - ballParams.width / 2);

        // FLAG_LAYOUT_NO_LIMITS lets the window be placed partly outside the screen bounds.
        ballParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        ballParams.format = PixelFormat.RGBA_8888;// 设置I图片format，效果为背景透明
        ballParams.type = AppLifecycleHelper.isShowOnLocked() ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_PHONE;
        // The starting side is picked by comparing x with half the screen width, while snapping
        // elsewhere compares the ball's centre.
        if (ballParams.x > screenWidth / 2) {
            ballView.setDragGravity(Gravity.RIGHT);
            ballView.setSideMargin(ballPadding, Gravity.RIGHT);
        } else {
            ballView.setDragGravity(Gravity.LEFT);
            ballView.setSideMargin(ballPadding, Gravity.LEFT);
        }
        ballView.setOnTouchListener(this);
        ballView.setOnBallTransListener(new BallView.BallTransListener() {
            @Override
            public void onDragMove() {
                //拖动时取消长按事件
                handler.removeCallbacks(longPressRunnable);
            }

            @Override
            public void onSideShown() {
                // Narrows the window to a third of the radius plus padding, pinned to the edge:
                // radius 120, padding 12 gives width 52. The view is removed and added again
                // rather than updated.
                ballParams.width = (int) (ballRadius / 3.0f) + ballPadding;
                if (ballParams.x > screenWidth / 2) {//鼠标在右侧
                    ballParams.x = screenWidth - ballParams.width;
                } else {
                    ballParams.x = 0;
                }
                windowManager.removeView(ballView);
                windowManager.addView(ballView, ballParams);
            }
        });

        // Uses the menu radius from start-up; applyOrientation recomputes it. The start height's
        // share of the range is kept for a rotation before the first snap.
        maxY = screenHeight - menuRadius - menuMargin - ballParams.height - statusBarHeight;
        minY = menuRadius + menuMargin;
        // Example: y 900 with minY 231 and maxY 1500 gives a ratio of about 0.53.
        verticalRatio = (float) (ballParams.y - minY) / (float) (maxY - minY);

        // When auto-hide is on, the ball first slides aside 3 s after start-up.
        if (AppLifecycleHelper.isAutoHideEnabled()) {
            handler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //按下时，获取按键按下的坐标，并且记录按下的时间，及初始化拖动状态
                touchStartX = event.getX();
                // getX and getY are relative to the ball view, so a later raw position minus these
                // gives the window origin that keeps the finger on the same spot of the ball.
                touchStartY = event.getY();
                touchDownTime = System.currentTimeMillis();

                dragged = false;
                longPressed = false;
                // 长按
                if (!menuOpen && AppLifecycleHelper.getDragMode() == CtrlMode.ModeType.SLIDE) {
                    // In SLIDE mode only a 500 ms hold turns the gesture into a drag; without it,
                    // a move opens the menu for slide selection instead.
                    handler.postDelayed(longPressRunnable, LONG_PRESS_DELAY);
                }
                // Any touch cancels a pending auto-hide; it is scheduled again on release when
                // enabled.
                handler.removeCallbacks(autoHideRunnable);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves that report the same position as the down event are ignored.
                if (event.getX() - touchStartX == 0 && event.getY() - touchStartY == 0) {
                    return true;
                }
                // A ball narrowed by onSideShown is widened back to full size on the first real
                // move. Example: radius 120 narrowed to 52 is below 60, so width goes back to 132
                // and x is pinned to its edge again.
                if (ballParams.width < ballRadius / 2) {
                    //按住小球时，重新展开小球
                    ballParams.width = ballRadius + ballPadding;
                    if (ballParams.x > screenWidth / 2) {//鼠标在右侧
                        ballParams.x = screenWidth - ballParams.width;
                    } else {
                        ballParams.x = 0;
                    }
                    windowManager.updateViewLayout(ballView, ballParams);
                    updateMenuPositions();
                }
                //移动过程中，移除长按事件
                handler.removeCallbacks(longPressRunnable);
                float mx = event.getRawX();
                // Raw y is shifted by the status bar height so it matches the window's y
                // coordinates.
                float my = event.getRawY() - statusBarHeight;

                // In CLICK drag mode every move drags the ball; a tap opens the menu.
                if (AppLifecycleHelper.getDragMode() == CtrlMode.ModeType.CLICK) {
                    longPressed = true;
                }

                if (longPressed) {
                    if (!menuOpen) {
                        // The ball follows the finger; x is clamped to the screen here, while y is
                        // only brought into range by snapBallToEdge on release.
                        ballParams.x = (int) (mx - touchStartX);
                        ballParams.y = (int) (my - touchStartY);
                        if (ballParams.x < 0) {
                            ballParams.x = 0;
                        }
                        if (ballParams.x > screenWidth - ballParams.width) {
                            ballParams.x = screenWidth - ballParams.width;
                        }
                        windowManager.updateViewLayout(ballView, ballParams);
                    }
                } else {
                    if (!menuOpen) {
                        // The first move of a slide opens the menu with fresh targets and cancels
                        // the pending dim.
                        dragged = true;
                        handler.removeCallbacks(ballFadeRunnable);
                        updateMenuPositions();
                        setMenuOpen(true);
                    }

                    // Vector from the finger to the ball centre; ty is positive when the finger is
                    // above the centre.
                    float tx = ballParams.x + ballParams.width / 2 - mx;
                    float ty = ballParams.y + ballParams.height / 2 - my;
                    //计算鼠标距离中心点的距离和角度(注意: Math中的反三角函数值为弧度, 转换为角度时需要"弧度 * 180 / Math.PI")
                    float r = (float) Math.sqrt(tx * tx + ty * ty);
                    if (r > ballParams.width / 2) {
                        // Once the finger is more than half the ball width away, every pending
                        // handler callback is dropped, including dim and auto-hide.
                        handler.removeCallbacksAndMessages(null);
                        longPressed = false;
                    }
                    //点击区域离圆点的距离
                    if (r > Math.sqrt((ballParams.width / 2) * (ballParams.width / 2)) + (menuRadius / 6)) {
                        //计算相对角度
                        float a = (float) Math.toDegrees(Math.acos(ty / r));
                        // Each item spans 36 degrees of the angle from straight up; e.g. a finger
                        // 60 degrees off vertical gives index 1. The angle runs 0..180, so index
                        // can reach 5; an index past the menu's items highlights and runs none.
                        int index = (int) (a / 36f);
                        if (selectedItem != index) {
                            // highlightMenuItem compares the new index against selectedItem, so it
                            // must run before selectedItem is updated.
                            highlightMenuItem(index);
                            selectedItem = index;
                        }
                    } else {
                        // Coming back inside the dead zone clears the highlight.
                        if (selectedItem != -1) {
                            highlightMenuItem(-1);
                            selectedItem = -1;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Release or cancel always drops a pending long press so it cannot fire after the
                // gesture ends.
                handler.removeCallbacks(longPressRunnable);
                //长按
                if (longPressed) {
                    // Ending a drag snaps the ball to an edge and schedules auto-hide again; the
                    // event is consumed without tap handling.
                    longPressed = false;
                    if (!menuOpen) {
                        snapBallToEdge();
                        if (AppLifecycleHelper.isAutoHideEnabled()) {
                            handler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
                        }
                    }
                    return true;
                }
                // A tap toggles the menu. Example: release 150 ms after down is a tap, while 250
                // ms with no move falls through to the branch below, which closes a closed menu
                // (doing nothing) and reschedules auto-hide.
                if (!dragged && System.currentTimeMillis() - touchDownTime < CLICK_THRESHOLD) {
                    handler.removeCallbacks(ballFadeRunnable);
                    //点击小球时将小球展开
                    if (!menuOpen) {
                        // Before opening, the ball slides out and a narrowed ball is widened, with
                        // targets recomputed after each change so the items expand from where the
                        // ball ends up.
                        ballView.slideBall(false);
                        updateMenuPositions();
                        if (ballParams.width < ballRadius / 2) {
                            ballParams.width = ballRadius + ballPadding;
                            if (ballParams.x > screenWidth / 2) {
                                ballParams.x = screenWidth - ballParams.width;
                            } else {
                                ballParams.x = 0;
                            }
                            windowManager.updateViewLayout(ballView, ballParams);
                            updateMenuPositions();
                        }
                    } else {
                        // Closing by tap dims the ball after 1500 ms and reschedules auto-hide.
                        handler.postDelayed(ballFadeRunnable, AUTO_HIDE_DELAY / 2);
                        if (AppLifecycleHelper.isAutoHideEnabled()) {
                            handler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
                        }
                    }
                    setMenuOpen(!menuOpen);
                    return true;
                }

                // A release after a slide runs the highlighted item's click, which closes the
                // menu; the bounds check matters because the angle can give index 5 with fewer
                // items.
                if (selectedItem > -1 && selectedItem < menuLayout.getChildCount()) {
                    //点击过程中，手指滑动时，对应的item是否被选中，如果被选中，触发item的点击事件
                    menuLayout.getChildAt(selectedItem).callOnClick();
                } else {
                    //点击了菜单外侧时，关闭菜单
                    if (AppLifecycleHelper.isAutoHideEnabled()) {
                        handler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
                    }
                    setMenuOpen(false);
                }
                //释放高亮
                highlightMenuItem(-1);
                // The highlight is cleared first, while selectedItem still names the pressed view,
                // so that view is unpressed and scaled back.
                selectedItem = -1;
                break;
            }
        }
        return true;
    }

    /**
     * Fades the ball's first child to full alpha when opening, or to 0.5 when dimming, over 150
     * ms. The start value is ballParams.alpha, which this class never assigns, so each fade starts
     * from its default of 1.
     */
    private void animateBallAlpha(boolean open) {
        // Returns when ballView is null, as after onDestroy.
        if (ballView == null) {
            return;
        }
        if (ballAlphaAnimator != null) {
            ballAlphaAnimator.cancel();
        }

        if (open) {
            ballAlphaAnimator = ValueAnimator.ofFloat(ballParams.alpha, 1);
        } else {
            ballAlphaAnimator = ValueAnimator.ofFloat(ballParams.alpha, 0.5f);
        }

        ballAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ballView.getChildAt(0).setAlpha((float) animation.getAnimatedValue());
            }

        });
        ballAlphaAnimator.setDuration(150);
        ballAlphaAnimator.start();

    }

    /**
     * 将小球吸附在屏幕左侧或者右侧
     **/
    private void snapBallToEdge() {
        // Animates x to whichever edge the ball's centre is nearer over 300 ms, and y into the
        // minY to maxY range only when it lies outside. Example: screenWidth 1080, width 132, x
        // 300 gives centre 366, below 540, so x goes to 0.
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator xValueAnimator;
        ValueAnimator yValueAnimator = null;
        if ((ballParams.x + ballParams.width / 2) > screenWidth / 2) {//鼠标在右侧
            xValueAnimator = ValueAnimator.ofInt(ballParams.x, screenWidth - ballParams.width);
            ballView.setSideMargin(ballPadding, Gravity.RIGHT);
        } else {
            xValueAnimator = ValueAnimator.ofInt(ballParams.x, 0);
            ballView.setSideMargin(ballPadding, Gravity.LEFT);
        }

        if (ballParams.y < minY) {
            yValueAnimator = ValueAnimator.ofInt(ballParams.y, minY);
        } else if (ballParams.y > maxY) {
            yValueAnimator = ValueAnimator.ofInt(ballParams.y, maxY);
        }

        if (yValueAnimator != null) {
            yValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The y listener only stores the value; the x listener's updateViewLayout,
                    // called in the same frames, applies it to the window.
                    ballParams.y = (int) animation.getAnimatedValue();
                }
            });
            animatorSet.playTogether(yValueAnimator);
        }

        xValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ballParams.x = (int) animation.getAnimatedValue();
                windowManager.updateViewLayout(ballView, ballParams);
            }
        });
        xValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the snap, the menu targets, saved position, drag gravity and vertical
                // ratio all follow the final ball position.
                updateMenuPositions();
                saveBallPosition();
                if ((ballParams.x + ballParams.width / 2) > screenWidth / 2) {//鼠标在右侧
                    ballView.setDragGravity(Gravity.RIGHT);
                } else {
                    ballView.setDragGravity(Gravity.LEFT);
                }
                // The ratio is what applyOrientation uses to place the ball after the next
                // rotation.
                verticalRatio = (float) (ballParams.y - minY) / (float) (maxY - minY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(xValueAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Collapses each item onto the ball and recomputes its target on the side facing the screen
     * centre, using the same arc as refreshMenuItems. It loops over menuPositions and indexes
     * menuLayout children, so both must have the same length.
     */
    private void updateMenuPositions() {
        for (int i = 0; i < menuPositions.size(); i++) {
            menuLayout.getChildAt(i).setTranslationX(ballParams.x);
            menuLayout.getChildAt(i).setTranslationY(ballParams.y);

            PointF pointF = menuPositions.get(i);
            if ((ballParams.x + ballParams.width / 2) < screenWidth / 2) {
                pointF.set((float) (ballParams.x + Math.sin(Math.PI * i * .22 + 0.6 * Math.PI / 10) * menuRadius), (float) (ballParams.y - Math.cos(Math.PI * i * .22 + 0.6 * Math.PI / 10) * menuRadius));
            } else {
                pointF.set((float) (ballParams.x - Math.sin(Math.PI * i * .22 + 0.6 * Math.PI / 10) * menuRadius), (float) (ballParams.y - Math.cos(Math.PI * i * .22 + 0.6 * Math.PI / 10) * menuRadius));
            }
        }
    }

    private void saveBallPosition() {
        // Same keys that initBallWindow and resetBall read back.
        PrefsUtil.putInt(this, "float_ball_x", ballParams.x);
        PrefsUtil.putInt(this, "float_ball_y", ballParams.y);
    }


    private void setMenuOpen(boolean open) {
        // Returns early on no change, so repeated close requests do not stack extra dim runnables.
        if (menuOpen == open) {
            return;
        }
        menuOpen = open;
        if (menuOpen) {
            // Opening brightens the ball; closing schedules the dim after 1500 ms.
            animateBallAlpha(true);
        } else {
            handler.postDelayed(ballFadeRunnable, FADE_DELAY);
        }
        // The items animate and the ball crossfades in the same call, so both follow the same open
        // state.
        animateMenuExpand(open);
        ballView.crossfade(open);
    }

    /**
     * 选中菜单对应位置的 item
     *
     * @param index 位置
     **/
    private void highlightMenuItem(int index) {
        // Compares against selectedItem, so callers must change selectedItem only after this call.
        if (selectedItem == index) {
            return;
        }
        if (selectedItem != -1) {
            // getChildAt returns null for an index past the last child, so the null checks skip
            // indexes beyond the menu's items.
            View selectedView = menuLayout.getChildAt(selectedItem);
            if (selectedView != null) {
                selectedView.setPressed(false);
                animateItemScale(selectedView, false);
            }
        }
        if (index != -1) {
            // Vibrates each time the highlight moves onto an item.
            VibrateUtil.vibrateDefault();
            View currentView = menuLayout.getChildAt(index);
            if (currentView != null) {
                currentView.setPressed(true);
                animateItemScale(currentView, true);
            }
        }
    }

    private void animateItemScale(final View item, boolean selected) {
        ValueAnimator scaleAnimator;
        if (selected) {
            // Grows the item to 110% over 80 ms when selected, or shrinks it back.
            scaleAnimator = ValueAnimator.ofFloat(1, 1.1f);
        } else {
            scaleAnimator = ValueAnimator.ofFloat(1.1f, 1);
        }
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                item.setScaleX(value);
                item.setScaleY(value);
            }
        });
        scaleAnimator.setDuration(80);
        scaleAnimator.start();
    }

    /**
     * 展开菜单
     *
     * @param expand true: 展开，false: 关闭
     **/
    private void animateMenuExpand(boolean expand) {
        if (menuAnimator != null && menuAnimator.isRunning()) {
            menuAnimator.cancel();
        }
        if (expand) {
            // The window is shown before expanding; hiding after a close is left to the end
            // listener.
            menuLayout.setVisibility(View.VISIBLE);
        }

        // Needs at least one menu item: menuPositions.get(0) throws on an empty list.
        final View firstChild = menuLayout.getChildAt(0);
        PointF pointF = menuPositions.get(0);


        // Current progress is read from the first item's position. Example: ball x 0, target x 40,
        // item at 20 gives 0.5, so reversing mid-animation continues from halfway.
        float f = (firstChild.getTranslationX() - ballParams.x) / (pointF.x - ballParams.x);

        menuAnimator = ValueAnimator.ofFloat(f, expand ? 1 : 0);
        menuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                for (int i = 0; i < menuLayout.getChildCount(); i++) {
                    View childAt = menuLayout.getChildAt(i);
                    float finalX = menuPositions.get(i).x;
                    float finalY = menuPositions.get(i).y;
                    childAt.setTranslationX(ballParams.x + (finalX - ballParams.x) * value);
                    childAt.setTranslationY(ballParams.y + (finalY - ballParams.y) * value);
                    // Items stay invisible for the first 20% of travel, then alpha grows linearly:
                    // value 0.6 gives alpha 0.5.
                    float alpha = (value - 0.2f) / (1 - 0.2f);
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    childAt.setAlpha(alpha);
                }
            }
        });
        menuAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the window only if the menu is still closed and the first item is back on
                // the ball, so reopening during a close keeps it visible.
                if (!menuOpen && firstChild.getTranslationX() == ballParams.x) {
                    menuLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        menuAnimator.setInterpolator(new DecelerateInterpolator());
        // Expand and collapse both take 200 ms with deceleration, whatever progress they start
        // from.
        menuAnimator.setDuration(200);
        menuAnimator.start();
    }


}
