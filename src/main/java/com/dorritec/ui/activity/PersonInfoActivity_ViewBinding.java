/*
 * Wires PersonInfoActivity to its layout. The constructor finds each required view, stores it in
 * the activity's fields, and attaches click listeners to the back and right rows that call
 * onViewClicked. unbind reverses this by clearing the fields and detaching the listeners, and it
 * can run only once.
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

import com.dorritec.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  /**
   * Kept so unbind can remove the left_rl listener; the next field does the same for right_rl.
   */
  private View view2131492966;

  private View view2131492969;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Searches from the window's decor view, so any view in the layout set by setContentView can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the failure message if the layout has no view with that
    // id.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.leftIv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'leftIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_rl, "field 'leftRl' and method 'onViewClicked'");
    target.leftRl = Utils.castView(view, R.id.left_rl, "field 'leftRl'", RelativeLayout.class);
    view2131492966 = view;
    // The debouncing listener collapses rapid repeat taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleLogo = Utils.findRequiredViewAsType(source, R.id.tv_title_logo, "field 'tvTitleLogo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_rl, "field 'rightRl' and method 'onViewClicked'");
    target.rightRl = Utils.castView(view, R.id.right_rl, "field 'rightRl'", RelativeLayout.class);
    view2131492969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headIcon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'headIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // Setting target to null first makes a second unbind throw rather than run the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.leftIv = null;
    target.leftRl = null;
    target.tvTitleLogo = null;
    target.rightRl = null;
    target.headIcon = null;

    // Detaching the listeners drops the anonymous classes that hold the activity through target.
    view2131492966.setOnClickListener(null);
    view2131492966 = null;
    view2131492969.setOnClickListener(null);
    view2131492969 = null;
  }
}
