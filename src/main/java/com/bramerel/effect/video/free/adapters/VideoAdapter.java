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

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private final Context context;
    private final onItemVideoClickListener listener;
    private ArrayList<Video> videos;
    // The playing row, -1 for none.
    private int play = -1;

    public interface onItemVideoClickListener {
        void onItemShareClick(String path, int position);

        void onItemDeleteClick(String path, int position);
    }

    public VideoAdapter(Context context, ArrayList<Video> videos, onItemVideoClickListener listener) {
        this.context = context;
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = videos.get(position).getPath();
        holder.tvName.setText(new File(path).getName());
        if (position == play) {
            holder.videoView.setVideoPath(path);
            holder.videoView.start();
        } else {
            holder.videoView.stopPlayback();
        }
        holder.btnPlay.setOnClickListener(v -> setPlay(holder.getAdapterPosition()));
        holder.btnShare.setOnClickListener(v -> listener.onItemShareClick(path, holder.getAdapterPosition()));
        holder.btnDelete.setOnClickListener(v -> listener.onItemDeleteClick(path, holder.getAdapterPosition()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final VideoView videoView;
        final View btnPlay, btnShare, btnDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            videoView = itemView.findViewById(R.id.videoView);
            btnPlay = itemView.findViewById(R.id.btnPlay);
            btnShare = itemView.findViewById(R.id.btnShare);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
