/*
 * Binds the initial-setting layout. The constructor maps the layout's three views into an array,
 * hands the image view and content frame to the parent class, and marks the binding dirty.
 * setVariable routes the presenter and fragment variables to setters that only store them.
 * executeBindings writes nothing to the views; it only clears the dirty bits, so
 * hasPendingBindings turns false after the first pass.
 */
package com.bellatec.kouhaku.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellatec.kouhaku.R;

public class FragmentInitialSettingBindingImpl extends FragmentInitialSettingBinding {

    /**
     * There are no included layouts. sViewsWithIds maps each view id to its slot in the mapped
     * array, and slot 0 is the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.initial_setting_content, 1);
        sViewsWithIds.put(R.id.backgroundImageView, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentInitialSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots: the root at 0, the content frame at 1 and the background
        // image at 2, matching the indices in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentInitialSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, so onFieldChange has nothing to watch.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones start value with a single bit, so one rebind pass
                // then clears it to zero.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller the variable does not belong to this
        // layout.
        if (17 == variableId) {
            setPresenter((com.bellatec.kouhaku.initialsetting.InitialSettingPresenter) variable);
        }
        else if (8 == variableId) {
            setFragment((com.bellatec.kouhaku.initialsetting.InitialSettingFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.bellatec.kouhaku.initialsetting.InitialSettingPresenter Presenter) {
        this.mPresenter = Presenter;
    }
    public void setFragment(@Nullable com.bellatec.kouhaku.initialsetting.InitialSettingFragment Fragment) {
        this.mFragment = Fragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
