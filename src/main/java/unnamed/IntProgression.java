/*
 * Integer range with a step. The constructor rejects step 0 and Int.MIN_VALUE, then moves last to
 * the final value the sequence actually reaches, which the iterator relies on to stop exactly at
 * last.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.Iterator;

public final class IntProgression implements Iterable<Integer> {
    public final int step;
    public final int last;
    public final int first;

    static {
        new IntProgression(1, 0, 1);
    }

    public IntProgression(int first, int last, int step) {
        if (step == 0) {
            DexQueryMapper.failArgument("Step must be non-zero.");
            throw null;
        }
        if (step == Integer.MIN_VALUE) {
            DexQueryMapper.failArgument("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
            throw null;
        }
        this.first = first;
        // A rising range lowers last by the gap between the residues of last and first modulo
        // step: first 1, last 9, step 3 gives residues 0 and 1, (0 - 1) mod 3 = 2, so last becomes
        // 7. Each % result is shifted up because Java's % keeps the dividend's sign.
        if (step > 0) {
            if (first < last) {
                int lastStep = last % step;
                if (lastStep < 0) lastStep += step;
                int firstStep = first % step;
                if (firstStep < 0) firstStep += step;
                int steps = (lastStep - firstStep) % step;
                if (steps < 0) steps += step;
                last -= steps;
            }
        } else if (step < 0) {
            // A falling range mirrors this with the absolute step and raises last: first 10, last
            // 2, step -3 gives residues 1 and 2, (1 - 2) mod 3 = 2, so last becomes 4.
            if (first > last) {
                int absStep = -step;
                int firstMod = first % absStep;
                if (firstMod < 0) firstMod += absStep;
                int lastMod = last % absStep;
                if (lastMod < 0) lastMod += absStep;
                int diff = (firstMod - lastMod) % absStep;
                if (diff < 0) diff += absStep;
                last += diff;
            }
        } else {
            DexQueryMapper.failArgument("Step is zero.");
            throw null;
        }
        this.last = last;
        this.step = step;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntProgression) {
            return (this.isEmpty() && ((IntProgression) other).isEmpty())
                    || (this.first == ((IntProgression) other).first && this.last == ((IntProgression) other).last
                        && this.step == ((IntProgression) other).step);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.isEmpty() ? -1 : this.last + (this.first * 31);
    }

    public final boolean isEmpty() {
        return this.step > 0 ? this.first > this.last : this.first < this.last;
    }

    @Override
    public final Iterator<Integer> iterator() {
        IntProgressionIterator iterator = new IntProgressionIterator();
        iterator.step = this.step;
        iterator.last = this.last;
        // Direction is checked against the step's sign; a range with nothing to yield gets hasMore
        // false and next set to last, so its first next() throws NoSuchElementException.
        if (this.step > 0 ? this.first <= this.last : this.first >= this.last) {
            iterator.hasMore = true;
            iterator.next = this.first;
        } else {
            iterator.hasMore = false;
            iterator.next = this.last;
        }
        VarHandle.storeStoreFence();
        return iterator;
    }

    @Override
    public final String toString() {
        // Shows the adjusted last without the step, so new IntProgression(1, 9, 3) prints "1..7".
        return this.first + ".." + this.last;
    }
}
