/*
 * Ads load at once as a local placeholder; the library's AdView fetches them online.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner view: loading an ad shows one plain placeholder
 * banner instead of an ad from the network.
 */
public class AdView extends RelativeLayout
{
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String adUnitId)
	{
		super(activity);
		this.size = size;
	}

	public void loadAd(AdRequest request)
	{
		// A new ad takes the place of the one shown
		removeAllViews();
		TextView banner = new TextView(getContext());
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.YELLOW);
		addView(banner, size.width, size.height);
	}

	public void destroy()
	{
		removeAllViews();
	}
}
