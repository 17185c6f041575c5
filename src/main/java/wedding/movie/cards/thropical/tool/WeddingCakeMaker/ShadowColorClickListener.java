/*
 * Opens a colour dialog, built through b_2 and seeded with the activity's initialColor, when the
 * shadow colour swatch is tapped. A colour confirmed with "ok" is handled by
 * ShadowColorPickedListener, which is given this listener and through it reaches both the activity
 * and the preview TextView kept here.
 */
package wedding.movie.cards.thropical.tool.WeddingCakeMaker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import c.b.a.c_2;
import c.b.a.d_2;
import c.b.a.e_2;
import c.b.a.k.b_2;

class ShadowColorClickListener implements View.OnClickListener {
    final W_Ckc_AddTextActivity activity;
    final TextView textView;

    ShadowColorClickListener(W_Ckc_AddTextActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        b_2 builder = b_2.p(activity);
        // The dialog starts from the activity's initialColor, which stays at -1 here.
        builder.g(activity.initialColor);
        builder.o(c_2.c_3.CIRCLE);
        builder.c(12);
        builder.k(new d_2() {
            @Override
            public void a(int color) {
            }
        });
        builder.l(new e_2() {
            @Override
            public void a(int color) {
            }
        });
        // Passing this listener rather than only the activity is what lets the ok callback also
        // recolour textView.
        builder.m("ok", new ShadowColorPickedListener(this));
        builder.j("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.n(true);
        builder.i(ContextCompat.getColor(activity,
                android.R.color.holo_blue_bright));
        builder.b().show();
    }
}
