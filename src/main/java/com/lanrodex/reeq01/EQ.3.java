package com.lanrodex.reeq01;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.BandAnimator;
import unnamed.BandApplyRunnable;
import unnamed.PresetAdapter;

public class EQ extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener
{
	public static CheckBox autoCheck=null;
	private static TextView bypassButton=null;
	public static boolean active=false;
	public static TextView statusText=null;
	public static ListView presetList=null;
	
	private DynamicsProcessing dynamicsProcessor=null;
	private DynamicsProcessing.Eq postEq=null;
	private DynamicsProcessing.EqBand bassBand=null;
	private DynamicsProcessing.Limiter limiter=null;
	private Virtualizer virtualizer=null;
	private LoudnessEnhancer loudnessEnhancer=null;
	private SharedPreferences prefs=null;
	private Handler handler=null;
	private Integer[] bandLevels=null;
	private String currentPresetName;
	private int[] presetBands;
	private int[] bandCurrent;
	private int[] bandLevels2;
	private int[] backupLevels;
	private int itemCounter;
	private int backupPosition;
	private int undoState;
	private boolean gainUltra;
	private boolean bassAuto;
	private boolean autoApply;
	private TextView gainLabel, lockLabel, loudLabel, getLabel, saveLabel, loadLabel, modeLabel;
	private ImageButton lowerAllButton, compressButton, expandButton, deleteButton, presetButtonSix, powerButton;
	private TextView undoLabel, ampLabel, ampLabel2, bandLabel, balanceLabel, balanceLabel2;
	private float minDb; //DynamicsProcessing variables
	private TextView bassLabel, bassRangeLabel, balanceLabel3, balanceLabel4, virtLabel, uppermidLabel, deleteLabel, balanceLabel5;
	private ImageView graphView;
	private boolean decreasing;
	private boolean isVirtualizerOn;
	private boolean isLoudnessOn;
	private boolean isBypassed;
	private TextView bandLabelTwo, gainTag, autoButton, gainButton;
	private ImageButton closeButton;
	private TextView clearSelectionButton;
	private RelativeLayout extraPanelA, extraPanelB;
	private CheckBox equalizerCheck, virtualizerCheck, amplifierBox, bassBoostCheck2;
	private SeekBar dynamicsSeek, virtSeek;
	private BassBoost bassBoost;
	private RelativeLayout bandLayout;
	private boolean isFirstRun;
	private boolean isRecording;
	private boolean isConnected;
	private ArrayList presetNames;
	private VerticalSeekBar[] bandSliders; //seekbar array
	private TextView[] bandNameLabels, bandValueLabels; //seekbar label array
	private BandAnimator updateTask;
	
	public static void runUndo(EQ eq)
	{
		eq.undo();
	}
	
	public static void runClosePanel(EQ eq)
	{
		eq.closePanel();
	}
	
	public static void runToggleGainMode(EQ eq)
	{
		eq.toggleGainMode();
	}
	
	public static void runClearSelection(EQ eq)
	{
		eq.clearSelection();
	}
	
	public static void runToggleAutoMode(EQ eq)
	{
		eq.toggleAutoMode();
	}
	
	public static void runApplyPowerState(EQ eq)
	{
		eq.applyPowerState();
	}
	
	public static RelativeLayout getBandLayout(final EQ fp)
	{
		return fp.bandLayout;
	}
	
	public static boolean isConnected(final EQ fp)
	{
		return fp.isConnected;
	}
	
	public static TextView getBalanceLabel(final EQ fp)
	{
		return fp.balanceLabel;
	}
	
