package app.ui;

import android.os.Bundle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds the back stack and the set of entries in transition as observable values. Subclasses build
 * entries through createEntry.
 */
public abstract class BackStackManager {
    private final ReentrantLock stateLock;
    private final MutableStateFlow<List<NavBackStackEntry>> mutableBackStack;
    public final StateFlow<List<NavBackStackEntry>> backStack;
    private final StateFlow<Set<NavBackStackEntry>> inProgressFlow;
    public final MutableStateFlow<Set<NavBackStackEntry>> mutableInProgress;
    boolean isNavigating;

    public abstract NavBackStackEntry createEntry(NavDestination destination, Bundle outArgs);

    public final StateFlow<List<NavBackStackEntry>> getBackStack() { return this.backStack; }

    public final StateFlow<Set<NavBackStackEntry>> getInProgress() { return this.inProgressFlow; }

    public BackStackManager() {
        // A fair lock serialises writes to the back stack. The in-progress set is written outside
        // this lock.
        this.stateLock = new ReentrantLock(true);
        this.mutableBackStack = StateFlowKt.MutableStateFlow((List) EmptyList.INSTANCE);
        this.mutableInProgress = StateFlowKt.MutableStateFlow((Set) EmptySet.INSTANCE);
        // The public read views wrap the same holders that the mutable fields write to.
        this.backStack = FlowKt.asStateFlow(this.mutableBackStack);
        this.inProgressFlow = FlowKt.asStateFlow(this.mutableInProgress);
    }

