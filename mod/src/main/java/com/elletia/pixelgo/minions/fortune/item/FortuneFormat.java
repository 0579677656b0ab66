package com.elletia.pixelgo.minions.fortune.item;

import java.util.Locale;

/**
 * One formatter for fortune numbers: whole values without decimals ("6",
 * never "6.0"), others with one decimal.
 */
public final class FortuneFormat {

    public static String format(double value) {
        // The 1e-6 tolerance prints 5.9999999 as "6".
        if (Math.abs(value - Math.rint(value)) < 1e-6) {
            return String.valueOf((long) Math.rint(value));
        }
        // Locale.ROOT always gives a "." separator, e.g. "2.5".
        return String.format(Locale.ROOT, "%.1f", value);
    }

    public static String signed(double value) {
        return (value >= 0 ? "+" : "-") + format(Math.abs(value));
    }

    private FortuneFormat() {
    }
}
