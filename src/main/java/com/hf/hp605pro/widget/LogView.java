/*
 * A ScrollView over a single vertical LinearLayout, because a ScrollView takes only one child.
 * Each call inflates a row into that layout, and error also colours the row's text orange.
 */
package com.hf.hp605pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hf.hp605pro.R;
import com.hf.hp605pro.databinding.ItemLogViewBinding;

/**
 * A scrolling list of log lines, one item_log_view row each; errors are shown in the error colour.
 */
public class LogView extends ScrollView {
    private final LinearLayout lines;

    public LogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        addView(lines, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private ItemLogViewBinding line(String text) {
        // attachToParent true adds the row to lines at once. The scroll is posted so it runs after
        // the new row has been laid out.
        ItemLogViewBinding item = ItemLogViewBinding.inflate(LayoutInflater.from(getContext()), lines, true);
        item.info.setText(text);
        post(() -> fullScroll(FOCUS_DOWN));
        return item;
    }

    public void notification(String text) {
        line(text);
    }

    public void append(String text) {
        line(text);
    }

    public void error(String text) {
        line(text).info.setTextColor(getContext().getColor(R.color.orange));
    }
}
