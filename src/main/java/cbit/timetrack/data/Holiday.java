package cbit.timetrack.data;

/**
 * A public holiday of the log.
 */
public class Holiday {

    private String name;

    public Holiday(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
