/*
 * Removes parts of AppConstants.eraseBitmap and saves the result back into shared state. initViews
 * wires the buttons and seek bars, then posts setupImage so the bitmap is fitted to mainLayout's
 * laid-out size. setupImage stacks two EraseView layers: eraseView is edited, and previewView, set
 * to mode 5, is shown only by the restore tool. Each tool button hides both seek panels, marks
 * only its own button as selected, shows its panel if it has one, and switches eraseView to a
 * numbered mode. Save runs SaveMaskTask, which stores the trimmed final bitmap in both eraseBitmap
 * and mainBitmap, returns result -1 and closes the screen.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.eraser.BitmapUtils;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.eraser.EraseView;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.touch.PhotoTouchListener;

public class W_Ckc_EraseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tool panel that slides up when the auto, manual or restore tool is chosen.
     */
    private FrameLayout bottomLayer;
    private RelativeLayout mainLayout;
    public ImageView autoButton;
    private LinearLayout offsetLayout;
    /**
     * Editable layer; it is created only in setupImage, so every seek bar listener that touches it
     * relies on setupImage having already run.
     */
    private EraseView eraseView;
    public ImageView manualButton;
    public ImageView restoreButton;
    private SeekBar radiusSeekBar;
    private ImageView redoButton;
    private ImageView saveButton;
    private SeekBar thresholdSeekBar;
    private LinearLayout thresholdLayout;
    /**
     * Second EraseView placed under eraseView; made visible only by the restore tool.
     */
    private EraseView previewView;
    private ImageView backButton;
    private ImageView undoButton;
    public ImageView zoomButton;
    /**
     * offsetSeekBar belongs to the manual and restore panel, autoOffsetSeekBar to the auto tool;
     * both map to the same eraseView offset.
     */
    private SeekBar offsetSeekBar,autoOffsetSeekBar;

    private void initViews() {
        saveButton = (ImageView) findViewById(R.id.ivSave);
        saveButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);


        zoomButton = (ImageView) findViewById(R.id.iv_Zoom);
        zoomButton.setOnClickListener(this);

        restoreButton = (ImageView) findViewById(R.id.iv_Restore);
        restoreButton.setOnClickListener(this);

        autoButton = (ImageView) findViewById(R.id.iv_Auto);
        autoButton.setOnClickListener(this);

        manualButton = (ImageView) findViewById(R.id.iv_Manual);
        manualButton.setOnClickListener(this);

        redoButton = (ImageView) findViewById(R.id.iv_Redo);
        redoButton.setOnClickListener(this);

        undoButton = (ImageView) findViewById(R.id.iv_Undo);
        undoButton.setOnClickListener(this);

        offsetLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);

        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);

        thresholdLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);

        autoOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar1);
        autoOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both offset bars write the same eraseView offset, so a change made on either bar
                // also applies to the other tool.
                eraseView.setOffset(progress - 300);
                eraseView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same progress-to-offset mapping as autoOffsetSeekBar: progress 500 gives an offset
                // of 200, progress 0 gives -300.
                eraseView.setOffset(progress - 300);
                eraseView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        // Deferred with post so it runs after the pending layout pass, when mainLayout's width and
        // height are known for resizing the bitmap.
        mainLayout.post(new Runnable() {
            public void run() {
                setupImage(AppConstants.eraseBitmap);
            }
        });
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius is progress plus 10, so the initial progress of 18 from setupImage gives
                // a radius of 28.
                eraseView.setRadius(progress + 10);
                eraseView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Threshold is progress plus 10; the initial progress of 20 gives 30.
                eraseView.setThreshold(seekBar.getProgress() + 10);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        bottomLayer = (FrameLayout) findViewById(R.id.bootmlayer);
    }

    /**
     * onPreExecute shows a blocking dialog on the UI thread, doInBackground builds the result, and
     * onPostExecute closes the dialog and finishes the activity.
     */
    private class SaveMaskTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        @SuppressLint("WrongThread")
        protected String doInBackground(String... strings) {
            publishProgress(new String[]{"Sleeping..."});
            // eraseBitmap briefly holds the untrimmed bitmap, then the next line replaces it.
            Bitmap bitmap = AppConstants.eraseBitmap = eraseView.getFinalBitmap();
            // If every pixel is transparent, trimTransparent returns null, so both shared fields
            // become null.
            AppConstants.mainBitmap = AppConstants.eraseBitmap = W_Ckc_EraseActivity.this.trimTransparent(bitmap);
            return null;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // -1 is Activity.RESULT_OK, which tells the caller that a new bitmap is in
            // AppConstants.
            W_Ckc_EraseActivity.this.setResult(-1);
            W_Ckc_EraseActivity.this.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(W_Ckc_EraseActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
    }

    /**
     * Each tool calls this first, so at most one seek panel stays visible after a switch.
     */
    private void hideSeekLayouts() {
        offsetLayout.setVisibility(View.GONE);
        thresholdLayout.setVisibility(View.GONE);
    }

    /**
     * Must run after layout, because it sizes the bitmap to mainLayout and reads main_rel_parent's
     * current size.
     */
    private void setupImage(Bitmap bitmap) {
        eraseView = new EraseView(this);
        previewView = new EraseView(this);
        eraseView.setImageBitmap(BitmapUtils.resizeBitmap(bitmap,
                mainLayout.getWidth(),
                mainLayout.getHeight()));
        // Starts in mode 0 with editing off, the same state the zoom tool sets.
        eraseView.setEditingEnabled(false);
        eraseView.setMODE(0);
        eraseView.invalidate();
        // These calls fire the listeners now that eraseView exists: offset 500 becomes 200, radius
        // 18 becomes 28, and threshold 20 becomes 30.
        offsetSeekBar.setProgress(500);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        // Takes main_rel_parent's current pixel size and reapplies it at the end as fixed layout
        // params, which pins the parent to that size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layout.getWidth(), layout.getHeight());
        // Clears any earlier layers and scaling before adding the new pair.
        mainLayout.removeAllViews();
        mainLayout.setScaleX(1.0f);
        mainLayout.setScaleY(1.0f);
        // previewView is added first, so eraseView is drawn on top of it.
        mainLayout.addView(previewView);
        mainLayout.addView(eraseView);
        layout.setLayoutParams(params);
        previewView.setMODE(5);
        previewView.setEditingEnabled(false);
        eraseView.invalidate();
        previewView.setVisibility(View.GONE);
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if it is fully transparent.
    Bitmap trimTransparent(Bitmap sourceBitmap) {
        // The borders start at values that no pixel can produce, so the first pixel with alpha
        // sets all four; if none is found, rightBorder stays -1, below leftBorder. For example, a
        // 4x3 bitmap whose only opaque pixels are at (1,0) and (2,2) ends with left 1, right 2,
        // top 0 and bottom 2, giving a 2x3 crop.
        int leftBorder = sourceBitmap.getWidth(), rightBorder = -1, topBorder = sourceBitmap.getHeight(), bottomBorder = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++)
            for (int x = 0; x < sourceBitmap.getWidth(); x++)
                if (((sourceBitmap.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < leftBorder)
                        leftBorder = x;
                    if (x > rightBorder)
                        rightBorder = x;
                    if (y < topBorder)
                        topBorder = y;
                    if (y > bottomBorder)
                        bottomBorder = y;
                }
        return rightBorder < leftBorder || bottomBorder < topBorder ? null :
                Bitmap.createBitmap(sourceBitmap, leftBorder, topBorder,
                        rightBorder - leftBorder + 1,
                        bottomBorder - topBorder + 1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 111 is passed on as OK, and this screen closes.
        if (requestCode == 111 && resultCode == -1) {
            setResult(-1);
            finish();
        }
    }

    public void onClick(View v) {
        // A slide-up of 200 px that the tool buttons play on bottomLayer; fillAfter keeps it at the
        // end position.
        Animation animation = new TranslateAnimation(0, 0, 200, 0);
        switch (v.getId()) {
            case R.id.ivBack:
                // Back closes without setting a result, so none of the edits are stored in
                // AppConstants.
                finish();
                return;
            case R.id.ivSave:
                hideSeekLayouts();
                // Hides the preview so it is not showing while the task reads eraseView's final
                // bitmap.
                previewView.setVisibility(View.GONE);
                new SaveMaskTask().execute(new String[0]);
                return;
            case R.id.iv_Auto:
                manualButton.setSelected(false);
                autoButton.setSelected(true);
                restoreButton.setSelected(false);
                zoomButton.setSelected(false);
                hideSeekLayouts();
                previewView.setVisibility(View.GONE);
                // Auto mode syncs autoOffsetSeekBar but shows only the threshold layout, not
                // offsetLayout.
                autoOffsetSeekBar.setProgress(eraseView.getOffset() + 300);
                thresholdLayout.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                bottomLayer.startAnimation(animation);
                eraseView.setEditingEnabled(true);
                // Removes the pan listener that the zoom tool may have set, so touches go to
                // eraseView.
                mainLayout.setOnTouchListener(null);
                // Mode 2 with editing on; only the threshold panel is shown for this tool.
                eraseView.setMODE(2);
                eraseView.invalidate();
                return;
            case R.id.iv_Manual:
                manualButton.setSelected(true);
                autoButton.setSelected(false);
                restoreButton.setSelected(false);
                zoomButton.setSelected(false);
                hideSeekLayouts();
                previewView.setVisibility(View.GONE);
                offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                eraseView.setEditingEnabled(true);
                mainLayout.setOnTouchListener(null);
                // Mode 1 with editing on, with the offset panel shown.
                eraseView.setMODE(1);
                eraseView.invalidate();
                offsetLayout.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                bottomLayer.startAnimation(animation);
                return;
            case R.id.iv_Redo:
                final ProgressDialog redoProgressDlg = ProgressDialog.show(this,
                        "", getString(R.string.redoing) + "...", true);
                redoProgressDlg.setCancelable(false);

                // The redo itself runs on the UI thread through runOnUiThread; this background
                // thread only keeps the dialog up for the 500 ms sleep and then dismisses it.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    eraseView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoProgressDlg.dismiss();
                    }
                });
                thread.start();
                return;
            case R.id.iv_Restore:
                manualButton.setSelected(false);
                autoButton.setSelected(false);
                restoreButton.setSelected(true);
                zoomButton.setSelected(false);
                hideSeekLayouts();
                // Restore is the only tool that shows previewView under the editable layer.
                previewView.setVisibility(View.VISIBLE);
                offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                offsetLayout.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                bottomLayer.startAnimation(animation);
                eraseView.setEditingEnabled(true);
                mainLayout.setOnTouchListener(null);
                // Mode 4 with editing on, using the same offset panel as the manual tool.
                eraseView.setMODE(4);
                eraseView.invalidate();
                return;
            case R.id.iv_Undo:
                final ProgressDialog undoProgressDlg = ProgressDialog.show(this,
                        "", getString(R.string.undoing) + "...", true);
                undoProgressDlg.setCancelable(false);
                // Same pattern as redo: undo is posted to the UI thread, and the dialog is
                // dismissed from this thread after 500 ms.
                new Thread(new Runnable() {

                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    eraseView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoProgressDlg.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Zoom:
                manualButton.setSelected(false);
                autoButton.setSelected(false);
                restoreButton.setSelected(false);
                zoomButton.setSelected(true);
                hideSeekLayouts();
                previewView.setVisibility(View.GONE);
                // Zoom turns editing off and gives touches to a PhotoTouchListener on mainLayout;
                // it has no panel and no slide animation.
                eraseView.setEditingEnabled(false);
                mainLayout.setOnTouchListener(new PhotoTouchListener());
                eraseView.setMODE(0);
                eraseView.invalidate();
                return;
            default:
                return;
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wed_cake_activity_ereseactivity);
        initViews();
    }

    protected void onResume() {
        super.onResume();
        // Logs at ASSERT priority under the tag "flow" each time the screen resumes.
        Log.println(Log.ASSERT, "flow", "Eraseactivity");

    }
}
