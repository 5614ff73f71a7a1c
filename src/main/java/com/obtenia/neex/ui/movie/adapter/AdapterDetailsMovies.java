/*
 * Holds a list of movies that only grows through addAll, and binds each row to the item_movie
 * layout. Each row gets its name, a poster that Glide loads from getImagen, and a click listener.
 * The listener copies all nine movie fields into an intent for DetailsMovie_Activity. Holders are
 * recycled, so every bind sets the text, the image request and the listener again for its
 * position.
 */
package com.obtenia.neex.ui.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtenia.neex.R;
import com.obtenia.neex.model.Movie;
import com.obtenia.neex.ui.movie.DetailsMovie_Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie posters with their names. A tap opens the movie's details screen.
 */
public class AdapterDetailsMovies extends RecyclerView.Adapter<AdapterDetailsMovies.MovieVH> {

    /**
     * Used both to tie Glide requests to its lifecycle and to start the details screen.
     */
    private Context context;
    private List<Movie> movieResults;

    public AdapterDetailsMovies(Context context) {
        this.context = context;
        movieResults = new ArrayList<>();
    }

    @NonNull
    @Override
    public MovieVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false);
        return new MovieVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MovieVH movieVH, int position) {
        // The listener captures this position's movie at bind time, so a later click opens the
        // movie that was bound.
        final Movie movie = movieResults.get(position);
        // The row shows name, not nombre. For m2 that is La Casa del Lago, without the (2006) that
        // nombre carries.
        movieVH.mTextView.setText(movie.getName());
        // The progress bar is hidden on both success and failure.
        loadImage(movie.getImagen())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        movieVH.mProgress.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its own handling, putting the
                        // image or the error into the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        movieVH.mProgress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(movieVH.mPosterImg);
        // Each bind sets a new listener, replacing the one from the position this holder showed
        // before.
        movieVH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetails(movie);
            }
        });
    }

    private void openDetails(Movie movie) {
        // Extra keys must match the names DetailsMovie_Activity passes to getString.
        Intent intent = new Intent(context, DetailsMovie_Activity.class);
        intent.putExtra("Identificador", movie.getIdentificador());
        intent.putExtra("Nombre", movie.getNombre());
        intent.putExtra("Name", movie.getName());
        intent.putExtra("Año", movie.getYear());
        intent.putExtra("Genero", movie.getGenero());
        intent.putExtra("Descripcion", movie.getDescripcion());
        intent.putExtra("Imagen", movie.getImagen());
        intent.putExtra("Trailer", movie.getTrailer());
        intent.putExtra("Video", movie.getVideo());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return movieResults.size();
    }

    /**
     * centerCrop scales the poster to fill the ImageView and trims the overflow; a null path goes
     * to onLoadFailed, which still hides the progress bar.
     */
    private RequestBuilder<Drawable> loadImage(String posterPath) {
        return Glide
                .with(context)
                .load(posterPath)
                .centerCrop();
    }

    /**
     * Appends and announces only the new range. With 3 movies held and 5 added, start is 3 and
     * positions 3 to 7 are inserted. movies must not be null, and an empty list notifies a range
     * of zero.
     */
    public void addAll(List<Movie> movies) {
        int start = movieResults.size();
        movieResults.addAll(movies);
        notifyItemRangeInserted(start, movies.size());
    }

    /**
     * Finds the three views once per inflated row, so binds don't search the view tree again.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mPosterImg;
        private ProgressBar mProgress;

        public MovieVH(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.name_movie_item);
            mPosterImg = itemView.findViewById(R.id.poster_movie_item);
            mProgress = itemView.findViewById(R.id.progressbar);
        }
    }
}
