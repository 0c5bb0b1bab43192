// Stand-in for the YouTube Android Player API (not served by any registry; a renderer): a
// fragment whose player plays nothing and shows the id of the video that it was last cued with.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private String videoId = "";
    private TextView vista;

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String id) {
                videoId = id;
                if (vista != null) {
                    vista.setText(id);
                }
            }

            @Override
            public void setOnFullscreenListener(OnFullscreenListener listener) {
            }

            @Override
            public void setPlaybackEventListener(PlaybackEventListener listener) {
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vista = new TextView(getActivity());
        vista.setText(videoId);
        vista.setTextColor(Color.WHITE);
        vista.setGravity(Gravity.CENTER);
        return vista;
    }
}
