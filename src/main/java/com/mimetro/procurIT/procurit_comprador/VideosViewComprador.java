/*
 * Records itself as the current screen in the shared preferences, then loads the video embed page
 * into the layout's WebView.
 */
package com.mimetro.procurIT.procurit_comprador;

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
 * Plays one video in a WebView: the embed page of the YouTube id in the "video_url" argument.
 */
public class VideosViewComprador extends  Fragment{
    WebView youtube,youtubePlayerView;
    Context context;
    View rootView;
    Bundle bundle;
    String video_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.viewvideos, container, false);
        // Stores "viewvideos_comprador" under "vistaFragment", so other code can tell which screen
        // was last shown.
        MetodosRepo.setPreference(rootView.getContext(),"vistaFragment","viewvideos_comprador");

        context =  getActivity();
        bundle = this.getArguments();
        // Arguments are required; the id is appended as given, so a missing key produces a URL
        // ending in "null".
        video_url = bundle.getString("video_url");
        youtubePlayerView =  rootView.findViewById(R.id.viewvidoes);
        youtubePlayerView.loadUrl("https://www.youtube.com/embed/" + video_url);
        return rootView;
    }

}
