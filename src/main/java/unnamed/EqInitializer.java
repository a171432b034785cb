package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrodex.reeq01.EQ;
import com.lanrodex.reeq01.NotificationService;
import com.lanrodex.reeq01.R;
import com.lanrodex.reeq01.VerticalSeekBar;

/**
 * Binds the activity's views into EQ, attaches the activity as the shared listener, sets default
 * band state and starts the notification service. It ends by scheduling a layout pass that runs
 * after the first measure.
 */
public class EqInitializer implements Runnable {
    EQ equalizer;

    public EqInitializer(EQ equalizer2) {
        equalizer = equalizer2;
    }

    @Override
    public void run() {
        EQ.setRootLayout(equalizer, (RelativeLayout) equalizer.findViewById(R.id.eq_layout));
        // isInMultiWindowMode needs API 24, so the SDK check comes first. The background width
        // uses the longer real display side divided by 1.1, so a 2400x1080 display gives 2181 px.
        if (Build.VERSION.SDK_INT > 23 && equalizer.isInMultiWindowMode()) {
            WindowManager windowManager = (WindowManager) equalizer.getSystemService(Context.WINDOW_SERVICE);
            Point displaysize = new Point();
            windowManager.getDefaultDisplay().getRealSize(displaysize);
            int displayWidth = displaysize.x;
            int displayHeight = displaysize.y;

            if (displayWidth > displayHeight) {
                EQ.getEqBackground(equalizer).getLayoutParams().width = (int) ( displayWidth / 1.1 );
            } else {
                EQ.getEqBackground(equalizer).getLayoutParams().width = (int) ( displayHeight / 1.1 );
            }

        } else {
            // Above API 34 the meters are refreshed here and the background width is left alone.
            // Otherwise the width follows the current window width in pixels.
            if (Build.VERSION.SDK_INT > 34) {
                EQ.refreshMeters(equalizer);
            } else
                EQ.getEqBackground(equalizer).getLayoutParams().width = equalizer.getResources().getDisplayMetrics().widthPixels;
        }
        // The activity itself must implement the checked-change, click and seek-bar listener
        // interfaces, because every control is wired to it.
        EQ.autoCheck = (CheckBox) equalizer.findViewById(R.id.enabled);
        EQ.autoCheck.setOnCheckedChangeListener(equalizer);
        EQ.setBassLabel(equalizer, (TextView) equalizer.findViewById(R.id.reset1));
        EQ.getBassLabel(equalizer).setOnClickListener(equalizer);
        EQ.setLockLabel(equalizer, (TextView) equalizer.findViewById(R.id.lock1));
        EQ.getVirtLabel(equalizer).setOnClickListener(equalizer);
        EQ.setModeLabel(equalizer, (TextView) equalizer.findViewById(R.id.free1));
        EQ.getLoudLabel(equalizer).setOnClickListener(equalizer);
        EQ.resetGetLabel(equalizer, (TextView) equalizer.findViewById(R.id.select1));
        EQ.getEqLabel2(equalizer).setOnClickListener(equalizer);
        EQ.resetSaveLabel(equalizer, (TextView) equalizer.findViewById(R.id.gap1));
        EQ.getValueLabel(equalizer).setOnClickListener(equalizer);
        EQ.resetLoadLabel(equalizer, (TextView) equalizer.findViewById(R.id.gap2));
        EQ.getPeakLabel(equalizer).setOnClickListener(equalizer);
        EQ.setUndoLabel(equalizer, (TextView) equalizer.findViewById(R.id.gap3));
        EQ.getGainLabel(equalizer).setOnClickListener(equalizer);
        EQ.setVizLabel(equalizer, (TextView) equalizer.findViewById(R.id.gap4));
        EQ.getVolumeLabel(equalizer).setOnClickListener(equalizer);
        EQ.setLimitLabel(equalizer, (TextView) equalizer.findViewById(R.id.gap5));
        EQ.getLimiterLabel(equalizer).setOnClickListener(equalizer);

        EQ.setBandLabel(equalizer, (TextView) equalizer.findViewById(R.id.gap6));
        EQ.getVirtualizerLabel(equalizer).setOnClickListener(equalizer);
        EQ.setPresetLabel(equalizer, (TextView)equalizer.findViewById(R.id.gap9));
        EQ.getEqLabel(equalizer).setOnClickListener(equalizer);
        EQ.setResetButton(equalizer, (ImageButton) equalizer.findViewById(R.id.step1));
        EQ.getPowerButton(equalizer).setOnClickListener(equalizer);
        EQ.setPresetButtonThree(equalizer, (ImageButton) equalizer.findViewById(R.id.step2));
        EQ.getPresetButton(equalizer).setOnClickListener(equalizer);
        EQ.setCompressButton(equalizer, (ImageButton) equalizer.findViewById(R.id.step3));
        EQ.getVisualizerButton(equalizer).setOnClickListener(equalizer);
        EQ.setExpandButton(equalizer, (ImageButton) equalizer.findViewById(R.id.step4));
        EQ.getSaveButton(equalizer).setOnClickListener(equalizer);
        EQ.setDeleteButton(equalizer, (ImageButton) equalizer.findViewById(R.id.stepL));
        EQ.getLoadButton(equalizer).setOnClickListener(equalizer);
        EQ.setPresetButtonSix(equalizer, (ImageButton) equalizer.findViewById(R.id.stepR));
        EQ.getResetButton(equalizer).setOnClickListener(equalizer);

        EQ.setAmpLabel(equalizer, (TextView) equalizer.findViewById(R.id.undo1));
        EQ.getModeLabel(equalizer).setOnClickListener(equalizer);
        EQ.setSliderLabel(equalizer, (TextView) equalizer.findViewById(R.id.rand1));
        EQ.getTypeLabel(equalizer).setOnClickListener(equalizer);
        EQ.setUltraLabel(equalizer, (TextView) equalizer.findViewById(R.id.flip1));
        EQ.getGainLabel2(equalizer).setOnClickListener(equalizer);

        EQ.setTitleView((TextView) equalizer.findViewById(R.id.bypass1));
        EQ.getStatusLabel().setOnClickListener(equalizer);
        EQ.setIntensityLabel(equalizer, (TextView) equalizer.findViewById(R.id.strength1));
        EQ.getIntensityShortLabel(equalizer).setOnClickListener(equalizer);

        EQ.setBassRangeLabel(equalizer, (TextView) equalizer.findViewById(R.id.scale1a));
        EQ.setDynLabel(equalizer, (TextView) equalizer.findViewById(R.id.scale1b));

        EQ.setCloseButton(equalizer, (ImageButton) equalizer.findViewById(R.id.eq_info));
        EQ.getShareButton(equalizer).setOnClickListener(equalizer);
        EQ.setSurroundLabel(equalizer, (TextView) equalizer.findViewById(R.id.link1));
        EQ.getFreqLabel(equalizer).setOnClickListener(equalizer);
        EQ.setBalanceLabel(equalizer, (TextView) equalizer.findViewById(R.id.chain1));
        EQ.getBalanceLabel3(equalizer).setOnClickListener(equalizer);
        EQ.setLogoView(equalizer, (ImageView) equalizer.findViewById(R.id.chain2));
        EQ.getLogoView(equalizer).setOnClickListener(equalizer);
        // An ImageView takes no android:enabled, so chain2 starts off here, as gap1 ... gap9 do in eq2.
        EQ.getLogoView(equalizer).setEnabled(false);
        EQ.setEqBandLabel(equalizer, (TextView) equalizer.findViewById(R.id.abs1));
        EQ.getGainValueLabel(equalizer).setOnClickListener(equalizer);
        EQ.setReverbLabel(equalizer, (TextView) equalizer.findViewById(R.id.suspend1));
        EQ.getBandValueLabel(equalizer).setOnClickListener(equalizer);
        EQ.setCompressorLabel(equalizer, (TextView) equalizer.findViewById(R.id.auto1));
        EQ.getSliderValueLabel(equalizer).setOnClickListener(equalizer);
        EQ.setExpanderLabel(equalizer, (TextView) equalizer.findViewById(R.id.draw1));
        EQ.getLevelValueLabel(equalizer).setOnClickListener(equalizer);
        EQ.setDbLabel(equalizer, (TextView) equalizer.findViewById(R.id.slink1));
        EQ.getRangeValueLabel(equalizer).setOnClickListener(equalizer);
        EQ.setHzLabel(equalizer, (TextView) equalizer.findViewById(R.id.slink3));
        EQ.getMaxValueLabel(equalizer).setOnClickListener(equalizer);

        EQ.setGainLabel(equalizer, (TextView) equalizer.findViewById(R.id.currStatus));
        EQ.setDialogLabel(equalizer, (TextView) equalizer.findViewById(R.id.currMode));
        EQ.setDialogSubLabel(equalizer, (TextView) equalizer.findViewById(R.id.currScale));

        EQ.statusText = (TextView) equalizer.findViewById(R.id.currCon3);
        EQ.statusText.setOnClickListener(equalizer);
        EQ.setStatusLabel(equalizer, (TextView) equalizer.findViewById(R.id.currPreset));

        EQ.setBandLayout(equalizer, (RelativeLayout) equalizer.findViewById(R.id.linear2));
        EQ.setTitleLabel(equalizer, (TextView) equalizer.findViewById(R.id.monitor1));
        EQ.getTitleLabel(equalizer).setOnClickListener(equalizer);
        EQ.setFooterLabel(equalizer, (TextView) equalizer.findViewById(R.id.eqPeak));
        EQ.setBandTitle(equalizer, (TextView) equalizer.findViewById(R.id.btn_fx));
        EQ.getSubtitleLabel(equalizer).setOnClickListener(equalizer);
        EQ.setBandsLayout(equalizer, (LinearLayout) equalizer.findViewById(R.id.fx_layout));
        EQ.resetGainSurroundLayout(equalizer, (RelativeLayout) equalizer.findViewById(R.id.balance_layout));
        EQ.resetSurroundBandLayout(equalizer, (RelativeLayout) equalizer.findViewById(R.id.ag_layout));
        EQ.setBassBoostCheck(equalizer, (CheckBox) equalizer.findViewById(R.id.fx_check1));
        EQ.getBassBoostCheck(equalizer).setOnCheckedChangeListener(equalizer);

        EQ.resetBassCheckBox(equalizer, (CheckBox) equalizer.findViewById(R.id.fx_check2));
        EQ.getVirtCheck(equalizer).setOnCheckedChangeListener(equalizer);

        EQ.resetSurroundCheckBox(equalizer, (CheckBox) equalizer.findViewById(R.id.fx_check4));
        EQ.getLoudCheck(equalizer).setOnCheckedChangeListener(equalizer);

        EQ.resetInputGainCheckBox(equalizer, (CheckBox) equalizer.findViewById(R.id.fx_check5));
        EQ.getLimitCheck(equalizer).setOnCheckedChangeListener(equalizer);

        EQ.resetLoudnessCheckBox(equalizer, (CheckBox) equalizer.findViewById(R.id.fx_check6));
        EQ.getDynCheck(equalizer).setOnCheckedChangeListener(equalizer);

        // These three seek bars start disabled and stay so until something else enables them.
        EQ.setBassSeek(equalizer, (SeekBar) equalizer.findViewById(R.id.fx_seek1));
        EQ.getBassSeek(equalizer).setOnSeekBarChangeListener(equalizer);
        EQ.getBassSeek(equalizer).setEnabled(false);
        EQ.resetBassSeekBar(equalizer, (SeekBar) equalizer.findViewById(R.id.fx_seek2));
        EQ.getVirtSeek(equalizer).setOnSeekBarChangeListener(equalizer);
        EQ.getVirtSeek(equalizer).setEnabled(false);
        EQ.setSurroundSeekBar(equalizer, (SeekBar) equalizer.findViewById(R.id.fx_seek3));
        EQ.getLoudSeek(equalizer).setOnSeekBarChangeListener(equalizer);
        EQ.getLoudSeek(equalizer).setEnabled(false);

        //  Equalizer rows
        EQ.getBandSliders(equalizer)[0] = (VerticalSeekBar) equalizer.findViewById(R.id.seek1);
        // Slot 10 holds the views whose ids end in 0 (seek0, freq0, lvl0), so index order differs
        // from id order.
        EQ.getBandLabels(equalizer)[0] = (TextView) equalizer.findViewById(R.id.freq1);
        EQ.getBandValues(equalizer)[0] = (TextView) equalizer.findViewById(R.id.lvl1);
        EQ.getBandSliders(equalizer)[1] = (VerticalSeekBar) equalizer.findViewById(R.id.seek2);
        EQ.getBandLabels(equalizer)[1] = (TextView) equalizer.findViewById(R.id.freq2);
        EQ.getBandValues(equalizer)[1] = (TextView) equalizer.findViewById(R.id.lvl2);
        EQ.getBandSliders(equalizer)[2] = (VerticalSeekBar) equalizer.findViewById(R.id.seek3);
        EQ.getBandLabels(equalizer)[2] = (TextView) equalizer.findViewById(R.id.freq3);
        EQ.getBandValues(equalizer)[2] = (TextView) equalizer.findViewById(R.id.lvl3);
        EQ.getBandSliders(equalizer)[3] = (VerticalSeekBar) equalizer.findViewById(R.id.seek4);
        EQ.getBandLabels(equalizer)[3] = (TextView) equalizer.findViewById(R.id.freq4);
        EQ.getBandValues(equalizer)[3] = (TextView) equalizer.findViewById(R.id.lvl4);
        EQ.getBandSliders(equalizer)[4] = (VerticalSeekBar) equalizer.findViewById(R.id.seek5);
        EQ.getBandLabels(equalizer)[4] = (TextView) equalizer.findViewById(R.id.freq5);
        EQ.getBandValues(equalizer)[4] = (TextView) equalizer.findViewById(R.id.lvl5);
        EQ.getBandSliders(equalizer)[5] = (VerticalSeekBar) equalizer.findViewById(R.id.seek6);
        EQ.getBandLabels(equalizer)[5] = (TextView) equalizer.findViewById(R.id.freq6);
        EQ.getBandValues(equalizer)[5] = (TextView) equalizer.findViewById(R.id.lvl6);
        EQ.getBandSliders(equalizer)[6] = (VerticalSeekBar) equalizer.findViewById(R.id.seek7);
        EQ.getBandLabels(equalizer)[6] = (TextView) equalizer.findViewById(R.id.freq7);
        EQ.getBandValues(equalizer)[6] = (TextView) equalizer.findViewById(R.id.lvl7);
        EQ.getBandSliders(equalizer)[7] = (VerticalSeekBar) equalizer.findViewById(R.id.seek8);
        EQ.getBandLabels(equalizer)[7] = (TextView) equalizer.findViewById(R.id.freq8);
        EQ.getBandValues(equalizer)[7] = (TextView) equalizer.findViewById(R.id.lvl8);
        EQ.getBandSliders(equalizer)[8] = (VerticalSeekBar) equalizer.findViewById(R.id.seek9);
        EQ.getBandLabels(equalizer)[8] = (TextView) equalizer.findViewById(R.id.freq9);
        EQ.getBandValues(equalizer)[8] = (TextView) equalizer.findViewById(R.id.lvl9);
        EQ.getBandSliders(equalizer)[9] = (VerticalSeekBar) equalizer.findViewById(R.id.seek10);
        EQ.getBandLabels(equalizer)[9] = (TextView) equalizer.findViewById(R.id.freq10);
        EQ.getBandValues(equalizer)[9] = (TextView) equalizer.findViewById(R.id.lvl10);
        EQ.getBandSliders(equalizer)[10] = (VerticalSeekBar) equalizer.findViewById(R.id.seek0);
        EQ.getBandLabels(equalizer)[10] = (TextView) equalizer.findViewById(R.id.freq0);
        EQ.getBandValues(equalizer)[10] = (TextView) equalizer.findViewById(R.id.lvl0);

        EQ.setBandLevels(equalizer, new Integer[ 10 ]);
        // Each of the 11 rows starts with value text 0 and current level 0. Limit, min, max and
        // slider progress are all 15, so a row's slider and stored limits agree. Any exception
        // stops the remaining rows instead of skipping just one.
        for (int i = 0; i < 11; i++) {
            try {
                EQ.getBandLabels(equalizer)[ i ].setText("" + EQ.getPresetKeys(equalizer)[ i ]);
                EQ.getBandValues(equalizer)[ i ].setText("" + 0);
                EQ.getLevelsCurrent(equalizer)[ i ] = 0;
                EQ.getLevelsLimit(equalizer)[ i ] = 15;
                EQ.getLevelsMin(equalizer)[ i ] = 15;
                EQ.getLevelsMax(equalizer)[ i ] = 15;
                EQ.getBandSliders(equalizer)[ i ].setOnSeekBarChangeListener(equalizer);
                EQ.getBandSliders(equalizer)[ i ].setProgress(15);

                // Before the first layout pass the slider width is 0, so label widths are only
                // matched when a real width exists. Otherwise LayoutSizeRunnable sizes things
                // later.
                int measuredwidth = EQ.getBandSliders(equalizer)[0].getWidth();
                if (measuredwidth > 0) {
                    EQ.getBandLabels(equalizer)[ i ].getLayoutParams().width = measuredwidth;
                    EQ.getBandValues(equalizer)[ i ].getLayoutParams().width = measuredwidth;
                    EQ.getBandLabels(equalizer)[ i ].setGravity(Gravity.CENTER_HORIZONTAL);
                    EQ.getBandValues(equalizer)[ i ].setGravity(Gravity.CENTER_HORIZONTAL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        // These touch listeners let the three effect seek bars keep a drag inside a scrolling
        // parent.
        EQ.getBassSeek(equalizer).setOnTouchListener(new SeekTouchListener1(this));
        EQ.getVirtSeek(equalizer).setOnTouchListener(new SeekTouchListener2(this));
        EQ.getLoudSeek(equalizer).setOnTouchListener(new SeekTouchListener3(this));

        // Each effect reset has its own try so one failure does not skip the rest. If the gain
        // refresh fails, the surround flag is set as well.
        EQ.resetLevelsFor(equalizer);
        try {
            EQ.invokeRefreshGain(equalizer);
        } catch (Exception e) {
            EQ.setSurroundFlag(equalizer, true);
            e.printStackTrace();
        }
        try {
            EQ.invokeResetBass(equalizer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EQ.invokeResetSurround(equalizer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EQ.invokeResetGain(equalizer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EQ.invokeResetBalance(equalizer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From API 26 the service must be started as a foreground service. On API 26 to 33 it
        // starts only when no wired route is active. From API 34 it is not started here, and below
        // 26 it starts as a plain service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                if (!EQ.isWiredRouteActive(equalizer))
                    equalizer.startForegroundService(new Intent(equalizer, NotificationService.class));

        }
        else
            equalizer.startService(new Intent(equalizer, NotificationService.class));

        EQ.invokeResetVolume(equalizer);
        // The 250 ms delay gives the views time to be measured, so getHeight and getWidth return
        // non-zero sizes.
        EQ.getHandler(equalizer).postDelayed(new LayoutSizeRunnable(this), 250);
    }
}
