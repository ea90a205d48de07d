/*
 * Filters a RecyclerView list live from an action-bar SearchView by reading named fields
 * reflectively on each item. setupSearch stores the list, views, field names and hint, and
 * onCreateOptionsMenu inflates the menu and attaches the query listener. The two can run in either
 * order, which is why the hint is applied in both. Each text change of two or more characters
 * builds a fresh filtered list and hands it to a BaseListAdapter through setItems. Shorter text
 * hands back the full list.
 */
package app.ads

import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseListAdapter
import app.ads2.JsonHelper
import app.ui.base.BaseFragment
import com.alravio.vehicledetails.R
import java.util.Locale

open class SearchListFragment : BaseFragment() {
    var searchView: SearchView? = null
    var recyclerView: RecyclerView? = null
    var emptyView: TextView? = null
    /**
     * The unfiltered source; filtering never changes it and always builds a new list.
     */
    var dataList: List<*>? = null
    /**
     * Null means no field test is made, so every item matches any query.
     */
    var searchFields: Array<String>? = null // Fields to search in
    var queryHint: String? = null

    // Override this to perform actions when the fragment resumes
    override fun onResumed() {}

    // Call this method to setup search functionality
    fun setupSearch(
        recyclerView: RecyclerView?,
        emptyView: TextView?,
        dataList: List<*>?,
        searchFields: Array<String>?,
        queryHint: String?
    ) {
        this.recyclerView = recyclerView
        this.emptyView = emptyView
        this.dataList = dataList
        this.searchFields = searchFields
        this.queryHint = queryHint
                // searchView is still null if the menu has not been created yet;
                // onCreateOptionsMenu sets the hint again later.
                if (!TextUtils.isEmpty(queryHint))
                    searchView?.setQueryHint(queryHint)
    }

    // Handle search menu creation
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_info_menu, menu)
        val item = menu.findItem(R.id.action_search)
        if (item != null)
            // The menu item must declare the androidx SearchView as its action view, or this cast
            // throws.
            searchView = item.actionView as SearchView

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Cleared on every keystroke and set again below only when nothing matches.
                emptyView?.text = ""
                if (dataList != null) {
                    val filteredList: MutableList<Any> = ArrayList()

                    // For example, "a" restores the full list, while "ab" filters it.
                    if (!TextUtils.isEmpty(newText) && newText.length >= 2) {
                        for (element in dataList!!) {
                            val obj = element!!
                            var matches = true
                            try {
                                if (searchFields != null) {
                                    matches =
                                        false // Default to false, set to true if any field matches
                                    val elementClass: Class<*> = obj.javaClass
                                    for (fieldName in searchFields!!) {
                                        // getDeclaredField sees only fields declared on the item's
                                        // own class, not inherited ones. An unknown name throws,
                                        // and the catch below handles it.
                                        val field = elementClass.getDeclaredField(fieldName)
                                        field.isAccessible = true
                                        // String concatenation turns a null field into "null", so
                                        // the query "nul" matches items whose field is null.
                                        val fieldValue = "" + field[obj]
                                        // Two tests are made: a case-insensitive substring test,
                                        // or equality after JsonHelper.normalize. For example, the
                                        // field "Toyota Corolla" and the query "COR" give "cor",
                                        // which is found in "toyota corolla", so the item matches.
                                        if (fieldValue.lowercase(Locale.getDefault())
                                                .contains(newText.lowercase(Locale.getDefault()))
                                            || JsonHelper.normalize(fieldValue) == JsonHelper.normalize(newText.lowercase(Locale.getDefault()))
                                        ) {
                                            matches = true
                                            // One matching field is enough; the remaining fields
                                            // are not read.
                                            break
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // A field that cannot be read keeps the item in the list
                                matches = true
                            }

                            if (matches) {
                                filteredList.add(obj)
                            }
                        }

                        // Update the adapter with filtered list
                        val adapter = recyclerView?.adapter
                        // Adapters of any other type are left untouched, so filtering has a
                        // visible effect only with BaseListAdapter.
                        if (adapter is BaseListAdapter<*, *>) {
                            (adapter as BaseListAdapter<*, Any>).setItems(filteredList)
                        }

                        // Show the no-data text when nothing matches
                        if (filteredList.size == 0) {
                            emptyView?.text = getString(R.string.no_data)
                        }
                    } else {
                        // Reset to the original list when search query is cleared or too short
                        val adapter = recyclerView?.adapter
                        if (adapter is BaseListAdapter<*, *>) {
                            (adapter as BaseListAdapter<*, Any>).setItems(dataList as List<Any>)
                        }
                    }
                }
                // Returning true marks the change as handled, so the SearchView takes no default
                // action.
                return true
            }

            // Submit adds nothing, because filtering already ran on each text change.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }
        })

        if (!TextUtils.isEmpty(queryHint))
            searchView?.setQueryHint(queryHint)
    }

    override fun onResume() {
        super.onResume()
        onResumed()
    }
}
