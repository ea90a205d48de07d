package app.ui.aspectlib.aspectratio;

import app.aspectratio.item.AspectRatioItem;

// what an aspect ratio item shows: the item and whether it is the selected one
public final class AspectRatioItemViewState {
    public final AspectRatioItem aspectRatioItem;
    public final boolean selected;

    public AspectRatioItemViewState(AspectRatioItem aspectRatioItem, boolean selected) {
        this.aspectRatioItem = aspectRatioItem;
        this.selected = selected;
    }
}
