/*
 * A single navigation-drawer row with a title, an optional icon and a notification label, inflated
 * from one of six layouts chosen by icon type and ripple support. Colors come from the theme's
 * sectionStyle attribute. Input reaches the row through onClick on ripple layouts or onTouch on
 * plain ones, and both end in afterClick, which selects the row, notifies the listener and acts on
 * the target type. select and unSelect change the background and, when hasSectionColor is set, the
 * text and icon colors. The class never deselects other rows, and the targets it stores are read
 * back by the caller through the getters.
 */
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
 * Fragment is a type parameter, not the Android class, so any object type can be stored as the
 * fragment target.
 */
public class MaterialSection<Fragment> implements View.OnClickListener, View.OnTouchListener {

    /**
     * listener hears every click; targetListener is called only for target type 2.
     */
    private MaterialSectionListener listener;
    private View view;
    private TextView text;
    private TextView notifications;
    private MaterialRippleLayout ripple;
    private ImageView icon;
    private int position;
    /**
     * Target kind fixed at construction: afterClick deselects again for 1 and calls targetListener
     * for 2; other values only notify the listener.
     */
    private int targetType;
    private int colorPressed; // on touch color
    private int colorUnpressed; // unselected color
    private int colorSelected; // selected color
    private int sectionColor; // selected text and icon color
    private int iconColor; // unselected icon color
    private int colorDark;
    private int textColor; // unselected text color
    private int notificationColor; // notification text color
    private int numberNotifications;

    private boolean isSelected;
    private boolean hasSectionColor; // if yes, the colors will be changed when selected
    private boolean hasColorDark;
    private boolean rippleSupport;
    private boolean touchable; // clickable
    private boolean realColor; // icon keeps its own colors

    private String title;
    private Fragment targetFragment;
    private Intent targetIntent;
    private MaterialSectionListener targetListener;

