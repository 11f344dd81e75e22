/*
 * Base of the mission types, with a short id, a public order and a title. The title starts as
 * empty. setTitle ignores null, but the constructor stores whatever title it is given.
 */
package tw.obmebex.mycharge.charge;

public abstract class Mission implements Cloneable {
    private short id;
    public short order;
    private String title = "";

    Mission(short id, String title, short order) {
        this.id = id;
        this.title = title;
        this.order = order;
    }

    public short getId() {
        return id;
    }

    public void setTitle(String title) {
        if (title != null) {
            this.title = title;
        }
    }

    void setId(short id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }
}
