/*
 * Binds a view state onto one list item. The constructor maps four views from the root and
 * schedules a first bind, and setViewState marks a change and schedules another. executeBindings
 * then copies colors, text, icon and size from the state's item into the views. A dirty-bit mask
 * guarded by the object's lock records pending work, so hasPendingBindings can report it and
 * executeBindings clears it before applying.
 */
package app.aspectratio.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.ui.aspectlib.aspectratio.AspectRatioItemViewState;

import com.alravio.vehicledetails.R;

public class AspectRatioItemBindingImpl extends AspectRatioItemBinding {
    /**
     * Bit 1 means the view state changed and bit 2 requests the initial bind; the constructor
     * replaces the starting -1 with 2, and any nonzero value counts as pending.
     */
    public long mDirtyFlags = -1L;

    public final LinearLayout mediaContainer;

    public final AppCompatImageView socialImage;

    public AspectRatioItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four views are mapped by index: 0 media container, 1 layout, 2 social image and 3 name
        // label, matching the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private AspectRatioItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[1], (AppCompatTextView) bindings[3]);
        layout.setTag(null);
        mediaContainer = (LinearLayout) bindings[0];
        mediaContainer.setTag(null);
        socialImage = (AppCompatImageView) bindings[2];
        socialImage.setTag(null);
        nameLabel.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        // Schedules executeBindings with the initial bit set, so the views are filled even before
        // any state is set; with a null state they get empty values.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared together under the lock, so a setViewState that arrives
        // mid-bind sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AspectRatioItemViewState aspectRatioItemViewStateViewState = mViewState;
        int nameColor = 0;
        Drawable layoutBackgroundShapeRes = null;
        // Mask 3 covers both the state-changed and initial-bind bits; if neither is set, no view
        // is touched.
        long changedFlags = dirtyFlags & 3L;
        String nameText;
        int socialColor;
        Drawable socialDrawable;
        // With a null state every value keeps its empty default, so the views are cleared: no
        // background, no icon, color 0 and null text.
        if (changedFlags != 0L && aspectRatioItemViewStateViewState != null) {
            if (aspectRatioItemViewStateViewState.selected) {
                nameColor = aspectRatioItemViewStateViewState.aspectRatioItem.activeColor;
            } else {
                nameColor = aspectRatioItemViewStateViewState.aspectRatioItem.passiveColor;
            }
            Context layoutContext = getRoot().getContext();
            int socialMediaImageRes = aspectRatioItemViewStateViewState.aspectRatioItem.socialMediaImageRes;
            Drawable socialApp = null;
            // A resource id of 0 means the item has no icon, and the image is cleared.
            if (socialMediaImageRes != 0) {
                socialApp = androidx.appcompat.content.res.AppCompatResources.getDrawable(layoutContext, socialMediaImageRes);
            }
            Context nameContext = getRoot().getContext();
            nameText = nameContext.getString(aspectRatioItemViewStateViewState.aspectRatioItem.aspectRatioNameRes);
            // For example, a selected state uses activeColor for the label and background and
            // socialActiveColor for the icon tint; an unselected one uses the passive pair.
            if (aspectRatioItemViewStateViewState.selected) {
                socialColor = aspectRatioItemViewStateViewState.aspectRatioItem.socialActiveColor;
            } else {
                socialColor = aspectRatioItemViewStateViewState.aspectRatioItem.socialPassiveColor;
            }
            Context backgroundContext = getRoot().getContext();
            // The gradient starts with no colors; setColor below replaces them with one solid
            // fill, drawn as a rectangle with the shared corner radius.
            GradientDrawable backgroundShape = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[0]);
            backgroundShape.setCornerRadius(backgroundContext.getResources().getDimensionPixelSize(R.dimen.aspect_lib_shape_radius));
            backgroundShape.setShape(GradientDrawable.RECTANGLE);
            if (aspectRatioItemViewStateViewState.selected) {
                backgroundShape.setColor(aspectRatioItemViewStateViewState.aspectRatioItem.activeColor);
            } else if (!aspectRatioItemViewStateViewState.selected) {
                backgroundShape.setColor(aspectRatioItemViewStateViewState.aspectRatioItem.passiveColor);
            }
            socialDrawable = socialApp;
            layoutBackgroundShapeRes = backgroundShape;
        } else {
            socialDrawable = null;
            nameText = null;
            socialColor = 0;
        }
        if (changedFlags != 0L) {
            layout.setBackground(layoutBackgroundShapeRes);
            layoutParams(layout, aspectRatioItemViewStateViewState);
            socialImage.setImageDrawable(socialDrawable);
            nameLabel.setTextColor(nameColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(nameLabel, nameText);
            if (getBuildSdkInt() >= 8) {
                socialImage.setColorFilter(socialColor);
            }
        }
    }

    @Override
    public void setViewState(AspectRatioItemViewState aspectRatioItemViewState) {
        mViewState = aspectRatioItemViewState;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // only takes and releases the lock
        synchronized (this) {
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    // sets the aspect ratio layout params from the item's dimension resources
    private static void layoutParams(RelativeLayout view, AspectRatioItemViewState item) {
        // The layout must already have layout params. Height always comes from the
        // unselected-height resource and width from the selected-width resource, whatever the
        // selection. Without a view state the size is left as it is.
        if (item == null) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Context heightContext = view.getContext();
        layoutParams.height = heightContext.getResources().getDimensionPixelSize(item.aspectRatioItem.aspectRatioUnselectedHeightRes);
        Context widthContext = view.getContext();
        layoutParams.width = widthContext.getResources().getDimensionPixelSize(item.aspectRatioItem.aspectRatioSelectedWidthRes);
        // Setting the params back, rather than only changing the object, makes the view request a
        // new layout at the new size.
        view.setLayoutParams(layoutParams);
    }
}
