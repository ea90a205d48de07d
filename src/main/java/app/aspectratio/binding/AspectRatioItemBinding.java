/*
 * Declares the data-binding base for one aspect ratio list item, exposing its root RelativeLayout
 * and name label; a subclass supplies setViewState to store a state and schedule a rebind.
 */
package app.aspectratio.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.ui.aspectlib.aspectratio.AspectRatioItemViewState;

public abstract class AspectRatioItemBinding extends ViewDataBinding {
    /**
     * Last state passed to setViewState, read when bindings execute; it may be null.
     */
    public AspectRatioItemViewState mViewState;
    public final RelativeLayout layout;
    public final AppCompatTextView nameLabel;

    public AspectRatioItemBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout layout, AppCompatTextView nameLabel) {
        super(bindingComponent, root, localFieldCount);
        this.layout = layout;
        this.nameLabel = nameLabel;
    }

    public abstract void setViewState(AspectRatioItemViewState aspectRatioItemViewState);
}
