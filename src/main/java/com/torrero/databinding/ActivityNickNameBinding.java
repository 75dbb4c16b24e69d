/*
 * Binds the activity_nick_name layout to typed view fields: a nickname EditText, a confirm
 * RelativeLayout and the binding of an included title bar. Each static inflate and bind overload
 * ends in ViewDataBinding's inflateInternal or bind with that layout id. The overloads that take
 * no component pass DataBindingUtil.getDefaultComponent(). A concrete subclass finds the views and
 * hands them to the protected constructor.
 */
package com.torrero.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.torrero.R;

public abstract class ActivityNickNameBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtNickname;

  @NonNull
  public final RelativeLayout relConfirm;

  @NonNull
  public final TitleBackTextBinding title;

  /**
   * The fields are final and set only here. _localFieldCount tells the base class how many
   * observable slots it must track for this binding.
   */
  protected ActivityNickNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtNickname, RelativeLayout relConfirm, TitleBackTextBinding title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtNickname = edtNickname;
    this.relConfirm = relConfirm;
    this.title = title;
    // Marks title as a child of this binding, so the child's rebind requests go through this
    // binding rather than being scheduled on their own.
    setContainedBinding(this.title);
  }

  @NonNull
  public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. As with LayoutInflater, attachToRoot only has an effect when a root is
    // given.
    return ViewDataBinding.<ActivityNickNameBinding>inflateInternal(inflater, R.layout.activity_nick_name, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<ActivityNickNameBinding>inflateInternal(inflater, R.layout.activity_nick_name, null, false, component);
  }

  public static ActivityNickNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNickNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a layout inflated from activity_nick_name, because the
    // lookup is keyed by that layout id.
    return (ActivityNickNameBinding)bind(component, view, R.layout.activity_nick_name);
  }
}
