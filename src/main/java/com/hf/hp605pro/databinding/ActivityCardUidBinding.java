/*
 * Gives typed access to the views of the activity_card_uid layout: its LinearLayout root, the
 * action bar, the log view and the read button. Both inflate overloads inflate that layout and
 * hand the result to bind. bind finds each child by id and either returns a complete binding or
 * throws, so every public field is non-null once an instance exists.
 */
package com.hf.hp605pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hf.hp605pro.R;
import com.hf.hp605pro.widget.EasyActionbar;
import com.hf.hp605pro.widget.LogView;

public final class ActivityCardUidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EasyActionbar actionbar;

  @NonNull
  public final LogView logView;

  @NonNull
  public final Button read;

  private ActivityCardUidBinding(@NonNull LinearLayout rootView, @NonNull EasyActionbar actionbar,
      @NonNull LogView logView, @NonNull Button read) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.logView = logView;
    this.read = read;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardUidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardUidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout parameters; the view
    // is added by hand below. Passing true with a null parent fails with NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_card_uid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardUidBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried, so the
    // exception below names the first missing view, e.g. read when the layout lacks that button.
    missingId: {
      id = R.id.actionbar;
      EasyActionbar actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.log_view;
      LogView logView = ViewBindings.findChildViewById(rootView, id);
      if (logView == null) {
        break missingId;
      }

      id = R.id.read;
      Button read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a LinearLayout; otherwise this throws
      // ClassCastException.
      return new ActivityCardUidBinding((LinearLayout) rootView, actionbar, logView, read);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
