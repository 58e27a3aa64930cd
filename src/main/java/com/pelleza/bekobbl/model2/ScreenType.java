package com.pelleza.bekobbl.model2;

/**
 * Types of screen.
 */
public enum ScreenType {
    /** One of the main screens, i.e. not the menu. */
    Main,
    /** A screen displaying the menu. */
    Menu;
}
