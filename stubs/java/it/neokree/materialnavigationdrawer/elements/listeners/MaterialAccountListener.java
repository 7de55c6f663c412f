// Stand-in for the navigation drawer library's account listener.
package it.neokree.materialnavigationdrawer.elements.listeners;

import it.neokree.materialnavigationdrawer.elements.MaterialAccount;

public interface MaterialAccountListener {
    /** The current account's row was chosen. */
    void onAccountOpening(MaterialAccount account);

    /** Another account was chosen; it is now the current one. */
    void onChangeAccount(MaterialAccount account);
}
