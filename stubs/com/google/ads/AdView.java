// Stand-in for the old ads SDK's AdView, which no registry here serves: an empty view that shows and
// loads nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes no room, as no ad is shown
		setMeasuredDimension(0, 0);
	}
}
