/*
 * obtain pops the head of a linked list threaded through nextInPool, or makes a new cell when the
 * list is empty. recycle pushes the cell back unless 100 cells are already held.
 */
package com.zaldavio.walkbandprem.dumpad;

/**
 * A pooled cell area. Get instances with {@link #obtain()} and return them
 * with {@link #recycle()}.
 */
final class VacantCell {
    
    private static VacantCell pool;
    private static final Object poolLock = new Object();
    private static int poolSize = 0;
    
    private VacantCell nextInPool;

    int x = 0;
    int y = 0;
    int spanX = 0;
    int spanY = 0;
    
    VacantCell() {
        
    }
    
    /**
     * A reused cell keeps its old x, y and spans, so callers must set every field themselves.
     */
    static VacantCell obtain() {
        synchronized (poolLock) {
            VacantCell v = null;
            if (pool == null) {
                v = new VacantCell();
            } else {
                v = pool;
                pool = pool.nextInPool;
                poolSize--;
            }
            return v;
        }
    }
    
    final void recycle() {
        synchronized (poolLock) {
            // Past the cap the cell is not pooled and is left to the garbage collector.
            if (poolSize < 100) {
                poolSize++;
                nextInPool = pool;
                pool = this;
            }
        }
    }

    @Override
    public final String toString() {
        return "VacantCell[x=" + x + ", y=" + y + ", spanX=" + spanX + ", spanY=" + spanY + "]";
    }

}
