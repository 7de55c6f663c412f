package it.neokree.materialnavigationdrawer.elements;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.util.Utils;

/**
 * Drawer section holding a title, a target and two drawables that are scaled off the main thread.
 * The listener is told as each one finishes.
 */
public class MaterialAccount {
    /**
     * c fires when the given bitmap is ready, and d when the resource drawable is ready.
     */
    public interface OnAccountDataLoaded {
        public void c(MaterialAccount section);
        public void d(MaterialAccount section);
    }

    private String d;
    private String e;
    private Drawable a;
    private Drawable b;
    private Drawable c;
    private Resources i;
    private int f;
    private OnAccountDataLoaded j;
    private MaterialSection k;
    private boolean h;
    private String g;

    private class c_2 extends AsyncTask<Bitmap, Void, BitmapDrawable> {

        @Override
        protected BitmapDrawable doInBackground(Bitmap... bitmap) {
            Point p = Utils.c(i);
            Bitmap scaled = Utils.a(bitmap[0], p.x, p.y);

            // c is assigned on the background thread before onPostExecute runs, so main-thread
            // readers may see null until then.
            c =  new BitmapDrawable(i, Utils.a(scaled));

            return new BitmapDrawable(i, scaled);
        }

        @Override
        protected void onPostExecute(BitmapDrawable result) {
            a = result;
            if (j != null) j.c(MaterialAccount.this);
        }

    }

    private class b_3 extends AsyncTask<Integer , Void, BitmapDrawable> {

        @Override
        protected BitmapDrawable doInBackground(Integer... resId) {
            Point p = Utils.d(i);
            // The constructor's mode argument is used here as the resource id.
            Bitmap scaled = Utils.a(i, resId[0], p.x, p.y);

            return new BitmapDrawable(i, scaled);
        }

        @Override
        protected void onPostExecute(BitmapDrawable result) {
            b = result;
            if (j != null) j.d(MaterialAccount.this);
        }

    }

    public MaterialAccount(Resources resources, String sectionTitle, String sectionTarget, Bitmap target, int mode) {
        d = sectionTitle;
        e = sectionTarget;
        i = resources;

        // Scale the bitmap in the background only if not null
        if (target != null)  {
            new c_2().execute(target);
        }

        // Load and scale the drawable resource in the background
        new b_3().execute(mode);
    }

    public void a(int res) {
        f = res;
    }

    public void a(OnAccountDataLoaded listener){
        j = listener;
    }

    /**
     * Returns null until the resource task has finished.
     */
    public Drawable a(){
        return b;
    }

    /**
     * Returns null if no bitmap was given or its task is still running.
     */
    public Drawable b(){
        return c;
    }

    public String c(){
        return d;
    }

    public String d(){
        return e;
    }

    public int e(){
        return f;
    }

    /**
     * The row view is created once and reused. Later calls only refresh font, listener, icon,
     * title, notification and position.
     */
    public View a(Context ctx, Typeface font, MaterialSectionListener listener, boolean drawRipple, int position) {

        if(k == null) {
            // Layout 2 is the large-icon row. Position 2 makes a click also call the secondary
            // listener, if one is set.
            k = new MaterialSection<>(ctx, 2, drawRipple, 2);
            k.a();
        }

        k.a(font);
        k.a(listener);

        // The icon comes from the given bitmap and may still be null here.
        k.a(b());
        k.b(c());

        if(h) {
            k.a(g);
        }

        k.a(position);

        return k.d();

    }

    public void f() {
        Utils.a(a);
        Utils.a(c);
        Utils.a(b);
    }
}
