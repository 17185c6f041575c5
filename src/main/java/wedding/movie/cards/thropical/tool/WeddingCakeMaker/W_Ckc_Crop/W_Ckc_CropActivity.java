/*
 * Lets the user pick an image from the system gallery, then sends the decoded bitmap to another
 * screen through static fields in AppConstants. onCreate reads the "WPF" extra into source and
 * then calls pickImage. When the picker returns RESULT_OK for request code 20, onActivityResult
 * stores the picked URI in AppConstants.pickedImageUri and adds a CropFragment to R.id.container.
 * handlePickedImage uses source to choose the destination screen, and each of its branches
 * finishes this activity.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_Crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_EditActivity;
import wedding.movie.cards.thropical.tool.WeddingPhotoFrame.WPF_Activity.WPF_EditActivity;
import wedding.movie.cards.thropical.tool.WeddingPhotoFrame.WPF_Activity.WPF_SelectFrameActivity;

public class W_Ckc_CropActivity extends AppCompatActivity {

    /**
     * Holds the "WPF" extra, read in onCreate before the picker opens; handlePickedImage matches
     * it against "photoframe", "photoframe2" or "null".
     */
    String source ;

    /**
     * Decodes the whole stream at full size with no sampling; any exception while opening,
     * decoding or closing is printed and null is returned.
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar up arrow behave like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        File folder = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String picturesFolder = folder.getPath();

        // The public Pictures folder path is passed as the picker's data URI, with the type set to
        // any image.
        intent.setDataAndType(Uri.parse(picturesFolder), "image/*");

        // Request code 20 is the only code onActivityResult acts on.
        startActivityForResult(intent, 20);
    }

    public void handlePickedImage(Uri uri) {
        // Stops any new screen from opening or any shared bitmap from changing once this activity
        // is already closing.
        if (isFinishing()) {
            return;
        }

        if (source == "photoframe" || source.equals("photoframe")) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Intent intent = new Intent(W_Ckc_CropActivity.this, WPF_SelectFrameActivity.class);
                // Both frame fields get the same bitmap object.
                AppConstants.frameBitmap = bitmap;
                AppConstants.photoFrameBitmap = bitmap;
                startActivity(intent);
                finish();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                finish();
            }
        }

        if (source == "photoframe2" || source.equals("photoframe2")) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Intent intent = new Intent(W_Ckc_CropActivity.this, WPF_EditActivity.class);
                AppConstants.frameBitmap = bitmap;
                AppConstants.photoFrameBitmap = bitmap;
                // editFrame is the only difference from the "photoframe" branch besides the target
                // screen.
                AppConstants.editFrame = true;
                startActivity(intent);
                finish();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                finish();
            }
        }

        if (source == "null" || source.equals("null")) {
            // Unlike the frame branches, this path has no IOException handling; if decoding fails,
            // mainBitmap becomes null and the editor still opens.
            AppConstants.mainBitmap = loadBitmapFromUri(getApplicationContext(), uri);
            W_Ckc_CropActivity.this.startActivity(new Intent(W_Ckc_CropActivity.this.getApplicationContext(), W_Ckc_EditActivity.class));
            finish();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker closes this screen.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }

        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 20) {
                // The URI is kept in shared static state rather than passed as a fragment
                // argument.
                AppConstants.pickedImageUri = data.getData();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.container, CropFragment.newInstance());
                transaction.commit();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wed_cake_activity_crop);


        // source must be set before pickImage runs, because the picker result is handled against
        // it.
        source = getIntent().getStringExtra("WPF");
        pickImage();
    }
}
