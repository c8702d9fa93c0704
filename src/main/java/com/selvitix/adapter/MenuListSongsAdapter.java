/*
 * Binds a RecyclerView of TTVideosClass songs to playlist rows. Each row shows the name, artist,
 * counts, duration, a 1-based number, the first album type and a thumbnail. Like, dislike and row
 * taps are sent back to the hosting LandingActivity. The thumbnail is loaded through a Volley
 * NetworkImageView using the ImageLoader held by the application object.
 */
package com.selvitix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.selvitix.R;
import com.selvitix.activity.LandingActivity;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTVideosClass;

import java.util.ArrayList;

public class MenuListSongsAdapter extends RecyclerView.Adapter<MenuListSongsAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference, so edits to it must be followed by a notify call for
     * the rows to update.
     */
    private ArrayList<TTVideosClass> listSongs = new ArrayList<>();
    String videoID = "";
    /**
     * This is set just before each like or dislike request: "1" for like, "0" for dislike.
     */
    String userChoice = "";
    private boolean readyForLoadingYoutubeThumbnail = true;

    private TTApplicationClass applicationObj;

    public MenuListSongsAdapter(Context context, ArrayList<TTVideosClass> listSongs) {
        this.context = context;
        this.listSongs = listSongs;
        // The application context must be a TTApplicationClass, or this cast throws when the
        // adapter is built.
        applicationObj = (TTApplicationClass) context.getApplicationContext();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myplaylist_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv_video_name.setText(listSongs.get(position).getVideoName());
        holder.tv_video_artist.setText(listSongs.get(position).getArtistName());
        holder.tv_like.setText(listSongs.get(position).getLikeCount());
        holder.tv_dislike.setText(listSongs.get(position).getDislikeCount());
        holder.tv_word_count.setText(listSongs.get(position).getTotalNoOfWord());
        holder.tv_length.setText(listSongs.get(position).getDuration());
        // Numbering starts at 1: position 0 shows "1" and position 4 shows "5".
        holder.tv_item_count.setText(String.valueOf(position + 1));

        // Both branches set an icon, so a recycled holder never keeps the previous row's like or
        // dislike state.
        if (listSongs.get(position).isIs_liked()) {
            holder.iv_like.setImageResource(R.drawable.like_selected);
        } else {
            holder.iv_like.setImageResource(R.drawable.like);
        }
        if (listSongs.get(position).isIs_disliked()) {
            holder.iv_dislike.setImageResource(R.drawable.dislike_selected);
        } else {
            holder.iv_dislike.setImageResource(R.drawable.dislike);
        }

        // Only the first album type is shown. With an empty list, tv_song_type is cleared.
        if(listSongs.get(position).getAlbumTypeList().size() > 0){
            holder.tv_song_type.setText(listSongs.get(position).getAlbumTypeList().get(0));
        } else {
            holder.tv_song_type.setText("");
        }

        // A new listener is attached on every bind and captures that bind's position, so the
        // callback always refers to the row as it was last bound.
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A request goes out only when the song is not already liked. The context must be
                // a LandingActivity or the cast throws.
                if (!listSongs.get(position).isIs_liked()) {
                    userChoice = "1";   //Liked
                    ((LandingActivity) context).startServiceForLikeAction(listSongs.get(position).getVideoID(), userChoice);
                }
            }
        });

        holder.iv_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dislike request mirrors the like request, sending "0" only when the song is
                // not already disliked.
                if (!listSongs.get(position).isIs_disliked()) {
                    userChoice = "0";   //DisLiked
                    ((LandingActivity) context).startServiceForLikeAction(listSongs.get(position).getVideoID(), userChoice);
                }
            }
        });

        System.out.println("video URL befor initialize : "+ listSongs.get(position).getThumbMediaClass().getMediaURL());
        // The URL must not be null because isEmpty is called on it directly. An empty URL skips
        // the load and clears the view's image.
        if (!listSongs.get(position).getThumbMediaClass().getMediaURL().isEmpty()) {
            // NetworkImageView fetches the image through the shared ImageLoader and cancels its
            // earlier request when the holder is rebound to another URL.
            holder.iv_video_item_new.setImageUrl(listSongs.get(position).getThumbMediaClass().getMediaURL(), applicationObj.getImageLoader());
        } else {
            holder.iv_video_item_new.setImageUrl(null, applicationObj.getImageLoader());
        }

        // The thumbnail icon and the whole row trigger the same "video" callback with this row's
        // position.
        holder.iv_youtube_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LandingActivity) context).recyclezViewClickListener(position, "video");
            }
        });
        holder.rl_song_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LandingActivity) context).recyclezViewClickListener(position, "video");
            }
        });
    }

    @Override
    public int getItemCount() {
        return listSongs.size();
    }

    /**
     * The holder looks up every child view once, so binding only sets values and never searches
     * the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_song_item;
        private YouTubeThumbnailView iv_video_item;
        private ImageView iv_youtube_video,
                iv_video, iv_like, iv_dislike;
        private NetworkImageView iv_video_item_new;

        private TextView tv_item_count,
                tv_video_name,
                tv_video_artist,
                tv_like,
                tv_dislike,
                tv_word_count,
                tv_length,
                tv_song_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_song_item = (RelativeLayout) itemView.findViewById(R.id.rl_song_item);
            iv_video_item = (YouTubeThumbnailView) itemView.findViewById(R.id.iv_video_item);
            iv_youtube_video = (ImageView) itemView.findViewById(R.id.iv_youtube_video);
            iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            iv_dislike = (ImageView) itemView.findViewById(R.id.iv_dislike);
            iv_video_item_new = (NetworkImageView) itemView.findViewById(R.id.iv_video_item_new);
            tv_item_count = (TextView) itemView.findViewById(R.id.tv_item_count);
            tv_video_name = (TextView) itemView.findViewById(R.id.tv_video_name);
            tv_video_artist = (TextView) itemView.findViewById(R.id.tv_video_artist);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            tv_dislike = (TextView) itemView.findViewById(R.id.tv_dislike);
            tv_word_count = (TextView) itemView.findViewById(R.id.tv_word_count);
            tv_length = (TextView) itemView.findViewById(R.id.tv_length);
            tv_song_type = (TextView) itemView.findViewById(R.id.tv_song_type);
        }
    }
}
