package com.pelleza.bekobbl.model2;

/**
 * A rating: either Good, Bad or Meh.
 */
public enum Rating {

    /**
     * Declaration order fixes each ordinal and the order of values().
     */
    Good,
    Bad,
    Meh;
}
