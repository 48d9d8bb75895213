/*
 * Gives typed access to the views of the activity_main layout: the LinearLayout root, an action
 * bar, the carduid, palm, scan and swipeCard buttons, and the model, serial, vc and vn text views.
 * inflate builds that layout, optionally adds it to a parent, and passes it to bind, which
 * resolves all nine children by id in a fixed order. The private constructor is reached only
 * through bind, so a binding exists only when every child was found and every public field is
 * non-null.
 */
package com.hf.hp605pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hf.hp605pro.R;
import com.hf.hp605pro.widget.EasyActionbar;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EasyActionbar actionbar;

  @NonNull
  public final Button carduid;

  @NonNull
  public final TextView model;

  @NonNull
  public final Button palm;

  @NonNull
  public final Button scan;

  @NonNull
  public final TextView serial;

  @NonNull
  public final Button swipeCard;

  @NonNull
  public final TextView vc;

  @NonNull
  public final TextView vn;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull EasyActionbar actionbar,
      @NonNull Button carduid, @NonNull TextView model, @NonNull Button palm, @NonNull Button scan,
      @NonNull TextView serial, @NonNull Button swipeCard, @NonNull TextView vc,
      @NonNull TextView vn) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.carduid = carduid;
    this.model = model;
    this.palm = palm;
    this.scan = scan;
    this.serial = serial;
    this.swipeCard = swipeCard;
    this.vc = vc;
    this.vn = vn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied manually after inflation rather than passed to the inflater; a
    // true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order and the first null jumps out of the block; id then holds
    // that view's id, which getResourceName turns into the name quoted in the exception, e.g. the
    // swipe_card entry if that button is absent.
    missingId: {
      id = R.id.actionbar;
      EasyActionbar actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.carduid;
      Button carduid = ViewBindings.findChildViewById(rootView, id);
      if (carduid == null) {
        break missingId;
      }

      id = R.id.model;
      TextView model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.palm;
      Button palm = ViewBindings.findChildViewById(rootView, id);
      if (palm == null) {
        break missingId;
      }

      id = R.id.scan;
      Button scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.serial;
      TextView serial = ViewBindings.findChildViewById(rootView, id);
      if (serial == null) {
        break missingId;
      }

      id = R.id.swipe_card;
      Button swipeCard = ViewBindings.findChildViewById(rootView, id);
      if (swipeCard == null) {
        break missingId;
      }

      id = R.id.vc;
      TextView vc = ViewBindings.findChildViewById(rootView, id);
      if (vc == null) {
        break missingId;
      }

      id = R.id.vn;
      TextView vn = ViewBindings.findChildViewById(rootView, id);
      if (vn == null) {
        break missingId;
      }

      // The root is cast, not checked: a layout whose top view is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityMainBinding((LinearLayout) rootView, actionbar, carduid, model, palm, scan,
          serial, swipeCard, vc, vn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
