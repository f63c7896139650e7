package com.evvalix.bestfree.voicerecorder.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalix.bestfree.voicerecorder.R;
import com.evvalix.bestfree.voicerecorder.RecordingItem;
import com.melnykov.fab.FloatingActionButton;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Plays a scheduled recording in a dialog, with one play/pause button. */
public class PlaybackFragment extends DialogFragment {
    private static final String ARG_ITEM = "recording_item";
    private RecordingItem item;
    private MediaPlayer mMediaPlayer = null;
    private FloatingActionButton mPlayButton = null;

    public static PlaybackFragment newInstance(RecordingItem item) {
        PlaybackFragment f = new PlaybackFragment();
        Bundle b = new Bundle();
        b.putSerializable(ARG_ITEM, item);
        f.setArguments(b);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        item = (RecordingItem) getArguments().getSerializable(ARG_ITEM);
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_playback, null);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(item.getLength());
        long seconds = TimeUnit.MILLISECONDS.toSeconds(item.getLength()) - TimeUnit.MINUTES.toSeconds(minutes);
        ((TextView) view.findViewById(R.id.file_name_text_view)).setText(item.getName());
        ((TextView) view.findViewById(R.id.file_length_text_view)).setText(String.format("%02d:%02d", minutes, seconds));
        mPlayButton = view.findViewById(R.id.fab_play);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlay();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    /** Starts the file, or pauses or resumes it once it has started. */
    private void onPlay() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(item.getFilePath());
                mMediaPlayer.prepare();
            } catch (IOException e) {
                Toast.makeText(getActivity(), R.string.toast_cannot_play, Toast.LENGTH_SHORT).show();
                stopPlaying();
                return;
            }
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            mMediaPlayer.start();
            mPlayButton.setImageResource(R.drawable.ic_media_pause);
        } else if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPlayButton.setImageResource(R.drawable.ic_media_play);
        } else {
            mMediaPlayer.start();
            mPlayButton.setImageResource(R.drawable.ic_media_pause);
        }
    }

    private void stopPlaying() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlayButton.setImageResource(R.drawable.ic_media_play);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlaying();
    }
}
