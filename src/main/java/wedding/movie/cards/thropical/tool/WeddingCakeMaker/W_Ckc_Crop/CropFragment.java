/*
 * Builds the crop screen: the view starts loading the picked photo as soon as it is created.
 * Tapping done compresses the current crop selection to PNG in the app cache. Only when that write
 * succeeds is the file's uri passed to the host activity, which is cast to W_Ckc_CropActivity.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker.W_Ckc_Crop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import wedding.movie.cards.thropical.tool.Common.AppConstants;
import wedding.movie.cards.thropical.tool.R;

/**
 * Shows the picked photo (AppConstants.pickedImageUri) in a crop view; done writes the cropped
 * part to a cache file and hands its uri to W_Ckc_CropActivity.handlePickedImage.
 */
public class CropFragment extends Fragment {
    private CropImageView cropView;

    public static CropFragment newInstance() {
        return new CropFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wck_fragment_crop, container, false);
        this.cropView = view.findViewById(R.id.wck_crop_view);
        // Loading is asynchronous; the crop is read only later, when done is tapped.
        this.cropView.setImageUriAsync(AppConstants.pickedImageUri);
        view.findViewById(R.id.wck_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is fixed, so each crop overwrites the previous one in the cache folder.
                File file = new File(requireContext().getCacheDir(), "cropped.png");
                // try-with-resources closes the stream before the uri is handed on, so the file is
                // fully written when it is read.
                try (OutputStream stream = new FileOutputStream(file)) {
                    CropFragment.this.cropView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, stream);
                } catch (IOException e) {
                    e.printStackTrace();
                    // After a write error the activity is not called, so no uri to a partly
                    // written file is passed on.
                    return;
                }
                ((W_Ckc_CropActivity) requireActivity()).handlePickedImage(Uri.fromFile(file));
            }
        });
        return view;
    }
}
