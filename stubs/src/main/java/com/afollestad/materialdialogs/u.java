package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' button callback: called with the dialog whose button was pressed.
 */
public interface u {
    void a(h dialog);
}
