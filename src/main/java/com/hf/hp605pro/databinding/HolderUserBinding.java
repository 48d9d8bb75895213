/*
 * Gives typed access to the holder_user layout: a LinearLayout root with two TextViews, name and
 * feature. inflate takes an optional parent and flag, inflates the layout and passes it to bind.
 * bind returns a binding only when both text views are found and otherwise throws
 * NullPointerException naming the missing id.
 */
package com.hf.hp605pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hf.hp605pro.R;

public final class HolderUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feature;

  @NonNull
  public final TextView name;

  private HolderUserBinding(@NonNull LinearLayout rootView, @NonNull TextView feature,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.feature = feature;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against a parent without attaching lets it supply layout parameters while the
    // caller keeps control of when the view is added.
    View root = inflater.inflate(R.layout.holder_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // feature is checked before name, so with both absent the error names feature.
    missingId: {
      id = R.id.feature;
      TextView feature = ViewBindings.findChildViewById(rootView, id);
      if (feature == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new HolderUserBinding((LinearLayout) rootView, feature, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
