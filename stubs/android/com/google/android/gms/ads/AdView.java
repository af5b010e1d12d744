// Stand-in for Google Mobile Ads' AdView: a banner that loads at once as a plain "Anuncio" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real AdView, which fetches an ad over the network and reports onAdLoaded later,
     * this stub at once shows a fixed 50dp "Anuncio" placeholder and calls onAdLoaded inside
     * loadAd, ignoring the request; onAdFailedToLoad is never called.
     */
    public void loadAd(AdRequest adRequest) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Anuncio");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.rgb(255, 224, 130));
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
