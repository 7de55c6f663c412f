// Stand-in for the navigation drawer library's section click listener.
package it.neokree.materialnavigationdrawer.a.a;

import it.neokree.materialnavigationdrawer.a.c_2;

public interface b_2 {
    void a(c_2 section);
}