    /**
     * iconType must be 0, 1 or 2. Type 0 has no icon view, so icon stays null. Ripple layouts are
     * used only when rippleAnimationSupport() holds.
     */
    public MaterialSection(Context ctx, int iconType, boolean hasRippleSupport, int target) {
        // Must be set before rippleAnimationSupport() runs just below, because that check reads
        // it.
        rippleSupport = hasRippleSupport;

        // On ripple rows the text, notification and ripple views are looked up after the switch,
        // so every ripple layout must contain all three ids.
        if (rippleAnimationSupport()) {
            // Ripple
            switch (iconType) {
                case 0:
                    view = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section_ripple, null);
                    break;
                case 1:
                    view = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section_icon_ripple, null);
                    icon = (ImageView) view.findViewById(R.id.section_icon);
                    break;
                case 2:
                    view = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section_icon_large_ripple, null);
                    icon = (ImageView) view.findViewById(R.id.section_icon);
                    break;
            }
            text = (TextView) view.findViewById(R.id.section_text);
            notifications = (TextView) view.findViewById(R.id.section_notification);
            ripple = (MaterialRippleLayout) view.findViewById(R.id.section_ripple);
        } else {
            // Standard
            switch (iconType) {
                // Plain layouts have no ripple view, so ripple stays null; every later use of
                // ripple sits behind rippleAnimationSupport().
                case 0:
                    view = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section, null);

                    text = (TextView) view.findViewById(R.id.section_text);
                    notifications = (TextView) view.findViewById(R.id.section_notification);
                    break;
                case 1:
                    view = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section_icon, null);

                    text = (TextView) view.findViewById(R.id.section_text);
                    icon = (ImageView) view.findViewById(R.id.section_icon);
                    notifications = (TextView) view.findViewById(R.id.section_notification);
                    break;
                case 2:
                    view = LayoutInflater.from(ctx).inflate(R.layout.layout_material_section_icon_large, null);

                    text = (TextView) view.findViewById(R.id.section_text);
                    icon = (ImageView) view.findViewById(R.id.section_icon);
                    notifications = (TextView) view.findViewById(R.id.section_notification);
                    break;
            }
        }

        // using sectionStyle for parsing styles
        Resources.Theme theme = ctx.getTheme();
        TypedValue value = new TypedValue();
        // Passing true follows references, so value.resourceId is the style resource whose
        // MaterialSection attributes are read next.
        theme.resolveAttribute(R.attr.sectionStyle, value, true);
        TypedArray style = theme.obtainStyledAttributes(value.resourceId, R.styleable.MaterialSection);
        try {
            // These are ARGB defaults: pressed is black at alpha 0x16, unpressed 0xFFFFFF has
            // alpha 0 and is fully transparent, and selected is black at alpha 0x0A.
            colorPressed = style.getColor(R.styleable.MaterialSection_sectionBackgroundColorPressed, 0x16000000);
            colorUnpressed = style.getColor(R.styleable.MaterialSection_sectionBackgroundColor, 0xFFFFFF);
            colorSelected = style.getColor(R.styleable.MaterialSection_sectionBackgroundColorSelected, 0x0A000000);

            // A value of 0 means unset: the text and notification colors then stay as the layout
            // defines them, but iconColor 0 is still passed to setColorFilter.
            iconColor = style.getColor(R.styleable.MaterialSection_sectionColorIcon, 0);
            textColor = style.getColor(R.styleable.MaterialSection_sectionColorText, 0);
            notificationColor = style.getColor(R.styleable.MaterialSection_sectionColorNotification, 0);

            if(textColor != 0) text.setTextColor(textColor);
            if(notificationColor != 0) notifications.setTextColor(notificationColor);

            // Plain rows paint the view background directly, while ripple rows give both colors to
            // the ripple layout.
            if (!rippleAnimationSupport()) {
                view.setBackgroundColor(colorUnpressed);
            } else {
                ripple.setRippleBackground(colorUnpressed);
                ripple.setRippleColor(colorPressed);
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            style.recycle();
        }

        // Only one input path is wired: ripple rows react to clicks and plain rows to raw touches.
        if(rippleAnimationSupport()) {
            ripple.setOnClickListener(this);
        } else {
            view.setOnTouchListener(this);
        }

        // Starts unselected, clickable and without selection recoloring. targetType holds the
        // target that afterClick() checks after a click.
        isSelected = false;
        hasSectionColor = false;
        hasColorDark = false;
        touchable = true;
        realColor = false;
        targetType = target;
        numberNotifications = 0;
    }

    public MaterialSection setNotificationsText(String msg) {
        notifications.setText(msg);

        return this;
    }

    /**
     * Once realColor is set, setIcon, select(), unSelect() and afterClick() no longer tint the icon.
     */
    public MaterialSection useRealColor() {
        // keep the icon's own colors
        realColor = true;
        // Full opacity undoes the 0.54 alpha that unSelect can give to a tinted icon.
        if(icon != null) Utils.setAlpha(icon, 1.0f);

        return this;
    }

    // set selection
    @Override
    @SuppressLint("NewApi")
    public boolean onTouch(View v, MotionEvent event) {
        // When the row is not touchable it returns false, so the event goes on to other handlers.
        if (touchable) {
            // Returning true on DOWN is what lets this view receive the later UP or CANCEL of the
            // same gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundColor(colorPressed);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (isSelected) {
                    view.setBackgroundColor(colorSelected);
                } else {
                    view.setBackgroundColor(colorUnpressed);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // UP counts as a click wherever the finger lifts. The row takes the selected color
                // before afterClick runs, and MOVE events fall through to return false.
                view.setBackgroundColor(colorSelected);
                afterClick();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (touchable) {
            // Registered only on ripple rows, so ripple is set here.
            ripple.setRippleBackground(colorSelected);
            afterClick();
        }
    }

    public void select() {
        // Marks the row selected without calling any listener, unlike afterClick().
        isSelected = true;
        // Same choice as the constructor: plain rows color the view, ripple rows the ripple
        // background.
        if (!rippleAnimationSupport()) {
            view.setBackgroundColor(colorSelected);
        } else {
            ripple.setRippleBackground(colorSelected);
        }
        // Text and icon are recolored only when hasSectionColor is set.
        if (hasSectionColor) {
            text.setTextColor(sectionColor);
            if (icon != null && !realColor) {
                icon.setColorFilter(sectionColor);
                Utils.setAlpha(icon, 1.0f);
            }
        }
    }

    /**
     * Reverses select(): unpressed background and, with hasSectionColor, the theme text color and
     * an icon tinted with iconColor at 0.54 alpha.
     */
    public void unSelect() {
        isSelected = false;
        if (!rippleAnimationSupport()) {
            view.setBackgroundColor(colorUnpressed);
        } else {
            ripple.setRippleBackground(colorUnpressed);
        }
        if (hasSectionColor) {
            text.setTextColor(textColor);
            if (icon != null && !realColor) {
                icon.setColorFilter(iconColor);
                Utils.setAlpha(icon, 0.54f);
            }
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnClickListener(MaterialSectionListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        text.setText(title);
    }

    public void setIcon(Drawable icon) {
        // Needs an icon layout (type 1 or 2). With type 0, the icon view is null.
        this.icon.setImageDrawable(icon);
        // Rows using real colors show the drawable as it is; all others are tinted with the theme
        // icon color.
        if(!realColor) this.icon.setColorFilter(iconColor);
    }

    /**
     * The three overloads store independent targets, and setting one does not clear the others;
     * getTarget tells the caller which kind applies.
     */
    public void setTarget(Fragment target){
        targetFragment = target;
    }

    public void setTarget(Intent target){
        targetIntent = target;
    }

    public void setTarget(MaterialSectionListener target){
        targetListener = target;
    }

    public void setTypeface(Typeface font) {
        text.setTypeface(font);
        notifications.setTypeface(font);
    }

    public void setTouchable(boolean isTouchable) {
        touchable = isTouchable;
    }

    public View getView() {
        return view;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the int target kind from the constructor, not a target object.
     */
    public int getTarget() {
        return targetType;
    }

    public Fragment getTargetFragment() {
        return targetFragment;
    }

    public Intent getTargetIntent() {
        return targetIntent;
    }

    public boolean hasSectionColor() {
        return hasSectionColor;
    }

    public boolean hasSectionColorDark() {
        return hasColorDark;
    }

    public int getSectionColor() {
        return sectionColor;
    }

    public int getSectionColorDark() {
        return colorDark;
    }

    /**
     * Selects the row and notifies listener. Target 1 (an activity) deselects right afterwards,
     * and target 2 (a listener) also calls targetListener.
     */
    private void afterClick() {
        // The input handler has already painted the background, so this only sets the flag and the
        // section colors.
        isSelected = true;
        if (hasSectionColor) {
            text.setTextColor(sectionColor);
            if(icon != null && !realColor) {
                icon.setColorFilter(sectionColor);
                Utils.setAlpha(icon, 1.0f);
            }
        }

        // The listener runs while the row still counts as selected, before any target-specific
        // step.
        if (listener != null) {
            listener.onClick(this);
        }

        // For target 1 the row ends up unselected, so the click leaves no lasting selection.
        if(getTarget() == 1) unSelect();

        if(getTarget() == 2 && targetListener!= null) targetListener.onClick(this);
    }

    private boolean rippleAnimationSupport() {
        // Ripple needs both the caller's flag and API level 14 or later; otherwise the plain
        // layouts and touch handling are used.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && rippleSupport);
    }
}
