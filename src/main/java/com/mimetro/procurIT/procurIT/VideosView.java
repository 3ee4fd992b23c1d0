package com.mimetro.procurIT.procurIT;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.MetodosRepo;

/**
 * Loads the embed page of the YouTube id in the "video_url" argument into a WebView.
 */
public class VideosView extends Fragment {
    WebView youtubePlayerView;
    Context context;
    Bundle bundle;
    View rootView;
    String video_url;
    WebView youtube;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.viewvideos, container, false);

        MetodosRepo.setPreference(rootView.getContext(), "vistaFragment", "viewvideos");

        context = getActivity();
        bundle = getArguments();
        // The arguments are required, and a null bundle throws. "video_url" holds a bare YouTube
        // id, loaded as its embed page with the WebView's default settings.
        video_url = bundle.getString("video_url");
        youtubePlayerView = (WebView) rootView.findViewById(R.id.viewvidoes);
        youtubePlayerView.loadUrl("https://www.youtube.com/embed/" + video_url);

        return rootView;
    }
}
