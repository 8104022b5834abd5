package net.cydedex.slotbot.api.spigot;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

/**
 * Weighted random picks: an entry is drawn in proportion to its weight.
 */
public class RandomCollection<E> {

    private final NavigableMap<Double, E> map = new TreeMap<>();
    private final List<E> entries = new ArrayList<>();
    private final Random random = new Random();
    private double total = 0;

    /**
     * An entry whose weight is not above 0 (or is NaN) could never be drawn, so it is left out.
     */
    public RandomCollection<E> add(double weight, E result) {
        if (!(weight > 0)) {
            return this;
        }
        total += weight;
        map.put(total, result);
        entries.add(result);
        return this;
    }

    /**
     * @return a weighted pick, or null when the collection is empty.
     */
    public E next() {
        if (map.isEmpty()) {
            return null;
        }
        return map.higherEntry(random.nextDouble() * total).getValue();
    }

    public List<E> getEntryList() {
        return entries;
    }

    public void clear() {
        map.clear();
        entries.clear();
        total = 0;
    }
}
