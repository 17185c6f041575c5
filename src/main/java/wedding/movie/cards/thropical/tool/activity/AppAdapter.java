/*
 * Shows a scrolling list of apps, each row with a name and an icon loaded from a URL, and opens
 * the app's link when the row or its get button is tapped. The adapter keeps the caller's list and
 * one inflater made from the context. onCreateViewHolder inflates a row, the holder finds its
 * views and sets both click listeners once, and onBindViewHolder fills the name and icon for each
 * position.
 */
package wedding.movie.cards.thropical.tool.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.R;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    Context context;
    ArrayList<AppItem> items = new ArrayList<>();

    LayoutInflater inflater;

    public AppAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        // The given list replaces the empty one made at the field, so later changes the caller
        // makes to that list show up in getItemCount.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(final AppAdapter.AppViewHolder holder, final int position) {
        holder.appName.setText(items.get(position).getAppName());

        // Load the app icon, showing the launcher icon as placeholder
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(items.get(position).getIconUrl());
        request.dontAnimate();
        request.placeholder(R.mipmap.ic_launcher);
        // into() starts the load, so dontAnimate and placeholder must be set before it. Glide also
        // cancels any earlier load on the same ImageView, so a reused row does not show the
        // previous item's icon.
        request.into(holder.appLogo);
    }


    @Override
    public AppAdapter.AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With false, the RecyclerView attaches the row itself, while the parent still supplies
        // layout params for the row's root.
        View view = inflater.inflate(R.layout.thropical_ad_items, viewGroup, false);
        return new AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView appLogo;
        TextView appName;
        LinearLayout getApkLayout;
        LinearLayout appLayout;
        LinearLayout bgLayout;

        public AppViewHolder(View view) {
            super(view);

            appLogo = (ImageView) view.findViewById(R.id.applogo);
            appName = (TextView) view.findViewById(R.id.appname);
            getApkLayout = (LinearLayout) view.findViewById(R.id.getapk);

            appLayout = (LinearLayout) view.findViewById(R.id.ll_app);
            bgLayout = (LinearLayout) view.findViewById(R.id.llbg);

            // The selected state is what lets a marquee-ellipsized TextView scroll its text.
            appName.setSelected(true);
            getApkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The item is looked up at click time by the holder's current position,
                        // since holders are reused for different rows. If no app can handle the
                        // link, a toast is shown instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

            appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