    /**
     * Stores a new list built by CollectionsKt.plus from the current list and the entry, all under the lock.
     */
    public void push(NavBackStackEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "");
        ReentrantLock reentrantLock = this.stateLock;
        reentrantLock.lock();
        try {
            MutableStateFlow<List<NavBackStackEntry>> mutableStateFlow =
                    this.mutableBackStack;
            mutableStateFlow.setValue(
                    CollectionsKt.plus((Collection) mutableStateFlow.getValue(), entry)
            );
            Unit unit = Unit.INSTANCE;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Returns early when the entry is both in progress and on the back stack. Otherwise the
     * previous top and then the entry are added to the in-progress set before the push. The top must be read
     * before push changes it.
     */
    public final void navigateTo(NavBackStackEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "");
        Set<NavBackStackEntry> pattern = this.mutableInProgress.getValue();
        boolean match = false;
        if (!pattern.isEmpty()) {
            Iterator<NavBackStackEntry> it = pattern.iterator();
            while (it.hasNext()) {
                NavBackStackEntry current = it.next();
                // Matches by identity, not by equals.
                if (current == entry) {
                    List<NavBackStackEntry> iterable = this.backStack.getValue();
                    if (!iterable.isEmpty()) {
                        Iterator<NavBackStackEntry> backStackIterator = iterable.iterator();
                        while (backStackIterator.hasNext()) {
                            NavBackStackEntry curr = backStackIterator.next();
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
        NavBackStackEntry topEntry = (NavBackStackEntry)
                CollectionsKt.lastOrNull(this.backStack.getValue());
        if (topEntry != null) {
            MutableStateFlow<Set<NavBackStackEntry>> mutableStateFlow =
                    this.mutableInProgress;
            mutableStateFlow.setValue(
                    SetsKt.plus(mutableStateFlow.getValue(), topEntry)
            );
        }
        MutableStateFlow<Set<NavBackStackEntry>> mutableStateFlow2 = this.mutableInProgress;
        mutableStateFlow2.setValue(SetsKt.plus(mutableStateFlow2.getValue(), entry));
        push(entry);
    }

    /**
     * Keeps the elements before the first one for which Intrinsics.areEqual(it, entry) holds, and drops that one
     * and everything after it. For example, [A, B, C] with B gives [A]. If nothing matches, the
     * list stays whole.
     */
    public void popTo(NavBackStackEntry entry, boolean saveState) {
        Intrinsics.checkNotNullParameter(entry, "");
        ReentrantLock reentrantLock = this.stateLock;
        reentrantLock.lock();
        try {
            Iterable<NavBackStackEntry> entries = this.mutableBackStack.getValue();
            Collection<NavBackStackEntry> kept = new ArrayList<>();
            for (NavBackStackEntry element : entries) {
                NavBackStackEntry it = element;
                if (Intrinsics.areEqual(it, entry)) {
                    break;
                }
                kept.add(element);
            }
            this.mutableBackStack.setValue((List) kept);
            Unit unit = Unit.INSTANCE;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * An entry that is in progress and still on the stack is handled normally. The popped entry,
     * and the nearest entry below it, are added to the in-progress set before popTo removes the popped entry and
     * everything above it.
     */
    public void pop(NavBackStackEntry popped, boolean saveState) {
        Intrinsics.checkNotNullParameter(popped, "");
        boolean match = false;
        Set<NavBackStackEntry> iterable = this.mutableInProgress.getValue();
        if (!iterable.isEmpty()) {
            Iterator<NavBackStackEntry> it = iterable.iterator();
            while (it.hasNext()) {
                NavBackStackEntry curr = it.next();
                if (curr == popped) {
                    List<NavBackStackEntry> iterable2 = this.backStack.getValue();
                    if (!iterable2.isEmpty()) {
                        Iterator<NavBackStackEntry> it2 = iterable2.iterator();
                        while (it2.hasNext()) {
                            NavBackStackEntry curr2 = it2.next();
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
        MutableStateFlow<Set<NavBackStackEntry>> mutableStateFlow =
                this.mutableInProgress;
        mutableStateFlow.setValue(SetsKt.plus(mutableStateFlow.getValue(), popped));
        // closest entry below the popped one, searched from the top
        List<NavBackStackEntry> entries = this.backStack.getValue();
        ListIterator<NavBackStackEntry> iterator = entries.listIterator(entries.size());
        NavBackStackEntry potentialTarget = null;
        while (iterator.hasPrevious()) {
            NavBackStackEntry current = iterator.previous();
            // If popped is not on the stack, its lastIndexOf is -1, so no entry qualifies and no
            // target is marked.
            if (!Intrinsics.areEqual(current, popped)
                    && this.backStack.getValue().lastIndexOf(current)
                    < this.backStack.getValue().lastIndexOf(popped)) {
                potentialTarget = current;
                break;
            }
        }
        NavBackStackEntry potentialTarget2 = potentialTarget;
        if (potentialTarget2 != null) {
            MutableStateFlow<Set<NavBackStackEntry>> mutableStateFlow2 =
                    this.mutableInProgress;
            mutableStateFlow2.setValue(
                    SetsKt.plus(mutableStateFlow2.getValue(), potentialTarget2)
            );
        }
        popTo(popped, saveState);
    }

    /**
     * Replaces the topmost entry whose id matches that of the given entry.
     */
    public final void replaceTop(NavBackStackEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "");
        ReentrantLock reentrantLock = this.stateLock;
        reentrantLock.lock();
        try {
            List<NavBackStackEntry> entries = new ArrayList<>(this.backStack.getValue());
            ListIterator<NavBackStackEntry> it = entries.listIterator(entries.size());
            int index;
            while (true) {
                if (!it.hasPrevious()) {
                    index = -1;
                    break;
                }
                if (Intrinsics.areEqual(it.previous().getId(), entry.getId())) {
                    // After previous(), nextIndex() is the index of the element just returned.
                    index = it.nextIndex();
                    break;
                }
            }
            // If nothing matched, index is -1 and set throws IndexOutOfBoundsException, leaving
            // the stack unchanged.
            entries.set(index, entry);
            this.mutableBackStack.setValue(entries);
            Unit unit = Unit.INSTANCE;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Removes the entry from the in-progress set, whereas cancelTransition adds it like navigateTo.
     */
    public void finishTransition(NavBackStackEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "");
        MutableStateFlow<Set<NavBackStackEntry>> mutableStateFlow = this.mutableInProgress;
        mutableStateFlow.setValue(SetsKt.minus(mutableStateFlow.getValue(), entry));
    }

    public void cancelTransition(NavBackStackEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "");
        MutableStateFlow<Set<NavBackStackEntry>> mutableStateFlow = this.mutableInProgress;
        mutableStateFlow.setValue(SetsKt.plus(mutableStateFlow.getValue(), entry));
    }
}
