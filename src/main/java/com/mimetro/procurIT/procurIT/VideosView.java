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
 * Plays a video by loading the "video_url" argument straight into a WebView.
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
        // The arguments are required, and a null bundle throws. The URL is loaded as given, with
        // the WebView's default settings.
        video_url = bundle.getString("video_url");
        youtubePlayerView = (WebView) rootView.findViewById(R.id.viewvidoes);
        youtubePlayerView.loadUrl(video_url);

        return rootView;
    }
}
