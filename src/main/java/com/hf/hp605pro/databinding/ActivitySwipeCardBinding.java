/*
 * Gives typed access to the views of the activity_swipe_card layout: the LinearLayout root, action
 * bar, log view and three buttons with ids aes, dukpt and tdea. inflate inflates the layout,
 * optionally adds it to a parent and passes it to bind. bind finds each child by id and returns a
 * binding only when all five exist, so every public field is non-null.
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

public final class ActivitySwipeCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EasyActionbar actionbar;

  @NonNull
  public final Button aes;

  @NonNull
  public final Button dukpt;

  @NonNull
  public final LogView logView;

  @NonNull
  public final Button tdea;

  private ActivitySwipeCardBinding(@NonNull LinearLayout rootView,
      @NonNull EasyActionbar actionbar, @NonNull Button aes, @NonNull Button dukpt,
      @NonNull LogView logView, @NonNull Button tdea) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.aes = aes;
    this.dukpt = dukpt;
    this.logView = logView;
    this.tdea = tdea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwipeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the binding without a parent container, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwipeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachToParent true requires a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_swipe_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwipeCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Children are checked in the order actionbar, aes, dukpt, log_view, tdea; the first null
    // breaks out with id still set to it, and the exception below reports its resource name.
    missingId: {
      id = R.id.actionbar;
      EasyActionbar actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.aes;
      Button aes = ViewBindings.findChildViewById(rootView, id);
      if (aes == null) {
        break missingId;
      }

      id = R.id.dukpt;
      Button dukpt = ViewBindings.findChildViewById(rootView, id);
      if (dukpt == null) {
        break missingId;
      }

      id = R.id.log_view;
      LogView logView = ViewBindings.findChildViewById(rootView, id);
      if (logView == null) {
        break missingId;
      }

      id = R.id.tdea;
      Button tdea = ViewBindings.findChildViewById(rootView, id);
      if (tdea == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout top-level view.
      return new ActivitySwipeCardBinding((LinearLayout) rootView, actionbar, aes, dukpt, logView,
          tdea);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
