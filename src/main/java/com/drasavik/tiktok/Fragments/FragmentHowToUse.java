/*
 * Shows a usage guide whose single button switches MainActivity's pager back to page 0, and fills
 * the R.id.adview container with a banner. The cast on getActivity means the fragment works only
 * inside MainActivity.
 */
package com.drasavik.tiktok.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prisha.videodownloaderfortiktok.R;
import com.drasavik.tiktok.Utils.AdHelper;
import com.drasavik.tiktok.myapp.MainActivity;

public class FragmentHowToUse extends Fragment {

    View view;
    private LinearLayout adView;
    Button btnokunderstand;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_howtouse, container, false);
        btnokunderstand = view.findViewById(R.id.btnokunderstand);
        btnokunderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).setPagerItem(0);
            }
        });

        // A new banner is added each time the view is created, and the layout must contain a
        // ViewGroup with id adview, or the helper's cast or dereference fails.
        AdHelper.loadPasteDownloadBanner(getActivity(), view);

        return view;
    }

}
