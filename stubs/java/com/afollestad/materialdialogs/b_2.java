// Stands in for material-dialogs' DialogAction (obfuscated b_2): which button was pressed.
package com.afollestad.materialdialogs;

public enum b_2 {
    POSITIVE, NEGATIVE
}
