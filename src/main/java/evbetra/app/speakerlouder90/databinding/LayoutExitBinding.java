/*
 * Binds the exit layout, whose single tracked view is the ad slot flAdMob. inflate supports either
 * attaching to a parent or standalone use.
 */
package evbetra.app.speakerlouder90.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evbetra.app.speakerlouder90.R;

/** Holds typed references to the views of layout_exit. */
public final class LayoutExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final FrameLayout flAdMob;

  private LayoutExitBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    flAdMob = ViewBindings.findChildViewById(rootView, R.id.fl_ad_mob);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params apply even when attachToParent is false. Attaching
    // is done separately by addView, so the bound root is the inflated view. With attachToParent
    // true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.layout_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LayoutExitBinding((LinearLayout) root);
  }
}
