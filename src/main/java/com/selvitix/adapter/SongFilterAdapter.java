/*
 * Shows each song type as a radio button row and lets the user pick one filter type. A tap clears
 * the isSelected flag of every type, marks the tapped one, writes its type into filterText of the
 * shared TTUserClass singleton and, when the type has children, fills that row's nested grid with
 * a SongFilterChildAdapter. notifyDataSetChanged then rebinds every row, so radio states follow
 * the flags and rows that are not selected hide their grid.
 */
package com.selvitix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.R;
import com.selvitix.classstructure.TTSongTypeClass;
import com.selvitix.classstructure.TTSongsChildClass;
import com.selvitix.classstructure.TTUserClass;

import java.util.ArrayList;

public class SongFilterAdapter extends RecyclerView.Adapter<SongFilterAdapter.ViewHolder> {
    private Context fContext;
    /**
     * Singleton shared with the child adapter; both write the current filter choice into its
     * filterText, and the later tap wins.
     */
    private final TTUserClass userClass;
    private SongFilterChildAdapter childFilterAdapter;
    /**
     * The caller's list, kept by reference and not copied, so the selection flags set here are
     * visible to whoever passed it in.
     */
    private ArrayList<TTSongTypeClass> listOption = new ArrayList<>();
    private ArrayList<TTSongsChildClass> listChild = new ArrayList<>();

    private int lastSelectedPosition = -1;

    public SongFilterAdapter(Context context, ArrayList<TTSongTypeClass> listSongs) {
        this.fContext = context;
        this.listOption = listSongs;
        userClass = TTUserClass.getInstance();
    }

    @NonNull
    @Override
    public SongFilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflate the layout,initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SongFilterAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        //Get current position item and set it to the holder
        System.out.println("value : " + listOption.get(position).getName());

        holder.rb_select.setText(listOption.get(position).getName());

        // Checked state is taken from the model flag rather than from the view, so a recycled
        // holder never keeps another row's check mark.
        if (listOption.get(position).isSelected) {
            holder.rb_select.setChecked(true);
        } else {
            holder.rb_select.setChecked(false);
            // Only the selected type keeps its child grid.
            holder.child_recycler.setVisibility(View.GONE);
        }

        holder.rb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing all flags before setting one leaves exactly one type selected after any
                // tap.
                for (int i = 0; i < listOption.size(); i++) {
                    listOption.get(i).setSelected(false);
                }

                userClass.filterText = listOption.get(position).getType();

                listOption.get(position).setSelected(true);
                // The child grid is built only when the type has children. Otherwise the rebind
                // below hides any grid a row still shows.
                if (listOption.get(position).getChildList().size() > 0) {
                    // A new child adapter is built on each tap, so its highlight starts empty.
                    // Example: a type with 4 children in this 3-column grid shows them as two
                    // rows, 3 tiles then 1.
                    childFilterAdapter = new SongFilterChildAdapter(fContext, listOption.get(position).getChildList());
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(fContext, 3);
                    holder.child_recycler.setVisibility(View.VISIBLE);
                    holder.child_recycler.setLayoutManager(gridLayoutManager);
                    holder.child_recycler.setAdapter(childFilterAdapter);
                }

                // Rebinding all rows is what unchecks the old radio button and hides the old grid;
                // the same rebind also refreshes the position each listener captured.
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        //return ArrayList size
        return listOption.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RadioButton rb_select;
        private RecyclerView child_recycler;

        public ViewHolder(View itemView) {
            super(itemView);

            //Assign views to Variables ID
            rb_select = (RadioButton) itemView.findViewById(R.id.rb_select);
            child_recycler = (RecyclerView) itemView.findViewById(R.id.child_recycler);


            //Add Click Listener
            rb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastSelectedPosition = getAdapterPosition();
                    notifyDataSetChanged();

                    //Show Toast
                    Toast.makeText(fContext, rb_select.getText(), Toast.LENGTH_SHORT).show();

                }
            });


        }
    }
}
