/*
 * Splash screen that shows a full-screen image stretched to the window. It waits three seconds on
 * a background thread, then opens MainActivity and finishes itself. Pressing back during the
 * splash goes to the home screen instead.
 */
package com.zalraria.animation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

public class Splash extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imgView = new ImageView(this);
	    imgView.setImageResource(R.drawable.splash);
	    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
	    setContentView(imgView);
		
	    
		// The wait runs off the main thread, so the image can be displayed during the sleep.
		Thread splashTimer=new Thread()
		{
			
			@Override
			public void run() {
				try {
					sleep(3000);
					Intent i=new Intent(getApplicationContext(),MainActivity.class);
					startActivity(i);
				} 
				catch (Exception e) 
				{
					return;
				}
				finally
				{
					// Runs both on success and after an exception, so the splash finishes even if
					// the sleep is interrupted.
					finish();
				}
			}
		};
		splashTimer.start();
		
		
		
	}
	
	 @Override
	    public boolean onKeyDown(
	            final int keyCode,
	            final KeyEvent event) {

	        if(keyCode == KeyEvent.KEYCODE_BACK)
	        {

	            Log.e("back key pressed", "Back key pressed");

	            // Back sends the user to the home screen
	            Intent startMain = new Intent(Intent.ACTION_MAIN);
	            startMain.addCategory(Intent.CATEGORY_HOME);
	            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(startMain);
	       
	            // Returning true consumes the key, so the default back handling does not run; the
	            // timer thread keeps going.
	            return true;

	        }
	         return super.onKeyDown(keyCode, event);
	    }
	
}
