package app.ui;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import app.ui.aOA;
import app.ui.aOx;
import app.ui.bDc;
import app.ui.bDf;
import app.ui.bDl;
import app.ui.bDr;
import app.ui.beR;
import app.ui.bfM;
import app.ui.bfk;
import app.ui.bfv;
import app.ui.bfw;
import app.ui.bhy;

/**
 * Holds the back stack and the set of entries in transition as observable values. Subclasses build
 * entries through createEntry.
 */
public abstract class BackStackManager {
    private final ReentrantLock stateLock;
    private final bDc<List<aOx>> mutableBackStack;
    public final bDl<List<aOx>> backStack;
    private final bDl<Set<aOx>> inProgressFlow;
    public final bDc<Set<aOx>> mutableInProgress;
    boolean isNavigating;

    public abstract aOx createEntry(aOA destination, Bundle outArgs);

    public final bDl<List<aOx>> getBackStack() { return this.backStack; }

    public final bDl<Set<aOx>> getInProgress() { return this.inProgressFlow; }

    public BackStackManager() {
        // A fair lock serialises writes to the back stack. The in-progress set is written outside
        // this lock.
        this.stateLock = new ReentrantLock(true);
        this.mutableBackStack = bDr.eE((List) bfv.iLh);
        this.mutableInProgress = bDr.eE((Set) bfw.iLo);
        // The public read views wrap the same holders that the mutable fields write to.
        this.backStack = (bDl) new bDf(this.mutableBackStack, null);
        this.inProgressFlow = (bDl) new bDf(this.mutableInProgress, null);
    }

