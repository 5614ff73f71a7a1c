/*
 * Shows television entries as poster tiles in a list capped at ten rows, and opens the details
 * screen for a tapped entry. Callers fill the backing list through add or addAll; add notifies the
 * RecyclerView only while the new entry falls within the first ten. Each row's poster is loaded
 * with Glide, and the row's spinner is hidden once that load succeeds or fails. A blank entry can
 * be appended as a loading footer: isLoadingAdded makes getItemViewType treat the last index as
 * LOADING until removeLoadingFooter or clear resets it.
 */
package com.obtenia.neex.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtenia.neex.R;
import com.obtenia.neex.Utils.PaginationAdapterCallback;
import com.obtenia.neex.model.Television;
import com.obtenia.neex.ui.home.HomeFragment;
import com.obtenia.neex.ui.television.DetailsTelevision_Activity;

import java.util.ArrayList;
import java.util.List;

public class TelevisionHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: ITEM rows inflate item_home_television, while
     * LOADING rows are a bare ProgressBar built in code.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private PaginationAdapterCallback mCallback;

    private Context context;
    private List<Television> teleResults;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear; while true, the last
     * list index is reported as LOADING.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;

    public TelevisionHomeAdapter(Context context) {
        this.context = context;
        teleResults = new ArrayList<>();
    }

    public List<Television> getTelevisions() {
        return teleResults;
    }
    /**
     * Swaps the list reference without any notify call, so the shown rows change only when the
     * caller triggers a refresh.
     */
    public void setTelevisions(List<Television> teleResults) {
        this.teleResults = teleResults;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only yields ITEM or LOADING, so one of the two cases always replaces
        // this null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                view = inflater.inflate(R.layout.item_home_television, parent, false);
                viewHolder = new TelevisionVH(view);
                break;
            case LOADING:
                viewHolder = new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {};
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The entry is fetched before the type switch, so LOADING positions also get an entry and
        // a click listener below.
        Television tele = teleResults.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final TelevisionVH televisionVH = (TelevisionVH) holder;
                // Both callbacks hide the row's spinner and return false, which leaves Glide to
                // place the image or handle the error as usual.
                loadImage(tele.getImage())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                televisionVH.mProgress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                televisionVH.mProgress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(televisionVH.mPosterImg);
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only entries with a non-null image react to a tap; when
                // HomeFragment.selectTelevision reports isLoaded, show is called on it before the
                // details screen opens.
                if (tele.getImage()!= null){
                    if (HomeFragment.selectTelevision.isLoaded()) {
                        HomeFragment.selectTelevision.show();
                    }
                    openDetails(tele);
                }
            }
        });
    }
    /**
     * Sends identifier, name, image and stream URL under the keys the details activity reads.
     */
    private void openDetails(Television television) {
        Intent intent = new Intent(context, DetailsTelevision_Activity.class);
        intent.putExtra("Identificador", television.getIdentificador());
        intent.putExtra("Name", television.getName());
        intent.putExtra("Imagen", television.getImage());
        intent.putExtra("Video", television.getUrl_television());
        context.startActivity(intent);

    }

    @Override
    public int getItemCount() {
        // Caps the row count at ten: 25 entries give 10 rows, 7 entries give 7.
        if (teleResults.size() < 10){
            return teleResults == null ? 0 : teleResults.size();

        }else {
            return 10;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Index 0 is always ITEM; with 11 entries and the footer flag set, index 10 is LOADING,
        // but only indices 0 to 9 are ever bound because of the ten-row cap.
        return (position == 0) ? ITEM : (position == teleResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    private RequestBuilder<Drawable> loadImage(@NonNull String posterPath) {
        return Glide
                .with(context)
                .load(posterPath)
                .centerCrop();
    }
    /*
        Add a single item
     */
    public void add(Television results) {
        teleResults.add(results);
        // Only the first ten entries are rows, so an entry past them is not reported.
        if (teleResults.size() <= 10) {
            notifyItemInserted(teleResults.size() - 1);
        }
    }

    public void addAll(List<Television> televisions) {
        for (Television result : televisions) {
            add(result);
        }
    }

    public void remove(Television r) {
        // indexOf matches by equals and finds the first match only; an entry not in the list
        // leaves everything unchanged.
        int position = teleResults.indexOf(r);
        if (position > -1) {
            teleResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // Each pass removes index 0 and rechecks the count, which reaches zero only once the list
        // is empty, so every entry goes, including those past ten.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }
    public void addLoadingFooter() {
        isLoadingAdded = true;
        // A blank Television serves as the footer placeholder at the end of the list.
        add(new Television());
    }
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Takes the last entry as the footer; on an empty list getItem(-1) throws
        // IndexOutOfBoundsException.
        int position = teleResults.size() - 1;
        Television result = getItem(position);

        if (result != null) {
            teleResults.remove(position);
            // Mirrors add: only a removal inside the ten shown rows is reported.
            if (position < 10) {
                notifyItemRemoved(position);
            }
        }
    }
    public Television getItem(int position) {
        return teleResults.get(position);
    }

    /*
        Television ViewHolder
     */
    protected class TelevisionVH extends RecyclerView.ViewHolder {
        /**
         * Views found in item_home_television; the spinner stays visible until Glide reports the
         * poster load.
         */
        private ImageView mPosterImg;
        private ProgressBar mProgress;

        public TelevisionVH(View itemView) {
            super(itemView);
            mPosterImg = itemView.findViewById(R.id.poster_home_televison);
            mProgress = itemView.findViewById(R.id.progressbar);
        }
    }
}
