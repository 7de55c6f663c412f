package it.neokree.materialnavigationdrawer.elements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.neokree.materialnavigationdrawer.R;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.util.Utils;

/**
 * One drawer row. A ripple or plain layout is chosen at build time, and the selection state drives
 * background, text and icon colors.
 */
public class MaterialSection<Fragment> implements View.OnClickListener, View.OnTouchListener {

    private MaterialSectionListener h;
    private View c;
    private TextView d;
    private TextView e_3;
    private MaterialRippleLayout g_3;
    private ImageView f;
    private int a;
    private int b;
    private int o; // on touch color
    private int p; // unselected color
    private int q; // selected color
    private int r; // selected text and icon color
    private int s; // unselected icon color
    private int t;
    private int u; // unselected text color
    private int v; // notification text color
    private int w;

    private boolean i; // selected
    private boolean j; // if yes, the colors will be changed when selected
    private boolean k;
    private boolean l; // use ripple
    private boolean n; // clickable
    private boolean m; // icon keeps its own colors

    private String x;
    private Fragment y;
    private Intent z;
    private MaterialSectionListener A;

    /**
     * layout must be 0, 1 or 2. Layout 0 has no icon view, so f stays null. Ripple layouts are
     * used only when o() holds.
     */
    public MaterialSection(Context ctx, int layout, boolean ripple, int position) {
        l = ripple;

        if (o()) {
            // Ripple
            switch (layout) {
                case 0:
                    c = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section_ripple, null);
                    break;
                case 1:
                    c = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section_icon_ripple, null);
                    f = (ImageView) c.findViewById(R.id.section_icon);
                    break;
                case 2:
                    c = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section_icon_large_ripple, null);
                    f = (ImageView) c.findViewById(R.id.section_icon);
                    break;
            }
            d = (TextView) c.findViewById(R.id.section_text);
            e_3 = (TextView) c.findViewById(R.id.section_notification);
            g_3 = (MaterialRippleLayout) c.findViewById(R.id.section_ripple);
        } else {
            // Standard
            switch (layout) {
                case 0:
                    c = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section, null);

                    d = (TextView) c.findViewById(R.id.section_text);
                    e_3 = (TextView) c.findViewById(R.id.section_notification);
                    break;
                case 1:
                    c = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section_icon, null);

                    d = (TextView) c.findViewById(R.id.section_text);
                    f = (ImageView) c.findViewById(R.id.section_icon);
                    e_3 = (TextView) c.findViewById(R.id.section_notification);
                    break;
                case 2:
                    c = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section_icon_large, null);

                    d = (TextView) c.findViewById(R.id.section_text);
                    f = (ImageView) c.findViewById(R.id.section_icon);
                    e_3 = (TextView) c.findViewById(R.id.section_notification);
                    break;
            }
        }

        // using sectionStyle for parsing styles
        Resources.Theme theme = ctx.getTheme();
        TypedValue value = new TypedValue();
        theme.resolveAttribute(R.attr.sectionStyle, value, true);
        TypedArray style = theme.obtainStyledAttributes(value.resourceId, R.styleable.MaterialSection);
        try {
            // A value of 0 for the icon, text or notification colors means keep the layout's own
            // color, as the != 0 checks below show.
            o = style.getColor(R.styleable.MaterialSection_sectionBackgroundColorPressed, 0x16000000);
            p = style.getColor(R.styleable.MaterialSection_sectionBackgroundColor, 0xFFFFFF);
            q = style.getColor(R.styleable.MaterialSection_sectionBackgroundColorSelected, 0x0A000000);

            s = style.getColor(R.styleable.MaterialSection_sectionColorIcon, 0);
            u = style.getColor(R.styleable.MaterialSection_sectionColorText, 0);
            v = style.getColor(R.styleable.MaterialSection_sectionColorNotification, 0);

            if(u != 0) d.setTextColor(u);
            if(v != 0) e_3.setTextColor(v);

            if (!o()) {
                c.setBackgroundColor(p);
            } else {
                g_3.setRippleBackground(p);
                g_3.setRippleColor(o);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            style.recycle();
        }

        // Ripple rows take clicks through the ripple view. Plain rows take raw touches so the
        // pressed color can be painted by hand.
        if(o()) {
            g_3.setOnClickListener(this);
        } else {
            c.setOnTouchListener(this);
        }

        // Starts unselected, clickable and without selection recoloring. b holds the position that
        // n() checks after a click.
        i = false;
        j = false;
        k = false;
        n = true;
        m = false;
        b = position;
        w = 0;
    }

    /**
     * Returns this so calls can be chained.
     */
    public MaterialSection a(String msg) {
        // notification text
        e_3.setText(msg);

        return this;
    }

    /**
     * Once m is set, a(Drawable), b(), c() and n() no longer tint the icon.
     */
    public MaterialSection a() {
        // keep the icon's own colors
        m = true;
        if(f != null) Utils.a(f, 1.0f);

        return this;
    }

    // set selection
    @Override
    @SuppressLint("NewApi")
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN is consumed so the later UP or CANCEL is delivered. MOVE falls through and returns
        // false.
        if (n) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                c.setBackgroundColor(o);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (i) {
                    c.setBackgroundColor(q);
                } else {
                    c.setBackgroundColor(p);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // UP selects the row even if the finger has left it.
                c.setBackgroundColor(q);
                n();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (n) {
            // Registered only on ripple rows, so g_3 is set here.
            g_3.setRippleBackground(q);
            n();
        }
    }

    // selection
    public void b() {
        // Marks the row selected without calling any listener, unlike n().
        i = true;
        if (!o()) {
            c.setBackgroundColor(q);
        } else {
            g_3.setRippleBackground(q);
        }
        // Text and icon are recolored only when j is set.
        if (j) {
            d.setTextColor(r);
            if (f != null && !m) {
                f.setColorFilter(r);
                Utils.a(f, 1.0f);
            }
        }
    }

    public void c() {
        i = false;
        if (!o()) {
            c.setBackgroundColor(p);
        } else {
            g_3.setRippleBackground(p);
        }
        if (j) {
            d.setTextColor(u);
            if (f != null && !m) {
                f.setColorFilter(s);
                // The unselected icon gets 0.54f, the selected one 1.0f.
                Utils.a(f, 0.54f);
            }
        }
    }

    // setNumber
    public void a(int res) {
        a = res;
    }

    // onClick
    public void a(MaterialSectionListener listener) {
        h = listener;
    }

    // setTitle
    public void b(String title) {
        x = title;
        d.setText(title);
    }

    // SetIcon
    public void a(Drawable res) {
        // Needs an icon layout (1 or 2). With layout 0, f is null.
        f.setImageDrawable(res);
        if(!m) f.setColorFilter(s);
    }

    // fragment target
    public void a(Fragment fragment){
        y = fragment;
    }

    // activity target
    public void a(Intent intent){
        z = intent;
    }

    // secondary listener
    public void b(MaterialSectionListener secondaryListener){
        A = secondaryListener;
    }

    // font
    public void a(Typeface font) {
        d.setTypeface(font);
        e_3.setTypeface(font);
    }

    public void a(boolean clickable) {
        n = clickable;
    }

    public View d() {
        return c;
    }

    public String e() {
        return x;
    }

    public int f() {
        return a;
    }

    public int g() {
        return b;
    }

    public Fragment h() {
        return y;
    }

    public Intent i() {
        return z;
    }

    public boolean j() {
        return j;
    }

    public boolean k() {
        return k;
    }

    public int l() {
        return r;
    }

    public int m() {
        return t;
    }

    /**
     * Selects the row and notifies h. Position 1 deselects right afterwards, and position 2 also
     * calls A.
     */
    private void n() {
        i = true;
        if (j) {
            d.setTextColor(r);
            if(f != null && !m) {
                f.setColorFilter(r);
                Utils.a(f, 1.0f);
            }
        }

        if (h != null) {
            h.a(this);
        }

        if(g() == 1) c();

        if(g() == 2 && A!= null) A.a(this);
    }

    private boolean o() {
        // Ripple is used only on API 14 and up, and only when requested.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && l);
    }
}
