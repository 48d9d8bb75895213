/*
 * Gives typed access to the activity_user_list layout: its LinearLayout root, an action bar and a
 * RecyclerView. inflate creates the layout and forwards to bind, which finds both children by id
 * and throws NullPointerException naming the first absent one, so a returned binding always holds
 * both. The RecyclerView is only referenced here; this class sets no adapter or layout manager on
 * it.
 */
package com.hf.hp605pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hf.hp605pro.R;
import com.hf.hp605pro.widget.EasyActionbar;

public final class ActivityUserListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EasyActionbar actionbar;

  @NonNull
  public final RecyclerView recycler;

  private ActivityUserListBinding(@NonNull LinearLayout rootView,
      @NonNull EasyActionbar actionbar, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false; the view is attached manually below, which requires
    // a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With recycler missing, the action bar already found is dropped and id names recycler in the
    // exception.
    missingId: {
      id = R.id.actionbar;
      EasyActionbar actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new ActivityUserListBinding((LinearLayout) rootView, actionbar, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
