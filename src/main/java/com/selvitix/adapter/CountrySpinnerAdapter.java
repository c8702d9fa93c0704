/*
 * Feeds a country spinner from a list of TTCountryClass items. The closed spinner and its
 * drop-down list each inflate their own row layout, set the country name and load the country
 * image from its media URL with Glide. ArrayAdapter keeps the list and hands back items by
 * position.
 */
package com.selvitix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.selvitix.R;
import com.selvitix.classstructure.TTCountryClass;

import java.util.List;

public class CountrySpinnerAdapter extends ArrayAdapter<TTCountryClass> {
    private Context context;

    public CountrySpinnerAdapter(Context context, List<TTCountryClass> countryClassList) {
        // Resource id 0 is passed because both view methods inflate their own layouts and never
        // use ArrayAdapter's default row.
        super(context, 0, countryClassList);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row arrives as convertView and is reused, so only the first call for a row
        // pays for inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_country_spinner, parent, false);
        }

        TTCountryClass country = getItem(position);

        TextView tv_country_name = (TextView) convertView.findViewById(R.id.tv_country_name);
        ImageView iv_country_image = (ImageView) convertView.findViewById(R.id.iv_country_image);

        // Both getCountryImg() and its URL are read here, so a non-null country must also carry an
        // image object.
        if (country != null) {
            System.out.println("Image Url : " + country.getCountryImg().getMediaURL());
            tv_country_name.setText(country.getCountryNameame());

            // Glide.with(parent) ties the request to the spinner's lifecycle, and into() on a
            // reused ImageView replaces any earlier load for that view.
            Glide.with(parent).asBitmap()
                    .load(country.getCountryImg().getMediaURL())
                    .into(iv_country_image);
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_country_drop_spinner, parent, false);
        }

        TTCountryClass country = getItem(position);

        TextView tv_country_drop_name = (TextView) convertView.findViewById(R.id.tv_country_drop_name);
        ImageView iv_country_drop_image = (ImageView) convertView.findViewById(R.id.iv_country_drop_image);

        if (country != null) {
            // The drop-down row shows the same name and image as the closed spinner, but from the
            // drop-down layout's own view ids.
            tv_country_drop_name.setText(country.getCountryNameame());
            Glide.with(parent).asBitmap()
                    .load(country.getCountryImg().getMediaURL())
                    .into(iv_country_drop_image);
        }
        return convertView;
    }
}
