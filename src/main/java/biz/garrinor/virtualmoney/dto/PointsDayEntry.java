package biz.garrinor.virtualmoney.dto;

/**
 * The days before today on which a subscriber's logged conversions gave no
 * virtual money.
 */
public class PointsDayEntry {

    private final long days;

    public PointsDayEntry(long days) {
        this.days = days;
    }

    public long getDays() {
        return days;
    }
}
