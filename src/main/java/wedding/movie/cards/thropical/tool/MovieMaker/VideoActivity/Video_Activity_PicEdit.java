/*
 * Lets the user edit one image before it goes back into the movie's image list. The image path
 * comes from the launching intent, is decoded and shown in a GPU-rendered view, and a horizontal
 * list of filter presets plus five sliders each swap in a single filter on that view. Six bottom
 * panels share one slot, and the tool buttons choose which one is showing. Pressing done saves the
 * rendered picture to a public pictures subfolder, and the save callback moves it into the app
 * cache. The callback then stores the new path in EditConstants.imagePath and returns it, with the
 * caller's position, under result code 1001.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.VideoActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

import wedding.movie.cards.thropical.tool.MovieMaker.adapter.FilterAdapter;
import wedding.movie.cards.thropical.tool.MovieMaker.helper.EditConstants;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FileUtils;
import wedding.movie.cards.thropical.tool.MovieMaker.helper.ImageUtils;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FilterItem;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FilterUtils;
import wedding.movie.cards.thropical.tool.R;

public class Video_Activity_PicEdit extends AppCompatActivity implements FilterAdapter.OnFilterSelectedListener, SeekBar.OnSeekBarChangeListener, GPUImageView.OnPictureSavedListener {

    private ImageView doneButton;
    private ImageView backButton;
    LinearLayout blurPanel,brightnessPanel,filterPanel,contrastPanel;
    SeekBar blurSeekBar,brightnessSeekBar,contrastSeekBar,saturationSeekBar,hueSeekBar;
    TextView blurText,brightnessText,contrastText,saturationText,hueText;
    LinearLayout saturationPanel,huePanel;
    LinearLayoutManager filterLayoutManager;
    RecyclerView filterList;
    GPUImageView gpuImageView;
    ImageView filterIcon,brightnessIcon,contrastIcon,sharpIcon,saturationIcon,blurIcon;
    FilterAdapter filterAdapter;
    Activity activity = this;
    float currentValue;
    float rangeMin;
    float rangeMax;

    ArrayList<FilterItem> filterItems = new ArrayList<>();

    /**
     * Arguments follow a fixed order: filter, brightness, contrast, blur, saturation, hue. Each
     * tool button passes the visible value in exactly one slot, so only one panel shows at a time.
     */
    public void setPanelVisibility(int filterVisibility, int brightnessVisibility, int contrastVisibility, int blurVisibility, int saturationVisibility, int hueVisibility) {
        this.filterPanel.setVisibility(filterVisibility);
        this.brightnessPanel.setVisibility(brightnessVisibility);
        this.contrastPanel.setVisibility(contrastVisibility);
        this.blurPanel.setVisibility(blurVisibility);
        this.saturationPanel.setVisibility(saturationVisibility);
        this.huePanel.setVisibility(hueVisibility);
    }

    public void btnBrightness(View view) {
        setPanelVisibility(EditConstants.panelHidden, EditConstants.panelVisible, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden);
    }

    public void btnContrast(View view) {
        setPanelVisibility(EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelVisible, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden);
    }

    public void btnFilter(View view) {
        setPanelVisibility(EditConstants.panelVisible, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden);
    }

    public void btnSaturation(View view) {
        setPanelVisibility(EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelVisible, EditConstants.panelHidden);
    }

    /**
     * This shows the hue panel, which holds the hue slider.
     */
    public void btnSharp(View view) {
        setPanelVisibility(EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelVisible);
    }


    /**
     * This shows the blur panel, which holds the blur slider.
     */
    public void btnVignette(View view) {
        setPanelVisibility(EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelVisible, EditConstants.panelHidden, EditConstants.panelHidden);
    }

    /**
     * savedPath is set by the done button and read by onPictureSaved. It must name the same file
     * that saveToPictures writes, or the copy step finds nothing.
     */
    String savedPath = "";
    String tempDir = "";
    String fileName = "";


    @Override
    public void onBackPressed() {
        // finish() follows super so the slide-out animation below is set on this activity's own
        // exit.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_activity_image_editing);

        backButton = findViewById(R.id.edt_img_back);
        doneButton = findViewById(R.id.done_edt_image);
        filterList = findViewById(R.id.FilterView);
        // The filter presets scroll sideways in a single row.
        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(filterLayoutManager);

        gpuImageView = findViewById(R.id.GPUImageView);
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_CROP);

        filterIcon=findViewById(R.id.iv_filter);
        brightnessIcon=findViewById(R.id.iv_brightness);
        contrastIcon=findViewById(R.id.iv_contrast);
        blurIcon=findViewById(R.id.iv_bluriv);
        saturationIcon=findViewById(R.id.iv_saturationiv);
        sharpIcon=findViewById(R.id.iv_sharpiv);

        filterPanel = findViewById(R.id.ll_filter);
        brightnessPanel = findViewById(R.id.ll_brightness);
        contrastPanel = findViewById(R.id.ll_contrast);
        blurPanel = findViewById(R.id.ll_blurly);
        saturationPanel = findViewById(R.id.ll_saturation);
        huePanel = findViewById(R.id.ll_hue);

        brightnessText = findViewById(R.id.txt_Brightness);
        contrastText = findViewById(R.id.txtcontrast);
        blurText = findViewById(R.id.txtblur);
        saturationText = findViewById(R.id.txt_saturation);
        hueText = findViewById(R.id.tv_hue);

        brightnessSeekBar = findViewById(R.id.sk_brightnes);
        contrastSeekBar = findViewById(R.id.sk_contrast);
        blurSeekBar = findViewById(R.id.sk_blur);
        saturationSeekBar = findViewById(R.id.sk_saturation);
        hueSeekBar = findViewById(R.id.hue_Seekbar);

        brightnessSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        saturationSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);

        // The shared EditConstants.imagePath is overwritten with the incoming path here, and again
        // with the edited copy when the save finishes.
        EditConstants.imagePath = getIntent().getExtras().getString(EditConstants.imagePathKey);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(EditConstants.imagePath, options);
        // ImageUtils.prepareBitmap works on a full decode of the file; the filters then render on
        // top of that bitmap.
        this.gpuImageView.setImage(ImageUtils.prepareBitmap(BitmapFactory.decodeFile(EditConstants.imagePath)));

        // The filter preset panel is the one showing when the screen opens.
        setPanelVisibility(EditConstants.panelVisible, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden, EditConstants.panelHidden);
        filterItems.clear();
        filterItems = FilterUtils.getFilterItems();
        // The adapter reports taps back through onFilterSelected, which this activity implements.
        filterAdapter = new FilterAdapter(activity, filterItems);
        filterList.setAdapter(filterAdapter);


        this.backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Video_Activity_PicEdit.this.onBackPressed();
                    }
                });


        this.doneButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        // A millisecond timestamp names the file, so repeated saves do not
                        // overwrite each other.
                        String fileName = System.currentTimeMillis()+".jpg";
                        tempDir = "temp";
                        Video_Activity_PicEdit.this.fileName = fileName;
                        // This rebuilds the location saveToPictures will use,
                        // Pictures/temp/<millis>.jpg, so the callback can find the file.
                        savedPath = String.valueOf(new File(pictureDirectory, tempDir+"/"+Video_Activity_PicEdit.this.fileName));
                        // The save runs asynchronously, and the result is handled in
                        // onPictureSaved because this activity is passed as the listener.
                        gpuImageView.saveToPictures(tempDir, Video_Activity_PicEdit.this.fileName, Video_Activity_PicEdit.this);
                    }
                });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the 0-100 progress onto the range of the selected filter
        switch (seekBar.getId()){
            case R.id.sk_blur:
                rangeMin = 0;
                rangeMax = 1;
                // Example for contrast: progress 50 gives 50 × (2 − 0.4) / 100 + 0.4 = 1.2.
                // Progress 0 gives 0.4 and progress 100 gives 2.
                currentValue = (progress * (rangeMax - rangeMin) / 100.0f + rangeMin);
                // Each slider calls setFilter, which replaces whatever filter was on the view.
                // Moving one slider therefore drops a chosen preset or another slider's effect
                // instead of stacking on it.
                gpuImageView.setFilter(new GPUImageGaussianBlurFilter(currentValue));
                // The label shows the raw progress, not the mapped filter value.
                blurText.setText(String.valueOf(progress));
                break;
            case R.id.sk_brightnes:
                rangeMin = -0.5f;
                rangeMax = 0.5f;
                // Brightness is centred on zero. Progress 0 maps to −0.5, progress 50 to 0, and
                // progress 100 to 0.5.
                currentValue = (progress * (rangeMax - rangeMin) / 100.0f + rangeMin);
                gpuImageView.setFilter(new GPUImageBrightnessFilter(currentValue));
                brightnessText.setText(String.valueOf(progress));
                break;
            case R.id.sk_contrast:
                rangeMin = 0.4f;
                rangeMax = 2f;
                currentValue = (progress * (rangeMax - rangeMin) / 100.0f + rangeMin);
                gpuImageView.setFilter(new GPUImageContrastFilter(currentValue));
                contrastText.setText(String.valueOf(progress));
                break;
            case R.id.sk_saturation:
                rangeMin = 0;
                rangeMax = 2;
                currentValue = (progress * (rangeMax - rangeMin) / 100.0f + rangeMin);
                gpuImageView.setFilter(new GPUImageSaturationFilter(currentValue));
                saturationText.setText(String.valueOf(progress));
                break;
            case R.id.hue_Seekbar:
                rangeMin = 0;
                rangeMax = 360;
                // Hue maps linearly onto degrees. For example, progress 25 gives 25 × 360 / 100 =
                // 90.
                currentValue = (progress * (rangeMax - rangeMin) / 100.0f + rangeMin);
                gpuImageView.setFilter(new GPUImageHueFilter(currentValue));
                hueText.setText(String.valueOf(progress));
                break;

        }
    }

    /**
     * Nothing happens on touch start or end, because filters are applied live on every progress
     * change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onFilterSelected(int position) {
        // The position indexes the preset list, and FilterUtils builds the matching filter. Like
        // the sliders, it replaces the view's current filter.
        this.gpuImageView.setFilter(FilterUtils.createFilter(position,activity));
    }

    @Override
    public void onPictureSaved(Uri uri) {
        File savedFile = new File(savedPath);

        // The cache copy gets a fresh timestamp, so its name can differ from the saved file's. The
        // temp subfolder is created first because the copy needs its parent directory to exist.
        File filteredImage = new File(getBaseContext().getCacheDir(), tempDir+"/"+System.currentTimeMillis()+".jpg");
        filteredImage.getParentFile().mkdirs();

        try {
            FileUtils.copyFile(savedFile, filteredImage);
        } catch (IOException e) {
            // A failed copy keeps the saved picture where it is and hands that path on instead.
            e.printStackTrace();
            filteredImage = savedFile;
        }

        // The public copy is deleted only once it stands in the cache folder.
        if (savedFile.exists() && filteredImage != savedFile) {
            FileUtils.deleteMediaFile(getContentResolver(), savedFile);
        }

        EditConstants.imagePath = filteredImage+"";
        Intent intent = new Intent();
        intent.putExtra("uri_new", EditConstants.imagePath);
        // The list position received on launch is echoed back so the caller replaces the right
        // image. It defaults to 0 if absent.
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        // Result code 1001 is what Video_ArrangeImageActivity checks, together with its request
        // code 100, before taking the new path.
        setResult(1001, intent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

}
