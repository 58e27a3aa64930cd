package com.pelleza.bekobbl.model2;

/**
 * Roles a unit may have.
 */
public enum UnitRole {

    /**
     * Declaration order fixes ordinals and values(). Add new roles at the end.
     */
    Attack, Buster, Defend, Spy;
}
