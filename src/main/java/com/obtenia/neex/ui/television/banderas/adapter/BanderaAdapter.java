/*
 * Backs the flag grid with an in-memory list of Bandera entries; only the first 20 are ever shown
 * as rows. Entries arrive through add and addAll, and each notifies its own index.
 * onBindViewHolder sets the name, loads the image with Glide and attaches a click handler. That
 * handler may show the interstitial held by HomeFragment, then opens PaisFragment_Television with
 * the flag in its arguments. A loading footer is an empty Bandera at the end of the list together
 * with the isLoadingAdded flag, which getItemViewType checks.
 */
package com.obtenia.neex.ui.television.banderas.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtenia.neex.MainActivity;
import com.obtenia.neex.R;
import com.obtenia.neex.Utils.PaginationAdapterCallback;
import com.obtenia.neex.model.Bandera;
import com.obtenia.neex.ui.home.HomeFragment;
import com.obtenia.neex.ui.television.banderas.PaisFragment_Television;

import java.util.ArrayList;
import java.util.List;

public class BanderaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private PaginationAdapterCallback mCallback;
    private List<Bandera> banderaResults;
    private Context context;
    /**
     * True while the last list entry is meant to be the placeholder footer.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;

    public BanderaAdapter(Context context) {
        this.context = context;
        banderaResults = new ArrayList<>();
    }

    /**
     * Returns the live list, so changes made through it send no notifications.
     */
    public List<Bandera> getBanderas() {
        return banderaResults;
    }

    /**
     * Replaces the backing list without any notify call, so the RecyclerView is not told about the
     * new contents.
     */
    public void setBanderas(List<Bandera> banderaResults) {
        this.banderaResults = banderaResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                View banderaItem = inflater.inflate(R.layout.item_banderas, parent, false);
                viewHolder = new BanderaVH(banderaItem);
                break;
            case LOADING:
                // The footer row is a bare ProgressBar; an anonymous subclass is used because
                // RecyclerView.ViewHolder is abstract.
                viewHolder = new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {};
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the type switch, so footer positions also capture their placeholder Bandera
        // for the click handler.
        final Bandera bandera = banderaResults.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final BanderaVH banderaVH = (BanderaVH) holder;
                banderaVH.mTextView.setText(bandera.getNombre());
                // Both listener callbacks hide the row's spinner; returning false lets Glide still
                // apply the loaded image or its failure handling to the target.
                loadImage(bandera.getImagen())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                banderaVH.mProgress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                banderaVH.mProgress.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(banderaVH.mPosterImg);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking an entry with no image URL does nothing.
                if (bandera.getImagen() != null) {
                    // Shows the interstitial if it is ready, otherwise a toast; in both cases
                    // navigation continues below.
                    if (HomeFragment.selectTelevision.isLoaded()) {
                        HomeFragment.selectTelevision.show();
                    } else {
                        Toast.makeText(context, "The interstitial wasn't loaded yet.", Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(context, "Próximamente", Toast.LENGTH_LONG).show();
                    loadFragment(bandera, new PaisFragment_Television(), PaisFragment_Television.TAG_PaisTelevision_Fragment);
                }
            }
        });
    }

    private void loadFragment(Bandera bandera, Fragment fragment, String tag) {
        // Create bundle to store the selected flag
        Bundle bundle = new Bundle();
        bundle.putSerializable("banderas", bandera);
        fragment.setArguments(bundle);

        // The cast needs the adapter to have been built with an activity context.
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

        // Set Animations
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        // Replace current fragment by this new one
        ft.replace(R.id.frame, fragment, tag);
        // Adding the transaction to the back stack lets Back pop it and restore the grid.
        ft.addToBackStack(MainActivity.CURRENT_TAG);

        ft.commit();
    }

    @Override
    public int getItemCount() {
        // Caps the number of rows at 20: with 35 entries the grid shows 20, with 7 it shows 7.
        return this.banderaResults.size() < 20 ? (banderaResults == null ? 0 : banderaResults.size()) : 20;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM;
        }
        // Example: with 5 entries and a footer added, position 4 is LOADING; once the list holds
        // more than 20, the last index lies past the shown rows and the footer never appears.
        return (position == banderaResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    private RequestBuilder<Drawable> loadImage(String posterPath) {
        return Glide
                .with(context)
                .load(posterPath)
                .centerCrop();
    }

    /*
        Helpers
        _________________________________________________________________________________________________
     */
    public void add(Bandera m) {
        banderaResults.add(m);
        // Notifies only the new index, so existing rows are not rebound. An entry past the first
        // 20 is not a row and is not reported.
        if (banderaResults.size() <= 20) {
            notifyItemInserted(banderaResults.size() - 1);
        }
    }

    public void addAll(List<Bandera> bandera) {
        for (Bandera result : bandera) {
            add(result);
        }
    }

    public void remove(Bandera r) {
        // indexOf relies on Bandera equality; nothing happens when the entry is absent.
        int position = banderaResults.indexOf(r);
        if (position > -1) {
            banderaResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // Each pass removes index 0 until the list is empty; getItemCount stays at 20 while more
        // than 20 entries remain, then falls with the size.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Bandera());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever entry is last without checking that it is the footer; with an empty
        // list the index is -1 and getItem throws.
        int position = banderaResults.size() - 1;
        Bandera result = getItem(position);

        if (result != null) {
            banderaResults.remove(position);
            // Entries at index 20 or higher were never rows, so they are removed without
            // notifying.
            if (position < 20) {
                notifyItemRemoved(position);
            }
        }
    }

    public Bandera getItem(int position) {
        return banderaResults.get(position);
    }

    /**
     * Row holder that caches the name, the image view and the spinner shown until Glide finishes.
     */
    protected class BanderaVH extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mPosterImg;
        private ProgressBar mProgress;

        public BanderaVH(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.name_bandera);
            mPosterImg = itemView.findViewById(R.id.poster_banderas);
            mProgress = itemView.findViewById(R.id.progressbar);
        }
    }
}
