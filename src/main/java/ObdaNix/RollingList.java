/*
 * A LinkedList that keeps at most capacity of its newest elements: add on a full list drops the
 * head first, so the list slides over the latest entries.
 */
package ObdaNix;

import java.util.Collection;
import java.util.LinkedList;

public final class RollingList<T> extends LinkedList<T> {

    private final int capacity;

    public RollingList(int capacity) {
        this.capacity = capacity;
    }

    public RollingList(Collection<? extends T> c, int capacity) {
        // A copied collection larger than capacity is not trimmed, and later adds drop only one
        // element each.
        super(c);
        this.capacity = capacity;
    }

    @Override
    public boolean add(T t) {

        if (this.size() >= this.getCapacity()) {
            this.removeFirst();
        }

        return super.add(t);
    }

    public int getCapacity() {
        return capacity;
    }

    public boolean isFull() {
        return this.size() >= this.getCapacity();
    }
}
