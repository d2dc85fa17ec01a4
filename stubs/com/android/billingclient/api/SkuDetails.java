// Stand-in for the Play Billing client: a product's price (one price for every product, in the default locale's currency).
package com.android.billingclient.api;

import java.text.NumberFormat;

public class SkuDetails {
    private static final long PRICE_MICROS = 990000;

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** Formatted price. */
    public String f() {
        return NumberFormat.getCurrencyInstance().format(PRICE_MICROS / 1000000.0);
    }

    /** Price in millionths of the currency unit. */
    public long g() {
        return PRICE_MICROS;
    }

    /** Currency code. */
    public String i() {
        return NumberFormat.getCurrencyInstance().getCurrency().getCurrencyCode();
    }
}
