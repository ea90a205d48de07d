// croppylib stand-in: its aspect-ratio list library's data-binding mapper; its one layout is the
// aspect-ratio item (aspect_ratio_item, bound by AspectRatioItemBindingImpl).
package com.lyrebirdstudio.aspectratiorecyclerviewlib;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.aspectratio.binding.AspectRatioItemBindingImpl;

import com.alravio.vehicledetails.R;

/**
 * Maps only the aspect_ratio_item layout to a binding, and only for a view tagged
 * layout/aspect_ratio_item_0; other layouts, and any views array, give null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ASPECTRATIOITEM = 1;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.aspect_ratio_item, LAYOUT_ASPECTRATIOITEM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) == LAYOUT_ASPECTRATIOITEM) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if ("layout/aspect_ratio_item_0".equals(tag)) {
                return new AspectRatioItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for aspect_ratio_item is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }
}
