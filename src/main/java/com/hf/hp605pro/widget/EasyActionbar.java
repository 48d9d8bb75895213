/*
 * A horizontal bar, built when a layout is inflated, that holds a back icon and a title. By
 * default the icon is gone and the title is the application's label. backTitleStyle shows the icon
 * and replaces the title.
 */
package com.hf.hp605pro.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.hp605pro.R;

/**
 * The action bar each screen carries in its layout: the app's name, or a back control and a title
 * after backTitleStyle.
 */
public class EasyActionbar extends LinearLayout {
    private final ImageView back;
    private final TextView title;

    public EasyActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(context.getColor(R.color.base));
        back = new ImageView(context);
        back.setImageResource(R.drawable.back_white);
        back.setPadding(16, 0, 16, 0);
        // GONE rather than invisible, so the title sits at the bar's left edge until
        // backTitleStyle runs.
        back.setVisibility(GONE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing works only when the context is an Activity itself; with any other
                // context the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        title = new TextView(context);
        title.setTextColor(context.getColor(R.color.white));
        // The size 18 is in sp, while the paddings here are in pixels.
        title.setTextSize(18);
        title.setPadding(16, 0, 16, 0);
        title.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the back control, which finishes the hosting activity, and the title. */
    public void backTitleStyle(String text) {
        back.setVisibility(VISIBLE);
        title.setText(text);
    }
}
