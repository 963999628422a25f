/*
 * Shows a looping background video in a fragment. onCreateView inflates the layout, binds the
 * VideoView, hides the playback controls and restarts the video through playVideo whenever it
 * completes. Playback starts only when a caller invokes playVideo; onDestroyView stops it and
 * nulls the field, after which playVideo does nothing.
 */
package com.selnevo.amaze.module.guide;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseFragment;

public class GuideFragment extends BaseFragment {
    @BindView(R.id.videoview)
    VideoView videoView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, null);
        ButterKnife.bind(this, rootView);
        videoView.setMediaController(null);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playVideo();
            }
        });
        // Positions the video 10 ms in before any playback starts.
        videoView.seekTo(10);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    public void playVideo() {
        if (videoView != null) {
            videoView.start();
        }
    }
}
