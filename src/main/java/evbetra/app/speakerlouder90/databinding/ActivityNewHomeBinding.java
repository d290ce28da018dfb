/*
 * Gives typed access to the home layout's views. inflate expands activity_new_home without a
 * parent and casts the root to FrameLayout. The private constructor then looks up each child once
 * by id and stores it in a final field. BaseActivity sets getRoot() as the content view. The
 * lookups are never repeated, so views added or replaced later are not reflected in these fields.
 */
package evbetra.app.speakerlouder90.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import evbetra.app.speakerlouder90.R;

/** Holds typed references to the views of activity_new_home. */
public final class ActivityNewHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * None of these fields is null-checked. findChildViewById returns null for an id the layout
   * lacks, and the field then stays null for the binding's lifetime.
   */
  public final FrameLayout adParent;
  public final BottomNavigationView bottomNav;
  public final SwitchCompat btnFloatingBubble;
  public final Button btnOnBoost;
  public final Button btnPromo;
  public final Button btnRemoveAds;
  public final Button btnSettings;
  public final ProgressBar downloadProgress;
  public final FrameLayout flFullScreenNative;
  public final FrameLayout flFullScreenNativeApplow;
  public final ImageView ivClose;
  public final RelativeLayout rlAds;
  public final RelativeLayout rlUpdateLayout;
  public final TextView tvDownloadProgress;

  private ActivityNewHomeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // findChildViewById searches beneath the root, not the root itself.
    adParent = ViewBindings.findChildViewById(rootView, R.id.ad_parent);
    bottomNav = ViewBindings.findChildViewById(rootView, R.id.bottom_nav);
    btnFloatingBubble = ViewBindings.findChildViewById(rootView, R.id.btn_floating_bubble);
    btnOnBoost = ViewBindings.findChildViewById(rootView, R.id.btn_on_boost);
    btnPromo = ViewBindings.findChildViewById(rootView, R.id.btn_promo);
    btnRemoveAds = ViewBindings.findChildViewById(rootView, R.id.btn_remove_ads);
    btnSettings = ViewBindings.findChildViewById(rootView, R.id.btn_settings);
    downloadProgress = ViewBindings.findChildViewById(rootView, R.id.download_progress);
    flFullScreenNative = ViewBindings.findChildViewById(rootView, R.id.fl_full_screen_native);
    flFullScreenNativeApplow = ViewBindings.findChildViewById(rootView, R.id.fl_full_screen_native_applow);
    ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
    rlAds = ViewBindings.findChildViewById(rootView, R.id.rl_ads);
    rlUpdateLayout = ViewBindings.findChildViewById(rootView, R.id.rl_update_layout);
    tvDownloadProgress = ViewBindings.findChildViewById(rootView, R.id.tv_download_progress);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent gives the root no parent layout params. The cast throws
    // ClassCastException if the layout's root is not a FrameLayout.
    return new ActivityNewHomeBinding(
        (FrameLayout) inflater.inflate(R.layout.activity_new_home, null, false));
  }
}
