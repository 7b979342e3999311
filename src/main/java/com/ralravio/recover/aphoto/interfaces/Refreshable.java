package com.ralravio.recover.aphoto.interfaces;

/**
 * Told after every change of a selection, so the screen can show it.
 */
public interface Refreshable {
    void refresh();
}
