/*
 * Wires LawActivity's view fields and its back click to the views under a given root, and undoes
 * that wiring on unbind. Each lookup uses a required-view helper, so a missing id fails when the
 * binding is built instead of leaving a null field. The left_rl view is kept in a field only so
 * that unbind can detach its click listener.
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

public class LawActivity_ViewBinding implements Unbinder {
  private LawActivity target;

  private View leftRlView;

  @UiThread
  public LawActivity_ViewBinding(LawActivity target) {
    // With no root given, the activity's window decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawActivity_ViewBinding(final LawActivity target, View source) {
    this.target = target;

    View view;
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.leftIv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'leftIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_rl, "field 'leftRl' and method 'onViewClicked'");
    target.leftRl = Utils.castView(view, R.id.left_rl, "field 'leftRl'", RelativeLayout.class);
    leftRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitleLogo = Utils.findRequiredViewAsType(source, R.id.tv_title_logo, "field 'tvTitleLogo'", TextView.class);
    target.law = Utils.findRequiredViewAsType(source, R.id.law, "field 'law'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LawActivity target = this.target;
    // target also serves as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.leftIv = null;
    target.leftRl = null;
    target.tvTitleLogo = null;
    target.law = null;

    leftRlView.setOnClickListener(null);
    leftRlView = null;
  }
}
