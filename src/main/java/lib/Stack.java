package lib;

import java.util.Vector;

/**
 * Runs the static set-up and tear-down of every registered slot.
 */
public abstract class Stack {
    private final Vector slots;

    protected Stack(Vector slots) {
        this.slots = slots;
    }

    public abstract void cinitclones(int pos);

    public abstract void clears(int pos);

    /**
     * Last registered first: a class registers before its set-up loads the classes it reads.
     */
    public void cinitAll() {
        for (int i = slots.size() - 1; i >= 0; i--) {
            cinitclones(((Integer) slots.elementAt(i)).intValue());
        }
    }

    public void clearAll() {
        for (int i = 0; i < slots.size(); i++) {
            clears(((Integer) slots.elementAt(i)).intValue());
        }
    }
}
