/*
 * RecyclerView adapter showing one row per saved video, with its file name, an inline player and
 * play, share and delete buttons. Only the row at index play runs its player; setPlay stores the
 * index and rebinds every row, so the new row starts and the old one stops. Share and delete hand
 * the row's path and position to the listener and leave the list unchanged.
 */
package com.bramerel.effect.video.free.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.bramerel.effect.video.free.R;
import com.bramerel.effect.video.free.model.Video;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final onItemVideoClickListener listener;
    private ArrayList<Video> videos;
    // The playing row, -1 for none.
    private int play = -1;

    public interface onItemVideoClickListener {
        void onItemShareClick(String path, int position);

        void onItemDeleteClick(String path, int position);
    }

    public VideoAdapter(Context context, ArrayList<Video> videos, onItemVideoClickListener listener) {
        this.videos = videos;
        this.listener = listener;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public int getPlay() {
        return play;
    }

    public void setPlay(int play) {
        this.play = play;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps each inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        String path = videos.get(position).getPath();
        ((TextView) row.findViewById(R.id.tvName)).setText(new File(path).getName());
        VideoView videoView = row.findViewById(R.id.videoView);
        // Any rebind of the playing row, including each setPlay or setVideos, loads the path again
        // and calls start again.
        if (position == play) {
            videoView.setVideoPath(path);
            videoView.start();
        } else {
            videoView.stopPlayback();
        }
        row.findViewById(R.id.btnPlay).setOnClickListener(v -> setPlay(position));
        row.findViewById(R.id.btnShare).setOnClickListener(v -> listener.onItemShareClick(path, position));
        row.findViewById(R.id.btnDelete).setOnClickListener(v -> listener.onItemDeleteClick(path, position));
    }
}
