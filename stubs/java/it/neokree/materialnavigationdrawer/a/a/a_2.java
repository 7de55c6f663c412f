// Stand-in for the navigation drawer library's account listener.
package it.neokree.materialnavigationdrawer.a.a;

import it.neokree.materialnavigationdrawer.a.b_2;

public interface a_2 {
    /** The current account's row was chosen. */
    void a(b_2 account);

    /** Another account was chosen; it is now the current one. */
    void b(b_2 account);
}
