package it.neokree.materialnavigationdrawer.elements;

import android.view.View;

/**
 * The drawer's subheader element, held as a single view, which is exposed read-only.
 */
public class MaterialSubheader {
    private View view;

    public MaterialSubheader(View view) {
        this.view = view;
    }

    public View getView(){
        return view;
    }
}
