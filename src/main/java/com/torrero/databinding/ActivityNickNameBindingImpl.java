/*
 * Implements the nickname-screen binding by walking the inflated tree once with mapBindings into a
 * four-slot array. Slots 1 to 3 go to the parent constructor, and slot 0, the root LinearLayout,
 * is kept here. The binding has no variables, so only two flag bits exist: 0x2 marks
 * invalidate-all and 0x1 marks a whole-object change reported by the included title binding, which
 * is watched as local field 0. executeBindings clears the flags under the instance lock and then
 * runs the title binding's own pending work.
 */
package com.torrero.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.torrero.R;

public class ActivityNickNameBindingImpl extends ActivityNickNameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Declares that the view in slot 0 includes title_back_text and that its binding is stored
        // in slot 1. The table is sized for the same four slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"title_back_text"},
            new int[] {1},
            new int[] {R.layout.title_back_text});
        // Maps the two view ids to slots 2 and 3, so mapBindings puts the EditText and the
        // RelativeLayout there for the casts below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edt_nickname, 2);
        sViewsWithIds.put(R.id.rel_confirm, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityNickNameBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityNickNameBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observed slot, id 0, which onFieldChange
        // routes to the title binding.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.torrero.databinding.TitleBackTextBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag on the root after mapping has read it. setRootTag then stores this
        // binding on root so later bind(view) calls return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass runs for the whole layout and the
        // included title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only the invalidate-all bit stays pending here. The
                // title's bits are reset by its own invalidateAll just below.
                mDirtyFlags = 0x2L;
        }
        title.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding's own flags are set or if the included title binding
            // still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (title.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        title.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((com.torrero.databinding.TitleBackTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(com.torrero.databinding.TitleBackTextBinding Title, int fieldId) {
        // 0 marks a change of all fields
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 keeps hasPendingBindings true until the next executeBindings clears
                    // it. Non-zero fieldIds return false and set no bit.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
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
        // The flags are read and cleared under the same lock that sets them, so a flag raised
        // after this point survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The child binding runs after this binding's flags have been cleared.
        executeBindingsOn(title);
    }
    /**
     * Starts with all bits set before the constructor runs. The constructor's invalidateAll then
     * narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