    /**
     * Stores a new list built by bfk.d from the current list and the entry, all under the lock.
     */
    public void push(aOx entry) {
        bhy.i(entry, "");
        ReentrantLock reentrantLock = this.stateLock;
        reentrantLock.lock();
        try {
            bDc<List<aOx>> mutableStateFlow =
                    this.mutableBackStack;
            mutableStateFlow.setValue(
                    bfk.d((Collection) mutableStateFlow.getValue(), entry)
            );
            beR unit = beR.INSTANCE;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Returns early when the entry is both in progress and on the back stack. Otherwise the
     * previous top and then the entry go through bfM.b before the push. The top must be read
     * before push changes it.
     */
    public final void navigateTo(aOx entry) {
        bhy.i(entry, "");
        Set<aOx> pattern = this.mutableInProgress.getValue();
        boolean match = false;
        if (!pattern.isEmpty()) {
            Iterator<aOx> it = pattern.iterator();
            while (it.hasNext()) {
                aOx current = it.next();
                // Matches by identity, not by equals.
                if (current == entry) {
                    List<aOx> iterable = this.backStack.getValue();
                    if (!iterable.isEmpty()) {
                        Iterator<aOx> backStackIterator = iterable.iterator();
                        while (backStackIterator.hasNext()) {
                            aOx curr = backStackIterator.next();
                            if (curr == entry) {
                                match = true;
                                break;
                            }
                        }
                    }
                    if (match) {
                        return;
                    }
                }
            }
        }
        // On an empty back stack there is no previous top, and only the entry itself is added.
        aOx topEntry = (aOx)
                bfk.aV(this.backStack.getValue());
        if (topEntry != null) {
            bDc<Set<aOx>> mutableStateFlow =
                    this.mutableInProgress;
            mutableStateFlow.setValue(
                    bfM.b(mutableStateFlow.getValue(), topEntry)
            );
        }
        bDc<Set<aOx>> mutableStateFlow2 = this.mutableInProgress;
        mutableStateFlow2.setValue(bfM.b(mutableStateFlow2.getValue(), entry));
        push(entry);
    }

    /**
     * Keeps the elements before the first one for which bhy.v(it, entry) holds, and drops that one
     * and everything after it. For example, [A, B, C] with B gives [A]. If nothing matches, the
     * list stays whole.
     */
    public void popTo(aOx entry, boolean saveState) {
        bhy.i(entry, "");
        ReentrantLock reentrantLock = this.stateLock;
        reentrantLock.lock();
        try {
            Iterable<aOx> entries = this.mutableBackStack.getValue();
            Collection<aOx> kept = new ArrayList<>();
            for (aOx element : entries) {
                aOx it = element;
                if (bhy.v(it, entry)) {
                    break;
                }
                kept.add(element);
            }
            this.mutableBackStack.setValue((List) kept);
            beR unit = beR.INSTANCE;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * An entry that is in progress and still on the stack is handled normally. The popped entry,
     * and the nearest entry below it, go through bfM.b before popTo removes the popped entry and
     * everything above it.
     */
    public void pop(aOx popped, boolean saveState) {
        bhy.i(popped, "");
        boolean match = false;
        Set<aOx> iterable = this.mutableInProgress.getValue();
        if (!iterable.isEmpty()) {
            Iterator<aOx> it = iterable.iterator();
            while (it.hasNext()) {
                aOx curr = it.next();
                if (curr == popped) {
                    List<aOx> iterable2 = this.backStack.getValue();
                    if (!iterable2.isEmpty()) {
                        Iterator<aOx> it2 = iterable2.iterator();
                        while (it2.hasNext()) {
                            aOx curr2 = it2.next();
                            if (curr2 == popped) {
                                match = true;
                                break;
                            }
                        }
                    }
                    // an entry already in transition that is no longer on the back stack is left alone
                    if (!match) {
                        return;
                    }
                }
            }
        }
        bDc<Set<aOx>> mutableStateFlow =
                this.mutableInProgress;
        mutableStateFlow.setValue(bfM.b(mutableStateFlow.getValue(), popped));
        // closest entry below the popped one, searched from the top
        List<aOx> entries = this.backStack.getValue();
        ListIterator<aOx> iterator = entries.listIterator(entries.size());
        aOx potentialTarget = null;
        while (iterator.hasPrevious()) {
            aOx current = iterator.previous();
            // If popped is not on the stack, its lastIndexOf is -1, so no entry qualifies and no
            // target is marked.
            if (!bhy.v(current, popped)
                    && this.backStack.getValue().lastIndexOf(current)
                    < this.backStack.getValue().lastIndexOf(popped)) {
                potentialTarget = current;
                break;
            }
        }
        aOx potentialTarget2 = potentialTarget;
        if (potentialTarget2 != null) {
            bDc<Set<aOx>> mutableStateFlow2 =
                    this.mutableInProgress;
            mutableStateFlow2.setValue(
                    bfM.b(mutableStateFlow2.getValue(), potentialTarget2)
            );
        }
        popTo(popped, saveState);
    }

    /**
     * Replaces the topmost entry whose bfY() matches that of the given entry.
     */
    public final void replaceTop(aOx entry) {
        bhy.i(entry, "");
        ReentrantLock reentrantLock = this.stateLock;
        reentrantLock.lock();
        try {
            List<aOx> entries = new ArrayList<>(this.backStack.getValue());
            ListIterator<aOx> it = entries.listIterator(entries.size());
            int index;
            while (true) {
                if (!it.hasPrevious()) {
                    index = -1;
                    break;
                }
                if (bhy.v(it.previous().bfY(), entry.bfY())) {
                    // After previous(), nextIndex() is the index of the element just returned.
                    index = it.nextIndex();
                    break;
                }
            }
            // If nothing matched, index is -1 and set throws IndexOutOfBoundsException, leaving
            // the stack unchanged.
            entries.set(index, entry);
            this.mutableBackStack.setValue(entries);
            beR unit = beR.INSTANCE;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Uses bfM.d on the in-progress set, whereas cancelTransition uses bfM.b like navigateTo.
     */
    public void finishTransition(aOx entry) {
        bhy.i(entry, "");
        bDc<Set<aOx>> mutableStateFlow = this.mutableInProgress;
        mutableStateFlow.setValue(bfM.d(mutableStateFlow.getValue(), entry));
    }

    public void cancelTransition(aOx entry) {
        bhy.i(entry, "");
        bDc<Set<aOx>> mutableStateFlow = this.mutableInProgress;
        mutableStateFlow.setValue(bfM.b(mutableStateFlow.getValue(), entry));
    }
}
