/*
 * Binds the views of OrderCarActivity to its fields and connects the btnCancel and cancel_tv
 * clicks to onViewClicked. The constructor looks up each id in the source view, casting where the
 * field type requires it. It keeps the two clickable views so unbind can remove their listeners
 * and null every field. A binding is single-use: after unbind, a second call throws.
 */
package com.dorritec.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dorritec.R;

public class OrderCarActivity_ViewBinding implements Unbinder {
  private OrderCarActivity target;

  private View viewBtnCancel;
  private View viewCancelTv;

  @UiThread
  public OrderCarActivity_ViewBinding(OrderCarActivity target) {
    // Uses the window's decor view as the source, so any id in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCarActivity_ViewBinding(final OrderCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id isn't in the source; the message text names the field in
    // that error.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.leftIv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'leftIv'", ImageView.class);
    target.leftRl = Utils.findRequiredViewAsType(source, R.id.left_rl, "field 'leftRl'", RelativeLayout.class);
    target.tvTitleLogo = Utils.findRequiredViewAsType(source, R.id.tv_title_logo, "field 'tvTitleLogo'", TextView.class);
    target.rightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'rightIv'", ImageView.class);
    target.rightRl = Utils.findRequiredViewAsType(source, R.id.right_rl, "field 'rightRl'", RelativeLayout.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    // The local view is reused for both clickable views. Each is looked up once, cast into its
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    viewBtnCancel = view;
    // DebouncingOnClickListener drops further debounced clicks until it re-enables on the next
    // main-thread pass, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.driverIcon = Utils.findRequiredViewAsType(source, R.id.driver_icon, "field 'driverIcon'", ImageView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverName'", TextView.class);
    target.driverNumber = Utils.findRequiredViewAsType(source, R.id.driver_number, "field 'driverNumber'", TextView.class);
    target.driverColor = Utils.findRequiredViewAsType(source, R.id.driver_color, "field 'driverColor'", TextView.class);
    target.driverCount = Utils.findRequiredViewAsType(source, R.id.driver_count, "field 'driverCount'", TextView.class);
    target.views = Utils.findRequiredView(source, R.id.views, "field 'views'");
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    viewCancelTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.carInfo = Utils.findRequiredViewAsType(source, R.id.car_info, "field 'carInfo'", RelativeLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", Chronometer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCarActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast with this exception instead of
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.leftIv = null;
    target.leftRl = null;
    target.tvTitleLogo = null;
    target.rightIv = null;
    target.rightRl = null;
    target.map = null;
    target.btnCancel = null;
    target.driverIcon = null;
    target.driverName = null;
    target.driverNumber = null;
    target.driverColor = null;
    target.driverCount = null;
    target.views = null;
    target.cancelTv = null;
    target.carInfo = null;
    target.time = null;

    // Removing the listeners releases the anonymous classes that hold a reference to target.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewCancelTv.setOnClickListener(null);
    viewCancelTv = null;
  }
}
