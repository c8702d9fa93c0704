/*
 * Feeds a language spinner from a list of TTLanguageClass items. The closed spinner shows only the
 * language name. Each drop-down row adds the item's getTwoDigitLHCode() value in parentheses. Rows
 * are reused through convertView and rewritten for the item at the given position.
 */
package com.selvitix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvitix.R;
import com.selvitix.classstructure.TTLanguageClass;

import java.util.List;

public class LanguageSpinnerAdapter extends ArrayAdapter<TTLanguageClass> {

    public LanguageSpinnerAdapter(Context context, List<TTLanguageClass> languageList) {
        // Resource id 0 is passed because both view methods inflate their own layouts.
        super(context, 0, languageList);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_language_spinner, parent, false);
        }

        TTLanguageClass language = getItem(position);

        TextView tv_language_name = (TextView) convertView.findViewById(R.id.tv_language_name);

        if (language != null) {
            tv_language_name.setText(language.getLanguage());
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_language_drop_spinner, parent, false);
        }

        TTLanguageClass language = getItem(position);

        TextView tv_language_drop_name = (TextView) convertView.findViewById(R.id.tv_language_drop_name);

        if (language != null) {
            // No space goes before the parenthesis. For example, a language "English" with code
            // "en" is shown as "English(en)".
            tv_language_drop_name.setText(language.getLanguage()+"("+language.getTwoDigitLHCode()+")");
        }
        return convertView;
    }
}
