package app.fuel.citydetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.alravio.commlib.models.QurekaLite;
import com.alravio.commlib.ui.home.HomeFragment;
import com.alravio.vehicledetails.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Show Qureka ads
 */
public final class QurekaFragment extends BaseFragment {

    /**Qureka data model */
    public QurekaLite qureka;

    /** HashMap for caching */
    public HashMap viewCache;


    /**
     * Find view if has cached then return view
     * */
    public android.view.View findCachedView(int layoutId) {
        // The cache is keyed by view id and lives only as long as the current view hierarchy. It
        // is created lazily, so a lookup before any other use still works.
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        // A missing id stores null, so later calls look it up again rather than keep a stale miss.
        View view = (View) this.viewCache.get(layoutId);
        if (view == null) {
            View rootView = getView();
            // Before onCreateView, or after the view is destroyed, there is no root, so this
            // returns null and caches nothing.
            if (rootView == null)
                return null;
            view = rootView.findViewById(layoutId);
            this.viewCache.put(layoutId, view);
        }

        return view;
    }

    /** To be called when the view of the fragment is destroyed */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        /** clear cached views, they belong to the destroyed view */
        if (this.viewCache != null)
            this.viewCache.clear();
    }

    /**
     * After View has been created
     *
     * @param savedInstanceState  Saved Instance from previous state
     * @param view                Current View
     */
    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {

        // Registers itself with a HomeFragment parent so the parent can reach this fragment. Any
        // other parent is left untouched.
        if (getParentFragment() instanceof HomeFragment) {
            HomeFragment parent = (HomeFragment) getParentFragment();
            parent.qurekaFragment = this;
        }

        // qureka must be set before the view is created. Otherwise the list is never given an
        // adapter.
        setupRecyclerView();

    }

    /** Clears the cached views */
    @Override
    public void clearFindViewByIdCache() {
        if (this.viewCache != null)
            this.viewCache.clear();
    }

    /**
     * Setup Recycler View
     * */
    public final void setupRecyclerView()  {

        // With no data, or with the show flag off, the list stays empty and has no adapter.
        if(qureka!=null) {
            if(qureka.getShow_qureka()) {
                RecyclerView recyclerView=(RecyclerView) findCachedView(R.id.recyclerView);
                // Ads scroll sideways in a single row.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new QurekaAdapter());


            }
        }


    }

    /**
     * Populate views of the layout and returns a view containing the data
     * populated within the views.
     *
     * @param inflater            The inflater which is responsible to inflate the layout.
     * @param container           The parent view of the layout.
     * @param savedInstanceState  Saved Instance from previous state
     * @return A View
     */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.qureka_container, container, false);

        return v;
    }


    /**
     * The Recycler Adapter for the ads list.
     */
    public final class QurekaAdapter extends RecyclerView.Adapter<QurekaFragment.QurekaAdapter.QurekaHolder> {
        @Override
        public int getItemCount() {
            // The count follows the ads list, and an empty or missing list gives zero items.
            ArrayList<String> adsList = qureka != null ? qureka.getAds_list() : null;
            if (adsList != null && adsList.size() > 0)
                return Objects.requireNonNull(qureka.getAds_list()).size();

            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // There is only one item type, and onCreateViewHolder ignores viewType.
            return 1;
        }

        @Override
        public void onBindViewHolder(QurekaFragment.QurekaAdapter.QurekaHolder holder, int position) {
            holder.bind(position);
        }



        @Override
        public QurekaFragment.QurekaAdapter.QurekaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qureka_adapter, parent, false);
            // Every row is an AdHolder. The base QurekaHolder binds nothing.
            return new AdHolder(v);
        }

        /**
         * The holder of a view for ads list item.
         */
        public final class AdHolder extends QurekaHolder {

            @Override
            public void bind(int position) {

             try {
                 String url=null;
                 // A null list leaves url null, so Glide shows the ads_bg placeholder.
                 if(qureka.getAds_list()!=null)
                        url=qureka.getAds_list().get(position);

                 // RoundedCorners takes a radius in pixels, so corners do not scale with screen
                 // density.
                 Glide.with(itemView.getContext()).load(url).transform(new CenterCrop(),new RoundedCorners(10)).placeholder(R.mipmap.ads_bg).into((AppCompatImageView) itemView.findViewById(R.id.ads_image));


            }
            catch (Exception e)
            {
                // A failure in one row is printed and skipped so binding the rest of the list goes
                // on.
                e.printStackTrace();
            }


            }


            public AdHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Every item opens the same custom url, whatever its position.
                            android.net.Uri uri = android.net.Uri.parse(qureka.getCustom_url());
                            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            // A bad url or no app to handle it is printed instead of crashing the
                            // click.
                            e.printStackTrace();
                        }

                    }
                });




            }

        }
        public class QurekaHolder extends RecyclerView.ViewHolder {
            /**
             * This does nothing here; subclasses override it to fill the row.
             */
            public void bind(int position){}

            public QurekaHolder(View itemView) {
                super(itemView);

            }


        }

    }


}
