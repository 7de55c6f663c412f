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
 * Drawer account holding a title, a subtitle and two drawables that are scaled off the main thread.
 * The listener is told as each one finishes.
 */
public class MaterialAccount {
    /**
     * onUserPhotoLoaded fires when the given photo is ready, and onBackgroundLoaded when the
     * background resource is ready.
     */
    public interface OnAccountDataLoaded {
        public void onUserPhotoLoaded(MaterialAccount account);
        public void onBackgroundLoaded(MaterialAccount account);
    }

    private String title;
    private String subTitle;
    private Drawable photo;
    private Drawable background;
    private Drawable circularPhoto;
    private Resources resources;
    private int accountNumber;
    private OnAccountDataLoaded listener;
    private MaterialSection sectionView;
    private boolean hasNotifications;
    private String notifications;

    private class ResizePhotoBitmap extends AsyncTask<Bitmap, Void, BitmapDrawable> {

        @Override
        protected BitmapDrawable doInBackground(Bitmap... bitmap) {
            Point p = Utils.getUserPhotoSize(resources);
            Bitmap scaled = Utils.resizeBitmap(bitmap[0], p.x, p.y);

            // circularPhoto is assigned on the background thread before onPostExecute runs, so
            // main-thread readers may see null until then.
            circularPhoto =  new BitmapDrawable(resources, Utils.getCroppedBitmapDrawable(scaled));

            return new BitmapDrawable(resources, scaled);
        }

        @Override
        protected void onPostExecute(BitmapDrawable result) {
            photo = result;
            if (listener != null) listener.onUserPhotoLoaded(MaterialAccount.this);
        }

    }

    private class ResizeBackgroundResource extends AsyncTask<Integer , Void, BitmapDrawable> {

        @Override
        protected BitmapDrawable doInBackground(Integer... resId) {
            Point p = Utils.getBackgroundSize(resources);
            // The constructor's background argument is a drawable resource id.
            Bitmap scaled = Utils.resizeBitmapFromResource(resources, resId[0], p.x, p.y);

            return new BitmapDrawable(resources, scaled);
        }

        @Override
        protected void onPostExecute(BitmapDrawable result) {
            background = result;
            if (listener != null) listener.onBackgroundLoaded(MaterialAccount.this);
        }

    }

    public MaterialAccount(Resources resources, String title, String subTitle, Bitmap photo, int background) {
        this.title = title;
        this.subTitle = subTitle;
        this.resources = resources;

        // Scale the bitmap in the background only if not null
        if (photo != null)  {
            new ResizePhotoBitmap().execute(photo);
        }

        // Load and scale the drawable resource in the background
        new ResizeBackgroundResource().execute(background);
    }

    public void setAccountNumber(int number) {
        accountNumber = number;
    }

    public void setAccountListener(OnAccountDataLoaded listener){
        this.listener = listener;
    }

    /**
     * Returns null until the resource task has finished.
     */
    public Drawable getBackground(){
        return background;
    }

    /**
     * Returns null if no bitmap was given or its task is still running.
     */
    public Drawable getCircularPhoto(){
        return circularPhoto;
    }

    public String getTitle(){
        return title;
    }

    public String getSubTitle(){
        return subTitle;
    }

    public int getAccountNumber(){
        return accountNumber;
    }

    /**
     * The row view is created once and reused. Later calls only refresh font, listener, icon,
     * title, notification and position.
     */
    public View getSectionView(Context ctx, Typeface font, MaterialSectionListener listener, boolean rippleSupport, int position) {

        if(sectionView == null) {
            // Icon type 2 is the large-icon row. Target 2 (a listener) makes a click also call the
            // target listener, if one is set.
            sectionView = new MaterialSection<>(ctx, 2, rippleSupport, 2);
            sectionView.useRealColor();
        }

        sectionView.setTypeface(font);
        sectionView.setOnClickListener(listener);

        // The icon comes from the given bitmap and may still be null here.
        sectionView.setIcon(getCircularPhoto());
        sectionView.setTitle(getTitle());

        if(hasNotifications) {
            sectionView.setNotificationsText(notifications);
        }

        sectionView.setPosition(position);

        return sectionView.getView();

    }

    public void recycle() {
        Utils.recycleDrawable(photo);
        Utils.recycleDrawable(circularPhoto);
        Utils.recycleDrawable(background);
    }
}
