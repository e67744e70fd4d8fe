package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view (the SDK and its ad server are not served here):
 * loadAd shows a plain bar with the word "Ad" at the size given. A tap on it stands for the user
 * opening the ad: the listener hears onAdOpened, a dialog stands for the open ad, and its
 * dismissal calls onAdClosed. A paused banner takes no taps; a destroyed one is gone.
 */
public class AdView extends TextView {

    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                open();
            }
        });
    }

    /**
     * The ad unit id is ignored here; the SDK needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Shows the bar at once and needs layout params already set, unlike the SDK, which requests an
     * ad over the network and reports back later.
     */
    public void loadAd(AdRequest adRequest) {
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = Math.round(adSize.getWidth() * density);
        params.height = Math.round(adSize.getHeight() * density);
        setLayoutParams(params);
        setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }

    private void open() {
        if (adListener != null) {
            adListener.onAdOpened();
        }
        new AlertDialog.Builder(getContext())
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                })
                .show();
    }

    public void pause() {
        setEnabled(false);
    }

    public void resume() {
        setEnabled(true);
    }

    public void destroy() {
        adListener = null;
        setVisibility(GONE);
    }
}
