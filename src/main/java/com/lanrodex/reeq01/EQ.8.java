package com.lanrodex.reeq01;

import android.app.Activity;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.AudioSessionReceiver;

public class EQ extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {

    public static ListView presetList = null;
    public static CheckBox autoCheck  = null;
    public static TextView statusText = null;
    private static TextView bypassButton = null;

    private int[] bandCurrent,
                  bandLevels2;
    private boolean eqOn,
                    isLockedFlag,
                    dualMode,
                    bandLinkedMode,
                    chainType2,
                    absoluteMode,
                    gainUltra;
    private int activeBand;
    private int chainOffset1,
                chainOffset2,
                chainOffset3,
                chainOffset4,
                chainOffset5,
                chainOffset6,
                chainOffset7,
                chainOffset8,
                chainOffset9,
                audioSession;
    public static boolean active = false;
    private static boolean bypassed = false;

    private DynamicsProcessing dynamicsProcessor = null;
    private Equalizer equalizer = null;
    private Virtualizer virtualizer = null;
    private LoudnessEnhancer loudnessEnhancer = null;
    private AudioSessionReceiver presetStore = null;

    private BassBoost bassBoost;
    private SeekBar bassBoostSeek,
                    virtSeek,
                    dynamicsSeek;
    private VerticalSeekBar[] bandSliders;
    private TextView[] bandNameLabels;
    private CheckBox bassBoostCheck,
            amplifierBox,
            bassBoostCheck2,
            equalizerCheck;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags run the group rules. The setProgress calls made inside these rules raise
        // this callback again with fromUser false. Those nested calls skip the group rules, so
        // they cannot cascade, but they still fall through to the level, gain and bypass code at
        // the end of this method.
        if (fromUser) {
            // The mode flags are checked in a fixed order: dual, then locked, then absolute, then
            // linked. If several flags are set, only the first one that is true takes effect.
            if (dualMode) {
                // dual rules
                if ((seekBar == bandSliders[0]) && seekBar.isSelected()) {
                    for (int i = 1; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            // Followers move by the change since the last drag event, not to the
                            // same absolute value. The secondary progress of the dragged bar holds
                            // its previous position. Example: secondary 12, new progress 15, so
                            // each follower gains 3.
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            // Followers wrap rather than stop at the ends. Reaching 30 or more
                            // jumps to 1, and reaching 0 or less jumps to 29, which keeps every
                            // follower strictly inside 1..29.
                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // Recording the current position as the new reference is what makes the next
                    // event's delta correct. If this call is dropped, each event would re-add the
                    // whole distance from the old reference.
                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[1]) && seekBar.isSelected()) {
                    // This single-pass loop always touches slider 0, the only band below slider 1.
                    for (int i = 0; i < 1; i++) {
                        if (bandSliders[0].isSelected()) {
                            bandSliders[0].setProgress(bandSliders[0].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[0].getProgress() >= 30)
                                bandSliders[0].setProgress(1);
                            else if (bandSliders[0].getProgress() <= 0)
                                bandSliders[0].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 2; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[2]) && seekBar.isSelected()) {
                    for (int i = 0; i < 2; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 3; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[3]) && seekBar.isSelected()) {
                    for (int i = 0; i < 3; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 4; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[4]) && seekBar.isSelected()) {
                    for (int i = 0; i < 4; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 5; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[5]) && seekBar.isSelected()) {
                    for (int i = 0; i < 5; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 6; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[6]) && seekBar.isSelected()) {
                    for (int i = 0; i < 6; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 7; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[7]) && seekBar.isSelected()) {
                    for (int i = 0; i < 7; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 8; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[8]) && seekBar.isSelected()) {
                    for (int i = 0; i < 8; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 9; i < 10; i++) {
                        // The loop covers only index 9, so the fixed index is the same as the loop
                        // variable.
                        if (bandSliders[9].isSelected()) {
                            bandSliders[9].setProgress(bandSliders[9].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[9].getProgress() >= 30)
                                bandSliders[9].setProgress(1);
                            else if (bandSliders[9].getProgress() <= 0)
                                bandSliders[9].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[9]) && seekBar.isSelected()) {
                    // Slider 9 is the top band, so only the bands below it follow and no second
                    // loop is needed.
                    for (int i = 0; i < 9; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                }
            } else if (isLockedFlag) {
                // locked rules
                if (seekBar == bandSliders[0]) {
                    for (int i = 1; i < 10; i++) {
                        // The delta is again taken against the dragged bar's secondary progress,
                        // the same as in dual mode.
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        // Only this branch compares against getMax and exact 0 with a shift of 29.
                        // The other locked branches use the >=30 / <=0 wrap to 1 and 29. For
                        // slider 0 a follower at the top comes back to max-29, and a follower at 0
                        // goes to 29.
                        if (bandSliders[i].getProgress() == bandSliders[i].getMax())
                            bandSliders[i].setProgress(bandSliders[i].getProgress() - 29);
                        else if (bandSliders[i].getProgress() == 0)
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + 29);
                    }

                    // The reference position must be updated after the followers move, otherwise
                    // the next event reuses the old delta.
                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[1]) {
                    for (int i = 0; i < 1; i++) {
                        bandSliders[0].setProgress(bandSliders[0].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[0].getProgress() >= 30)
                            bandSliders[0].setProgress(1);
                        else if (bandSliders[0].getProgress() <= 0)
                            bandSliders[0].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 2; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[2]) {
                    for (int i = 0; i < 2; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 3; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[3]) {
                    for (int i = 0; i < 3; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 4; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[4]) {
                    for (int i = 0; i < 4; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 5; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[5]) {
                    for (int i = 0; i < 5; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 6; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[6]) {
                    for (int i = 0; i < 6; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 7; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[7]) {
                    for (int i = 0; i < 7; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 8; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[8]) {
                    for (int i = 0; i < 8; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    for (int i = 9; i < 10; i++) {
                        // The loop covers only index 9, so the fixed index is the same as the loop
                        // variable.
                        bandSliders[9].setProgress(bandSliders[9].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[9].getProgress() >= 30)
                            bandSliders[9].setProgress(1);
                        else if (bandSliders[9].getProgress() <= 0)
                            bandSliders[9].setProgress(29);
                    }
                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[9]) {
                    // Dragging the top band moves bands 0..8 only.
                    for (int i = 0; i < 9; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                }
            } else if (absoluteMode) {
                // absolute rules
                if (seekBar == bandSliders[0]) {
                    // If the dragged slider is selected, only the other selected sliders copy it.
                    // If it is not selected, every band copies it, which flattens the curve to a
                    // single level.
                    if (seekBar.isSelected()) {
                        for (int i = 1; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 1; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[1]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 1; i++) {
                            if (bandSliders[0].isSelected()) {
                                // The loop covers only index 0, so the fixed index is the same as
                                // the loop variable.
                                bandSliders[0].setProgress(progress);
                            }
                        }

                        for (int i = 2; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 1; i++) {
                            bandSliders[0].setProgress(progress);
                        }

                        for (int i = 2; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[2]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 2; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 3; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 2; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 3; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[3]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 3; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 4; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 3; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 4; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[4]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 4; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 5; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 4; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 5; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[5]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 5; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 6; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 5; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 6; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[6]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 6; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 7; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 6; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 7; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[7]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 7; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 8; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 7; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 8; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[8]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 8; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 9; i < 10; i++) {
                            // The loop covers only index 9, so the fixed index is the same as the
                            // loop variable.
                            if (bandSliders[9].isSelected()) {
                                bandSliders[9].setProgress(progress);
                            }
                        }

                    } else {
                        for (int i = 0; i < 8; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 9; i < 10; i++) {
                            bandSliders[9].setProgress(progress);
                        }

                    }
                } else if (seekBar == bandSliders[9]) {
                    // The top band has no higher neighbour, so only the lower nine are considered.
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 9; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 9; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                }
            } else if (bandLinkedMode) {
                // linked rules
                if (seekBar == bandSliders[0]) {
                    // moveBarTowards and moveBarsTowards run only when chainType2 is set. The
                    // clamp calls further down run in both cases.
                    if (chainType2) {
                        // chainOffset4 picks how far the move reaches as well as being an offset.
                        // The value 4 moves all bands, 8 moves up to the 7th neighbour distance,
                        // 10 moves up to the 5th, 12 moves up to the 4th, and any other value
                        // moves only the nearest three distances.
                        switch (chainOffset4) {
                            case 4:
                                moveBarTowards(bandSliders[1], progress, chainOffset1);
                                moveBarTowards(bandSliders[2], progress, chainOffset2);
                                moveBarTowards(bandSliders[3], progress, chainOffset3);
                                // When chainOffset4 is 4, the 4th-distance band is moved with an
                                // offset of 4.
                                moveBarTowards(bandSliders[4], progress, chainOffset4);
                                moveBarTowards(bandSliders[5], progress, chainOffset5);
                                moveBarTowards(bandSliders[6], progress, chainOffset6);
                                moveBarTowards(bandSliders[7], progress, chainOffset7);
                                moveBarTowards(bandSliders[8], progress, chainOffset8);
                                moveBarTowards(bandSliders[9], progress, chainOffset9);
                                break;
                            case 8:
                                moveBarTowards(bandSliders[1], progress, chainOffset1);
                                moveBarTowards(bandSliders[2], progress, chainOffset2);
                                moveBarTowards(bandSliders[3], progress, chainOffset3);
                                moveBarTowards(bandSliders[4], progress, chainOffset4);
                                moveBarTowards(bandSliders[5], progress, chainOffset5);
                                moveBarTowards(bandSliders[6], progress, chainOffset6);
                                moveBarTowards(bandSliders[7], progress, chainOffset7);
                                break;
                            case 10:
                                moveBarTowards(bandSliders[1], progress, chainOffset1);
                                moveBarTowards(bandSliders[2], progress, chainOffset2);
                                moveBarTowards(bandSliders[3], progress, chainOffset3);
                                moveBarTowards(bandSliders[4], progress, chainOffset4);
                                moveBarTowards(bandSliders[5], progress, chainOffset5);
                                break;
                            case 12:
                                moveBarTowards(bandSliders[1], progress, chainOffset1);
                                moveBarTowards(bandSliders[2], progress, chainOffset2);
                                moveBarTowards(bandSliders[3], progress, chainOffset3);
                                moveBarTowards(bandSliders[4], progress, chainOffset4);
                                break;
                            default:
                                moveBarTowards(bandSliders[1], progress, chainOffset1);
                                moveBarTowards(bandSliders[2], progress, chainOffset2);
                                moveBarTowards(bandSliders[3], progress, chainOffset3);
                                break;
                        }
                    }

                    // The clamp step covers every band at every distance, even those the switch
                    // above left unmoved. This keeps each linked band within its chain offset of
                    // the dragged position.
                    clampSeekBar(bandSliders[1], progress, chainOffset1);
                    clampSeekBar(bandSliders[2], progress, chainOffset2);
                    clampSeekBar(bandSliders[3], progress, chainOffset3);
                    clampSeekBar(bandSliders[4], progress, chainOffset4);
                    clampSeekBar(bandSliders[5], progress, chainOffset5);
                    clampSeekBar(bandSliders[6], progress, chainOffset6);
                    clampSeekBar(bandSliders[7], progress, chainOffset7);
                    clampSeekBar(bandSliders[8], progress, chainOffset8);
                    clampSeekBar(bandSliders[9], progress, chainOffset9);
                } else if (seekBar == bandSliders[1]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                // Band 1 has one lower neighbour, band 0, and one upper neighbour,
                                // band 2, so both are moved together as distance 1.
                                moveBarsTowards(bandSliders[0], bandSliders[2], progress, chainOffset1);
                                moveBarTowards(bandSliders[3], progress, chainOffset2);
                                moveBarTowards(bandSliders[4], progress, chainOffset3);
                                moveBarTowards(bandSliders[5], progress, chainOffset4);
                                moveBarTowards(bandSliders[6], progress, chainOffset5);
                                moveBarTowards(bandSliders[7], progress, chainOffset6);
                                moveBarTowards(bandSliders[8], progress, chainOffset7);
                                moveBarTowards(bandSliders[9], progress, chainOffset8);
                                break;
                            case 8:
                                moveBarsTowards(bandSliders[0], bandSliders[2], progress, chainOffset1);
                                moveBarTowards(bandSliders[3], progress, chainOffset2);
                                moveBarTowards(bandSliders[4], progress, chainOffset3);
                                moveBarTowards(bandSliders[5], progress, chainOffset4);
                                moveBarTowards(bandSliders[6], progress, chainOffset5);
                                moveBarTowards(bandSliders[7], progress, chainOffset6);
                                moveBarTowards(bandSliders[8], progress, chainOffset7);
                                break;
                            case 10:
                                moveBarsTowards(bandSliders[0], bandSliders[2], progress, chainOffset1);
                                moveBarTowards(bandSliders[3], progress, chainOffset2);
                                moveBarTowards(bandSliders[4], progress, chainOffset3);
                                moveBarTowards(bandSliders[5], progress, chainOffset4);
                                moveBarTowards(bandSliders[6], progress, chainOffset5);
                                break;
                            case 12:
                                moveBarsTowards(bandSliders[0], bandSliders[2], progress, chainOffset1);
                                moveBarTowards(bandSliders[3], progress, chainOffset2);
                                moveBarTowards(bandSliders[4], progress, chainOffset3);
                                moveBarTowards(bandSliders[5], progress, chainOffset4);
                                break;
                            default:
                                moveBarsTowards(bandSliders[0], bandSliders[2], progress, chainOffset1);
                                moveBarTowards(bandSliders[3], progress, chainOffset2);
                                moveBarTowards(bandSliders[4], progress, chainOffset3);
                                break;
                        }
                    }

                    // The clamp pairs must mirror the move pairs above, with the same bands
                    // matched to the same offsets.
                    clampSeekBars(bandSliders[0], bandSliders[2], progress, chainOffset1);
                    clampSeekBar(bandSliders[3], progress, chainOffset2);
                    clampSeekBar(bandSliders[4], progress, chainOffset3);
                    clampSeekBar(bandSliders[5], progress, chainOffset4);
                    clampSeekBar(bandSliders[6], progress, chainOffset5);
                    clampSeekBar(bandSliders[7], progress, chainOffset6);
                    clampSeekBar(bandSliders[8], progress, chainOffset7);
                    clampSeekBar(bandSliders[9], progress, chainOffset8);
                } else if (seekBar == bandSliders[2]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                moveBarsTowards(bandSliders[1], bandSliders[3], progress, chainOffset1);
                                // At distance 2, band 0 is the last one on the lower side. From
                                // distance 3 onward only the upper bands remain.
                                moveBarsTowards(bandSliders[0], bandSliders[4], progress, chainOffset2);
                                moveBarTowards(bandSliders[5], progress, chainOffset3);
                                moveBarTowards(bandSliders[6], progress, chainOffset4);
                                moveBarTowards(bandSliders[7], progress, chainOffset5);
                                moveBarTowards(bandSliders[8], progress, chainOffset6);
                                moveBarTowards(bandSliders[9], progress, chainOffset7);
                                break;
                            case 8:
                                moveBarsTowards(bandSliders[1], bandSliders[3], progress, chainOffset1);
                                moveBarsTowards(bandSliders[0], bandSliders[4], progress, chainOffset2);
                                moveBarTowards(bandSliders[5], progress, chainOffset3);
                                moveBarTowards(bandSliders[6], progress, chainOffset4);
                                moveBarTowards(bandSliders[7], progress, chainOffset5);
                                moveBarTowards(bandSliders[8], progress, chainOffset6);
                                moveBarTowards(bandSliders[9], progress, chainOffset7);
                                break;
                            case 10:
                                moveBarsTowards(bandSliders[1], bandSliders[3], progress, chainOffset1);
                                moveBarsTowards(bandSliders[0], bandSliders[4], progress, chainOffset2);
                                moveBarTowards(bandSliders[5], progress, chainOffset3);
                                moveBarTowards(bandSliders[6], progress, chainOffset4);
                                moveBarTowards(bandSliders[7], progress, chainOffset5);
                                break;
                            case 12:
                                moveBarsTowards(bandSliders[1], bandSliders[3], progress, chainOffset1);
                                moveBarsTowards(bandSliders[0], bandSliders[4], progress, chainOffset2);
                                moveBarTowards(bandSliders[5], progress, chainOffset3);
                                moveBarTowards(bandSliders[6], progress, chainOffset4);
                                break;
                            default:
                                moveBarsTowards(bandSliders[1], bandSliders[3], progress, chainOffset1);
                                moveBarsTowards(bandSliders[0], bandSliders[4], progress, chainOffset2);
                                moveBarTowards(bandSliders[5], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[1], bandSliders[3], progress, chainOffset1);
                    clampSeekBars(bandSliders[0], bandSliders[4], progress, chainOffset2);
                    clampSeekBar(bandSliders[5], progress, chainOffset3);
                    clampSeekBar(bandSliders[6], progress, chainOffset4);
                    clampSeekBar(bandSliders[7], progress, chainOffset5);
                    clampSeekBar(bandSliders[8], progress, chainOffset6);
                    clampSeekBar(bandSliders[9], progress, chainOffset7);
                } else if (seekBar == bandSliders[3]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                moveBarsTowards(bandSliders[2], bandSliders[4], progress, chainOffset1);
                                moveBarsTowards(bandSliders[1], bandSliders[5], progress, chainOffset2);
                                // Band 3 still has a lower partner at distance 3, so pairs reach
                                // band 0 and band 6 before the upper side continues alone.
                                moveBarsTowards(bandSliders[0], bandSliders[6], progress, chainOffset3);
                                moveBarTowards(bandSliders[7], progress, chainOffset4);
                                moveBarTowards(bandSliders[8], progress, chainOffset5);
                                moveBarTowards(bandSliders[9], progress, chainOffset6);
                                break;
                            case 8:
                                moveBarsTowards(bandSliders[2], bandSliders[4], progress, chainOffset1);
                                moveBarsTowards(bandSliders[1], bandSliders[5], progress, chainOffset2);
                                moveBarsTowards(bandSliders[0], bandSliders[6], progress, chainOffset3);
                                moveBarTowards(bandSliders[7], progress, chainOffset4);
                                moveBarTowards(bandSliders[8], progress, chainOffset5);
                                moveBarTowards(bandSliders[9], progress, chainOffset6);
                                break;
                            case 10:
                                moveBarsTowards(bandSliders[2], bandSliders[4], progress, chainOffset1);
                                moveBarsTowards(bandSliders[1], bandSliders[5], progress, chainOffset2);
                                moveBarsTowards(bandSliders[0], bandSliders[6], progress, chainOffset3);
                                moveBarTowards(bandSliders[7], progress, chainOffset4);
                                moveBarTowards(bandSliders[8], progress, chainOffset5);
                                break;
                            case 12:
                                moveBarsTowards(bandSliders[2], bandSliders[4], progress, chainOffset1);
                                moveBarsTowards(bandSliders[1], bandSliders[5], progress, chainOffset2);
                                moveBarsTowards(bandSliders[0], bandSliders[6], progress, chainOffset3);
                                moveBarTowards(bandSliders[7], progress, chainOffset4);
                                break;
                            default:
                                moveBarsTowards(bandSliders[2], bandSliders[4], progress, chainOffset1);
                                moveBarsTowards(bandSliders[1], bandSliders[5], progress, chainOffset2);
                                moveBarsTowards(bandSliders[0], bandSliders[6], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[2], bandSliders[4], progress, chainOffset1);
                    clampSeekBars(bandSliders[1], bandSliders[5], progress, chainOffset2);
                    clampSeekBars(bandSliders[0], bandSliders[6], progress, chainOffset3);
                    clampSeekBar(bandSliders[7], progress, chainOffset4);
                    clampSeekBar(bandSliders[8], progress, chainOffset5);
                    clampSeekBar(bandSliders[9], progress, chainOffset6);
                } else if (seekBar == bandSliders[4]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                moveBarsTowards(bandSliders[3], bandSliders[5], progress, chainOffset1);
                                moveBarsTowards(bandSliders[2], bandSliders[6], progress, chainOffset2);
                                moveBarsTowards(bandSliders[1], bandSliders[7], progress, chainOffset3);
                                // Band 4 has paired neighbours out to distance 4. Only band 9
                                // remains, at distance 5.
                                moveBarsTowards(bandSliders[0], bandSliders[8], progress, chainOffset4);
                                moveBarTowards(bandSliders[9], progress, chainOffset5);
                                break;
                            case 8:
                                moveBarsTowards(bandSliders[3], bandSliders[5], progress, chainOffset1);
                                moveBarsTowards(bandSliders[2], bandSliders[6], progress, chainOffset2);
                                moveBarsTowards(bandSliders[1], bandSliders[7], progress, chainOffset3);
                                moveBarsTowards(bandSliders[0], bandSliders[8], progress, chainOffset4);
                                moveBarTowards(bandSliders[9], progress, chainOffset5);
                                break;
                            case 10:
                                moveBarsTowards(bandSliders[3], bandSliders[5], progress, chainOffset1);
                                moveBarsTowards(bandSliders[2], bandSliders[6], progress, chainOffset2);
                                moveBarsTowards(bandSliders[1], bandSliders[7], progress, chainOffset3);
                                moveBarsTowards(bandSliders[0], bandSliders[8], progress, chainOffset4);
                                // The cases 8 and 10 give the same result here, because band 4 has
                                // only five distances.
                                moveBarTowards(bandSliders[9], progress, chainOffset5);
                                break;
                            case 12:
                                moveBarsTowards(bandSliders[3], bandSliders[5], progress, chainOffset1);
                                moveBarsTowards(bandSliders[2], bandSliders[6], progress, chainOffset2);
                                moveBarsTowards(bandSliders[1], bandSliders[7], progress, chainOffset3);
                                // Case 12 stops at distance 4, so band 9 is not moved. It is still
                                // clamped below.
                                moveBarsTowards(bandSliders[0], bandSliders[8], progress, chainOffset4);
                                break;
                            default:
                                moveBarsTowards(bandSliders[3], bandSliders[5], progress, chainOffset1);
                                moveBarsTowards(bandSliders[2], bandSliders[6], progress, chainOffset2);
                                moveBarsTowards(bandSliders[1], bandSliders[7], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[3], bandSliders[5], progress, chainOffset1);
                    clampSeekBars(bandSliders[2], bandSliders[6], progress, chainOffset2);
                    clampSeekBars(bandSliders[1], bandSliders[7], progress, chainOffset3);
                    clampSeekBars(bandSliders[0], bandSliders[8], progress, chainOffset4);
                    clampSeekBar(bandSliders[9], progress, chainOffset5);
                } else if (seekBar == bandSliders[5]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                moveBarsTowards(bandSliders[4], bandSliders[6], progress, chainOffset1);
                                moveBarsTowards(bandSliders[3], bandSliders[7], progress, chainOffset2);
                                moveBarsTowards(bandSliders[2], bandSliders[8], progress, chainOffset3);
                                // This side mirrors band 4. Band 0 is the lone far band at
                                // distance 5.
                                moveBarsTowards(bandSliders[1], bandSliders[9], progress, chainOffset4);
                                moveBarTowards(bandSliders[0], progress, chainOffset5);
                                break;
                            case 8:
                                moveBarsTowards(bandSliders[4], bandSliders[6], progress, chainOffset1);
                                moveBarsTowards(bandSliders[3], bandSliders[7], progress, chainOffset2);
                                moveBarsTowards(bandSliders[2], bandSliders[8], progress, chainOffset3);
                                moveBarsTowards(bandSliders[1], bandSliders[9], progress, chainOffset4);
                                moveBarTowards(bandSliders[0], progress, chainOffset5);
                                break;
                            case 10:
                                moveBarsTowards(bandSliders[4], bandSliders[6], progress, chainOffset1);
                                moveBarsTowards(bandSliders[3], bandSliders[7], progress, chainOffset2);
                                moveBarsTowards(bandSliders[2], bandSliders[8], progress, chainOffset3);
                                moveBarsTowards(bandSliders[1], bandSliders[9], progress, chainOffset4);
                                moveBarTowards(bandSliders[0], progress, chainOffset5);
                                break;
                            case 12:
                                moveBarsTowards(bandSliders[4], bandSliders[6], progress, chainOffset1);
                                moveBarsTowards(bandSliders[3], bandSliders[7], progress, chainOffset2);
                                moveBarsTowards(bandSliders[2], bandSliders[8], progress, chainOffset3);
                                moveBarsTowards(bandSliders[1], bandSliders[9], progress, chainOffset4);
                                break;
                            default:
                                moveBarsTowards(bandSliders[4], bandSliders[6], progress, chainOffset1);
                                moveBarsTowards(bandSliders[3], bandSliders[7], progress, chainOffset2);
                                moveBarsTowards(bandSliders[2], bandSliders[8], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[4], bandSliders[6], progress, chainOffset1);
                    clampSeekBars(bandSliders[3], bandSliders[7], progress, chainOffset2);
                    clampSeekBars(bandSliders[2], bandSliders[8], progress, chainOffset3);
                    clampSeekBars(bandSliders[1], bandSliders[9], progress, chainOffset4);
                    clampSeekBar(bandSliders[0], progress, chainOffset5);
                } else if (seekBar == bandSliders[6]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                moveBarsTowards(bandSliders[5], bandSliders[7], progress, chainOffset1);
                                moveBarsTowards(bandSliders[4], bandSliders[8], progress, chainOffset2);
                                moveBarsTowards(bandSliders[3], bandSliders[9], progress, chainOffset3);
                                // From band 6, the upper side ends at band 9 (distance 3), so
                                // distances 4..6 continue downward only.
                                moveBarTowards(bandSliders[2], progress, chainOffset4);
                                moveBarTowards(bandSliders[1], progress, chainOffset5);
                                moveBarTowards(bandSliders[0], progress, chainOffset6);
                                break;
                            case 8:
                                moveBarsTowards(bandSliders[5], bandSliders[7], progress, chainOffset1);
                                moveBarsTowards(bandSliders[4], bandSliders[8], progress, chainOffset2);
                                moveBarsTowards(bandSliders[3], bandSliders[9], progress, chainOffset3);
                                moveBarTowards(bandSliders[2], progress, chainOffset4);
                                moveBarTowards(bandSliders[1], progress, chainOffset5);
                                moveBarTowards(bandSliders[0], progress, chainOffset6);
                                break;
                            case 10:
                                moveBarsTowards(bandSliders[5], bandSliders[7], progress, chainOffset1);
                                moveBarsTowards(bandSliders[4], bandSliders[8], progress, chainOffset2);
                                moveBarsTowards(bandSliders[3], bandSliders[9], progress, chainOffset3);
                                moveBarTowards(bandSliders[2], progress, chainOffset4);
                                moveBarTowards(bandSliders[1], progress, chainOffset5);
                                break;
                            case 12:
                                moveBarsTowards(bandSliders[5], bandSliders[7], progress, chainOffset1);
                                moveBarsTowards(bandSliders[4], bandSliders[8], progress, chainOffset2);
                                moveBarsTowards(bandSliders[3], bandSliders[9], progress, chainOffset3);
                                moveBarTowards(bandSliders[2], progress, chainOffset4);
                                break;
                            default:
                                moveBarsTowards(bandSliders[5], bandSliders[7], progress, chainOffset1);
                                moveBarsTowards(bandSliders[4], bandSliders[8], progress, chainOffset2);
                                moveBarsTowards(bandSliders[3], bandSliders[9], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[5], bandSliders[7], progress, chainOffset1);
                    clampSeekBars(bandSliders[4], bandSliders[8], progress, chainOffset2);
                    clampSeekBars(bandSliders[3], bandSliders[9], progress, chainOffset3);
                    clampSeekBar(bandSliders[2], progress, chainOffset4);
                    clampSeekBar(bandSliders[1], progress, chainOffset5);
                    clampSeekBar(bandSliders[0], progress, chainOffset6);
                } else if (seekBar == bandSliders[7]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                moveBarsTowards(bandSliders[6], bandSliders[8], progress, chainOffset1);
                                moveBarsTowards(bandSliders[5], bandSliders[9], progress, chainOffset2);
                                // From band 7, pairs end at distance 2 with band 9, and bands 4..0
                                // follow alone at distances 3..7.
                                moveBarTowards(bandSliders[4], progress, chainOffset3);
                                moveBarTowards(bandSliders[3], progress, chainOffset4);
                                moveBarTowards(bandSliders[2], progress, chainOffset5);
                                moveBarTowards(bandSliders[1], progress, chainOffset6);
                                moveBarTowards(bandSliders[0], progress, chainOffset7);
                                break;
                            case 8:
                                moveBarsTowards(bandSliders[6], bandSliders[8], progress, chainOffset1);
                                moveBarsTowards(bandSliders[5], bandSliders[9], progress, chainOffset2);
                                moveBarTowards(bandSliders[4], progress, chainOffset3);
                                moveBarTowards(bandSliders[3], progress, chainOffset4);
                                moveBarTowards(bandSliders[2], progress, chainOffset5);
                                moveBarTowards(bandSliders[1], progress, chainOffset6);
                                moveBarTowards(bandSliders[0], progress, chainOffset7);
                                break;
                            case 10:
                                moveBarsTowards(bandSliders[6], bandSliders[8], progress, chainOffset1);
                                moveBarsTowards(bandSliders[5], bandSliders[9], progress, chainOffset2);
                                moveBarTowards(bandSliders[4], progress, chainOffset3);
                                moveBarTowards(bandSliders[3], progress, chainOffset4);
                                moveBarTowards(bandSliders[2], progress, chainOffset5);
                                break;
                            case 12:
                                moveBarsTowards(bandSliders[6], bandSliders[8], progress, chainOffset1);
                                moveBarsTowards(bandSliders[5], bandSliders[9], progress, chainOffset2);
                                moveBarTowards(bandSliders[4], progress, chainOffset3);
                                moveBarTowards(bandSliders[3], progress, chainOffset4);
                                break;
                            default:
                                moveBarsTowards(bandSliders[6], bandSliders[8], progress, chainOffset1);
                                moveBarsTowards(bandSliders[5], bandSliders[9], progress, chainOffset2);
                                moveBarTowards(bandSliders[4], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[6], bandSliders[8], progress, chainOffset1);
                    clampSeekBars(bandSliders[5], bandSliders[9], progress, chainOffset2);
                    clampSeekBar(bandSliders[4], progress, chainOffset3);
                    clampSeekBar(bandSliders[3], progress, chainOffset4);
                    clampSeekBar(bandSliders[2], progress, chainOffset5);
                    clampSeekBar(bandSliders[1], progress, chainOffset6);
                    clampSeekBar(bandSliders[0], progress, chainOffset7);
                } else if (seekBar == bandSliders[8]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                // Here the upper band is passed first (9, then 7). The clamp below
                                // uses the same order, so the two stay matched.
                                moveBarsTowards(bandSliders[9], bandSliders[7], progress, chainOffset1);
                                moveBarTowards(bandSliders[6], progress, chainOffset2);
                                moveBarTowards(bandSliders[5], progress, chainOffset3);
                                moveBarTowards(bandSliders[4], progress, chainOffset4);
                                moveBarTowards(bandSliders[3], progress, chainOffset5);
                                moveBarTowards(bandSliders[2], progress, chainOffset6);
                                moveBarTowards(bandSliders[1], progress, chainOffset7);
                                // Only case 4 reaches band 0 at distance 8. Case 8 stops at band
                                // 1.
                                moveBarTowards(bandSliders[0], progress, chainOffset8);
                                break;
                            case 8:
                                moveBarsTowards(bandSliders[9], bandSliders[7], progress, chainOffset1);
                                moveBarTowards(bandSliders[6], progress, chainOffset2);
                                moveBarTowards(bandSliders[5], progress, chainOffset3);
                                moveBarTowards(bandSliders[4], progress, chainOffset4);
                                moveBarTowards(bandSliders[3], progress, chainOffset5);
                                moveBarTowards(bandSliders[2], progress, chainOffset6);
                                moveBarTowards(bandSliders[1], progress, chainOffset7);
                                break;
                            case 10:
                                moveBarsTowards(bandSliders[9], bandSliders[7], progress, chainOffset1);
                                moveBarTowards(bandSliders[6], progress, chainOffset2);
                                moveBarTowards(bandSliders[5], progress, chainOffset3);
                                moveBarTowards(bandSliders[4], progress, chainOffset4);
                                moveBarTowards(bandSliders[3], progress, chainOffset5);
                                break;
                            case 12:
                                moveBarsTowards(bandSliders[9], bandSliders[7], progress, chainOffset1);
                                moveBarTowards(bandSliders[6], progress, chainOffset2);
                                moveBarTowards(bandSliders[5], progress, chainOffset3);
                                moveBarTowards(bandSliders[4], progress, chainOffset4);
                                break;
                            default:
                                moveBarsTowards(bandSliders[9], bandSliders[7], progress, chainOffset1);
                                moveBarTowards(bandSliders[6], progress, chainOffset2);
                                moveBarTowards(bandSliders[5], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[9], bandSliders[7], progress, chainOffset1);
                    clampSeekBar(bandSliders[6], progress, chainOffset2);
                    clampSeekBar(bandSliders[5], progress, chainOffset3);
                    clampSeekBar(bandSliders[4], progress, chainOffset4);
                    clampSeekBar(bandSliders[3], progress, chainOffset5);
                    clampSeekBar(bandSliders[2], progress, chainOffset6);
                    clampSeekBar(bandSliders[1], progress, chainOffset7);
                    clampSeekBar(bandSliders[0], progress, chainOffset8);
                } else if (seekBar == bandSliders[9]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                // Band 9 has no upper neighbour, so the chain runs only downward.
                                // Distance n maps to band 9-n.
                                moveBarTowards(bandSliders[8], progress, chainOffset1);
                                moveBarTowards(bandSliders[7], progress, chainOffset2);
                                moveBarTowards(bandSliders[6], progress, chainOffset3);
                                moveBarTowards(bandSliders[5], progress, chainOffset4);
                                moveBarTowards(bandSliders[4], progress, chainOffset5);
                                moveBarTowards(bandSliders[3], progress, chainOffset6);
                                moveBarTowards(bandSliders[2], progress, chainOffset7);
                                moveBarTowards(bandSliders[1], progress, chainOffset8);
                                moveBarTowards(bandSliders[0], progress, chainOffset9);
                                break;
                            case 8:
                                moveBarTowards(bandSliders[8], progress, chainOffset1);
                                moveBarTowards(bandSliders[7], progress, chainOffset2);
                                moveBarTowards(bandSliders[6], progress, chainOffset3);
                                moveBarTowards(bandSliders[5], progress, chainOffset4);
                                moveBarTowards(bandSliders[4], progress, chainOffset5);
                                moveBarTowards(bandSliders[3], progress, chainOffset6);
                                moveBarTowards(bandSliders[2], progress, chainOffset7);
                                break;
                            case 10:
                                moveBarTowards(bandSliders[8], progress, chainOffset1);
                                moveBarTowards(bandSliders[7], progress, chainOffset2);
                                moveBarTowards(bandSliders[6], progress, chainOffset3);
                                moveBarTowards(bandSliders[5], progress, chainOffset4);
                                moveBarTowards(bandSliders[4], progress, chainOffset5);
                                break;
                            case 12:
                                moveBarTowards(bandSliders[8], progress, chainOffset1);
                                moveBarTowards(bandSliders[7], progress, chainOffset2);
                                moveBarTowards(bandSliders[6], progress, chainOffset3);
                                moveBarTowards(bandSliders[5], progress, chainOffset4);
                                break;
                            default:
                                moveBarTowards(bandSliders[8], progress, chainOffset1);
                                moveBarTowards(bandSliders[7], progress, chainOffset2);
                                moveBarTowards(bandSliders[6], progress, chainOffset3);
                                break;
                        }
                    }

                    // As with every band, the clamps cover the full chain whatever the move switch
                    // reached.
                    clampSeekBar(bandSliders[8], progress, chainOffset1);
                    clampSeekBar(bandSliders[7], progress, chainOffset2);
                    clampSeekBar(bandSliders[6], progress, chainOffset3);
                    clampSeekBar(bandSliders[5], progress, chainOffset4);
                    clampSeekBar(bandSliders[4], progress, chainOffset5);
                    clampSeekBar(bandSliders[3], progress, chainOffset6);
                    clampSeekBar(bandSliders[2], progress, chainOffset7);
                    clampSeekBar(bandSliders[1], progress, chainOffset8);
                    clampSeekBar(bandSliders[0], progress, chainOffset9);
                }
            }
        }

        // Every slider shares the 0..30 range with 15 as the centre, so this maps progress
        // linearly onto 0..3000 and then shifts it to -1500..1500. Example: progress 20 gives
        // 3000*20/30 = 2000, minus 1500 = 500. Multiplication comes before division so that steps
        // of 100 survive the integer arithmetic.
        int maxBand = 3000,
            maxLevel = maxBand / 2,
            actualLevel = (maxBand * progress) / 30;

        // After the shift, progress 0 gives -1500, progress 15 gives 0 and progress 30 gives 1500.
        // Each slider step is therefore worth 100 units.
        actualLevel -= maxLevel; // transform to a scale between -1500 and 1500
        // Only indices 0..9 are equaliser bands. Index 10 is the gain slider, so it never matches
        // here and is handled in its own block below.
        for (int i = 0; i < 10; i++) {
            if (bandSliders[i] == seekBar) {
                applyBandLevel(i, actualLevel);
                // The converted level and the raw progress are stored per slider. bandLevels2
                // holds the -1500..1500 value and bandCurrent holds the 0..30 position, so both
                // arrays must stay in step with each other.
                bandLevels2[i] = actualLevel;
                // The label shows whole hundreds, truncated toward zero. Example: a level of 500
                // shows "5", and -800 (progress 7) shows "-8".
                bandNameLabels[i].setText("" + actualLevel/100);
                bandCurrent[i] = progress;
                break;
            }
        }

        /* Gain */
        if (seekBar == bandSliders[10]) {
            // reset records that the dynamics processor was torn down, so it must be rebuilt after
            // the gain has been applied.
            boolean reset = false;
            if (gainUltra) {
                // Ultra mode triples the gain. Example: progress 20 gives 500, which becomes 1500,
                // and the label below then shows "15".
                actualLevel = actualLevel * 3;
            }
            try {
                // Progress 15 is exactly 0 after conversion. That value takes the else branch,
                // which switches the enhancer off instead of setting a zero gain.
                if (progress != 15) {
                    // we have something else than >+0,0dB< and a valid audioSession?
                        if (audioSession != 0) {
                            // eqOn is true only before a gain has been applied, or after the gain
                            // returns to 0. Once the processor has been rebuilt below, eqOn is
                            // false, so further gain moves do not tear it down again.
                            if (eqOn) {
                                // any of the relevant boxes checked?
                                if ((bassBoostCheck.isChecked() || amplifierBox.isChecked())
                                        || (Build.VERSION.SDK_INT > 28 && bassBoostCheck2.isChecked())
                                        || (equalizerCheck.isChecked())
                                ) {
                                    // we have to destroy DP first
                                    if (dynamicsProcessor != null) {
                                        // The processor is disabled before it is released, and the
                                        // field is set to null so the null checks elsewhere see
                                        // that it is gone.
                                        dynamicsProcessor.setEnabled(false);
                                        dynamicsProcessor.release();
                                        dynamicsProcessor = null;
                                    }
                                    reset = true;
                                }
                            }
                        }
                    // create the Enhancer
                    createLoudnessEnhancer();
                    // The enhancer may still be null if creation failed. Enabling is skipped in
                    // that case, but the gain call below still runs.
                    if (loudnessEnhancer != null
                            && !loudnessEnhancer.getEnabled()) {
                        loudnessEnhancer.setEnabled(true);
                    }
                    // now finally set the gain
                    setTargetGainUi(actualLevel);
                    // rebuild a new DynamicsProcessor
                    if (reset) {
                        // Clearing eqOn before the rebuild stops the next gain event from
                        // destroying the new processor.
                        eqOn = false;
                        // The new processor is enabled right away and given the current
                        // input-gain, bass and limiter settings. Without this, it would start from
                        // defaults that differ from the controls on screen.
                        createDynamicsProcessing();
                        dynamicsProcessor.setEnabled(true);
                        applyInputGain(dynamicsSeek.getProgress());
                        // On SDK levels above 28, the bass strength is reapplied only when the
                        // second bass box is checked. This matches the condition used to decide
                        // the teardown.
                        if (Build.VERSION.SDK_INT > 28 && bassBoostCheck2.isChecked()) {
                            applyBassStrength(bassBoostSeek.getProgress());
                        }
                        if (equalizerCheck.isChecked())
                            enableLimiter();
                    }
                } else {
                    if (loudnessEnhancer != null) {
                        // On SDK 34 the enhancer is only disabled and is kept for reuse. On other
                        // levels it is disabled, released and set to null, so a later gain move
                        // creates a new one.
                        if (Build.VERSION.SDK_INT == 34) {
                            loudnessEnhancer.setEnabled(false);
                        } else {
                            loudnessEnhancer.setEnabled(false);
                            loudnessEnhancer.release();
                            loudnessEnhancer = null;
                        }
                    }
                    // Setting eqOn here allows the next non-zero gain to go through the teardown
                    // path again.
                    eqOn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stored gain and its label show the value after the ultra multiplier has been
            // applied.
            bandNameLabels[10].setText("" + actualLevel/100);
            bandLevels2[10] = actualLevel;
            bandCurrent[10] = progress;
        }

        /* BASS BOOST seekbar */
        if (seekBar == bassBoostSeek) {
            try {
                // Below SDK 29 the strength goes to the BassBoost effect, which has to be enabled
                // first. On newer levels the same call is used without enabling a BassBoost.
                if (Build.VERSION.SDK_INT < 29){
                    if (bassBoost != null && !bassBoost.getEnabled()) {
                        bassBoost.setEnabled(true);
                    }
                }
                applyBassStrength(progress);
            } catch (Exception e) {}
        }
        /* SURROUND seekbar */
        if (seekBar == virtSeek) {
            try {
                // The virtualizer is enabled when first moved, if it exists. The strength is
                // applied whether or not it exists.
                if (virtualizer != null && !virtualizer.getEnabled()) {
                    virtualizer.setEnabled(true);
                }
                applySurroundStrength(progress);
            } catch (Exception e) {}
        }

        if (seekBar == dynamicsSeek) {
            try {
                // The dynamics processor is enabled only if it already exists. The gain path above
                // creates it, not this block.
                if (dynamicsProcessor != null && !dynamicsProcessor.getEnabled()) {
                    dynamicsProcessor.setEnabled(true);
                }
                applyInputGain(progress);
            } catch (Exception e) {}
        }
        // re-trigger the bypass button while a bypass is active
        if (bypassed) {
            // This runs after every progress change, including the nested programmatic ones. While
            // bypass is active, each change clicks the bypass button again so the bypass is
            // reapplied over the new settings.
            bypassButton.callOnClick();
        }
    }

}
