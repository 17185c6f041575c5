package wedding.movie.cards.thropical.tool.appmanager;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import wedding.movie.cards.thropical.tool.MovieMaker.model.AudioTrack;
import wedding.movie.cards.thropical.tool.MovieMaker.model.MediaItem;
import wedding.movie.cards.thropical.tool.MovieMaker.theme.ThemeInfo;
import wedding.movie.cards.thropical.tool.MovieMaker.util.ProgressCallback;

/**
 * The app's Application; screens reach it through getInstance(). It also holds the movie maker's
 * state: the device's photos by folder, the chosen photos, theme, music, speed and frame, and the
 * frames generated for the preview.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static MyApplication instance;

    /** Size of the video and of the frames drawn for it. */
    public static int videoWidth = 480;
    public static int videoHeight = 480;
    /** Set when the chosen photos change, so the frames are generated again. */
    public static boolean imagesChanged = false;
    /** The lowest position moved or removed since the frames were generated. */
    public static int minIndex = Integer.MAX_VALUE;
    public static int currentIndex = Integer.MAX_VALUE;

    /**
     * Insertion order is kept. With the newest-first query, the folder holding the newest photo
     * comes first.
     */
    private final LinkedHashMap<String, ArrayList<MediaItem>> folders = new LinkedHashMap<>();
    private String selectedFolder;
    private final ArrayList<MediaItem> selectedImages = new ArrayList<>();
    public ThemeInfo selectedTheme = ThemeInfo.values()[0];
    /**
     * The name is stored apart from selectedTheme. setSelectedThemeName does not change
     * selectedTheme.
     */
    private String selectedThemeName = this.selectedTheme.toString();
    public final HashMap<Integer, Bitmap> cachedFrames = new HashMap<>();
    /** The frames generated for the preview, in play order. */
    public final ArrayList<String> imagePaths = new ArrayList<>();
    private AudioTrack audioTrack;
    public boolean musicSelected = false;
    public boolean inPreview = false;
    private ProgressCallback progressCallback;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The share screens hand file:// uris to other apps.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Android 8 this lists only the app's own services, which is enough for checking its
        // own classes.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Reads the device's photos from the media store, newest first, grouped by folder name. */
    public LinkedHashMap<String, ArrayList<MediaItem>> getAllFolders() {
        // The same map object is cleared and refilled, so callers holding an earlier result see
        // the new contents.
        this.folders.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Columns are read by position: 0 is the file path and 1 is the folder name.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.path = cursor.getString(0);
                item.folderName = cursor.getString(1);
                // Photos without a folder name are grouped under the null key, which a
                // LinkedHashMap allows.
                ArrayList<MediaItem> images = this.folders.get(item.folderName);
                if (images == null) {
                    images = new ArrayList<>();
                    this.folders.put(item.folderName, images);
                }
                images.add(item);
            }
            cursor.close();
        }
        return this.folders;
    }

    public ArrayList<MediaItem> getImagesOfFolder(String folderName) {
        ArrayList<MediaItem> images = this.folders.get(folderName);
        // An unknown folder gives a fresh empty list that is not stored, so adding to it changes
        // nothing.
        return images != null ? images : new ArrayList<MediaItem>();
    }

    public String getSelectedFolder() {
        return this.selectedFolder;
    }

    public void setSelectedFolder(String folderName) {
        this.selectedFolder = folderName;
    }

    public ArrayList<MediaItem> getSelectedImages() {
        // The live list is returned, so changes made through it change the selection itself.
        // getSelectedItems returns the same list.
        return this.selectedImages;
    }

    public ArrayList<MediaItem> getSelectedItems() {
        return this.selectedImages;
    }

    public void addSelectedImage(MediaItem item) {
        this.selectedImages.add(item);
    }

    public void removeSelectedImage(int position) {
        // Removes by position. A position out of range throws.
        this.selectedImages.remove(position);
    }

    public void replaceImage(MediaItem item, int position) {
        this.selectedImages.set(position, item);
    }

    public int countImages() {
        return this.selectedImages.size();
    }

    /** The theme's name, as the "selected_theme" extra of ImageService carries it. */
    public String getSelectedTheme() {
        return this.selectedThemeName;
    }

    public String getSelectedThemeName() {
        return this.selectedThemeName;
    }

    public void setSelectedThemeName(String themeName) {
        this.selectedThemeName = themeName;
    }

    public AudioTrack getAudioTrack() {
        return this.audioTrack;
    }

    public void setAudioTrack(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    public ProgressCallback getProgressCallback() {
        return this.progressCallback;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    private SharedPreferences getPrefs() {
        // A private preferences file, "movie_maker", that holds speed, frame and sticker path.
        return getSharedPreferences("movie_maker", Context.MODE_PRIVATE);
    }

    /** Seconds each photo shows. */
    public float getSpeed() {
        return getPrefs().getFloat("speed", 2.0f);
    }

    public void saveSpeed(float speed) {
        // apply() writes in the background, but getSpeed sees the new value at once.
        getPrefs().edit().putFloat("speed", speed).apply();
    }

    /** The drawable of the frame overlay, -1 for none. */
    public int getFrame() {
        return getPrefs().getInt("frame", -1);
    }

    public void saveFrame(int frameResId) {
        getPrefs().edit().putInt("frame", frameResId).apply();
    }

    public String getStickerPath() {
        // null when no sticker has been saved.
        return getPrefs().getString("sticker_path", null);
    }

    public void saveStickerPath(String stickerPath) {
        getPrefs().edit().putString("sticker_path", stickerPath).apply();
    }
}
