// Stands in for Glide under its obfuscated name: hands on to Glide 3.7.0 (with, load, into).
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class c_2 {
    private final RequestManager manager;
    private DrawableTypeRequest<String> request;

    private c_2(RequestManager manager) {
        this.manager = manager;
    }

    public static c_2 b(Context context) {
        return new c_2(Glide.with(context));
    }

    public c_2 a(String url) {
        request = manager.load(url);
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
