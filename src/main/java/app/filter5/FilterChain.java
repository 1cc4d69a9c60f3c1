/*
 * Records filters as ordered chains and wires each new filter to the one added before it.
 * startChain or startRootChain opens a chain and makes it current. appendFilter and insertFilter
 * then add to that current chain, so one of the start methods must run first or currentChain is
 * null. Root chains also record their first filter in rootFilters.
 */
package app.filter5;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

public final class FilterChain {

    public final ArrayList rootFilters;
    public final ArrayList chains;
    public final HashSet<BaseFilter> filterSet;
    public LinkedList<BaseFilter> currentChain;
    public BaseFilter currentFilter;
    public int filterCount;

    public FilterChain() {
        rootFilters = new ArrayList<BaseFilter>();
        chains = new ArrayList<LinkedList>();
        filterSet = new HashSet<BaseFilter>();
    }

    public final void startChain(BaseFilter first) {
        LinkedList<BaseFilter> chain = new LinkedList<BaseFilter>();
        chains.add(chain);
        chain.add(first);
        // Later append and insert calls go to this chain until another start method replaces it.
        currentChain = chain;
    }

    public final void appendFilter(BaseFilter next) {
        // getLast cannot fail here, because each chain is created already holding its first
        // filter.
        BaseFilter previous = currentChain.getLast();
        currentChain.add(next);
        // This has the same effect as insertFilter(next, 0): the previous filter becomes input
        // slot 0.
        next.setInput(0, previous);
    }

    // Feeds the last filter of the current chain into the given input slot of the new one.
    public final void insertFilter(BaseFilter next, int input) {
        BaseFilter previous = currentChain.getLast();
        currentChain.add(next);
        next.setInput(input, previous);
    }

    public final void startRootChain(BaseFilter first) {
        LinkedList<BaseFilter> chain = new LinkedList<BaseFilter>();
        chains.add(chain);
        chain.add(first);
        // Only chains started here add their head to rootFilters; startChain does not.
        rootFilters.add(first);
        currentChain = chain;
    }
}
