/*
 * Shows the sub-options of the chosen song type as tiles and highlights the one tapped. A tap
 * stores its position in row_pos, writes its text into filterText of the shared TTUserClass and
 * calls notifyDataSetChanged. The rebind then paints the tile at row_pos red with white text,
 * shows a Toast with its text and copies that text into song_type, while every other tile gets a
 * white background and black text.
 */
package com.selvitix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.R;
import com.selvitix.classstructure.TTUserClass;

import java.util.ArrayList;

public class SongFilterChildAdapter extends RecyclerView.Adapter<SongFilterChildAdapter.ViewHolder> {

    private Context cContext;
    private final TTUserClass userClass;
    private ArrayList<String> listChild = new ArrayList<>();

    /**
     * -1 means no tile is highlighted; the parent adapter creates a fresh instance on each type
     * tap, so every new grid starts unhighlighted.
     */
    private int row_pos = -1;
    /**
     * Static, so it is shared by all instances and keeps the last highlighted text even after the
     * grid is rebuilt for another type.
     */
    public static String song_type = "";


    public SongFilterChildAdapter(Context context, ArrayList<String> listOfSong) {
        this.cContext = context;
        this.listChild = listOfSong;
        userClass = TTUserClass.getInstance();
    }

    @NonNull
    @Override
    public SongFilterChildAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflate the layout,initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_filter_child, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SongFilterChildAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        //Get current position item and set it to the holder
        holder.tv.setText(listChild.get(position));

        holder.rl_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_pos = position;
                notifyDataSetChanged();

                // Replaces the type value the parent adapter stored, so the filter becomes this
                // child's text.
                userClass.filterText = listChild.get(position);
            }
        });


        // This branch runs on each bind of the highlighted position, so the Toast and the
        // song_type write repeat whenever that tile is rebound, not only on the tap.
        if (row_pos == position) {
            Toast.makeText(cContext, holder.tv.getText(), Toast.LENGTH_SHORT).show();
            holder.rl_child.setBackground(cContext.getResources().getDrawable(R.drawable.xml_button_bg_red));
            holder.tv.setTextColor(cContext.getResources().getColor(R.color.colorWhite));
            song_type = holder.tv.getText().toString();
            System.out.println("selected : " + song_type);

        } else {
            // The reset is needed because holders are recycled; without it a reused holder would
            // keep the red style.
            holder.rl_child.setBackground(cContext.getResources().getDrawable(R.drawable.xml_button_bg_white));
            holder.tv.setTextColor(cContext.getResources().getColor(R.color.colorBlack));
        }


    }

    @Override
    public int getItemCount() {
        //return ArrayList size
        return listChild.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_child;
        private TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);

            //Assign views to Variables ID
            rl_child = (RelativeLayout) itemView.findViewById(R.id.rl_child);
            tv = (TextView) itemView.findViewById(R.id.tv);

            rl_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    row_pos = getAdapterPosition();
                    notifyDataSetChanged();

                }
            });

        }
    }
}
