package com.lanrodex.reeq01;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Handler;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Random;

import unnamed.BandAnimator;
import unnamed.ToggleSelectListener;
import unnamed.NestedTouchListener;
import unnamed.ScrollTouchListener;
import unnamed.PeakMeterUpdater;
import unnamed.MainMenuListener;
import unnamed.EqualizerTouchListener;

public class EQ extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener 
{
	private boolean autoApply2;
	private boolean autoApply3;
	private boolean autoMode;
	private boolean bandLinkedMode;
	private boolean absoluteMode;
	private boolean limitOn;
	private boolean decreasing;
	private boolean selecting;
	private boolean chainType2;
	private boolean dualMode;
	private boolean connected;
	private boolean isLockConnect;
	private boolean isRecording;
	private boolean markingMode;
	private boolean isLoudnessOn;
	private boolean isVirtualizerOn;
	private static boolean bypassed = false;
	private static TextView bypassButton = null;
	public static TextView statusText = null;
	public static ListView presetList = null;
	public static CheckBox autoCheck = null;
	
	private int itemCounter;
	private int backupPosition;
  private int lastBand;
	private int activeBand;
	private int undoState;

	private double intensityFactor;
	private final short[] bandDefaultLevels;
	private String currentPresetName;
	private int[] bandCurrent; 
	private int[] bandLevels2;
	private int[] backupLevels;
	private int[] backupGains;
	private ArrayList presetNames;
	
	private int chainOffset1; 
	private int chainOffset2;
	private int chainOffset3; 
	private int chainOffset4;
	private int chainOffset5; 
	private int chainOffset6;
	private int chainOffset7;
	private int chainOffset8;
	private int chainOffset9;
	
	private ImageView chainTypeView;
	private ImageButton closeButton;
	private ImageButton deleteButton;
	private ImageButton lowerAllButton;
	private ImageButton presetButtonSix;
	private ImageButton powerButton;
	private ImageButton compressButton;
	private ImageButton expandButton;
	
	private TextView virtLabel, linkButton, bassLabel, deleteLabel, bandLabel, bandLabel2;
	private TextView ampLabel, gainLabel, titleLabel, footerLabel, bandLabelOne, bandLabelTwo;
	private TextView ampLabel2, intensityText, bandTitle, getSetLabel, bandValueLabel;
	private TextView freqLabel, dbLabel, autoButton, absoluteButton, clearSelectionButton;
	private TextView chainPlus2Button, chainPlus5Button, chainIncreaseButton, chainWaveButton;
	private TextView balanceLabel, balanceLabel3, balanceLabel4;
	
	private SeekBar bassBoostSeek, virtSeek, dynamicsSeek; 
	private LinearLayout fxPanel;
	private BassBoost bassBoost;
	private RelativeLayout bandLayout;  	
	private CheckBox amplifierBox, bassBoostCheck, bassBoostCheck2, virtualizerCheck, equalizerCheck; 
	private VerticalSeekBar [] bandSliders;
	private VisualizerView visualizerView = null;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor = null;
	
	public static boolean active = false;
	private Equalizer equalizer = null;
	private Handler handler = null;
	private Virtualizer virtualizer = null;
	private Visualizer visualizer = null;
	private PeakMeterUpdater presetListener;
	private LoudnessEnhancer loudnessEnhancer = null;
	private DynamicsProcessing dynamicsProcessor = null;
	
	private BandAnimator updateTask;
	private int audioSession;

