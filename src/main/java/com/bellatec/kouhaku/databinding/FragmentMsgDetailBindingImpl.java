/*
 * Connects the message-detail layout to a MessageDetailFragment. Setting the message marks the
 * binding dirty and schedules a rebind. executeBindings then builds one cached click listener per
 * button, each forwarding taps to the fragment's mail, telephone, delete or introduce handler. The
 * included header is mapped as a child binding: it receives the same message and is rebound,
 * invalidated, queried for pending work and given the lifecycle owner along with this one. A long
 * bit mask records what changed, and executeBindings snapshots and clears it under the object lock
 * before updating only what the set bits require.
 */
package com.bellatec.kouhaku.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellatec.kouhaku.R;

public class FragmentMsgDetailBindingImpl extends FragmentMsgDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 23 slots for the root and its bound views; slot 0, the root, includes the
        // header layout, whose binding goes into slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(0
            , new String[] {"header"}
            , new int[] {5}
            , new int[] {com.bellatec.kouhaku.R.layout.header});
        // Views found by id start at slot 6. Slots 1 to 4 hold the tel, mail, introduce and delete
        // buttons, which have no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutTitle, 6);
        sViewsWithIds.put(R.id.date, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.scrollViewContent, 9);
        sViewsWithIds.put(R.id.img, 10);
        sViewsWithIds.put(R.id.fl_youtube, 11);
        sViewsWithIds.put(R.id.youtubethumbnailview, 12);
        sViewsWithIds.put(R.id.iv_youtubethumbnail_err, 13);
        sViewsWithIds.put(R.id.iv_play_button, 14);
        sViewsWithIds.put(R.id.progressbar_large, 15);
        sViewsWithIds.put(R.id.body, 16);
        sViewsWithIds.put(R.id.negaiveMargin, 17);
        sViewsWithIds.put(R.id.coupon_img, 18);
        sViewsWithIds.put(R.id.tel_text, 19);
        sViewsWithIds.put(R.id.mail_text, 20);
        sViewsWithIds.put(R.id.introduce_text, 21);
        sViewsWithIds.put(R.id.delete_text, 22);
    }
    // listeners
    private OnClickListenerImpl mMsgOnClickMailBtnAndroidViewViewOnClickListener;
    /**
     * Each listener instance is created on first use and reused on later passes; only its target
     * fragment is replaced.
     */
    private OnClickListenerImpl1 mMsgOnClickTelBtnAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mMsgOnClickDeleteBtnAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mMsgOnClickIntroduceBtnAndroidViewViewOnClickListener;

    public FragmentMsgDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentMsgDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field: the header binding, registered below as local
        // field 0.
        super(bindingComponent, root, 1
            , (com.bellatec.kouhaku.view.AutoLinkTextView) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (com.bellatec.kouhaku.view.MyFontTextView) bindings[7]
            , (android.widget.ImageButton) bindings[4]
            , (com.bellatec.kouhaku.view.MyFontTextView) bindings[22]
            , (android.widget.FrameLayout) bindings[11]
            , (HeaderBinding) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageButton) bindings[3]
            , (com.bellatec.kouhaku.view.MyFontTextView) bindings[21]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageButton) bindings[2]
            , (com.bellatec.kouhaku.view.MyFontTextView) bindings[20]
            , (androidx.legacy.widget.Space) bindings[17]
            , (android.widget.ProgressBar) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[9]
            , (android.widget.ImageButton) bindings[1]
            , (com.bellatec.kouhaku.view.MyFontTextView) bindings[19]
            , (com.bellatec.kouhaku.view.MyFontTextView) bindings[8]
            , (com.google.android.youtube.player.YouTubeThumbnailView) bindings[12]
            );
        // Resets the tags of the five views that are not looked up by id, so those tags hold null
        // after mapping.
        this.delete.setTag(null);
        this.introduce.setTag(null);
        this.mail.setTag(null);
        this.rootLayout.setTag(null);
        this.tel.setTag(null);
        // Registers the header so its change notifications reach onFieldChange as local field 0.
        setContainedBinding(this.header);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all bits with 0x8 alone. 0x8 falls inside the 0xc mask used in
                // executeBindings, so a full invalidate rebuilds the listeners even when no
                // message was set since.
                mDirtyFlags = 0x8L;
        }
        // The header is invalidated too, so both layouts rebind on the next pass.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, since this binding's pass rebinds it.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 19 selects the scale view model and id 12 the message; any other id returns false.
        if (19 == variableId) {
            setScaleViewModel((com.bellatec.kouhaku.util.ScaleImageViewSetHeight) variable);
        }
        else if (12 == variableId) {
            setMsg((com.bellatec.kouhaku.fragments.MessageDetailFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setScaleViewModel(@Nullable com.bellatec.kouhaku.util.ScaleImageViewSetHeight ScaleViewModel) {
        // Stored only: no dirty bit is set and no rebind is requested, and executeBindings does
        // not read it.
        this.mScaleViewModel = ScaleViewModel;
    }
    public void setMsg(@Nullable com.bellatec.kouhaku.fragments.MessageDetailFragment Msg) {
        this.mMsg = Msg;
        synchronized(this) {
            // Bit 0x4 marks the message as changed; together with 0x8 it forms the 0xc mask that
            // gates listener rebuilding.
            mDirtyFlags |= 0x4L;
        }
        // Notifies with the same id 12 that setVariable uses for the message, then schedules a
        // rebind.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((HeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        switch (fieldId) {
            // A change to the header as a whole sets bit 0x1, and returning true asks for a
            // rebind. That pass does not rebuild listeners, since 0x1 & 0xc is 0.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setMsg arriving during this pass sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellatec.kouhaku.fragments.MessageDetailFragment msg = mMsg;
        android.view.View.OnClickListener msgOnClickDeleteBtnAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener msgOnClickMailBtnAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener msgOnClickIntroduceBtnAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener msgOnClickTelBtnAndroidViewViewOnClickListener = null;

        // Example: after setMsg on a clean binding the snapshot is 0x4, and 0x4 & 0xc = 0x4, so
        // the listeners are rebuilt. After only a header change the snapshot is 0x1, giving 0, so
        // this block and the one below are skipped.
        if ((dirtyFlags & 0xcL) != 0) {
            // With a null message the listener locals stay null, so the block below removes all
            // four click listeners and gives the header a null message.
            if (msg != null) {
                // read msg::onClickMailBtn
                msgOnClickMailBtnAndroidViewViewOnClickListener = (((mMsgOnClickMailBtnAndroidViewViewOnClickListener == null) ? (mMsgOnClickMailBtnAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMsgOnClickMailBtnAndroidViewViewOnClickListener).setValue(msg));
                // read msg::onClickTelBtn
                msgOnClickTelBtnAndroidViewViewOnClickListener = (((mMsgOnClickTelBtnAndroidViewViewOnClickListener == null) ? (mMsgOnClickTelBtnAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mMsgOnClickTelBtnAndroidViewViewOnClickListener).setValue(msg));
                // read msg::onClickDeleteBtn
                msgOnClickDeleteBtnAndroidViewViewOnClickListener = (((mMsgOnClickDeleteBtnAndroidViewViewOnClickListener == null) ? (mMsgOnClickDeleteBtnAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mMsgOnClickDeleteBtnAndroidViewViewOnClickListener).setValue(msg));
                // read msg::onClickIntroduceBtn
                msgOnClickIntroduceBtnAndroidViewViewOnClickListener = (((mMsgOnClickIntroduceBtnAndroidViewViewOnClickListener == null) ? (mMsgOnClickIntroduceBtnAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mMsgOnClickIntroduceBtnAndroidViewViewOnClickListener).setValue(msg));
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.delete.setOnClickListener(msgOnClickDeleteBtnAndroidViewViewOnClickListener);
            this.header.setMsg(msg);
            this.introduce.setOnClickListener(msgOnClickIntroduceBtnAndroidViewViewOnClickListener);
            this.mail.setOnClickListener(msgOnClickMailBtnAndroidViewViewOnClickListener);
            this.tel.setOnClickListener(msgOnClickTelBtnAndroidViewViewOnClickListener);
        }
        // Runs the header's pending bindings within this pass, whichever bits were set above.
        executeBindingsOn(header);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Each listener holds one fragment and forwards to one handler: this one to
         * onClickMailBtn, Impl1 to onClickTelBtn, Impl2 to onClickDeleteBtn and Impl3 to
         * onClickIntroduceBtn.
         */
        private com.bellatec.kouhaku.fragments.MessageDetailFragment value;
        public OnClickListenerImpl setValue(com.bellatec.kouhaku.fragments.MessageDetailFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller clear the view's listener with
            // the same expression.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this instance is installed, because executeBindings only
            // calls setValue with a non-null message.
            this.value.onClickMailBtn(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.bellatec.kouhaku.fragments.MessageDetailFragment value;
        public OnClickListenerImpl1 setValue(com.bellatec.kouhaku.fragments.MessageDetailFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickTelBtn(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.bellatec.kouhaku.fragments.MessageDetailFragment value;
        public OnClickListenerImpl2 setValue(com.bellatec.kouhaku.fragments.MessageDetailFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickDeleteBtn(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.bellatec.kouhaku.fragments.MessageDetailFragment value;
        public OnClickListenerImpl3 setValue(com.bellatec.kouhaku.fragments.MessageDetailFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickIntroduceBtn(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
