package com.fentenex.assistivetouch.ui.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;

import com.fentenex.assistivetouch.AppContext;
import com.fentenex.assistivetouch.AppLifecycleHelper;
import com.fentenex.assistivetouch.EventBusHelper;
import com.fentenex.assistivetouch.PrefsUtil;
import com.fentenex.assistivetouch.SystemSettingsHelper;
import com.fentenex.assistivetouch.model.CtrlMode;
import com.fentenex.assistivetouch.model.EventMsg;
import com.fentenex.assistivetouch.model.FloatInfo;
import com.fentenex.assistivetouch.services.FloatBallService;
import com.fentenex.assistivetouch.views.DragButton;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

/**
 * The launcher screen: switches for the ball and its settings, the ball size and the way to the
 * menu settings.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * DragButton state 1 is on; any other state counts as off.
     */
    private abstract static class SwitchListener implements DragButton.OnStateChangedListener {

        abstract void onSwitch(boolean on);

        @Override
        public void onStateChanged(int state) {
            onSwitch(state == 1);
        }

        @Override
        public void onMidpointReached() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ball's switch reads its own preference key, not AppLifecycleHelper.
        final DragButton floatBallSwitch = bindSwitch(R.id.float_ball_switch, PrefsUtil.getBoolean(this, "float_ball_opening", false));
        floatBallSwitch.setOnStateChangedListener(new SwitchListener() {
            @Override
            void onSwitch(boolean on) {
                // Without the overlay permission on M and later, the switch goes back to off
                // (state 2) and the settings screen opens; nothing is saved and the service is not
                // started, so the user must switch it on again after granting.
                if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(MainActivity.this)) {
                    floatBallSwitch.setStateAnimated(2, false, false);
                    SystemSettingsHelper.openOverlaySettings(MainActivity.this);
                    return;
                }
                // Saved before the service is started or stopped, so the stored flag follows the
                // user's choice.
                PrefsUtil.putBoolean(MainActivity.this, "float_ball_opening", on);
                Intent intent = new Intent(MainActivity.this, FloatBallService.class);
                if (on) {
                    startService(intent);
                } else {
                    stopService(intent);
                }
            }
        });
        bindSwitch(R.id.auto_hide_switch, AppLifecycleHelper.isAutoHideEnabled()).setOnStateChangedListener(new SwitchListener() {
            @Override
            void onSwitch(boolean on) {
                AppLifecycleHelper.setAutoHideEnabled(on);
                // Saved and posted together, so a running ball changes at once.
                EventBusHelper.post(new EventMsg(EventMsg.Type.FLOATBALL_ACTION_OPEN_AUTO_HIDE, new FloatInfo(on)));
            }
        });
        bindSwitch(R.id.show_on_locked_switch, AppLifecycleHelper.isShowOnLocked()).setOnStateChangedListener(new SwitchListener() {
            @Override
            void onSwitch(boolean on) {
                AppLifecycleHelper.setShowOnLocked(on);
                EventBusHelper.post(new EventMsg(EventMsg.Type.FLOATBALL_ACTION_SHOW_ON_LOCKED, new FloatInfo(on)));
            }
        });
        // On means CLICK; off means SLIDE, the default.
        bindSwitch(R.id.ctrl_mode_switch, AppLifecycleHelper.getDragMode() == CtrlMode.ModeType.CLICK).setOnStateChangedListener(new SwitchListener() {
            @Override
            void onSwitch(boolean on) {
                AppLifecycleHelper.setDragMode(on ? CtrlMode.ModeType.CLICK : CtrlMode.ModeType.SLIDE);
            }
        });

        // The ball size runs from 30dp to 80dp.
        final int minRadius = AppContext.dp2px(30);
        SeekBar ballSize = (SeekBar) findViewById(R.id.ball_size_seekbar);
        // Progress is the radius beyond the minimum: at density 3 the max is 240 - 90 = 150, and a
        // saved 150px radius shows as 60.
        ballSize.setMax(AppContext.dp2px(80) - minRadius);
        ballSize.setProgress(AppLifecycleHelper.getBallRadius() - minRadius);
        ballSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // While dragging only a preview is sent; nothing is saved until release.
                    EventBusHelper.post(new EventMsg(EventMsg.Type.FLOATBALL_ACTION_UPDATE_BALL_RADIO, new FloatInfo((float) (minRadius + progress))));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved once on release, then the ball is told to keep its size.
                AppLifecycleHelper.setBallRadius(minRadius + seekBar.getProgress());
                EventBusHelper.post(new EventMsg(EventMsg.Type.FLOATBALL_ACTION_SAVE_BALL_RADIO));
            }
        });

        findViewById(R.id.menu_settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MenusSettingActivity.class));
            }
        });
    }

    private DragButton bindSwitch(int id, boolean on) {
        DragButton button = (DragButton) findViewById(id);
        // 1 is on and 2 is off, the same codes the listener reads.
        button.setStateAnimated(on ? 1 : 2, false, false);
        return button;
    }
}
