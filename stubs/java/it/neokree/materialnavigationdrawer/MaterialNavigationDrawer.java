// Stand-in for the navigation drawer library's activity: a Toolbar as action bar, a content frame and a drawer panel of accounts and sections.
package it.neokree.materialnavigationdrawer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialAccountListener;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts sit on top of the panel, the current one first over its background; sections added by
 * addAccountSection follow them, then those added by addSection and addDivisor.
 */
public abstract class MaterialNavigationDrawer extends AppCompatActivity {
    // Section targets: 0 stays selected (fragment), 1 deselects itself (activity), 2 calls its own listener.
    private static final int TARGET_FRAGMENT = 0, TARGET_ACTIVITY = 1, TARGET_LISTENER = 2;

    private DrawerLayout drawer;
    private Toolbar toolbar;
    private LinearLayout accountsView, accountSectionsView, sectionsView;
    private final List<MaterialAccount> accounts = new ArrayList<>();
    private final List<MaterialSection<Fragment>> sections = new ArrayList<>();
    private MaterialSection<Fragment> selected;
    private MaterialAccountListener accountListener;

    /** The subclass adds its accounts and sections here; called from onCreate. */
    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_navigation_drawer);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.drawer_toolbar);
        accountsView = (LinearLayout) findViewById(R.id.drawer_accounts);
        accountSectionsView = (LinearLayout) findViewById(R.id.drawer_account_sections);
        sectionsView = (LinearLayout) findViewById(R.id.drawer_sections);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        init(savedInstanceState);
    }

    public void setAccountListener(MaterialAccountListener listener) {
        accountListener = listener;
    }

    /** Adds an account; its row is redrawn as its icon and background finish loading. */
    public void addAccount(MaterialAccount account) {
        account.setAccountListener(loaded);
        accounts.add(account);
        drawAccounts();
    }

    /** Call before the accounts are (re)added: removes every account the drawer holds. */
    public void clearAccounts() {
        accounts.clear();
        drawAccounts();
    }

    /** Call once all sections are added: selects the first fragment section and shows its fragment. */
    public void selectFirstSection() {
        for (MaterialSection<Fragment> section : sections) {
            if (section.getTargetFragment() != null) {
                select(section);
                return;
            }
        }
    }

    /** Adds a section under the accounts. */
    public void addAccountSection(MaterialSection section) {
        sections.add(section);
        accountSectionsView.addView(section.getView());
    }

    /** Adds a section to the list of sections. */
    public void addSection(MaterialSection section) {
        sections.add(section);
        sectionsView.addView(section.getView());
    }

    /** Adds a divider to the list of sections. */
    public void addDivisor() {
        View divider = new View(this);
        divider.setBackgroundColor(Color.LTGRAY);
        sectionsView.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(getResources().getDisplayMetrics().density));
    }

    public MaterialSection newSection(String title, Fragment target) {
        MaterialSection<Fragment> section = section(title, 0, TARGET_FRAGMENT);
        section.setTarget(target);
        return section;
    }

    public MaterialSection newSection(String title, int icon, MaterialSectionListener target) {
        MaterialSection<Fragment> section = section(title, 1, TARGET_LISTENER);
        section.setIcon(ContextCompat.getDrawable(this, icon));
        section.setTarget(target);
        return section;
    }

    public MaterialSection newSection(String title, int icon, Intent target) {
        MaterialSection<Fragment> section = section(title, 1, TARGET_ACTIVITY);
        section.setIcon(ContextCompat.getDrawable(this, icon));
        section.setTarget(target);
        return section;
    }

    /** The first section with this title, or null. */
    public MaterialSection getSectionByTitle(String title) {
        for (MaterialSection<Fragment> section : sections) {
            if (title.equals(section.getTitle())) return section;
        }
        return null;
    }

    /** Shows the fragment in the content frame with the title in the bar. */
    public void setFragment(Fragment fragment, String title) {
        getSupportFragmentManager().beginTransaction().replace(R.id.drawer_content, fragment).commit();
        setTitle(title);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    private MaterialSection<Fragment> section(String title, int iconType, int target) {
        MaterialSection<Fragment> section = new MaterialSection<>(this, iconType, true, target);
        section.setOnClickListener(sectionClick);
        section.setTitle(title);
        return section;
    }

    private void select(MaterialSection<Fragment> section) {
        if (selected != null && selected != section) selected.unSelect();
        selected = section;
        section.select();
        setFragment(section.getTargetFragment(), section.getTitle());
    }

    private void drawAccounts() {
        accountsView.removeAllViews();
        for (int i = 0; i < accounts.size(); i++) {
            accountsView.addView(accounts.get(i).getSectionView(this, Typeface.DEFAULT, accountClick, true, i));
        }
        accountsView.setBackground(accounts.isEmpty() ? null : accounts.get(0).getBackground());
    }

    private final MaterialAccount.OnAccountDataLoaded loaded = new MaterialAccount.OnAccountDataLoaded() {
        @Override
        public void onUserPhotoLoaded(MaterialAccount account) {
            drawAccounts();
        }

        @Override
        public void onBackgroundLoaded(MaterialAccount account) {
            drawAccounts();
        }
    };

    private final MaterialSectionListener sectionClick = new MaterialSectionListener() {
        @Override
        public void onClick(MaterialSection section) {
            drawer.closeDrawers();
            if (section.getTargetFragment() != null) {
                select(section);
            } else if (section.getTargetIntent() != null) {
                startActivity(section.getTargetIntent());
            } else {
                section.unSelect();
            }
        }
    };

    // Account rows carry their index as their position; the chosen account becomes the first.
    private final MaterialSectionListener accountClick = new MaterialSectionListener() {
        @Override
        public void onClick(MaterialSection row) {
            row.unSelect();
            drawer.closeDrawers();
            MaterialAccount account = accounts.get(row.getPosition());
            if (row.getPosition() == 0) {
                if (accountListener != null) accountListener.onAccountOpening(account);
                return;
            }
            accounts.remove(account);
            accounts.add(0, account);
            drawAccounts();
            if (accountListener != null) accountListener.onChangeAccount(account);
        }
    };
}
