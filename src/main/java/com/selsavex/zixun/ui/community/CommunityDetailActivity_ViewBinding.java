/*
 * Finds the community detail screen's views inside the given root view and stores them into the
 * activity's fields. It also routes taps on five views to activity methods through debounced click
 * listeners. The constructor does every lookup at once and throws if any id is missing or has the
 * wrong type. unbind undoes this by nulling the fields, detaching the listeners and dropping the
 * target. unbind may run only once after construction, because a second call finds target null and
 * throws.
 */
package com.selsavex.zixun.ui.community;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaFloatActionButton;
import com.selsavex.zixun.widget.flowlayout.TipFlowLayout;

public class CommunityDetailActivity_ViewBinding<T extends CommunityDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept only so unbind can detach their listeners. The back and goMain
   * views have no matching field on the activity.
   */
  private View shareBtnView;

  private View collectBtnView;

  private View arrowBtnView;

  private View backBtnView;

  private View goMainBtnView;

  public CommunityDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mScrollLayout'", ScrollableLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.nav_icon, "field 'backIcon'", ImageView.class);
    // The share view is looked up once as a plain View, so one reference serves both the typed
    // field and the click listener. The description names both uses for the error thrown when the
    // id is absent.
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'shareIcon' and method 'share'");
    target.shareIcon = Utils.castView(view, R.id.right_icon, "field 'shareIcon'", ImageView.class);
    shareBtnView = view;
    // The debouncing listener ignores repeated clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap calls share once.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.fab = Utils.findRequiredViewAsType(source, R.id.float_btn, "field 'fab'", JiaFloatActionButton.class);
    target.mHeader = Utils.findRequiredView(source, R.id.header_circle_detai, "field 'mHeader'");
    target.topSection = Utils.findRequiredView(source, R.id.top_note_section, "field 'topSection'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", JiaSimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.readCnt = Utils.findRequiredViewAsType(source, R.id.read_count, "field 'readCnt'", TextView.class);
    target.noteCnt = Utils.findRequiredViewAsType(source, R.id.note_count, "field 'noteCnt'", TextView.class);
    target.discussCnt = Utils.findRequiredViewAsType(source, R.id.discuss_count, "field 'discussCnt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collect_btn, "field 'collectBtn' and method 'collect'");
    target.collectBtn = Utils.castView(view, R.id.collect_btn, "field 'collectBtn'", TextView.class);
    collectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'flowLayout'", TipFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.arrow_btn, "field 'arrowBtn' and method 'expand'");
    target.arrowBtn = Utils.castView(view, R.id.arrow_btn, "field 'arrowBtn'", ImageView.class);
    arrowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.expand();
      }
    });
    // back and goMain are bound only as click targets, and no activity field receives these views.
    view = Utils.findRequiredView(source, R.id.left_head_btn, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.heade_left_main, "method 'goMain'");
    goMainBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.goMain();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guard turns a second unbind into a clear error, instead of a null dereference on the
    // listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.backIcon = null;
    target.shareIcon = null;
    target.fab = null;
    target.mHeader = null;
    target.topSection = null;
    target.recyclerView = null;
    target.coverImage = null;
    target.tvTitle = null;
    target.readCnt = null;
    target.noteCnt = null;
    target.discussCnt = null;
    target.collectBtn = null;
    target.flowLayout = null;
    target.arrowBtn = null;

    // Clearing each listener releases the anonymous class that captured target, so the views no
    // longer reach the activity through it.
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    collectBtnView.setOnClickListener(null);
    collectBtnView = null;
    arrowBtnView.setOnClickListener(null);
    arrowBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    goMainBtnView.setOnClickListener(null);
    goMainBtnView = null;

    // target is cleared last, so any later unbind call hits the guard above.
    this.target = null;
  }
}
