/*
 * Binds the views of ReceiverOrderActivity's layout into that activity's fields and attaches click
 * listeners to the back row, cancel text, complaint text and phone icon, forwarding each click to
 * the activity's onViewClicked methods. The constructor fills every field and keeps each clickable
 * view in its own field. unbind later uses those fields to remove the listeners, and it nulls
 * every bound field. A binding must be built after the activity's content view is set, and unbind
 * works only once per instance.
 */
package com.dorritec.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dorritec.R;

public class ReceiverOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ReceiverOrderActivity target;

  /**
   * This and the next three fields hold the clickable views only so unbind can clear their
   * listeners, each of which captures target.
   */
  private View view2131492966;

  private View view2131493065;

  private View view2131493066;

  private View view2131493063;

  @UiThread
  public ReceiverOrderActivity_ViewBinding(ReceiverOrderActivity target) {
    // Uses the window's decor view as the lookup root, so the ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiverOrderActivity_ViewBinding(final ReceiverOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, so a layout lacking any of these
    // ids fails here instead of leaving a null field.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.leftIv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'leftIv'", ImageView.class);
    // The back row's view is looked up once, then cast into leftRl and kept for its listener.
    view = Utils.findRequiredView(source, R.id.left_rl, "field 'leftRl', method 'onViewClicked', and method 'onViewClicked'");
    target.leftRl = Utils.castView(view, R.id.left_rl, "field 'leftRl'", RelativeLayout.class);
    view2131492966 = view;
    // DebouncingOnClickListener drops rapid repeat clicks; this one calls the no-argument overload
    // first, then the View overload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
        target.onViewClicked(p0);
      }
    });
    target.tvTitleLogo = Utils.findRequiredViewAsType(source, R.id.tv_title_logo, "field 'tvTitleLogo'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.driverIcon = Utils.findRequiredViewAsType(source, R.id.driver_icon, "field 'driverIcon'", ImageView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverName'", TextView.class);
    target.driverNumber = Utils.findRequiredViewAsType(source, R.id.driver_number, "field 'driverNumber'", TextView.class);
    target.driverColor = Utils.findRequiredViewAsType(source, R.id.driver_color, "field 'driverColor'", TextView.class);
    target.driverCount = Utils.findRequiredViewAsType(source, R.id.driver_count, "field 'driverCount'", TextView.class);
    target.views = Utils.findRequiredView(source, R.id.views, "field 'views'");
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    view2131493065 = view;
    // The cancel, complain and phone listeners all pass the clicked view, so the activity tells
    // them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.carInfo = Utils.findRequiredViewAsType(source, R.id.car_info, "field 'carInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.complain, "field 'complain' and method 'onViewClicked'");
    target.complain = Utils.castView(view, R.id.complain, "field 'complain'", TextView.class);
    view2131493066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_call, "field 'phoneCall' and method 'onViewClicked'");
    target.phoneCall = Utils.castView(view, R.id.phone_call, "field 'phoneCall'", ImageView.class);
    view2131493063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiverOrderActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.leftIv = null;
    target.leftRl = null;
    target.tvTitleLogo = null;
    target.mapView = null;
    target.driverIcon = null;
    target.driverName = null;
    target.driverNumber = null;
    target.driverColor = null;
    target.driverCount = null;
    target.views = null;
    target.cancelTv = null;
    target.carInfo = null;
    target.complain = null;
    target.phoneCall = null;

    // Clearing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    view2131492966.setOnClickListener(null);
    view2131492966 = null;
    view2131493065.setOnClickListener(null);
    view2131493065 = null;
    view2131493066.setOnClickListener(null);
    view2131493066 = null;
    view2131493063.setOnClickListener(null);
    view2131493063 = null;
  }
}
