/*
 * Gives typed access to the views of the title_back_text layout: a back LinearLayout, a top
 * RelativeLayout, a right TextView and a title TextView. The inflate and bind overloads work like
 * ActivityNickNameBinding's: each resolves to inflateInternal or bind with
 * R.layout.title_back_text, and the component-free overloads use
 * DataBindingUtil.getDefaultComponent(). Concrete subclasses locate the views and pass them to the
 * protected constructor.
 */
package com.torrero.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrero.R;

public abstract class TitleBackTextBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearBack;

  @NonNull
  public final RelativeLayout tbTop;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Unlike ActivityNickNameBinding, this constructor registers no contained binding. It only
   * stores the four views, once.
   */
  protected TitleBackTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearBack, RelativeLayout tbTop, TextView tvRight, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearBack = linearBack;
    this.tbTop = tbTop;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static TitleBackTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleBackTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null, attachToRoot has no effect and the returned root view has no parent.
    return ViewDataBinding.<TitleBackTextBinding>inflateInternal(inflater, R.layout.title_back_text, root, attachToRoot, component);
  }

  @NonNull
  public static TitleBackTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleBackTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is never attached, so the caller is responsible for placing the root view.
    return ViewDataBinding.<TitleBackTextBinding>inflateInternal(inflater, R.layout.title_back_text, null, false, component);
  }

  public static TitleBackTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleBackTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a title_back_text inflation, because the lookup and the cast
    // both depend on that layout id.
    return (TitleBackTextBinding)bind(component, view, R.layout.title_back_text);
  }
}
