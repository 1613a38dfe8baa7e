/*
 * Accessibility service that turns EventBus messages into global actions (back, home, recents,
 * power dialog, notifications) and watches window changes. On connection it adds an invisible 1x1
 * overlay at the top-left. After each window state change it records the foreground package in
 * AppLifecycleHelper and, 300 ms later, checks whether that overlay sits at screen y 0. It starts
 * FloatBallService when the float_ball_opening preference is true. On destroy it posts a kill
 * message, unregisters from EventBus and removes the overlay.
 */
package com.fentenex.assistivetouch.services;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.fentenex.assistivetouch.AppLifecycleHelper;
import com.fentenex.assistivetouch.EventBusHelper;
import com.fentenex.assistivetouch.PrefsUtil;
import com.fentenex.assistivetouch.application.FloatBallApp;
import com.fentenex.assistivetouch.model.EventMsg;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 辅助功能的服务， 主要用于处理一些无法在后台完成的，比如返回、HOME....
 */

public class AccessService extends AccessibilityService {

    /**
     * Invisible probe window created in addOverlayView; its on-screen position is read after
     * window changes, and it is removed in onDestroy.
     */
    private View overlayView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so onMessageEvent receives EventMsg posts
        // in between.
        EventBusHelper.register(this);
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        Log.e("AccessService", "event: " + event.getKeyCode());
        return super.onKeyEvent(event);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        switch (event.getEventType()) {
            //实时事件回调：窗口状态变化时记录当前包名
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                // getPackageName can be null for some events; the new window is checked all the same.
                String packageName = event.getPackageName() == null ? null : event.getPackageName().toString();
                AppLifecycleHelper.setCurrentPackage(packageName);
                // The delay gives the new window time to lay out before the probe's position is
                // read; Handler() posts to the looper of the thread that delivers the event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        // Only location[1], the y value, is tested: 0 means the probe is drawn at
                        // the very top edge, and the flag is only ever set to true here.
                        overlayView.getLocationOnScreen(location);
                        //检测用的View位于屏幕最顶端时记录下来
                        if (AppLifecycleHelper.isTopCheckEnabled() && location[1] == 0)
                            AppLifecycleHelper.setOverlayAtTop(true);
                    }
                }, 300);
                break;
        }
        Log.e("AccessService", "EventType(): " + event.getEventType());
    }

    // 主线程的事件传递
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsg msg) {
        // Each message type maps to one global action and unmatched types do nothing; the power
        // dialog is only requested on API 21 and later.
        if (msg.type == EventMsg.Type.GLOBAL_ACTION_BACK) {
            performGlobalAction(GLOBAL_ACTION_BACK);
        } else if (msg.type == EventMsg.Type.GLOBAL_ACTION_HOME) {
            performGlobalAction(GLOBAL_ACTION_HOME);
        } else if (msg.type == EventMsg.Type.GLOBAL_ACTION_RECENTS) {
            performGlobalAction(GLOBAL_ACTION_RECENTS);
        } else if (msg.type == EventMsg.Type.GLOBAL_ACTION_POWER_DIALOG) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
        } else if (msg.type == EventMsg.Type.GLOBAL_ACTION_NOTIFICATIONS) {
            performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
        }
    }

    @Override
    public void onInterrupt() {

    }

    //当前服务建立的时候回调该方法
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Log.e("AccessService", "辅助功能开启");
        //创建一个悬浮窗加在SystemWindow上
        addOverlayView();
        // The ball service is started only if the preference is true, defaulting to false when it
        // is unset.
        if (PrefsUtil.getBoolean(FloatBallApp.getAppContext(), "float_ball_opening", false))
            startService(new Intent(this, FloatBallService.class));
    }

    //在wms里面添加一个1x1的透明View，用来检测它在屏幕上的位置
    private void addOverlayView() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        /*LayoutParams参数*/
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A 1x1 transparent window at START|TOP that does not take key focus but still reports
        // where the system places it.
        params.width = 1;
        params.height = 1;
        // 不获取焦点
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowManager.LayoutParams.TYPE_PHONE;

        overlayView = new View(this);
        overlayView.setAlpha(0.0f);
        windowManager.addView(overlayView, params);
    }

    @Override
    public void onDestroy() {
        // Tells other subscribers to stop before this service unregisters itself; the overlay is
        // removed only if it was added.
        EventBusHelper.post(new EventMsg(EventMsg.Type.FLOATBALL_ACTION_KILL_SERVICE));
        EventBusHelper.unregister(this);
        if (overlayView != null)
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
        super.onDestroy();
    }
}
