/*
 * Lists every ThemeInfo value with its thumbnail and name, and ticks the check box of the theme
 * MyApplication holds as selectedTheme. Tapping a different theme switches MyApplication to it in
 * a fixed order. First, the outgoing theme's name is saved on a background thread and the cached
 * frames are cleared. Then the new theme and its name are stored, the edit activity resets its
 * video, and ImageService is started with the new name before all rows are redrawn. A tap on the
 * theme already selected changes nothing.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;

import wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity.Video_EditVideoActivity;
import wedding.movie.cards.thropical.tool.MovieMaker.services.ImageService;
import wedding.movie.cards.thropical.tool.MovieMaker.theme.ThemeInfo;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FileUtils;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {
    private MyApplication app;
    private Video_EditVideoActivity activity;
    private LayoutInflater inflater;
    private ArrayList<ThemeInfo> themes;

    public class ThemeHolder extends RecyclerView.ViewHolder {
        CheckBox selectionBox;
        private ImageView thumbnail;
        private TextView nameText;
        private View clickableArea;
        private View rootView;

        public ThemeHolder(View rootView2) {
            super(rootView2);
            this.selectionBox = (CheckBox) rootView2.findViewById(R.id.cb_Selection);
            this.thumbnail = (ImageView) rootView2.findViewById(R.id.iv_Thubm);
            this.nameText = (TextView) rootView2.findViewById(R.id.themeName);
            this.clickableArea = rootView2.findViewById(R.id.clickableView);
            this.rootView = rootView2;
        }
    }

    /**
     * Runs FileUtils.saveTheme off the main thread; a new thread is created for every call.
     */
    class SaveThemeThread extends Thread {
        private final String themeName;

        SaveThemeThread(String themeName) {
            this.themeName = themeName;
        }

        @Override
        public void run() {
            FileUtils.saveTheme(this.themeName);
        }
    }

    public ThemeAdapter(Video_EditVideoActivity activity) {
        this.app = MyApplication.getInstance();
        this.activity = activity;
        // Copies all enum constants in declaration order, and row positions index this list.
        this.themes = new ArrayList<>(Arrays.asList(ThemeInfo.values()));
        this.inflater = LayoutInflater.from(this.activity);
    }

    private void persistTheme(String theme) {
        new SaveThemeThread(theme).start();
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, final int position) {
        final ThemeInfo theme = this.themes.get(position);
        Glide.with(this.app).load(theme.getThumbnailId()).into(holder.thumbnail);
        holder.nameText.setText(theme.getName());
        holder.nameText.setSelected(true);
        // Enum constants are singletons, so an identity comparison finds the selected theme;
        // app.selectedTheme must be set before a tap, since the handler calls toString on it.
        holder.selectionBox.setChecked(theme == this.app.selectedTheme);
        holder.clickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ThemeAdapter.this.themes.get(position) != ThemeAdapter.this.app.selectedTheme) {
                    // This runs before selectedTheme is replaced, so the name handed off is the
                    // name of the theme being left.
                    ThemeAdapter.this.persistTheme(ThemeAdapter.this.app.selectedTheme.toString());
                    // Emptied before the new theme is stored and ImageService is started again.
                    ThemeAdapter.this.app.cachedFrames.clear();
                    ThemeAdapter.this.app.selectedTheme = ThemeAdapter.this.themes.get(position);
                    ThemeAdapter.this.app.setSelectedThemeName(ThemeAdapter.this.app.selectedTheme.toString());
                    ThemeAdapter.this.activity.resetVideo();
                    Intent serviceIntent = new Intent(ThemeAdapter.this.app, ImageService.class);
                    // The extra carries the name stored two lines above, read back from
                    // MyApplication.
                    serviceIntent.putExtra("selected_theme", ThemeAdapter.this.app.getSelectedThemeName());
                    ThemeAdapter.this.app.startService(serviceIntent);
                    // The full refresh moves the tick from the old theme's row to the new one.
                    ThemeAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(this.inflater.inflate(R.layout.video_themevideo, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }
}
