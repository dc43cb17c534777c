/*
 * Builds list rows for SongItem entries. A row layout is inflated only when no recycled view is
 * passed in, and then every field is bound again, so a reused row never keeps the previous song's
 * title, icon or price. The host supplies the context, the inflater and the placeholder icons.
 */
package com.zaldavio.walkbandprem.learn;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.SongItem;

/**
 * Adapter for the downloadable song list. Each row shows the song title, one of the host's
 * placeholder images and a price label.
 */
final class DownloadSongAdapter extends ArrayAdapter<SongItem> {
    final SongListHost host;

    public DownloadSongAdapter(SongListHost host) {
        super(host.context, R.layout.download_songs_list_item);
        this.host = host;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = host.inflater.inflate(R.layout.download_songs_list_item, parent, false);
        }
        SongItem info = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(info.title);
        ((ImageView) convertView.findViewById(R.id.icon_song)).setImageResource(host.randomPlaceholder());
        TextView priceText = (TextView) convertView.findViewById(R.id.price_text);
        // A paid item shows its price followed directly by USD, e.g. price 1.99 gives 1.99USD.
        if (info.isFree) {
            priceText.setText(R.string.free);
        } else {
            priceText.setText(new StringBuilder(String.valueOf(info.price)).append("USD").toString());
        }
        // Visibility 4 is View.INVISIBLE: the price label is filled in and keeps its space in the
        // row but is not shown.
        priceText.setVisibility(4);
        return convertView;
    }
}
