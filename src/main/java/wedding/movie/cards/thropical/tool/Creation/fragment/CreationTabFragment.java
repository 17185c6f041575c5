/*
 * Wires four tab labels to one click handler. The handler builds a new gallery fragment for the
 * tapped tab, marks only that tab as selected, and swaps the fragment into the tab container. The
 * first tab is shown as soon as the view is created.
 */
package wedding.movie.cards.thropical.tool.Creation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import wedding.movie.cards.thropical.tool.Creation.gallery.CakeCreationFragment;
import wedding.movie.cards.thropical.tool.Creation.gallery.CardCreationFragment;
import wedding.movie.cards.thropical.tool.Creation.gallery.DownloadedFramesFragment;
import wedding.movie.cards.thropical.tool.Creation.gallery.VideoCreationFragment;
import wedding.movie.cards.thropical.tool.R;

/**
 * My creations: one tab for each kind of saved work, each showing its gallery fragment.
 */
public class CreationTabFragment extends Fragment implements View.OnClickListener {

    private TextView[] tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creation_tab, container, false);
        this.tabs = new TextView[]{
                view.findViewById(R.id.tabCards),
                view.findViewById(R.id.tabCakes),
                view.findViewById(R.id.tabFrames),
                view.findViewById(R.id.tabVideos)};
        for (TextView tab : this.tabs) {
            tab.setOnClickListener(this);
        }
        // Shows the cards gallery as the starting tab and marks that tab selected.
        onClick(this.tabs[0]);
        return view;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        switch (v.getId()) {
            case R.id.tabCakes:
                fragment = new CakeCreationFragment();
                break;
            case R.id.tabFrames:
                fragment = new DownloadedFramesFragment();
                break;
            case R.id.tabVideos:
                fragment = new VideoCreationFragment();
                break;
            // Any id not matched above, including the cards tab, falls through to the cards
            // gallery.
            default:
                fragment = new CardCreationFragment();
                break;
        }
        for (TextView tab : this.tabs) {
            tab.setSelected(tab == v);
        }
        // replace drops the previous gallery, and each tap makes a new fragment, so tapping the
        // open tab again reloads it. The transaction is not added to the back stack, so back
        // leaves the screen instead of returning to the previous tab.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_container, fragment).commit();
    }
}
