package it.neokree.materialnavigationdrawer.a;

import android.view.View;

/**
 * Holds a single view, which is exposed read-only.
 */
public class d_2 {
    private View a;

    public d_2(View a) {
        this.a = a;
    }

    public View a(){
        return a;
    }
}
