/*
 * Fills in EQ's view references once its layout exists. Each control is found by id, stored in EQ
 * through a setter or a static field, and given the EQ activity as its listener. It then sizes the
 * main background and seeds the 11 band rows with their starting values and listeners. Next come
 * the start-up steps: preference flags, settings, event receiver, three dialogs,
 * NotificationService on some API levels and the audio permission request. It ends by posting
 * LayoutSizeRunnable 250 ms later, which reaches the views stored here through the package-private
 * equalizer field.
 */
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

public class EqInitializer implements Runnable {
    /**
     * Package-private so that LayoutSizeRunnable can reach the activity through its owner
     * reference.
     */
    EQ equalizer;

    public EqInitializer(EQ eq) {
        equalizer = eq;
    }

    /**
     * Works on views throughout, so it has to run on the UI thread. The controls are looked up by
     * id, so the activity's layout must already be set.
     */
    @Override
    public void run() {
        EQ.setEqBackground(equalizer, (RelativeLayout) equalizer.findViewById(R.id.eq_layout));
        // isInMultiWindowMode exists only from API 24, so the SDK check comes first and && skips
        // the call below that level.
        if (Build.VERSION.SDK_INT > 23 && equalizer.isInMultiWindowMode()) {
            WindowManager windowManager = (WindowManager) equalizer.getSystemService(Context.WINDOW_SERVICE);
            Point displaysize = new Point();
            windowManager.getDefaultDisplay().getRealSize(displaysize);
            int displayWidth = displaysize.x;
            int displayHeight = displaysize.y;

            // In multi-window mode the width follows the larger real display side divided by 1.1,
            // whatever the orientation; a 2400 x 1080 display gives (int)(2400 / 1.1) = 2181.
            if (displayWidth > displayHeight) {
                EQ.getEqBackground(equalizer).getLayoutParams().width = (int) ( displayWidth / 1.1 );
            } else {
                EQ.getEqBackground(equalizer).getLayoutParams().width = (int) ( displayHeight / 1.1 );
            }

        } else {
            // Outside multi-window mode, API 35 and up hands sizing to resizeLayoutFor, and lower
            // levels set the width to the current display width in pixels.
            if (Build.VERSION.SDK_INT > 34) {
                EQ.resizeLayoutFor(equalizer);
            } else
                EQ.getEqBackground(equalizer).getLayoutParams().width = equalizer.getResources().getDisplayMetrics().widthPixels;
        }
        // enabledCheck is a static field of EQ, not set through a per-activity setter, so each run
        // of this initializer replaces it.
        EQ.enabledCheck = (CheckBox) equalizer.findViewById(R.id.enabled);
        // The EQ activity itself is the listener for every button, check box and seek bar wired
        // here, so its handlers have to tell the views apart.
        EQ.enabledCheck.setOnCheckedChangeListener(equalizer);
        EQ.setResetButton(equalizer, (TextView) equalizer.findViewById(R.id.reset1));
        EQ.getResetButton(equalizer).setOnClickListener(equalizer);
        EQ.setLockButton(equalizer, (TextView) equalizer.findViewById(R.id.lock1));
        EQ.getLockButton(equalizer).setOnClickListener(equalizer);
        EQ.setLinkButton(equalizer, (TextView) equalizer.findViewById(R.id.free1));
        EQ.getLinkButton(equalizer).setOnClickListener(equalizer);
        EQ.setGetSetButton(equalizer, (TextView) equalizer.findViewById(R.id.select1));
        EQ.getGetSetButton(equalizer).setOnClickListener(equalizer);
        EQ.setChainPlus2Button(equalizer, (TextView) equalizer.findViewById(R.id.gap1));
        EQ.getChainPlus2Button(equalizer).setOnClickListener(equalizer);
        EQ.setChainPlus3Button(equalizer, (TextView) equalizer.findViewById(R.id.gap2));
        EQ.getChainPlus3Button(equalizer).setOnClickListener(equalizer);
        EQ.setChainPlus4Button(equalizer, (TextView) equalizer.findViewById(R.id.gap3));
        EQ.getChainPlus4Button(equalizer).setOnClickListener(equalizer);
        EQ.setChainPlus5Button(equalizer, (TextView) equalizer.findViewById(R.id.gap4));
        EQ.getChainPlus5Button(equalizer).setOnClickListener(equalizer);
        EQ.setChainIncreaseButton(equalizer, (TextView) equalizer.findViewById(R.id.gap5));
        EQ.getChainIncreaseButton(equalizer).setOnClickListener(equalizer);

        EQ.setChainAlternateButton(equalizer, (TextView) equalizer.findViewById(R.id.gap6));
        EQ.getChainAlternateButton(equalizer).setOnClickListener(equalizer);
        EQ.setChainWaveButton(equalizer, (TextView)equalizer.findViewById(R.id.gap9));
        EQ.getChainWaveButton(equalizer).setOnClickListener(equalizer);
        EQ.setRaiseAllButton(equalizer, (ImageButton) equalizer.findViewById(R.id.step1));
        EQ.getRaiseAllButton(equalizer).setOnClickListener(equalizer);
        EQ.setLowerAllButton(equalizer, (ImageButton) equalizer.findViewById(R.id.step2));
        EQ.getLowerAllButton(equalizer).setOnClickListener(equalizer);
        EQ.setExpandButton(equalizer, (ImageButton) equalizer.findViewById(R.id.step3));
        EQ.getExpandButton(equalizer).setOnClickListener(equalizer);
        EQ.setCompressButton(equalizer, (ImageButton) equalizer.findViewById(R.id.step4));
        EQ.getCompressButton(equalizer).setOnClickListener(equalizer);
        EQ.setRotateLeftButton(equalizer, (ImageButton) equalizer.findViewById(R.id.stepL));
        EQ.getRotateLeftButton(equalizer).setOnClickListener(equalizer);
        EQ.setRotateRightButton(equalizer, (ImageButton) equalizer.findViewById(R.id.stepR));
        EQ.getRotateRightButton(equalizer).setOnClickListener(equalizer);

        EQ.setUndoButton(equalizer, (TextView) equalizer.findViewById(R.id.undo1));
        EQ.getUndoButton(equalizer).setOnClickListener(equalizer);
        EQ.setRandomButton(equalizer, (TextView) equalizer.findViewById(R.id.rand1));
        EQ.getRandomButton(equalizer).setOnClickListener(equalizer);
        EQ.setFlipButton(equalizer, (TextView) equalizer.findViewById(R.id.flip1));
        EQ.getFlipButton(equalizer).setOnClickListener(equalizer);

        // The bypass button is stored and read without the activity argument, unlike the other
        // controls.
        EQ.setBypassButton((TextView) equalizer.findViewById(R.id.bypass1));
        EQ.getBypassButton().setOnClickListener(equalizer);
        EQ.setIntensityButton(equalizer, (TextView) equalizer.findViewById(R.id.strength1));
        EQ.getIntensityButton(equalizer).setOnClickListener(equalizer);

        // The scale labels, like the status, mode, intensity and preset labels below, get no
        // listener.
        EQ.setScaleMaxLabel(equalizer, (TextView) equalizer.findViewById(R.id.scale1a));
        EQ.setScaleMinLabel(equalizer, (TextView) equalizer.findViewById(R.id.scale1b));

        EQ.setMenuButton(equalizer, (ImageButton) equalizer.findViewById(R.id.eq_info));
        EQ.getMenuButton(equalizer).setOnClickListener(equalizer);
        EQ.setBindButton(equalizer, (TextView) equalizer.findViewById(R.id.link1));
        EQ.getBindButton(equalizer).setOnClickListener(equalizer);
        EQ.setChainButton(equalizer, (TextView) equalizer.findViewById(R.id.chain1));
        EQ.getChainButton(equalizer).setOnClickListener(equalizer);
        EQ.setChainTypeView(equalizer, (ImageView) equalizer.findViewById(R.id.chain2));
        EQ.getChainTypeView(equalizer).setOnClickListener(equalizer);
        // An ImageView takes no android:enabled, so chain2 starts off here, as gap1 ... gap9 do in eq2.
        EQ.getChainTypeView(equalizer).setEnabled(false);
        EQ.setAbsoluteButton(equalizer, (TextView) equalizer.findViewById(R.id.abs1));
        EQ.getAbsoluteButton(equalizer).setOnClickListener(equalizer);
        EQ.setSuspendButton(equalizer, (TextView) equalizer.findViewById(R.id.suspend1));
        EQ.getSuspendButton(equalizer).setOnClickListener(equalizer);
        EQ.setAutoButton(equalizer, (TextView) equalizer.findViewById(R.id.auto1));
        EQ.getAutoButton(equalizer).setOnClickListener(equalizer);
        EQ.setDrawButton(equalizer, (TextView) equalizer.findViewById(R.id.draw1));
        EQ.getDrawButton(equalizer).setOnClickListener(equalizer);
        EQ.setSelectiveLinkButton(equalizer, (TextView) equalizer.findViewById(R.id.slink1));
        EQ.getSelectiveLinkButton(equalizer).setOnClickListener(equalizer);
        EQ.setClearSelectionButton(equalizer, (TextView) equalizer.findViewById(R.id.slink3));
        EQ.getClearSelectionButton(equalizer).setOnClickListener(equalizer);

        EQ.setStatusLabel(equalizer, (TextView) equalizer.findViewById(R.id.currStatus));
        EQ.setModeLabel(equalizer, (TextView) equalizer.findViewById(R.id.currMode));
        EQ.setIntensityText(equalizer, (TextView) equalizer.findViewById(R.id.currScale));

        // statusText is also a static EQ field, and unlike the labels around it, it takes clicks.
        EQ.statusText = (TextView) equalizer.findViewById(R.id.currCon3);
        EQ.statusText.setOnClickListener(equalizer);
        EQ.setPresetLabel(equalizer, (TextView) equalizer.findViewById(R.id.currPreset));

        EQ.setBandLayout(equalizer, (RelativeLayout) equalizer.findViewById(R.id.linear2));
        EQ.setVisualizerButton(equalizer, (TextView) equalizer.findViewById(R.id.monitor1));
        EQ.getVisualizerButton(equalizer).setOnClickListener(equalizer);
        EQ.setPeakLabel(equalizer, (TextView) equalizer.findViewById(R.id.eqPeak));
        EQ.setFxButton(equalizer, (TextView) equalizer.findViewById(R.id.btn_fx));
        EQ.getFxButton(equalizer).setOnClickListener(equalizer);
        // fx_layout, balance_layout and ag_layout are stored only as containers; their check boxes
        // and seek bars follow.
        EQ.setFxPanel(equalizer, (LinearLayout) equalizer.findViewById(R.id.fx_layout));
        EQ.setBalanceLayout(equalizer, (RelativeLayout) equalizer.findViewById(R.id.balance_layout));
        EQ.setAmplifierLayout(equalizer, (RelativeLayout) equalizer.findViewById(R.id.ag_layout));
        EQ.setBassBoostCheck(equalizer, (CheckBox) equalizer.findViewById(R.id.fx_check1));
        EQ.getBassBoostCheck(equalizer).setOnCheckedChangeListener(equalizer);

        EQ.setVirtualizerCheck(equalizer, (CheckBox) equalizer.findViewById(R.id.fx_check2));
        EQ.getVirtualizerCheck(equalizer).setOnCheckedChangeListener(equalizer);

        EQ.setBalanceCheck(equalizer, (CheckBox) equalizer.findViewById(R.id.fx_check4));
        EQ.getBalanceCheck(equalizer).setOnCheckedChangeListener(equalizer);

        EQ.setAmplifierCheck(equalizer, (CheckBox) equalizer.findViewById(R.id.fx_check5));
        EQ.getAmplifierCheck(equalizer).setOnCheckedChangeListener(equalizer);

        EQ.setCompressorCheck(equalizer, (CheckBox) equalizer.findViewById(R.id.fx_check6));
        EQ.getCompressorCheck(equalizer).setOnCheckedChangeListener(equalizer);

        // The three effect seek bars start disabled, with their change listeners already attached.
        EQ.setBassBoostSeek(equalizer, (SeekBar) equalizer.findViewById(R.id.fx_seek1));
        EQ.getBassBoostSeek(equalizer).setOnSeekBarChangeListener(equalizer);
        EQ.getBassBoostSeek(equalizer).setEnabled(false);
        EQ.setVirtualizerSeek(equalizer, (SeekBar) equalizer.findViewById(R.id.fx_seek2));
        EQ.getVirtualizerSeek(equalizer).setOnSeekBarChangeListener(equalizer);
        EQ.getVirtualizerSeek(equalizer).setEnabled(false);
        EQ.setBalanceSeek(equalizer, (SeekBar) equalizer.findViewById(R.id.fx_seek3));
        EQ.getBalanceSeek(equalizer).setOnSeekBarChangeListener(equalizer);
        EQ.getBalanceSeek(equalizer).setEnabled(false);

        //  Equalizer rows
        EQ.getBandSliders(equalizer)[0] = (VerticalSeekBar) equalizer.findViewById(R.id.seek1);
        // Indices 0 to 10 are written here without a try, so each of the three arrays must hold at
        // least 11 entries, or run stops with an exception.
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
        // Index 10 takes the ids ending in 0, so the row named 0 sits last in the arrays.
        EQ.getBandSliders(equalizer)[10] = (VerticalSeekBar) equalizer.findViewById(R.id.seek0);
        EQ.getBandLabels(equalizer)[10] = (TextView) equalizer.findViewById(R.id.freq0);
        EQ.getBandValues(equalizer)[10] = (TextView) equalizer.findViewById(R.id.lvl0);

        // A new array of ten null Integers replaces the band levels, and the loop below does not
        // fill it.
        EQ.setBandLevels(equalizer, new Integer[ 10 ]);
        // The loop covers 11 rows, index 0 to 10. Any exception in a row is printed and break ends
        // the loop, so that row and every later row are left partly or wholly unset.
        for (int i = 0; i < 11; i++) {
            try {
                // String concatenation turns each band name into text, so a null entry shows as
                // the word null.
                EQ.getBandLabels(equalizer)[ i ].setText("" + EQ.getBandNames(equalizer)[ i ]);
                EQ.getBandValues(equalizer)[ i ].setText("" + 0);
                EQ.getBandMillibels(equalizer)[ i ] = 0;
                // The progress, undo and redo entries all start at 15, matching setProgress(15)
                // below, while the millibel entry and the value label read 0.
                EQ.getBandProgress(equalizer)[ i ] = 15;
                EQ.getUndoLevels(equalizer)[ i ] = 15;
                EQ.getRedoLevels(equalizer)[ i ] = 15;
                // The listener is attached before setProgress, so EQ's onProgressChanged can fire
                // with fromUser false for this starting value.
                EQ.getBandSliders(equalizer)[ i ].setOnSeekBarChangeListener(equalizer);
                EQ.getBandSliders(equalizer)[ i ].setProgress(15);

                // Slider 0's width is used for every row. Before the first layout pass getWidth
                // returns 0, and then the label widths and gravity stay as the layout defines
                // them.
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

        // These touch listeners keep a parent view from taking over drags on the three effect seek
        // bars.
        EQ.getBassBoostSeek(equalizer).setOnTouchListener(new SeekTouchListener1(this));
        EQ.getVirtualizerSeek(equalizer).setOnTouchListener(new SeekTouchListener2(this));
        EQ.getBalanceSeek(equalizer).setOnTouchListener(new SeekTouchListener3(this));

        // Each start-up step has its own try so one failure does not skip the rest. If loading the
        // settings fails, settingsLoaded is set as well.
        EQ.loadPreferenceFlagsFor(equalizer);
        // loadPreferenceFlagsFor, just above, is outside any try, so an exception there ends run
        // before the settings are loaded.
        try {
            EQ.invokeLoadSettings(equalizer);
        } catch (Exception e) {
            EQ.setSettingsLoaded(equalizer, true);
            e.printStackTrace();
        }
        try {
            EQ.invokeRegisterEventReceiver(equalizer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The features, Android 14 and quick-start dialogs are invoked in that order, each in
            // its own try.
            EQ.invokeShowFeaturesDialog(equalizer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EQ.invokeShowAndroid14Dialog(equalizer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EQ.invokeShowQuickStartDialog(equalizer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From API 26 the service must be started as a foreground service. On API 26 to 33 it
        // starts only when the activity is not paused. From API 34 it is not started here, and below
        // 26 it starts as a plain service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                if (!EQ.isPaused(equalizer))
                    equalizer.startForegroundService(new Intent(equalizer, NotificationService.class));

        }
        else
            equalizer.startService(new Intent(equalizer, NotificationService.class));

        // The audio permission request has no try, so an exception there also skips posting
        // LayoutSizeRunnable.
        EQ.invokeRequestAudioPermissions(equalizer);
        // The 250 ms delay gives the views time to be laid out. LayoutSizeRunnable reads measured
        // sizes and skips slider sizing while the band layout is 50 px tall or less.
        EQ.getHandler(equalizer).postDelayed(new LayoutSizeRunnable(this), 250);
    }
}
