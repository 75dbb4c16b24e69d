/*
 * Binds title_back_text into the same four slots as TitleBackTextBindingImpl: root RelativeLayout
 * at 0, back layout at 1, title at 2, right text at 3. Its flag handling is the same: one
 * invalidate-all bit, no observed fields and no variables. Because the two classes differ only in
 * name, any change to slot mapping or flags must be made in both to keep them consistent.
 */
package com.torrero.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.torrero.R;

public class TitleBackTextBindingV21Impl extends TitleBackTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root tbTop. tv_title's id comes from com.dralevan.libres.R.
        sIncludes = null;
        // Each id-to-slot entry must match the bindings index used in the constructor's casts
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linear_back, 1);
        sViewsWithIds.put(com.dralevan.libres.R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_right, 3);
    }

    public TitleBackTextBindingV21Impl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TitleBackTextBindingV21Impl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, and the four views are cast from the slots mapped above.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root's plain tag before setRootTag stores this binding on root.
        this.tbTop.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Single invalidate-all bit. hasPendingBindings reports true until executeBindings
                // resets it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and zeroed atomically under the instance lock.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts fully set. The constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
