/*
 * Gives typed access to the views of the activity_scan layout: the LinearLayout root, action bar,
 * log view and trigger button. inflate inflates the layout, attaches it to the given parent only
 * when asked, and calls bind. bind looks up the three children by id and returns a binding only
 * when all are present, otherwise throwing NullPointerException with the missing id's resource
 * name.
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

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EasyActionbar actionbar;

  @NonNull
  public final LogView logView;

  @NonNull
  public final Button trigger;

  private ActivityScanBinding(@NonNull LinearLayout rootView, @NonNull EasyActionbar actionbar,
      @NonNull LogView logView, @NonNull Button trigger) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.logView = logView;
    this.trigger = trigger;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, so no container layout parameters and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup so that, after a break, it identifies the view that was
    // not found.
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

      id = R.id.trigger;
      Button trigger = ViewBindings.findChildViewById(rootView, id);
      if (trigger == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root is cast to LinearLayout without a
      // check.
      return new ActivityScanBinding((LinearLayout) rootView, actionbar, logView, trigger);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
