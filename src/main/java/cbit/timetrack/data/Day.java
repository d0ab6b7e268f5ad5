package cbit.timetrack.data;

/**
 * A day type as the type list offers it: its DayLog code and its name.
 */
public class Day {

    private int value;
    private String name;

    public Day(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
