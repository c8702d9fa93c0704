/*
 * Shows a RecyclerView of expandable word rows. Each row has a title from todayList and detail
 * text from weekList in a panel that is hidden at first. Tapping the row header toggles the panel
 * with a slide animation and swaps the header background, title colour and plus or minus icon.
 * Every bind resets the row to collapsed, so expansion state is not kept when a row scrolls out
 * and back.
 */
package com.selvitix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.R;

import java.util.ArrayList;
import java.util.List;

public class MyExpandWordAdapter extends RecyclerView.Adapter<MyExpandWordAdapter.ViewHolder> {

    private Context context;
    private List<String> todayList = new ArrayList<>();
    private List<String> weekList = new ArrayList<>();
    private List<String> month_list = new ArrayList<>();

    /**
     * The lists are kept by reference. weekList must hold at least as many entries as todayList,
     * because both are indexed by the same position.
     */
    public MyExpandWordAdapter(Context context, List<String> todayList, List<String> weekList, List<String> month_list) {
        this.context = context;
        this.todayList = todayList;
        this.weekList = weekList;
        this.month_list = month_list;
    }

    @NonNull
    @Override
    public MyExpandWordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_expand, parent, false);
        return new MyExpandWordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyExpandWordAdapter.ViewHolder holder, final int position) {
        // The title comes from todayList and the detail text from weekList at the same index.
        holder.tv_view_title.setText(todayList.get(position));
        holder.tv_learn.setText(weekList.get(position));

        // Each bind starts with the row collapsed, so a recycled holder does not show another
        // row's expanded panel, background, title colour or icon.
        holder.rl_down.setVisibility(View.GONE);
        holder.rl_parent.setBackgroundResource(R.drawable.xml_word_bg);
        holder.tv_view_title.setTextColor(context.getResources().getColor(R.color.colorDarkGray));
        holder.iv_parent.setImageResource(R.drawable.wordlist_plus);

        // A fresh listener is attached on each bind and works directly on this holder's views, so
        // it always toggles the row it is on.
        holder.rl_parent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The row's own panel tells its state: a tap expands a collapsed row and collapses
                // an expanded one.
                if(holder.rl_down.getVisibility() == View.GONE){
                    // The panel is made visible before the slide-down starts, so the animation
                    // plays on a laid-out view.
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_word_down);
                    holder.rl_down.setVisibility(View.VISIBLE);
                    holder.rl_down.startAnimation(animation);
                    holder.rl_parent.setBackgroundResource(R.drawable.xml_word_title_bg);
                    holder.tv_view_title.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    holder.iv_parent.setImageResource(R.drawable.wordlist_minus);

                }else {
                    // Collapsing hides the panel at once and restores the header's collapsed
                    // background, dark grey title and plus icon.
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_word_up);
                    holder.rl_down.setVisibility(View.GONE);
                    holder.rl_down.setAnimation(animation);
                    holder.rl_parent.setBackgroundResource(R.drawable.xml_word_bg);
                    holder.tv_view_title.setTextColor(context.getResources().getColor(R.color.colorDarkGray));
                    holder.iv_parent.setImageResource(R.drawable.wordlist_plus);
                }
            }
        });

        holder.btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from todayList alone. With 5 titles there are 5 rows, whatever the
        // other lists hold.
        return todayList.size();
    }

    /**
     * The holder caches the header, the hidden panel, both texts, the email button and the toggle
     * icon, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_parent,rl_down;
        private Button btn_email;
        private TextView tv_view_title,
                tv_learn;
        private ImageView iv_parent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_parent = itemView.findViewById(R.id.rl_parent);
            rl_down = itemView.findViewById(R.id.rl_down);

            tv_view_title = itemView.findViewById(R.id.tv_view_title);
            tv_learn = itemView.findViewById(R.id.tv_learn);

            btn_email = itemView.findViewById(R.id.btn_email);

            iv_parent = itemView.findViewById(R.id.iv_parent);
        }
    }
}
