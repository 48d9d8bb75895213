/*
 * Gives typed access to the views of the activity_palm layout: the LinearLayout root, action bar,
 * enroll and userList buttons, log view and a SurfaceView. Callers get an instance from inflate,
 * which inflates activity_palm and forwards to bind, or from bind directly on an already inflated
 * view. bind resolves the five children by id and throws if any is absent, so a returned binding
 * has all fields set.
 */
package com.hf.hp605pro.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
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

public final class ActivityPalmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EasyActionbar actionbar;

  @NonNull
  public final Button enroll;

  @NonNull
  public final LogView logView;

  /**
   * Exposed as a plain SurfaceView; this class only holds the reference and does no surface setup.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final Button userList;

  private ActivityPalmBinding(@NonNull LinearLayout rootView, @NonNull EasyActionbar actionbar,
      @NonNull Button enroll, @NonNull LogView logView, @NonNull SurfaceView surfaceView,
      @NonNull Button userList) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.enroll = enroll;
    this.logView = logView;
    this.surfaceView = surfaceView;
    this.userList = userList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPalmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPalmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true it is added to
    // parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_palm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPalmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this labelled block leaves id at the lookup that failed, so the message
    // names that view; with surface_view missing, enroll and log_view were already found but are
    // discarded.
    missingId: {
      id = R.id.actionbar;
      EasyActionbar actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.enroll;
      Button enroll = ViewBindings.findChildViewById(rootView, id);
      if (enroll == null) {
        break missingId;
      }

      id = R.id.log_view;
      LogView logView = ViewBindings.findChildViewById(rootView, id);
      if (logView == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.user_list;
      Button userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      return new ActivityPalmBinding((LinearLayout) rootView, actionbar, enroll, logView,
          surfaceView, userList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