	private void setLoudnessGain(int gain)
	{
		try
		{
			if (loudnessEnhancer != null)
			{
				loudnessEnhancer.setTargetGain(gain);
			}
		}catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}catch(UnsupportedOperationException e)
		{
			e.printStackTrace();
		}catch(IllegalStateException e)
		{
			e.printStackTrace();
		}catch(RuntimeException e)
		{
			e.printStackTrace();
		}
	}
	
	//keeps a neighbouring slider within gap steps of the moved value, without pulling it across the centre (15)
	private void followSlider(SeekBar bar, int value, int gap)
	{
		// Progress 15 is treated as the flat centre of a band slider. A value of exactly 15 always
		// takes this first branch, so the else-if below only runs for values under 15.
		if (value >= 15)
		{
			if (value > bar.getProgress() + gap)
			{
				bar.setProgress(value - gap);
			}else if (bar.getProgress() > 15)
			{
				bar.setProgress(value - gap);
				// Once the bar sits above the centre it is pulled to value - gap but never below
				// 15, so a neighbour on the boost side is not dragged into cut. Example: value 16,
				// gap 3 gives 13, clamped back to 15.
				if (bar.getProgress() < 15)
				{
					bar.setProgress(15);
				}
			}
		}else if (value <= 15)
		{
			if (value < bar.getProgress() - gap)
			{
				bar.setProgress(value + gap);
			}else if (bar.getProgress() < 15)
			{
				bar.setProgress(value + gap);
				// Mirror of the boost case: a neighbour below the centre follows to value + gap
				// but is clamped at 15. Example: value 14, gap 3 gives 17, clamped to 15.
				if (bar.getProgress() > 15)
				{
					bar.setProgress(15);
				}
			}
		}
	}
	
	//same as followSlider, for two neighbouring sliders
	private void followSliders(SeekBar bar, SeekBar bar1, int value, int gap)
	{
		if (value >= 15)
		{
			if (value > bar.getProgress() + gap)
			{
				bar.setProgress(value - gap);
			}else if (bar.getProgress() > 15)
			{
				bar.setProgress(value - gap);
				if (bar.getProgress() < 15)
				{
					bar.setProgress(15);
				}
			}
			// The second bar is checked against the same moved value and gap, independently of the
			// first, so both neighbours get the same rule.
			if (value > bar1.getProgress() + gap)
			{
				bar1.setProgress(value - gap);
			}else if (bar1.getProgress() > 15)
			{
				bar1.setProgress(value - gap);
				if (bar1.getProgress() < 15)
				{
					bar1.setProgress(15);
				}
			}
		}else if (value <= 15)
		{
			if (value < bar.getProgress() - gap)
			{
				bar.setProgress(value + gap);
			}else if (bar.getProgress() < 15)
			{
				bar.setProgress(value + gap);
				if (bar.getProgress() > 15)
				{
					bar.setProgress(15);
				}
			}
			if (value < bar1.getProgress() - gap)
			{
				bar1.setProgress(value + gap);
			}else if (bar1.getProgress() < 15)
			{
				bar1.setProgress(value + gap);
				if (bar1.getProgress() > 15)
				{
					bar1.setProgress(15);
				}
			}
		}
	}
	
	public static void setGainValue(final EQ fp, int position)
	{
		fp.selectPreset(position);
	}
	
	public static void resetSurroundCheckBox(final EQ eq, CheckBox cb)
	{
		eq.equalizerCheck = cb;
	}
	
	public static void setCompressButton(final EQ eq, ImageButton ib)
	{
		eq.compressButton = ib;
	}
	
	public static void setBandLayout(final EQ fp, RelativeLayout rl)
	{
		fp.bandLayout = rl;
	}
	
	public static void setSurroundSeekBar(final EQ eq, SeekBar sb)
	{
		eq.dynamicsSeek = sb;
	}
	
	public static void setLockLabel(final EQ eq, TextView text)
	{
		eq.lockLabel = text;
	}
	
	public static void saveBandsToFile(final EQ fp, final File input, int position)
	{
		fp.writeBandsToFile(input, position);
	}
	
	public static void setCurrentAppPackage(final EQ fp, String appID)
	{
		fp.currentPresetName = appID;
	}
	
	public static void setSurroundFlag(EQ p1, boolean p2)
	{
		p1.autoApply = p2;
	}
	
	//save separate preference files
	private void writeBandsToFile(File path, int position)
	{
		//handle save on custom presets
		presetList.performItemClick(null,position,-1L);
		
		//write MAX_BANDS ints to file
		FileOutputStream fos;
		try
		{
			fos = new FileOutputStream(path);
			
			byte[] data = new byte[11];
			for (int i=0; i < 11; i++)	
			{
				// Each slider's progress is narrowed to one byte, so the file is exactly 11 bytes,
				// one per band in slider order. Progress values above 127 would read back as
				// negative bytes.
				data[i] = (byte)bandSliders[i].getProgress();
			}
			
			fos.write(data);
			// The stream is only closed on the success path; an exception thrown by write leaves
			// it open.
			fos.close();
			
			showToast("'" + path.getName() + "' saved to file", "SUCCESS");
			return;
		} 
		catch(SecurityException e)
		{
			e.printStackTrace();
			showToast("Failed to save file", "ERROR");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			showToast("Failed to save file", "ERROR");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			showToast("Failed to save file", "ERROR");
		}
	}
	
	private void loadBandsFromPrefs(String preferenceKey)
	{
		//read MAX_BANDS ints from preferences
		int defaultValue = 15;
		
		for (int i=0; i < 11; i++)
		{
			try{
				// Keys are the prefix with the band index appended, e.g. prefix "p" gives "p0" ..
				// "p10". A missing key falls back to 15, the flat centre.
				int band = prefs.getInt(preferenceKey + i, defaultValue);
				bandSliders[i].setProgress(band);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// On the first failing band the loop stops, so later sliders keep whatever they
				// showed before.
				break;
			}
		}
	}
	
	//setup notification tap receiver
	private void showConnectNotification(String CH_ID, String appName)
	{
		Intent tap_intent=new Intent(this, check.class);
		
		NotificationManager nm = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
		NotificationChannel nc;
		nc = new NotificationChannel("CH4", "Connect Notification",NotificationManager.IMPORTANCE_HIGH);
		// The channel id "CH4" must match the id passed to the builder below; recreating an
		// existing channel keeps the user's settings.
		nc.setDescription("This notification shows when a media app is detected and asks user for the connection. If disabled, it will break the manual connection of the app resulting in a limited functionality.");
		nc.setSound(null,null);//no sound
		nm.createNotificationChannel(nc);
		
		final Notification.Builder nb = new Notification.Builder(this, "CH4");
		
		//set icons and extra
		nb.setContentIntent(createActionIntent(tap_intent, 14)).setSmallIcon(R.drawable.icn_small);
		
		nb.setSubText(""+appName);
		
		//set notification characteristics
		nb.setContentTitle("Connect RE Equalizer");
		nb.setContentText("Tap to connect to "+appName);
		
		// Id 11 is fixed, so a second call replaces the previous notification rather than adding
		// another.
		nm.notify(11, nb.build());		
	}
	
	public static VerticalSeekBar[] getBandSliders(final EQ fp)
	{
		return fp.bandSliders;
	}
	
	public static TextView getStatusLabel()
	{
		return bypassButton;
	}
	
	public static String getAppLabel(EQ feq, String appID)
	{
		return feq.lookupAppLabel(appID);
	}
	
	private String lookupAppLabel(String appID)
	{
		PackageManager packB=getApplicationContext().getPackageManager();
		String implicitResult="Unknown Media";
		
		try
		{
			// Falls back to "Unknown Media" when the package is not installed.
			implicitResult=(String) packB.getApplicationLabel(packB.getApplicationInfo(appID, 0));
			
		}catch(PackageManager.NameNotFoundException e)
		{
			
		}
		
		return implicitResult;
	}
	
	private void applyBassStrength(int strength)
	{
		try
		{
			// Below API 29 the BassBoost effect is used; from 29 on, bass is band 0 of the
			// DynamicsProcessing post-EQ, so bassBand, postEq and dynamicsProcessor must already
			// be set there.
			if (Build.VERSION.SDK_INT < 29)
			{
				if (bassBoost != null)
				{
					// Strength is scaled by 100 into BassBoost's 0-1000 range, so an input of
					// 0..10 maps to 0..1000. Example: 6 becomes 600.
					bassBoost.setStrength((short) ((short) strength * 100));
				}
			}else{
				// On the DynamicsProcessing path the same input is applied as gain in dB at 3 dB
				// per step. Example: 6 gives 18 dB.
				bassBand.setGain(strength * 3.0f);
				postEq.setBand(0, bassBand);
				// Changing the band object alone is not enough; the EQ has to be pushed back to
				// the processor to take effect.
				dynamicsProcessor.setPostEqAllChannelsTo(postEq);
			}
		}catch(IllegalArgumentException e)
		{
			showToast("BASS error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(UnsupportedOperationException e)
		{
			showToast("BASS processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(IllegalStateException e)
		{
			showToast("BASS processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(RuntimeException e)
		{
			showToast("BASS processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}
	}
	
	public static void resetBassCheckBox(final EQ eq, CheckBox cb)
	{
		eq.virtualizerCheck = cb;
	}
	
	public static void setExpandButton(final EQ eq, ImageButton ib)
	{
		eq.expandButton = ib;
	}
	
	public static void resetGainSurroundLayout(final EQ eq, RelativeLayout rl)
	{
		eq.extraPanelA = rl;
	}
	
	public static void resetBassSeekBar(final EQ eq, SeekBar sb)
	{
		eq.virtSeek = sb;
	}
	
	public static void resetLoudnessLabel(final EQ eq, TextView sb)
	{
		eq.loudLabel = sb;
	}
	
	public static void setConnectionFlag(final EQ fp, boolean flag)
	{
		fp.isConnected=flag;
	}
	
	public static boolean isVirtualizerEnabled(final EQ fp)
	{
		return fp.isVirtualizerOn;
	}
	
	private void saveUndoState()
	{
		undoState=0;
		
		//make a copy	
		for (int i=0; i < 11; i++)
		{
			// bandLevels2 and bandCurrent must both hold at least 11 entries.
			bandLevels2[i]=bandCurrent[i];
		}
		
		// Keeps the checked preset row so undo can restore the selection together with the bands.
		itemCounter=presetList.getCheckedItemPosition();
		
		//save current in the undo buffer
		undoLabel.setSelected(false);
		undoLabel.setText("UNDO");
	}
	
	private void applyVirtualizerStrength(int strength)
	{
		try
		{
			if (virtualizer != null)
			{
				// Same 0..10 to 0..1000 scaling as the bass strength.
				virtualizer.setStrength((short) ((short) strength * 100));
			}
		}catch(IllegalArgumentException e)
		{
			showToast("SURROUND processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(UnsupportedOperationException e)
		{
			showToast("SURROUND processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(IllegalStateException e)
		{
			showToast("SURROUND processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(RuntimeException e)
		{
			showToast("SURROUND processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}
	}
	
	public static void resetInputGainCheckBox(final EQ eq, CheckBox cb)
	{
		eq.amplifierBox = cb;
	}
	
	public static void setDeleteButton(final EQ eq, ImageButton ib)
	{
		eq.deleteButton = ib;
	}
	
	public static void resetSurroundBandLayout(final EQ eq, RelativeLayout rl)
	{
		eq.extraPanelB = rl;
	}
	
	public static void resetGetLabel(final EQ eq, TextView sb)
	{
		eq.getLabel = sb;
	}
	
	public static boolean isLoudnessEnabled(final EQ fp)
	{
		return fp.isLoudnessOn;
	}
	
	private void saveBackupState()
	{
		//clone bands
		for (int i=0; i < 11; i++)
		{
			backupLevels[i]=bandCurrent[i];
		}
		
		//save position
		backupPosition=presetList.getCheckedItemPosition();
	}
	
	//common function to control gain
	private void applyInputGain(int p)
	{
		try
		{
		if (dynamicsProcessor != null)
		{
			float gain1=0.0f;
			float gain2=0.0f;
			
			// p is a balance position with 10 as the centre. Above 10, channel 0 is attenuated by
			// 1.5 dB per step while channel 1 stays at 0 dB. Example: p 14 gives -6 dB on channel
			// 0.
			if (p > 10)
			{
				gain1 = -((p - 10) * 1.5f);
				
				if (amplifierBox.isChecked())
				{
					// With the amplifier box checked, minDb becomes the base level for both
					// channels and the attenuated side drops 0.9 dB per step below it instead.
					gain1 = minDb - ((p - 10) * 0.9f);
				}
				
				dynamicsProcessor.setInputGainbyChannel(0, gain1);
				
				if (amplifierBox.isChecked())
				{
					gain2 = minDb;
				}
				
				dynamicsProcessor.setInputGainbyChannel(1, gain2);
			}
			else
				if (p < 10)
				{
					// Below 10 the roles swap: channel 1 is attenuated and channel 0 keeps the
					// base gain.
					gain1 = -((10 - p) * 1.5f);
					
					if (amplifierBox.isChecked())
					{
						gain1 = minDb - ((10 - p) * 0.9f);
					}
					
					dynamicsProcessor.setInputGainbyChannel(1, gain1);
					
					if (amplifierBox.isChecked())
					{
						gain2=minDb;
					}
					
					dynamicsProcessor.setInputGainbyChannel(0, gain2);
				}
				else
					if (p == 10)
					{
						if (amplifierBox.isChecked())
						{
							gain1 = minDb;
						}
						
						// At the centre both channels get the same gain: 0 dB, or minDb when the
						// amplifier is on.
						dynamicsProcessor.setInputGainAllChannelsTo(gain1); //reset to default
					}
		}
		}catch(IllegalArgumentException e)
		{
			showToast("processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(UnsupportedOperationException e)
		{
			showToast("processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(IllegalStateException e)
		{
			showToast("processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(RuntimeException e)
		{
			showToast("processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}
	
	}
	
	public static void resetLoudnessCheckBox(final EQ eq, CheckBox cb)
	{
		eq.bassBoostCheck2 = cb;
	}
	
	public static void setPresetButtonSix(final EQ eq, ImageButton rl)
	{
		eq.presetButtonSix = rl;
	}
	
	public static void resetSaveLabel(final EQ eq, TextView sb)
	{
		eq.saveLabel = sb;
	}
	
	public static boolean isLocked(final EQ fp)
	{
		return fp.isBypassed;
	}
	
	private int getSavedValue(int i)
	{
		// A missing array or an empty slot reads as 0.
		return bandLevels!=null && bandLevels[i]!=null ? bandLevels[i] : 0;
	}
	
	public static Handler getHandler(final EQ fp)
	{
		return fp.handler;
	}
	
	private void updateControlsEnabled()
	{
		//restore control enabled state
		presetList.setEnabled(true);
		// A fresh adapter is set each time the enabled state changes so the rows are redrawn with
		// the new state.
		presetList.setAdapter( new PresetAdapter( this, presetNames ));
		undoLabel.setEnabled(true);
		clearSelectionButton.setEnabled(true);
		bandLabel.setEnabled(true);
		balanceLabel.setEnabled(true);
		balanceLabel2.setEnabled(true);
		gainLabel.setEnabled(true);
		lockLabel.setEnabled(true);
		loudLabel.setEnabled(true);
		getLabel.setEnabled(true);
		ampLabel2.setEnabled(true);
		bypassButton.setEnabled(true);
		ampLabel.setEnabled(true);
		lowerAllButton.setEnabled(true);
		compressButton.setEnabled(true);
		expandButton.setEnabled(true);
		deleteButton.setEnabled(true);
		presetButtonSix.setEnabled(true);
		powerButton.setEnabled(true);
		virtLabel.setEnabled(true);
		uppermidLabel.setEnabled(true);
		bassLabel.setEnabled(true);
		deleteLabel.setEnabled(true);
		bassRangeLabel.setEnabled(true);
		
		//restore the full alphas
		lowerAllButton.setAlpha(1.0f);
		compressButton.setAlpha(1.0f);
		expandButton.setAlpha(1.0f);
		deleteButton.setAlpha(1.0f);
		presetButtonSix.setAlpha(1.0f);
		powerButton.setAlpha(1.0f);
		
		balanceLabel4.setEnabled(true);
		balanceLabel3.setEnabled(true);
		
		bandLabelTwo.setVisibility(View.VISIBLE);
		gainTag.setVisibility(View.VISIBLE);
		autoButton.setVisibility(View.VISIBLE);
		gainButton.setVisibility(View.VISIBLE);
		statusText.setText("GLOBAL");
		
		for (int i=0; i < 11; i++)
		{
			bandSliders[i].setEnabled(true);
			bandValueLabels[i].setEnabled(true);
			bandNameLabels[i].setEnabled(true);
		}
		
		//restore preset on launch
		try
		{
			restoreRouteSelection();
			
		}catch(Exception e)
			{
				e.printStackTrace();
				// If restoring by audio route throws, for example on an out-of-range saved
				// position, the last used preset is selected instead.
				selectPreset(prefs.getInt("lastSet", 0));
			}
		
	    //render bands
	    handler.postDelayed(new BandApplyRunnable(this), 250);
	    
	    //reapply the saved lock state
		if (prefs.getBoolean("isEQLocked", false) == true)
		{
			// isRecording is cleared before the lock label is clicked so that the click re-applies
			// the saved lock rather than being treated as an ongoing action.
			isRecording=false; //reset 
			lockLabel.callOnClick();
		}
	}
	
	public static void setPowerButton(final EQ eq, ImageButton ib)
	{
		eq.powerButton = ib;
	}
	
	public static void resetLoadLabel(final EQ eq, TextView sb)
	{
		eq.loadLabel = sb;
	}
	
	private int getColorCompat(int colorRes)
	{
		int colour=0;
		
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M)
		{
			colour=getResources().getColor(colorRes, null);
		}else{
			colour=getResources().getColor(colorRes);
		}
		
		return colour;
	}
	
	private void disableControls()
	{
		//disable control enabled state
		presetList.setEnabled(false); //set a constant adapter
		presetList.setAdapter( new PresetAdapter( this, presetNames ));
		undoLabel.setEnabled(false);
		clearSelectionButton.setEnabled(false);
		bandLabel.setEnabled(false);
		balanceLabel.setEnabled(false);
		balanceLabel2.setEnabled(false);
		gainLabel.setEnabled(false);
		lockLabel.setEnabled(false);
		loudLabel.setEnabled(false);
		
		getLabel.setText("GET");
		getLabel.setSelected(false);
		getLabel.setEnabled(false);
		
		ampLabel2.setEnabled(false);
		bypassButton.setEnabled(false);
		ampLabel.setEnabled(false);
		lowerAllButton.setEnabled(false);
		compressButton.setEnabled(false);
		expandButton.setEnabled(false);
		deleteButton.setEnabled(false);
		presetButtonSix.setEnabled(false);
		powerButton.setEnabled(false);
		virtLabel.setEnabled(false);
		uppermidLabel.setEnabled(false);
		bassLabel.setEnabled(false);
		deleteLabel.setEnabled(false);
		balanceLabel5.setEnabled(false);
		bassRangeLabel.setEnabled(false);
		
		if (saveLabel.isEnabled())
		{
			// An unfinished save is cancelled so no save is left pending while controls are
			// disabled.
			cancelSave();
		}
		
		balanceLabel4.setEnabled(false);
		balanceLabel3.setEnabled(false);
		
		//disable the alphas of the buttons
		lowerAllButton.setAlpha(0.3f);
		compressButton.setAlpha(0.3f);
		expandButton.setAlpha(0.3f);
		deleteButton.setAlpha(0.3f);
		presetButtonSix.setAlpha(0.3f);
		powerButton.setAlpha(0.3f);
		
		bandLabelTwo.setVisibility(View.GONE);
		gainTag.setVisibility(View.GONE);
		autoButton.setVisibility(View.GONE);
		gainButton.setVisibility(View.GONE);
		
		//remove callbacks
		handler.removeCallbacks(updateTask);
		
		for (int i=0; i < 11; i++)
		{
			bandSliders[i].setEnabled(false);
			bandValueLabels[i].setEnabled(false);
			bandNameLabels[i].setEnabled(false);
		}
		
		// Order matters: the current bands go into the undo buffer before effects and bands are
		// reset, so undo can bring back the pre-disable state.
		saveUndoState();
		resetEffects();
		resetAllBands();
	}
	
	public static void setCloseButton(final EQ fp, ImageButton ib)
	{
		fp.closeButton = ib;
	}
	
	public static void setModeLabel(final EQ fp, TextView text)
	{
		fp.modeLabel = text;
	}
	
	public static boolean isWiredRouteActive(final EQ fp)
	{
		return fp.isFirstRun;
	}
	
	private void restoreRouteSelection()
	{
		boolean wiredSelect=prefs.getBoolean("isWiredSelect", false);
		boolean btSelect=prefs.getBoolean("isBtSelect", false);
		
		// With neither route option saved, the last used preset is restored directly.
		if (wiredSelect == false && btSelect == false)
		{
			selectPreset(prefs.getInt("lastSet", 0));
			
		}else{
			
			//touch each AudioDeviceInfo from the device
			AudioManager am=(AudioManager) getSystemService(AUDIO_SERVICE);
			
			// Before API 23 only the AudioManager headset and A2DP flags are available, so wired
			// is preferred when both apply.
			if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
			{
				if (wiredSelect == true && am.isWiredHeadsetOn())
				{
					int pos=prefs.getInt("isWiredSelectPos", 0);
					
					selectPreset(pos);
					// The saved position must be a valid index into presetNames, or get throws.
					showToast((String) presetNames.get(pos) + " selected from wired", null);
					
				}else if (btSelect == true && am.isBluetoothA2dpOn())
					{
						int pos=prefs.getInt("isBtSelectPos", 0);
						
						selectPreset(pos);
						showToast((String) presetNames.get(pos) + " selected from bluetooth", null);
					}else{selectPreset(prefs.getInt("lastSet", 0));}//select last-used preset
				
			}else{
				
				AudioDeviceInfo[] devices =
					am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
				
				// From API 23 outputs are scanned in the order the system lists them and the first
				// wired or Bluetooth match with its option on wins. Any other device type selects
				// the last used preset and the loop continues, so selectPreset may run more than
				// once.
				for (int i=0; i < devices.length; i++)
				{
					int type=devices[i].getType();
					
					if (type==AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type==AudioDeviceInfo.TYPE_WIRED_HEADSET)
					{
						if (wiredSelect == true)
						{
							int pos=prefs.getInt("isWiredSelectPos", 0);
							
							selectPreset(pos);
							showToast((String) presetNames.get(pos) + " selected from wired", null);
							return;
						}
					}else if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
						{
							if (btSelect == true)
							{
								int pos=prefs.getInt("isBtSelectPos", 0);
								
								selectPreset(pos);
								showToast((String) presetNames.get(pos) + " selected from bluetooth", null);
								return;
							}
						}else{selectPreset(prefs.getInt("lastSet", 0));} //select last used
					}
			}
		}
	}
	
}
