package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The base of a list adapter.
 *
 * @param <T> The type of a view holder for a list item which must be a child class of RecyclerView.ViewHolder.
 * @param <M> The model of list items.
 */
public abstract class BaseListAdapter<T extends RecyclerView.ViewHolder, M> extends RecyclerView.Adapter<T> {

    /**
     * Fills list items.
     *
     * @param items The list items. Each item is a model.
     */
    abstract public void setItems(List<? extends M> items);
}
