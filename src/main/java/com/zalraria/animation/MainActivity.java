/*
 * Grid of six animated previews inside a ViewFlipper that next and previous buttons page through.
 * Tapping a preview opens Displaygif with that preview's position. onCreate loads the layout,
 * calls the ad helpers, starts all six GIFs in FIT mode and attaches a click listener to each
 * preview. The two paging buttons share the activity's own onClick, which tells them apart by
 * reference.
 */
package com.zalraria.animation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import unnamed.AdHelper;

public class MainActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Each view is loaded in onCreate with the GIF whose index in Displaygif's drawableIds equals
	 * the position that view sends.
	 */
	private AnimatedGifImageView gifView1;
	private AnimatedGifImageView gifView2;
	private AnimatedGifImageView gifView3;
	private AnimatedGifImageView gifView4;
	private AnimatedGifImageView gifView5;
	private AnimatedGifImageView gifView6;
	
	ViewFlipper flipper;
	Button nextButton, previousButton;
	int currentIndex=0;
	int pageCount=9;
	int counter=0;
	
	AdHelper adHelper=new AdHelper();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page6);
		
		// showAd runs on a separate AdHelper instance, while the field instance supplies the
		// banner view and prepareAd.
		AdHelper adhelper=new AdHelper();
		adhelper.showAd(MainActivity.this);
		
		 LinearLayout adViewLayout=(LinearLayout)findViewById(R.id.Ad);
		 adViewLayout.addView(adHelper.getAdView(this));
		 adHelper.prepareAd(MainActivity.this);
		
		gifView1 = (AnimatedGifImageView) findViewById(R.id.animated1);
		gifView2 = (AnimatedGifImageView) findViewById(R.id.animated2);
		gifView3 = (AnimatedGifImageView) findViewById(R.id.animated3);
		gifView4 = (AnimatedGifImageView) findViewById(R.id.animated4);
		gifView5 = (AnimatedGifImageView) findViewById(R.id.animated5);
		gifView6 = (AnimatedGifImageView) findViewById(R.id.animated6);
		
		// Each view decodes its own movie and keeps redrawing while it is shown.
		gifView1.setGifResource(R.drawable.diwali1, AnimatedGifImageView.ScaleMode.FIT);
		gifView2.setGifResource(R.drawable.diwali2, AnimatedGifImageView.ScaleMode.FIT);
		gifView3.setGifResource(R.drawable.diwali3, AnimatedGifImageView.ScaleMode.FIT);
		gifView4.setGifResource(R.drawable.diwali4, AnimatedGifImageView.ScaleMode.FIT);
		gifView5.setGifResource(R.drawable.diwal5, AnimatedGifImageView.ScaleMode.FIT);
		gifView6.setGifResource(R.drawable.diwali6, AnimatedGifImageView.ScaleMode.FIT);

		
		gifView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The position extra, 0 to 5, indexes Displaygif's arrays, so it must match the
				// resource this view shows.
				Intent i=new Intent(getApplicationContext(),Displaygif.class);
				i.putExtra("pos", 0);
				startActivity(i);
				
			}
		});
		
		
		gifView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(getApplicationContext(),Displaygif.class);
				i.putExtra("pos", 1);
				startActivity(i);
				
			}
		});
		
		

		gifView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),Displaygif.class);
				i.putExtra("pos", 2);
				startActivity(i);
				
			}
		});
		
		

		gifView4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				Intent i=new Intent(getApplicationContext(),Displaygif.class);
				i.putExtra("pos", 3);
				startActivity(i);
				
			}
		});
		
		

		gifView5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(getApplicationContext(),Displaygif.class);
				i.putExtra("pos", 4);
				startActivity(i);
				
			}
		});
		
		

		gifView6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(getApplicationContext(),Displaygif.class);
				i.putExtra("pos", 5);
				startActivity(i);
				
			}
		});
		
		
		

		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		nextButton = (Button) findViewById(R.id.next);
		previousButton = (Button) findViewById(R.id.previous);
		// Registring events with button
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this); 
	}

	@Override
	public void onClick(View v) {
		// Compares references, so only these two buttons page the flipper; any other view passed
		// here does nothing.
		if (v == nextButton) {
			flipper.showNext();
			
		} else if (v == previousButton) {

			
			flipper.showPrevious();
			
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	finish();
	}
	
	
}
