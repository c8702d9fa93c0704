/*
 * Shows a list of words in a ListView-style BaseAdapter. Each row inflates item_score_word, or
 * reuses convertView, and sets its tv_item text to the word at that position.
 */
package com.selvitix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvitix.R;

import java.util.ArrayList;

public class ScoreWordAdapter extends BaseAdapter {

    private Context gContext;
    private LayoutInflater inflater;
    private ArrayList<String> listWord = new ArrayList<>();

    public ScoreWordAdapter(Context gContext, ArrayList<String> listWord){
        this.gContext = gContext;
        this.listWord = listWord;
    }

    @Override
    public int getCount() {
        return listWord.size();
    }

    @Override
    public Object getItem(int position) {
        return listWord.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched only when a new row has to be inflated. Recycled rows skip both
        // steps.
        if (convertView == null) {
            inflater = (LayoutInflater) gContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_score_word, parent, false);
        }

        // The row layout must contain a TextView with id tv_item.
        TextView tv_word = convertView.findViewById(R.id.tv_item);
        tv_word.setText(listWord.get(position));

        return convertView;
    }

}
