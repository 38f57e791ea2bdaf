/*
 * Connects the views of AllOrderActivity to its fields and its onViewClicked handler, and undoes
 * that in unbind. The constructor looks every field up by id in the source view and assigns it to
 * the target. The three clickable views also get a listener that forwards to onViewClicked, and
 * they are kept in fields so unbind can detach them. unbind must run at most once, since it clears
 * target first.
 */
package com.dorritec.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritec.R;
import com.dorritec.weight.MyListView;

public class AllOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private AllOrderActivity target;

  private View view2131492966;

  private View view2131492970;

  private View view2131492976;

  @UiThread
  public AllOrderActivity_ViewBinding(AllOrderActivity target) {
    // Without an explicit source view, lookups start from the window's decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllOrderActivity_ViewBinding(final AllOrderActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, and the message names the
    // field.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.leftIv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'leftIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_rl, "field 'leftRl' and method 'onViewClicked'");
    target.leftRl = Utils.castView(view, R.id.left_rl, "field 'leftRl'", RelativeLayout.class);
    // Kept so that unbind can remove the listener from this same view.
    view2131492966 = view;
    // The debouncing listener ignores rapid repeat taps, so one quick double tap starts at most
    // one screen from onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitleLogo = Utils.findRequiredViewAsType(source, R.id.tv_title_logo, "field 'tvTitleLogo'", TextView.class);
    target.rightRl = Utils.findRequiredViewAsType(source, R.id.right_rl, "field 'rightRl'", RelativeLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'startTv'", TextView.class);
    target.stopTv = Utils.findRequiredViewAsType(source, R.id.stop_tv, "field 'stopTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_info, "field 'orderInfo' and method 'onViewClicked'");
    target.orderInfo = Utils.castView(view, R.id.order_info, "field 'orderInfo'", LinearLayout.class);
    view2131492970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.listview1 = Utils.findRequiredViewAsType(source, R.id.listview1, "field 'listview1'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.finish_rl, "field 'finishRl' and method 'onViewClicked'");
    target.finishRl = Utils.castView(view, R.id.finish_rl, "field 'finishRl'", RelativeLayout.class);
    view2131492976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllOrderActivity target = this.target;
    // A second call fails here instead of touching the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.leftIv = null;
    target.leftRl = null;
    target.tvTitleLogo = null;
    target.rightRl = null;
    target.status = null;
    target.time = null;
    target.startTv = null;
    target.stopTv = null;
    target.orderInfo = null;
    target.listview1 = null;
    target.finishRl = null;

    // Listeners are removed before the references are dropped, so these views no longer point back
    // at the activity.
    view2131492966.setOnClickListener(null);
    view2131492966 = null;
    view2131492970.setOnClickListener(null);
    view2131492970 = null;
    view2131492976.setOnClickListener(null);
    view2131492976 = null;
  }
}
