package com.pelleza.bekobbl.model2;

/**
 * Response codes of the billing service.
 */
public enum BillingResponse {

    /**
     * Codes map by position: 0 is RESULT_OK and 6 is RESULT_ERROR. Reordering changes every
     * mapping.
     */
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_SERVICE_UNAVAILABLE,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR;

    /**
     * Creates a {@link BillingResponse} instance from the given response code.
     * 
     * @param code
     *            the responseCode.
     * @return the requested instance; RESULT_ERROR if the code is unknown.
     */
    public static BillingResponse fromCode(int code) {
        BillingResponse[] responses = values();
        if ((code >= 0) && (code < responses.length))
            return responses[code];
        // Out-of-range codes such as -1 or 7 give RESULT_ERROR, never null.
        return RESULT_ERROR;
    }
}
