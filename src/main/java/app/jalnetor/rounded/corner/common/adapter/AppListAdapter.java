/*
 * Binds each app row to an icon, a name and a toggle, and writes every toggle change straight to
 * the package_list table by the row's ID. The adapter holds the same PackageInfo objects that it
 * shows. A toggle updates the object's status before the database, so a rebound row shows the new
 * state without rereading the table.
 */
package app.jalnetor.rounded.corner.common.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.jalnetor.db.PackageDbHelper;
import app.jalnetor.model.PackageInfo;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;

import java.util.ArrayList;

/**
 * Lists the apps with a toggle each; toggling stores the row's STATUS (0 selected, 1 not).
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {

    public interface Listener {
    }

    public final Context context;
    public final ArrayList<PackageInfo> apps;
    public final Listener listener;
    public final PackageDbHelper dbHelper;

    public AppListAdapter(Context context, ArrayList<PackageInfo> apps, Listener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
        // One helper serves the adapter for its whole life, and each toggle asks it for a writable
        // database.
        this.dbHelper = new PackageDbHelper(context);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final ToggleButton toggle;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.row_icon);
            name = itemView.findViewById(R.id.row_name);
            toggle = itemView.findViewById(R.id.row_toggle);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PackageInfo app = apps.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.name);
        // Clears the old listener before setChecked, since a recycled holder still carries the
        // listener of the app it showed last and would otherwise write that app's row.
        holder.toggle.setOnCheckedChangeListener(null);
        // Checked means status 0, so a stored status of 1 shows the toggle off.
        holder.toggle.setChecked(app.status == 0);
        holder.toggle.setOnCheckedChangeListener((button, checked) -> {
            app.status = checked ? 0 : 1;
            ContentValues values = new ContentValues();
            values.put("STATUS", app.status);
            // This is an update only, so if no row has this ID nothing is written.
            dbHelper.getWritableDatabase().update("package_list", values, "ID=?", new String[]{String.valueOf(app.id)});
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
