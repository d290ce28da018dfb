/*
 * Binds the settings screen layout to typed view references, so callers can reach its toolbar,
 * back button, floating switch, ad container and text rows without looking each one up. A binding
 * comes either from inflate, which inflates the layout and passes the new root to bind, or from
 * calling bind on a view that is already inflated. bind finds each required child in a fixed
 * order. It then builds the holder of final fields, or throws an exception naming the first id it
 * could not find. getRoot returns the layout's top view, which an activity can use as its content.
 */
package evbetra.app.speakerlouder90.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import evbetra.app.speakerlouder90.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final MaterialTextView edgeLightning;

  /**
   * Empty container at inflation; any ad view placed here is added by code outside this class.
   */
  @NonNull
  public final FrameLayout flAdMob;

  @NonNull
  public final SwitchCompat switchFloating;

  @NonNull
  public final MaterialTextView tvExclude;

  @NonNull
  public final MaterialTextView tvMaxBoost;

  @NonNull
  public final MaterialTextView tvRestore;

  @NonNull
  public final MaterialTextView tvSupport;

  @NonNull
  public final MaterialTextView tvToolbarTitle;

  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull ConstraintLayout clToolbar,
      @NonNull MaterialTextView edgeLightning, @NonNull FrameLayout flAdMob,
      @NonNull SwitchCompat switchFloating, @NonNull MaterialTextView tvExclude,
      @NonNull MaterialTextView tvMaxBoost, @NonNull MaterialTextView tvRestore,
      @NonNull MaterialTextView tvSupport, @NonNull MaterialTextView tvToolbarTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.clToolbar = clToolbar;
    this.edgeLightning = edgeLightning;
    this.flAdMob = flAdMob;
    this.switchFloating = switchFloating;
    this.tvExclude = tvExclude;
    this.tvMaxBoost = tvMaxBoost;
    this.tvRestore = tvRestore;
    this.tvSupport = tvSupport;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attach as false, so the parent only supplies layout params here.
    // Attaching below keeps the returned root as the same view that gets bound.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before it searches, so after a break, id holds the first missing
    // view in the order below. For example, if btn_back is found but cl_toolbar is not, the error
    // names cl_toolbar.
    int id;
    missingId: {
      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cl_toolbar;
      ConstraintLayout clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.edge_lightning;
      MaterialTextView edgeLightning = ViewBindings.findChildViewById(rootView, id);
      if (edgeLightning == null) {
        break missingId;
      }

      id = R.id.fl_ad_mob;
      FrameLayout flAdMob = ViewBindings.findChildViewById(rootView, id);
      if (flAdMob == null) {
        break missingId;
      }

      id = R.id.switch_floating;
      SwitchCompat switchFloating = ViewBindings.findChildViewById(rootView, id);
      if (switchFloating == null) {
        break missingId;
      }

      id = R.id.tv_exclude;
      MaterialTextView tvExclude = ViewBindings.findChildViewById(rootView, id);
      if (tvExclude == null) {
        break missingId;
      }

      id = R.id.tv_max_boost;
      MaterialTextView tvMaxBoost = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxBoost == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      MaterialTextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_support;
      MaterialTextView tvSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvSupport == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      MaterialTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySettingBinding((ConstraintLayout) rootView, btnBack, clToolbar,
          edgeLightning, flAdMob, switchFloating, tvExclude, tvMaxBoost, tvRestore, tvSupport,
          tvToolbarTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
