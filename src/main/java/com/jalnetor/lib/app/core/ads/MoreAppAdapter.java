/*
 * Shows each AdsIds entry by its app id. On a click it builds the store details address from that
 * id and passes it to the listener, along with the id as text and the row's current position. The
 * adapter reads apps live, so entries appended to the same list appear after a data-set change
 * notice.
 */
package com.jalnetor.lib.app.core.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.config.AdsIds;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;

import java.util.ArrayList;

/**
 * Lists the more-apps entries; a click hands the app's store address to the listener.
 */
public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.Holder> {

    public interface MoreAppClickListener {
        /**
         * Receives the full address, the app id as text, and the adapter position at the moment of
         * the click.
         */
        void openUrl(String url, String text, int position);
    }

    public final ArrayList<AdsIds> apps;
    public final Context context;
    public final MoreAppClickListener listener;

    public MoreAppAdapter(ArrayList<AdsIds> apps, Context context, MoreAppClickListener listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.more_app_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AdsIds app = apps.get(position);
        holder.name.setText(app.appId);
        // The position is read at click time rather than bind time, so a row moved since binding
        // reports where it is now; during removal it is NO_POSITION.
        holder.itemView.setOnClickListener(v -> listener.openUrl(
                "https://play.google.com/store/apps/details?id=" + app.appId, app.appId, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
