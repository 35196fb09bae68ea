/*
 * Full-screen view of the one animation picked on the main screen, with sharing and navigation.
 * onCreate reads the position extra and shows the matching GIF. It then wires three buttons: two
 * copy the paired raw resource to one fixed file in external storage and send it with an
 * ACTION_SEND intent (the second restricted to a single app package), and the third calls an ad
 * helper and returns to MainActivity. Position indexes both arrays, so they must keep the same
 * length and order as the positions MainActivity sends.
 */
package com.zalraria.animation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AdHelper;

public class Displaygif extends Activity  {

	/**
	 * Parallel arrays indexed by position 0 to 5: the GIF shown on screen and the raw resource
	 * shared for it.
	 */
	public int[] drawableIds = new int[] {R.drawable.diwali1, R.drawable.diwali2, R.drawable.diwali3,R.drawable.diwali4,R.drawable.diwal5,R.drawable.diwali6};
	public int[] rawIds = new int[] {R.raw.diwali_1, R.raw.diwali_2, R.raw.diwali_3,R.raw.diwali_4,R.raw.diwali_5,R.raw.diwali_6};

	private AnimatedGifImageView gifView;
	int counter=0;
	int position;
	int pageCount=9;
	
	AdHelper adHelper=new AdHelper();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_displaygif);
		
		 LinearLayout adViewLayout=(LinearLayout)findViewById(R.id.Ad);
		 adViewLayout.addView(adHelper.getAdView(this));
		 adHelper.prepareAd(Displaygif.this);
	
		Bundle b=getIntent().getExtras();
		// Position must be 0 to 5, or the array lookups here and in the share handlers throw.
		position=b.getInt("pos");
		gifView = (AnimatedGifImageView) findViewById(R.id.animated);
		gifView.setGifResource(drawableIds[position], AnimatedGifImageView.ScaleMode.FIT);

		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String resName = String.valueOf(rawIds[position]);
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				// Every share writes to the same file name, overwriting the previous copy.
				File file = new File(path, "navratri.mp4");
				// Copy buffer of 512000 bytes; the loop below writes each chunk until read returns
				// -1.
				int bufferSize = 512000;
				byte[] buffer = new byte[bufferSize];
				try (InputStream in = getResources().openRawResource(getResources()
							.getIdentifier(resName,"drawable",getPackageName()));
						FileOutputStream out = new FileOutputStream(file)) {
					Log.d("hi", path+"/navratri.mp4");
					int read = in.read(buffer);
					while(read != -1){
						out.write(buffer, 0, read);
						read = in.read(buffer);
					}

				}catch (IOException e){
					// On any IOException, including a failure to open the output file, the click
					// ends without sending anything; try-with-resources closes both streams either
					// way.
					return;
				}
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);   
				// The extra is a file URI pointing at the copy just written.
				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
				shareIntent.setType("video/*");
				startActivity(shareIntent);
			
				
			}
		});
			
		
		
			// Same copy as the share button, but setPackage limits the send to one app.
			findViewById(R.id.whats).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String resName = String.valueOf(rawIds[position]);
					String path = Environment.getExternalStorageDirectory().getAbsolutePath();
					File file = new File(path, "navratri.mp4");
					int bufferSize = 512000;
					byte[] buffer = new byte[bufferSize];
					try (InputStream in = getResources().openRawResource(getResources()
								.getIdentifier(resName,"drawable",getPackageName()));
							FileOutputStream out = new FileOutputStream(file)) {
						Log.d("hi", path+"/navratri.mp4");
						int read = in.read(buffer);
						while(read != -1){
							out.write(buffer, 0, read);
							read = in.read(buffer);
						}

					}catch (IOException e){
						return;
					}
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setPackage("com.whatsapp");  
					shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
					shareIntent.setType("video/*");
					startActivity(shareIntent);
				
					
				}
			});
				
			findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This call uses a new AdHelper instance rather than the field.
					AdHelper adhelper=new AdHelper();
					adhelper.showAd(Displaygif.this);
						// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the back stack
						// instead of stacking a new one.
						startActivity(new Intent(getApplicationContext(),MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				}
			});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, MainActivity is started with the same flags the next
		// button uses.
		startActivity(new Intent(getApplicationContext(),MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
	
	}
