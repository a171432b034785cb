/*
 * Shows, on creation, a cancelable dialog whose body is a list built from EQ.recentApps, with
 * CONNECT and CANCEL buttons and item-click and dismiss handlers that each receive this activity.
 * The dialog is kept in a field so that onDestroy can dismiss it, and the shared EQ.recentApps
 * list is then set to null.
 */
package com.lanrodex.reeq01;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import unnamed.PresetAdapter;
import unnamed.AppItemClickListener;
import unnamed.ConnectClickListener;
import unnamed.CancelClickListener;
import unnamed.DialogDismissListener;

public class ManualConnect extends Activity{
	
	/**
	 * Stays null if the activity was already finishing or if create or show threw; onDestroy
	 * checks for this.
	 */
	private AlertDialog dialog = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        if(!isFinishing()){ 
		  final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		  alert.setIcon(R.drawable.ic_launcher);
		  alert.setTitle("Connect to recent app?");
		  alert.setMessage("REEQ has detected active media app!\n");
		  alert.setCancelable(true);
		  
		  ListView names = new ListView(this);
		  names.setAdapter(new PresetAdapter(this,EQ.recentApps)); 

		  alert.setView(names);
		  names.setOnItemClickListener(new AppItemClickListener(this));
		  alert.setPositiveButton("CONNECT", new ConnectClickListener(this));
		  alert.setNegativeButton("CANCEL", new CancelClickListener(this));
			
		  // Dialog dismiss listener is only available from API 17
		  if(Build.VERSION.SDK_INT >= 17) {
			  alert.setOnDismissListener(new DialogDismissListener(this));
		  }
		  
		  try { 
			  
			  // Checked again right before create and show. The catch logs any failure instead of
			  // letting it escape onCreate.
			  if(!isFinishing())
			  {   
				  dialog = alert.create(); 
				  dialog.show(); 
			  }
		  } 
		  catch(Exception e) { 
		      e.printStackTrace(); 
		  }
        }
	}
	
	@Override
    public void onDestroy (){
		try{
		 if (dialog != null) {
		       dialog.dismiss();
		 }
		// Cleared whether or not a dialog was shown. The try lets super.onDestroy still run if
		// dismiss throws.
		EQ.recentApps = null;
		}catch(Exception e){e.printStackTrace();}
		
		super.onDestroy();
	}

}
