package com.pelleza.bekobbl.model2;

/**
 * Represents the state of a purchase.
 */
public enum PurchaseState {

    /**
     * fromOrdinal maps 0 to 3 onto these states in declaration order, so reordering them changes
     * the mapping.
     */
    Purchased,
    Canceled,
    Refunded,
    Closed;

    /**
     * Creates a {@link PurchaseState} instance from the given ordinal.
     * 
     * @param ordinal
     *            the ordinal.
     * @return the requested instance; null if does not exist.
     */
    public static PurchaseState fromOrdinal(int ordinal) {
        PurchaseState[] purchaseStates = values();
        if ((ordinal >= 0) && (ordinal < purchaseStates.length))
            return purchaseStates[ordinal];
        return null;
    }
}
