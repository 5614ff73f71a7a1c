/*
 * Shows the country screen by inflating a fixed layout; BanderaAdapter opens it with the chosen
 * flag stored under the "banderas" argument key.
 */
package com.obtenia.neex.ui.television.banderas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obtenia.neex.R;

public class PaisFragment_Television extends Fragment {
    /**
     * Tag used for this fragment when the adapter replaces the frame with it.
     */
    public static final String TAG_PaisTelevision_Fragment = "TAG_PaisTelevision_Fragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pais_television, container, false);
    }
}
