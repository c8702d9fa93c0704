/*
 * Lists song lines, each with its English text, its translation rendered from HTML and, when
 * present, the recognised speech result. The mic and headset icons hand off to the hosting
 * SongLyricsActivity. The mic marks the row active, shows an empty edit box and calls
 * startSpeaking with the row position; the headset switches its icon and calls speakEnglish with
 * that row's English text. Every bind replays a bounce animation on both icons.
 */
package com.selvitix.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.R;
import com.selvitix.activity.SongLyricsActivity;
import com.selvitix.classstructure.TTLyricsClass;
import com.selvitix.classstructure.TTUserClass;

import java.util.ArrayList;

public class SongLyricsAdapter extends RecyclerView.Adapter<SongLyricsAdapter.ViewHolder> {

    private Context sContext;
    private final TTUserClass userClass;
    /**
     * Held by reference, so changes made to the caller's items show up the next time their rows
     * are bound.
     */
    private ArrayList<TTLyricsClass> listLyrics = new ArrayList<>();
    private static boolean isSpeak = false;

    public SongLyricsAdapter(Context context, ArrayList<TTLyricsClass> lyricsList) {
        this.sContext = context;
        this.listLyrics = lyricsList;
        userClass = TTUserClass.getInstance();
    }

    @NonNull
    @Override
    public SongLyricsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflate the layout,initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_details, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SongLyricsAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        //Get current position item and set it to the holder
        System.out.println("line : " + listLyrics.size());
        System.out.println("translate text : " + listLyrics.get(position).getSongTranslateText());

        holder.tv_lyrics_title.setText(listLyrics.get(position).getSongEnglishText());
        // The translation text is parsed as HTML, so markup tags in it become styled spans instead
        // of being shown literally.
        Spanned spanned = Html.fromHtml(listLyrics.get(position).getSongTranslateText());
        holder.tv_lyrics_translate.setText(spanned);

        // The row state comes only from the stored result text, which must not be null. Non-empty
        // shows the box, the text and the active mic; empty hides and clears the box and restores
        // the idle mic, so a recycled holder keeps nothing from its previous row.
        if (!listLyrics.get(position).getSongResultText().isEmpty()) {
            holder.et_speak.setVisibility(View.VISIBLE);
            holder.et_speak.setText(listLyrics.get(position).getSongResultText());
            holder.iv_speak.setImageResource(R.drawable.lyrics_mic_active_icon);
        } else {
            holder.et_speak.setVisibility(View.GONE);
            holder.et_speak.setText("");
            holder.iv_speak.setImageResource(R.drawable.lyrics_mic_icon);
        }

        // Both listeners capture this bind's position and cast sContext to SongLyricsActivity, so
        // this adapter works only with that activity as its Context; any other Context throws
        // ClassCastException on tap.
        holder.iv_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These view changes last only until the row is rebound, when the check above
                // redraws it from the stored result text.
                holder.iv_speak.setImageResource(R.drawable.lyrics_mic_active_icon);
                holder.et_speak.setVisibility(View.VISIBLE);
                holder.et_speak.setText("");

                ((SongLyricsActivity) sContext).startSpeaking(position);
            }
        });

        // A recycled holder shows the idle headset of the layout until this row is tapped.
        holder.ivLyrics.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        holder.ivLyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivLyrics.setImageResource(R.drawable.lyrics_headset_active_icon);

                ((SongLyricsActivity) sContext).speakEnglish(listLyrics.get(position).getSongEnglishText());
            }
        });

        //Lyrics Animation
        ObjectAnimator animMoveLyrics = ObjectAnimator.ofFloat(holder.ivLyrics, "translationY", -100, 0);
        animMoveLyrics.setDuration(1000);
        animMoveLyrics.setInterpolator(new BounceInterpolator());
        animMoveLyrics.setRepeatCount(1);
        animMoveLyrics.start();


        //Speak Animation
        ObjectAnimator animMove = ObjectAnimator.ofFloat(holder.iv_speak, "translationY", -100, 0);
        animMove.setDuration(1000);
        animMove.setInterpolator(new BounceInterpolator());
        animMove.setRepeatCount(1);
        animMove.start();


    }

    @Override
    public int getItemCount() {
        //return ArrayList size
        return listLyrics.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_lyrics_title, tv_lyrics_translate;
        private EditText et_speak;
        private ImageView iv_speak, ivLyrics;

        public ViewHolder(View itemView) {
            super(itemView);

            //Assign views to Variables ID
            tv_lyrics_title = (TextView) itemView.findViewById(R.id.tv_lyrics_title);
            tv_lyrics_translate = (TextView) itemView.findViewById(R.id.tv_lyrics_translate);
            et_speak = (EditText) itemView.findViewById(R.id.et_speak);
            iv_speak = (ImageView) itemView.findViewById(R.id.iv_speak);
            ivLyrics = (ImageView) itemView.findViewById(R.id.ivLyrics);

        }
    }
}