	/**
	 * Dispatches clicks on every control of the equalizer screen.
	 */
	@Override
	public void onClick(View v) 
	{
		// Lock toggle: while isRecording is set, every slider including index 10 is disabled, and
		// each editing control below checks this flag and only shows a toast.
		if(v == virtLabel)
		{
			// isPressed() is true only for a real tap; calls made through callOnClick() leave it
			// false, so toasts and saved preferences here are limited to user taps.
			final boolean pressed = v.isPressed();
			if(isRecording)
			{
				isRecording = false;
				for (int i = 0; i < 11; i++) 
				{
					bandSliders[i].setEnabled(true);
				}
				// Unlocking drops into SUSPEND mode through its own handler, so no other linking
				// mode is left active.
				bandValueLabel.callOnClick();
			}
			else
			{
				isRecording = true;
				for (int i = 0; i < 11; i++) 
				{
					bandSliders[i].setEnabled(false);
				}
				bandLabelTwo.setText("Mode: LOCKED");
				if(pressed)
					showToast("EQ sliders disabled", "Press LOCK again to enable");
			}
			virtLabel.setSelected(isRecording);
			prefsEditor = prefs.edit();
			prefsEditor.putBoolean("isEQLocked", isRecording).apply();
		} 
		else if(v == bassLabel)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				saveUndoState();
				// Values of lastBand from 6 to 24 are read as positions in presetNames and restore
				// that entry; any other value resets all bands to 0dB.
				if((lastBand < 6) || (lastBand > 24))
				{
					resetAllBands();
					showToast("All Levels set to 0dB", null);
				}
				else
				{
					applyPresetFromList();
					try 
					{
						showToast(""+(String) presetNames.get(lastBand)+" set to default", null);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();					}
				}
				// Each edit is saved under "levels" plus the checked list position, so the change
				// belongs to whichever preset row is selected.
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == statusText)
		{
			if(!connected)
			{
				reloadEqualizer(activeBand, currentPresetName, lookupAppLabel(currentPresetName));
				showToast("REEQ connected to: "+statusText.getText(), null);
				updateNotification();
			}
		}
		else if(v == getSetLabel)
		{
			// Two-step copy: GET stores all 11 slider values, the gain slider included, under
			// "transport0".."transport10"; SET writes them onto the preset selected meanwhile.
			if(getSetLabel.getText().equals("GET")) 
			{
				getSetLabel.setText("SET");
				prefsEditor = prefs.edit();
				for(int j = 0; j < 11; j++)
				{
					prefsEditor.putInt("transport"+j, bandCurrent[j]);
				}
				prefsEditor.apply();
				showToast("Select target preset", "Press SET to save levels");
				getSetLabel.setSelected(true);
			}
			else
			{
				if(!isRecording)
				{
					getSetLabel.setText("GET");
					getSetLabel.setSelected(false);
					for(int i = 0; i < 11; i++)
					{
						// 15 is the slider midpoint used as neutral across this class, so a key
						// that was never written restores a flat level.
						int num = prefs.getInt("transport"+i, 15);
						bandSliders[i].setProgress(num);
					}
					savePresets("levels"+presetList.getCheckedItemPosition());
				} 
				else
				{
					showToast("Sliders locked", "Press LOCK to enable");
				}
			}
		}
		else if(v == deleteLabel)
		{
			prefsEditor = prefs.edit();
			// Intensity cycles MEDIUM 2.3, HIGH 2.2, ULTRA 2.1, LOW 3.5, then back to MEDIUM. Any
			// factor outside these four also lands on MEDIUM. The stored string "0".."3" is the
			// LOW..ULTRA index.
			if(intensityFactor == 2.3)
			{
				intensityFactor = 2.2;
				deleteLabel.setText("HI");
				intensityText.setText("Intensity: HIGH");
				showToast("Faders Intensity", "HIGH");
				prefsEditor.putString("eqIntensity", "2");
				prefsEditor.apply();
			}
			else if(intensityFactor == 2.2)
			{
				intensityFactor = 2.1;
				deleteLabel.setText("ULT");
				intensityText.setText("Intensity: ULTRA");
				showToast("Faders Intensity", "ULTRA");
				prefsEditor.putString("eqIntensity", "3");
				prefsEditor.apply();
			}
			else if(intensityFactor == 2.1)
			{
				intensityFactor = 3.5;
				deleteLabel.setText("LOW");
				intensityText.setText("Intensity: LOW");
				showToast("Faders Intensity", "LOW");
				prefsEditor.putString("eqIntensity", "0");
				prefsEditor.apply();
			}
			else
			{
				intensityFactor = 2.3;
				deleteLabel.setText("MED");
				intensityText.setText("Intensity: MEDIUM");
				showToast("Faders Intensity", "MEDIUM (Default)");
				prefsEditor.putString("eqIntensity", "1");
				prefsEditor.apply();
			}
			// The factor only affects how levels are applied, so the ten stored band levels are
			// pushed again to make the new intensity audible at once.
			for (int i = 0; i < 10; i++)
			{
				applyBandLevel(i, bandLevels2[i]);
			}
		}
		else if(v == ampLabel)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				// undoState 0 means the next press undoes: current state is backed up and the
				// earlier levels are applied. Auto mode is paused meanwhile so it cannot overwrite
				// the restored curve; REDO resumes it after 400 ms.
				if(undoState == 0)
				{
					undoState = 1;
					saveBackupState();
					applyPresetLevels(itemCounter, backupLevels);
					handler.removeCallbacks(updateTask);
					ampLabel.setSelected(true);
					ampLabel.setText("REDO");
				}
				else
				{
					undoState = 0;
					applyPresetLevels(backupPosition, backupGains);
					ampLabel.setSelected(false);
					ampLabel.setText("UNDO");
					if(autoMode)
					{
						handler.postDelayed(updateTask, 400);
					}
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
				prefsEditor = prefs.edit();
				// lastSet is saved because undo and redo can change lastBand, and the list
				// selection must match after a restart.
				prefsEditor.putInt("lastSet", lastBand);
				prefsEditor.apply();
			}
		}
		else if (v == closeButton)
		{
			try 
			{
				PopupMenu popup = new PopupMenu(getApplicationContext(), v);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup_eq, popup.getMenu());
				popup.setOnMenuItemClickListener(new MainMenuListener(this));
				popup.show();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else if (v == bandTitle)
		{
			final boolean pressed = v.isPressed();
			prefsEditor = prefs.edit();
			if(fxPanel.getVisibility() == LinearLayout.VISIBLE) 
			{
				fxPanel.setVisibility(LinearLayout.GONE);
				prefsEditor.putBoolean("isFX", false);
				prefsEditor.apply();
				if(pressed)
				{
					// Hiding the FX panel by tap brings the visualizer back when the user last
					// left it visible ("isVis").
					if(prefs.getBoolean("isVis", true))
					{
						titleLabel.callOnClick();
					}
				}
			}
			else
			{
				// The FX panel and the visualizer share space: opening the panel first switches
				// the visualizer off if it is running.
				if(autoApply3)
					titleLabel.callOnClick();
				footerLabel.setText(null);
				footerLabel.setVisibility(LinearLayout.GONE);
				fxPanel.setVisibility(LinearLayout.VISIBLE);
				prefsEditor.putBoolean("isFX", true);
				prefsEditor.apply();	
			}
		}
		else if (v == titleLabel)
		{
			if(visualizer != null)
			{
				final boolean pressed = v.isPressed();
				prefsEditor = prefs.edit();
				try 
				{
					if(pressed)
					{
						// Reverse side of the same exclusion: turning the visualizer on by tap
						// closes the FX panel.
						if(fxPanel.getVisibility() == LinearLayout.VISIBLE)
						{
							bandTitle.callOnClick();
						}
					}
					if(!autoApply3)
					{
						autoApply3 = true;
						setupVisualizer();
						if(visualizerView != null)
						{
							footerLabel.setVisibility(LinearLayout.VISIBLE);
							visualizerView.setVisibility(LinearLayout.VISIBLE);
						}
						if(!visualizer.getEnabled())
						{
							visualizer.setEnabled(true);
						}
						titleLabel.setSelected(true);
						// The peak meter updater is only scheduled on API 22 and above; below that
						// it is never posted, so removing it is guarded the same way.
						if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1)
						{
				    	handler.postDelayed(presetListener, 1000);
				    }
					}
					else
					{
						autoApply3 = false;
						if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1)
						{
				    	handler.removeCallbacks(presetListener);
				    	footerLabel.setText("- - - - / - - - -");
				    }
						if(visualizer.getEnabled())
						{
							visualizer.setEnabled(false);
							// The capture listener is detached and the view dropped, so
							// setupVisualizer() builds a fresh view the next time it is shown.
							visualizer.setDataCaptureListener(null, 0, false, false);
							visualizerView.setVisibility(LinearLayout.GONE);
							visualizerView = null;
						}
						titleLabel.setSelected(false);
					}
				} 
				catch (IllegalStateException e) 
				{
					e.printStackTrace();
				} 
				catch (NullPointerException e) 
				{
					e.printStackTrace();
				}
				// Only a user tap records the visualizer choice; programmatic toggles from the FX
				// panel leave the saved preference as it was.
				if(pressed)
				{
					prefsEditor.putBoolean("isVis", autoApply3);
					prefsEditor.apply();
				}
			}
		}
		else if(v == chainPlus2Button)
		{
			bandLabelTwo.setText("Mode: CHAIN [+2]");
			
			// Chain presets: chainOffset1..9 give the distance applied to the bands linked to the
			// one being moved. [+2] gives 2, 4, 6 … 18.
			chainOffset1 = 2;
			chainOffset2 = 4;
			chainOffset3 = 6; 
			chainOffset4 = 8;
			chainOffset5 = 10;
			chainOffset6 = 12;
			chainOffset7 = 14;
			chainOffset8 = 16;
			chainOffset9 = 18;
		}
		else if(v == balanceLabel)
		{
			bandLabelTwo.setText("Mode: CHAIN [+3]");
			
			chainOffset1 = 3;
			chainOffset2 = 6;
			chainOffset3 = 9; 
			chainOffset4 = 12;
			chainOffset5 = 15;
			chainOffset6 = 18;
			chainOffset7 = 21;
			chainOffset8 = 24;
			chainOffset9 = 27;
		}
		else if(v == bandLabel)
		{
			bandLabelTwo.setText("Mode: CHAIN [+4]");
			
			chainOffset1 = 4;
			chainOffset2 = 8;
			chainOffset3 = 12; 
			chainOffset4 = 16;
			chainOffset5 = 20;
			chainOffset6 = 24;
			chainOffset7 = 28;
			// The [+4] series stops growing after 28 and continues 29, 30.
			chainOffset8 = 29;
			chainOffset9 = 30;
		}
		else if(v == chainPlus5Button)
		{
			bandLabelTwo.setText("Mode: CHAIN [+5]");
			
			chainOffset1 = 5;
			chainOffset2 = 10;
			chainOffset3 = 15; 
			chainOffset4 = 20;
			chainOffset5 = 25;
			chainOffset6 = 30;
			chainOffset7 = 35; 
			chainOffset8 = 40;
			chainOffset9 = 45;
		}
		else if(v == chainIncreaseButton)
		{
			bandLabelTwo.setText("Mode: CHAIN [Increase]");
			
			chainOffset1 = 1;
			chainOffset2 = 3;
			chainOffset3 = 6; 
			chainOffset4 = 10;
			chainOffset5 = 15;
			chainOffset6 = 21;
			chainOffset7 = 28;
			// [Increase] uses triangular steps 1, 3, 6, 10, 15, 21, 28, then 29, 30.
			chainOffset8 = 29;
			chainOffset9 = 30;
		}
		else if(v == bandLabel2)
		{
			bandLabelTwo.setText("Mode: CHAIN [Alternate]");
			
			// [Alternate] switches between 10 and 0 for neighbouring offsets.
			chainOffset1 = 10;
			chainOffset2 = 0;
			chainOffset3 = 10; 
			chainOffset4 = 0;
			chainOffset5 = 10;
			chainOffset6 = 0;
			chainOffset7 = 10;
			chainOffset8 = 0;
			chainOffset9 = 10;
		}
		else if(v == chainWaveButton)
		{
			bandLabelTwo.setText("Mode: CHAIN [Wave]");
			
			// [Wave] rises 3, 6, 9, falls back to 0 and rises again.
			chainOffset1 = 3;
			chainOffset2 = 6;
			chainOffset3 = 9; 
			chainOffset4 = 6;
			chainOffset5 = 3;
			chainOffset6 = 0;
			chainOffset7 = 3;
			chainOffset8 = 6;
			chainOffset9 = 9;
		}
		else if(v == chainTypeView)
		{
			if(chainType2)
			{
				chainType2 = false;
				chainTypeView.setImageResource(R.drawable.img_chain);
				bandLabel2.setVisibility(View.VISIBLE);
				chainWaveButton.setVisibility(View.VISIBLE);
				showToast("Chain Type 1", "Move Sliders from any position");
			}
			else
			{
				// Chain Type 2 always starts from the [+5] series, and the Alternate and Wave
				// buttons are hidden while it is active.
				chainType2 = true;
				chainPlus5Button.callOnClick();
				chainTypeView.setImageResource(R.drawable.img_chain2);
				bandLabel2.setVisibility(View.GONE);
				chainWaveButton.setVisibility(View.GONE);
				showToast("Chain Type 2", "Move Sliders about fixed position");
			}
		}
		else if(v == lowerAllButton)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				for (int i = 0; i < 10; i++) 
				{
					// Lowers each band by one step; a band already at 0 wraps to its maximum
					// instead of staying clamped.
					if (bandSliders[i].getProgress() == 0) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() + bandSliders[i].getMax());
					} 
					else 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() - 1);
					}
				}
				// These flags pass the direction of the last shift to the auto task, which is
				// restarted at once so it continues in that direction.
				autoApply2 = false;
				decreasing = true;
				isVirtualizerOn = false;
				isLoudnessOn = false;
				if(autoMode) 
				{
					handler.removeCallbacks(updateTask);
					handler.post(updateTask);
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == powerButton)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				for (int i = 0; i < 10; i++) 
				{
					// Raises each band by one step; a band at its maximum is lowered by 30, e.g.
					// 30 becomes 0, the mirror of the wrap above.
					if (bandSliders[i].getProgress() == bandSliders[i].getMax()) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() - 30);
					} 
					else 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() + 1);
					}
				}
				autoApply2 = true;
				decreasing = false;
				isVirtualizerOn = false;
				isLoudnessOn = false;
				if(autoMode) 
				{
					handler.removeCallbacks(updateTask);
					handler.post(updateTask);
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if (v == compressButton)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				for(int i = 0; i < 10; i++) 
				{
					// Pushes every band one step away from the 15 midpoint. If any band already
					// sits at 0 or 30, nothing changes, so the curve keeps its shape instead of
					// clipping one band.
					if (bandSliders[i].getProgress() == 30 || bandSliders[i].getProgress() == 0) 
					{
						return;
					}
				}
				for (int i = 0; i < 10; i++) 
				{
					if (bandSliders[i].getProgress() > 15) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() + 1);
					} 
					else if (bandSliders[i].getProgress() < 15) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() - 1);
					}
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		} 
		else if(v == expandButton) 
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				for(int i = 0; i < 10; i++) 
				{
					// Pulls every band one step toward 15. If any band is one step from the
					// midpoint (14 or 16), nothing changes, so the curve never partly flattens.
					if (bandSliders[i].getProgress() == 14 || bandSliders[i].getProgress() == 16) 
					{
						return;
					}
				}
				for(int i = 0; i < 10; i++) 
				{
					if (bandSliders[i].getProgress() > 15) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() - 1);
					} 
					else if(bandSliders[i].getProgress() < 15) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() + 1);
					}
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		} 
		else if(v == deleteButton)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				// Secondary progress keeps a copy of every level before the shift, because the
				// rotation overwrites the primary values in place.
				for(int i = 0; i < 10; i++)
				{
					bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
				}
				// Rotates levels one band toward index 0; band 0's level wraps round to band 9.
				// Example: 10,12,…,20 becomes 12,…,20,10.
				bandSliders[9].setProgress(bandSliders[0].getProgress());
				for(int k = 0; k < 9; k++)
				{
					bandSliders[k].setProgress(bandSliders[k+1].getSecondaryProgress());
				}
				autoApply2 = false;
				decreasing = false;
				isVirtualizerOn = false;
				isLoudnessOn = true;
				if(autoMode) 
				{
					handler.removeCallbacks(updateTask);
					handler.post(updateTask);
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == presetButtonSix)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				for(int i = 0; i < 10; i++)
				{
					bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
				}
				// Rotation in the other direction: each band takes its left neighbour's old level
				// and band 9's level wraps to band 0.
				bandSliders[0].setProgress(bandSliders[9].getProgress());
				for(int k = 9; k > 0; k--) 
				{
					bandSliders[k].setProgress(bandSliders[(k-1)].getSecondaryProgress());
				}
				autoApply2 = false;
				decreasing = false;
				isVirtualizerOn = true;
				isLoudnessOn = false;
				if(autoMode) 
				{
					handler.removeCallbacks(updateTask);
					handler.post(updateTask);
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == ampLabel2)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				saveUndoState();
				final Random rand = new Random();
				for(int i = 0; i < 10; i++)
				{
					// nextInt(11) + 10 gives levels 10 to 20, within 5 steps of the 15 midpoint.
					final int randomLevel = rand.nextInt(11)+10;
					bandSliders[i].setProgress(randomLevel);
				}
				// In LINK and linked-selection modes the secondary progress is the reference for
				// relative moves, so it is refreshed to the new levels.
				if(selecting || dualMode)
				{
					for (int i = 0; i < 10; i++)
					{
						bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
					}
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == gainLabel)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				saveUndoState();
				for(int i = 0; i < 10; i++)
				{
					// Mirrors each band within its range: progress p becomes max − p, so with a
					// max of 30 a level of 20 becomes 10.
					bandSliders[i].setProgress((bandSliders[i].getMax() - bandSliders[i].getProgress()));
				}
				if(selecting || dualMode)
				{
					for(int i = 0; i < 10; i++)
					{
						bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
					}
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == bypassButton)
		{
			// bypassed and bypassButton are static, so the bypass state is shared by every
			// instance of this activity.
			if(!isFinishing())
			{
				if (autoCheck == null)
				{
					return;
				}
				if(bypassed == false)
				{
					bypassed = true;
					if (autoCheck.isChecked()) 
					{
						// In bypass the equalizer gets the default band levels, while bandLevels2
						// keeps the user's levels for restoring. Slider 10 is the gain control; it
						// is reset to 0 only when it is off its neutral 15.
						for (int i = 0; i < 10; i++) 
						{
							applyBandLevel(i, bandDefaultLevels[i]);
						}
						if (bandSliders[10].getProgress() != 15) 
						{
							setTargetGainUi(0);
						}
					}
					if (virtualizerCheck.isChecked() && virtualizer != null) 
					{
						virtualizer.setEnabled(false);
					}
					if (bassBoostCheck.isChecked() && bassBoost != null) 
					{
						bassBoost.setEnabled(false);
					}
					if (equalizerCheck.isChecked() || amplifierBox.isChecked() || bassBoostCheck.isChecked() || bassBoostCheck2.isChecked()) 
					{
						if (dynamicsProcessor != null) 
						{
							dynamicsProcessor.setEnabled(false);
						}
					}
					bypassButton.setSelected(true);
					bandLabelOne.setText("Status: BYPASSED");
				} 
				else 
				{
					bypassed = false;
					// On resume the dynamics processor is released and then created anew, but only
					// when an audio session is known (audioSession is not 0).
					if (((audioSession != 0) && equalizerCheck.isChecked()) 
					|| ((audioSession != 0) && amplifierBox.isChecked()) 
					|| ((audioSession != 0) && bassBoostCheck.isChecked() && Build.VERSION.SDK_INT >28)
					|| ((audioSession != 0) && bassBoostCheck2.isChecked())) 
					{
						if (dynamicsProcessor != null) 
						{
							dynamicsProcessor.setEnabled(false);
							dynamicsProcessor.release();
							dynamicsProcessor = null;
						}
					}
					if (autoCheck.isChecked()) 
					{
						for (int i = 0; i < 10; i++) 
						{
							applyBandLevel(i, bandLevels2[i]);
						}
						if (bandSliders[10].getProgress() != 15) 
						{
							if (loudnessEnhancer != null) 
							{
								loudnessEnhancer.setEnabled(true);
							}
							setTargetGainUi(bandLevels2[10]);
						}
					}
					if (virtualizerCheck.isChecked() && virtualizer != null) 
					{
						virtualizer.setEnabled(true);
						applySurroundStrength(virtSeek.getProgress());
					}
					if (bassBoostCheck.isChecked() && bassBoost != null) 
					{
						bassBoost.setEnabled(true);
						applyBassStrength(bassBoostSeek.getProgress());
					}
					// The bass boost box relies on dynamics processing only above API 28, matching
					// the version check on the release step above.
					if (equalizerCheck.isChecked() || amplifierBox.isChecked() || (bassBoostCheck.isChecked() && Build.VERSION.SDK_INT >28) || bassBoostCheck2.isChecked()) 
					{
						if (dynamicsProcessor == null) 
						{
							createDynamicsProcessing();
						}
						if (dynamicsProcessor != null) 
						{
							dynamicsProcessor.setEnabled(true);
						}
						// Input gain is applied after the processor is created, because a newly
						// created instance does not carry the seek bar setting yet.
						applyInputGain(dynamicsSeek.getProgress());
						if(bassBoostCheck.isChecked() && Build.VERSION.SDK_INT >28)
						{
							applyBassStrength(bassBoostSeek.getProgress());
						}
						if(bassBoostCheck2.isChecked())
						{
							enableLimiter();
						}
					}
					bypassButton.setSelected(false);
					bandLabelOne.setText("Status: ACTIVE");
				}
				showToast("REEQ "+bandLabelOne.getText(), null);
				updateNotification();
			}
		}
		
		else if(v == autoButton)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				if(autoMode)
				{
					autoMode = false;
					handler.removeCallbacks(updateTask);
					bandLabelTwo.setText("Mode: AUTO-OFF");
				}
				else
				{
					// Each mode entry clears the other mode flags, so only one of AUTO, LINK,
					// CHAIN, ABSOLUTE, SUSPEND or selective link is active at a time.
					bandLabelTwo.setText("Mode: AUTO-ON");
					bandLinkedMode = false;
					limitOn = false;
					absoluteMode = false;
					selecting = false;
					autoMode = true;
					dualMode = false;
					// Calling the clear button programmatically drops any slider selection and
					// restores the normal touch listeners without a toast.
					clearSelectionButton.callOnClick();
					clearSelectionButton.setEnabled(false);
					// updateControlsEnabled() toggles the chain controls, so it is called only
					// when their enabled state must flip; CHAIN mode tests the opposite condition.
					if(chainPlus2Button.isEnabled())
					{
						updateControlsEnabled();
					}
					saveUndoState();
					handler.removeCallbacks(updateTask);
					handler.post(updateTask);
					showToast("Use 4-D controls to change EQ direction", "Press AUT again to stop");
				}
			}
		}
		else if(v == balanceLabel4)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				saveUndoState();
				bandLinkedMode = false;
				limitOn = false;
				absoluteMode = false;
				selecting = false;
				autoMode = false;
				dualMode = false;
				clearSelectionButton.callOnClick();
				clearSelectionButton.setEnabled(false);
				if(chainPlus2Button.isEnabled())
				{
					updateControlsEnabled();
				}
				bandLabelTwo.setText("Mode: DRAW");
				freqLabel.setSelected(false);
				showToast("Swipe from Right to Left across Faders Layout", "Initiate swipe from Empty Area");
				// DRAW mode is the only mode that keeps a touch listener on the band layout; every
				// other mode removes it.
				bandLayout.setOnTouchListener(new EqualizerTouchListener(this));
			}
		}
		else if(v == linkButton)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				bandLabelTwo.setText("Mode: LINK");
				freqLabel.setSelected(true);
				bandLinkedMode = false;
				limitOn = false;
				absoluteMode = false;
				autoMode = false;
				selecting = true;
				dualMode = false;
				clearSelectionButton.callOnClick();
				clearSelectionButton.setEnabled(false);
				if(chainPlus2Button.isEnabled())
				{
					updateControlsEnabled();
				}
				// LINK mode measures moves relative to these saved levels.
				for (int i = 0; i < 10; i++)
				{
					bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
				}
					showToast("Link all Faders relatively", null);
					bandLayout.setOnTouchListener(null);
			}
		}
		else if(v == dbLabel)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				final boolean pressed = v.isPressed();
				// First press enters marking mode, where a touch toggles a slider's selection. The
				// second press links the marked sliders if at least one is selected.
				if (markingMode == false)
				{
					markingMode = true;
					dualMode = false;
					selecting = false;
					limitOn = false;
					absoluteMode = false;
					autoMode = false;
					bandLinkedMode = false;
					if(chainPlus2Button.isEnabled())
					{
						updateControlsEnabled();
					}
					clearSelectionButton.setEnabled(true);
					bandLabelTwo.setText("Mode: SELECTIVE LINK");
					freqLabel.setSelected(true);
					if (pressed)
						showToast("Mark two or more Sliders", "Press S-LNK again to LINK");
					for (int i = 0; i < 10; i++) 
					{
						bandSliders[i].setOnTouchListener(new ToggleSelectListener(this));
					}
					bandLayout.setOnTouchListener(null);
				}
				else 
				{
					Boolean sliderSelected = false;
					for (int i = 0; i < 10; i++)
					{
						if (bandSliders[i].isSelected()) 
						{
							sliderSelected = true;
						}
					}
					if(sliderSelected)
					{
						dualMode = true;
						markingMode = false;
						selecting = false;
						limitOn = false;
						absoluteMode = false;
						autoMode = false;
						bandLinkedMode = false;
						bandLabelTwo.setText("Mode: SELECTIVIE LINK");
						showToast("Sliders Linked!", "Press S-LNK to re-select or CLR to clear selection");
						if(chainPlus2Button.isEnabled())
						{
							updateControlsEnabled();
						}
						for (int i = 0; i < 10; i++) 
						{
							// The reference levels are captured at link time, and
							// NestedTouchListener then moves the selected sliders together.
							bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
							bandSliders[i].setOnTouchListener(new NestedTouchListener(this));
						}
					}
					else 
					{
						showToast("Select atleast two Sliders", "Press S-LNK again when selected");
					}
				}
			}
		}
		else if(v == clearSelectionButton)
		{
			final boolean pressed = v.isPressed();
			markingMode = false;
			dualMode = false;
			// A user tap clears marks and starts a new selection round by re-entering marking
			// mode; a programmatic call only resets to normal scrolling touch handling.
			if (pressed) 
			{
				for (int i = 0; i < 10; i++) 
				{
					bandSliders[i].setSelected(false);
					bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
				}
				showToast("Selection Cleared!", "Mark two or more Sliders");
				dbLabel.callOnClick();
			} 
			else
			{
				for (int i = 0; i < 10; i++)
				{
					bandSliders[i].setSelected(false);
					bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
					bandSliders[i].setOnTouchListener(new ScrollTouchListener(this));
				}
				bandLayout.setOnTouchListener(null);
			}
		}
		else if(v == balanceLabel3)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				final boolean pressed = v.isPressed();
				bandLabelTwo.setText("Mode: CHAIN");
				freqLabel.setSelected(true);
				selecting = false;
				limitOn = false;
				absoluteMode = false;
				autoMode = false;
				bandLinkedMode = true;
				dualMode = false;
				clearSelectionButton.callOnClick();
				clearSelectionButton.setEnabled(false);
				if(!chainPlus2Button.isEnabled())
				{
					updateControlsEnabled();
				}
				if(pressed)
				{
					showToast("Bind Faders in Multiple Formations", null);
				}
				bandLayout.setOnTouchListener(null);
			}
		}
		else if(v == absoluteButton)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				bandLabelTwo.setText("Mode: ABSOLUTE");
				freqLabel.setSelected(true);
				selecting = false;
				limitOn = false;
				bandLinkedMode = false;
				autoMode = false;
				absoluteMode = true;
				dualMode = false;
				clearSelectionButton.callOnClick();
				if(chainPlus2Button.isEnabled())
				{
					updateControlsEnabled();
				}
				showToast("Level all Faders to common value", null);
				bandLayout.setOnTouchListener(null);
			}
		}
		else if(v == bandValueLabel)
		{
			final boolean pressed = v.isPressed();
			if(isRecording)
			{
				if(pressed)
				{
					showToast("Sliders locked", "Press LOCK to enable");
				}
			}
			else 
			{
				bandLabelTwo.setText("Mode: SUSPEND");
				freqLabel.setSelected(false);
				selecting = false;
				limitOn = true;
				bandLinkedMode = false;
				autoMode = false;
				absoluteMode = false;
				dualMode = false;
				clearSelectionButton.callOnClick();
				if(chainPlus2Button.isEnabled())
				{
					updateControlsEnabled();
				}
				handler.removeCallbacks(updateTask);
				if(pressed) 
				{
					showToast("Unlocks and Free All Sliders", "Cancels all other modes");
				}
				bandLayout.setOnTouchListener(null);
			}
		}
		else if(v == freqLabel)
		{
			if(isRecording)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				// Toggles between SUSPEND, where all sliders move freely, and CHAIN, where sliders
				// are bound, based on limitOn.
				if(!limitOn)
				{
					bandValueLabel.callOnClick();
					showToast("All Sliders in Free Mode", "SUSPEND Mode Activated");
				}
				else
				{
					balanceLabel3.callOnClick();
					showToast("All Sliders in Bind Mode", "CHAIN Mode Activated");					
				}
			}
		}
	}
}
