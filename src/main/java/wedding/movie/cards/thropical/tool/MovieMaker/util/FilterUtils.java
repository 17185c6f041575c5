/*
 * Lists the editor's eight preset filters and turns a chosen list position into a new GPUImage
 * filter. The order in getFilterItems and the cases of createFilter must stay in step, because the
 * position tapped in the list is the number passed to createFilter.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.util;

import android.content.Context;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import wedding.movie.cards.thropical.tool.R;

/**
 * The preset filters of the photo editor, in list order.
 */
public class FilterUtils {

    /**
     * Builds a new list on each call, with positions 0 to 7 running from Normal to Emboss.
     */
    public static ArrayList<FilterItem> getFilterItems() {
        ArrayList<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem(R.drawable.video_filter_normal, "Normal"));
        items.add(new FilterItem(R.drawable.video_filter_sepia, "Sepia"));
        items.add(new FilterItem(R.drawable.video_filter_gray, "Gray"));
        items.add(new FilterItem(R.drawable.video_filter_sketch, "Sketch"));
        items.add(new FilterItem(R.drawable.video_filter_invert, "Invert"));
        items.add(new FilterItem(R.drawable.video_filter_vignette, "Vignette"));
        items.add(new FilterItem(R.drawable.video_filter_poster, "Poster"));
        items.add(new FilterItem(R.drawable.video_filter_emboss, "Emboss"));
        return items;
    }

    /** The filter at position of getFilterItems(); position 0 and any other leave the photo as it is. */
    public static GPUImageFilter createFilter(int position, Context context) {
        // Each case number is the index of the item of the same name in getFilterItems; for
        // example position 4, Invert, gives the colour-invert filter. Reordering only one side
        // would apply a different filter from the one shown.
        switch (position) {
            case 1:
                return new GPUImageSepiaToneFilter();
            case 2:
                return new GPUImageGrayscaleFilter();
            case 3:
                return new GPUImageSketchFilter();
            case 4:
                return new GPUImageColorInvertFilter();
            case 5:
                return new GPUImageVignetteFilter();
            case 6:
                return new GPUImagePosterizeFilter();
            case 7:
                return new GPUImageEmbossFilter();
            default:
                // Each call returns a new filter object, so no filter state is shared between
                // uses.
                return new GPUImageFilter();
        }
    }
}
