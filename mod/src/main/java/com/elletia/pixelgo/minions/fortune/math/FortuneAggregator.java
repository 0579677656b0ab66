package com.elletia.pixelgo.minions.fortune.math;

/**
 * Accumulates several independent fortune sources into a single total, capping it once rather than
 * capping each contribution.
 */
public final class FortuneAggregator {

    private double total;
    private int sourceCount;

    /** Adds a non-zero contribution, ignoring NaN so a single bad value cannot poison the total. */
    public boolean add(double amount) {
        // Zero and NaN are neither summed nor counted in sourceCount. Infinities are still added.
        if (amount == 0.0 || Double.isNaN(amount)) return false;
        this.total += amount;
        this.sourceCount++;
        return true;
    }

    /** The accumulated fortune, sanitized once for the whole total. */
    public double total() {
        // Sanitizing happens on the sum, so any cap applies once to the whole total and not to
        // each source.
        return FortuneMath.sanitize(this.total);
    }

    /** The raw running sum, before sanitizing. */
    public double rawTotal() {
        return this.total;
    }

    public int sourceCount() {
        return this.sourceCount;
    }

    /**
     * Replaces the running sum without the add checks and leaves sourceCount unchanged.
     */
    public void set(double value) {
        this.total = value;
    }

    /** Convenience: sums several values with the same non-zero / sanitize discipline. */
    public static double sum(double... amounts) {
        FortuneAggregator aggregator = new FortuneAggregator();
        for (double amount : amounts) {
            aggregator.add(amount);
        }
        // Returns the sanitized total.
        return aggregator.total();
    }
}
