// Stand-in for the navigation drawer library's activity: a Toolbar as action bar, a content frame and a drawer panel of accounts and sections.
package it.neokree.materialnavigationdrawer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
 * e(MaterialSection) follow them, then those added by d(MaterialSection) and l().
 */
public abstract class MaterialNavigationDrawer extends AppCompatActivity {
    // Section rows: 0 stays selected (fragment), 1 deselects itself (intent), 2 calls its own listener.
    private static final int FRAGMENT = 0, INTENT = 1, LISTENER = 2;

    private DrawerLayout drawer;
    private Toolbar toolbar;
    private LinearLayout accountsView, accountSectionsView, sectionsView;
    private final List<MaterialAccount> accounts = new ArrayList<>();
    private final List<MaterialSection<Fragment>> sections = new ArrayList<>();
    private MaterialSection<Fragment> selected;
    private MaterialAccountListener accountListener;

    /** The subclass adds its accounts and sections here; called from onCreate. */
    public abstract void a(Bundle savedInstanceState);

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
        a(savedInstanceState);
    }

    public void a(MaterialAccountListener listener) {
        accountListener = listener;
    }

    /** Adds an account; its row is redrawn as its icon and background finish loading. */
    public void e(MaterialAccount account) {
        account.a(loaded);
        accounts.add(account);
        drawAccounts();
    }

    /** Call before the accounts are (re)added: removes every account the drawer holds. */
    public void j() {
        accounts.clear();
        drawAccounts();
    }

    /** Call once all sections are added: selects the first fragment section and shows its fragment. */
    public void k() {
        for (MaterialSection<Fragment> section : sections) {
            if (section.h() != null) {
                select(section);
                return;
            }
        }
    }

    /** Adds a section under the accounts. */
    public void e(MaterialSection section) {
        sections.add(section);
        accountSectionsView.addView(section.d());
    }

    /** Adds a section to the list of sections. */
    public void d(MaterialSection section) {
        sections.add(section);
        sectionsView.addView(section.d());
    }

    /** Adds a divider to the list of sections. */
    public void l() {
        View divider = new View(this);
        divider.setBackgroundColor(Color.LTGRAY);
        sectionsView.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(getResources().getDisplayMetrics().density));
    }

    public MaterialSection a(String title, Fragment target) {
        MaterialSection<Fragment> section = section(title, 0, FRAGMENT);
        section.a(target);
        return section;
    }

    public MaterialSection a(String title, int icon, MaterialSectionListener target) {
        MaterialSection<Fragment> section = section(title, 1, LISTENER);
        section.a(ContextCompat.getDrawable(this, icon));
        section.b(target);
        return section;
    }

    public MaterialSection a(String title, int icon, Intent target) {
        MaterialSection<Fragment> section = section(title, 1, INTENT);
        section.a(ContextCompat.getDrawable(this, icon));
        section.a(target);
        return section;
    }

    /** The first section with this title, or null. */
    public MaterialSection c(String title) {
        for (MaterialSection<Fragment> section : sections) {
            if (title.equals(section.e())) return section;
        }
        return null;
    }

    /** Shows the fragment in the content frame with the title in the bar. */
    public void a(Fragment fragment, String title) {
        e().beginTransaction().replace(R.id.drawer_content, fragment).commit();
        setTitle(title);
    }

    public FragmentManager e() {
        return getSupportFragmentManager();
    }

    public Toolbar o() {
        return toolbar;
    }

    private MaterialSection<Fragment> section(String title, int layout, int position) {
        MaterialSection<Fragment> section = new MaterialSection<>(this, layout, true, position);
        section.a(sectionClick);
        section.b(title);
        return section;
    }

    private void select(MaterialSection<Fragment> section) {
        if (selected != null && selected != section) selected.c();
        selected = section;
        section.b();
        a(section.h(), section.e());
    }

    private void drawAccounts() {
        accountsView.removeAllViews();
        for (int i = 0; i < accounts.size(); i++) {
            accountsView.addView(accounts.get(i).a(this, Typeface.DEFAULT, accountClick, true, i));
        }
        accountsView.setBackground(accounts.isEmpty() ? null : accounts.get(0).a());
    }

    private final MaterialAccount.OnAccountDataLoaded loaded = new MaterialAccount.OnAccountDataLoaded() {
        @Override
        public void c(MaterialAccount account) {
            drawAccounts();
        }

        @Override
        public void d(MaterialAccount account) {
            drawAccounts();
        }
    };

    private final MaterialSectionListener sectionClick = new MaterialSectionListener() {
        @Override
        public void a(MaterialSection section) {
            drawer.closeDrawers();
            if (section.h() != null) {
                select(section);
            } else if (section.i() != null) {
                startActivity(section.i());
            } else {
                section.c();
            }
        }
    };

    // Account rows carry their index as their number; the chosen account becomes the first.
    private final MaterialSectionListener accountClick = new MaterialSectionListener() {
        @Override
        public void a(MaterialSection row) {
            row.c();
            drawer.closeDrawers();
            MaterialAccount account = accounts.get(row.f());
            if (row.f() == 0) {
                if (accountListener != null) accountListener.a(account);
                return;
            }
            accounts.remove(account);
            accounts.add(0, account);
            drawAccounts();
            if (accountListener != null) accountListener.b(account);
        }
    };
}
