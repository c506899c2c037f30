package unnamed;

/** One row of the drawer menu. */
public class SlidingMenuItem {
    public final String name;
    /**
     * A drawable resource id, handed to setImageResource.
     */
    public final int icon;

    public SlidingMenuItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
