/*
 * A LinkedList capped at a capacity. When add is called on a full list, it either drops the oldest
 * element or first empties the whole list, as chosen at construction; the one-argument constructor
 * picks emptying.
 */
package ObdaNix;

import java.util.LinkedList;

public final class BoundedBuffer<T> extends LinkedList<T> {

    private final int capacity;
    private final boolean removeOldest;

    public BoundedBuffer(int capacity) {
        this.capacity = capacity;
        this.removeOldest = false;
    }

    public BoundedBuffer(int capacity, boolean removeOldest) {
        this.capacity = capacity;
        this.removeOldest = removeOldest;
    }

    public boolean isFull() {
        return this.size() >= this.capacity;
    }

    @Override
    public boolean add(T t) {

        if (super.size() >= this.capacity) {
            if (this.removeOldest) {
                super.removeFirst();
            } else {
                // Example: capacity 3 holding a, b, c; adding d leaves just [d].
                super.clear();
            }
        }

        return super.add(t);
    }
}
