package it.neokree.materialnavigationdrawer.elements;

import android.view.View;

/**
 * Holds a single view, which is exposed read-only.
 */
public class MaterialSubheader {
    private View a;

    public MaterialSubheader(View a) {
        this.a = a;
    }

    public View a(){
        return a;
    }
}
