package com.zaldavio.walkbandprem.sound;

import java.util.LinkedList;

/**
 * Holds at most two recently used keys. Each cached key owns one extra reference, which keeps its
 * player loaded after callers release it, until it is evicted.
 */
public final class SoundCacher {
	
	final InstrumentSoundManager manager;
	private LinkedList<String> recentKeys;
	
	public SoundCacher(final InstrumentSoundManager manager) {
		this.manager = manager;
		this.recentKeys = new LinkedList<String>();
	}
	
	public final void clear() {
		recentKeys.clear();
	}
	
	/**
	 * When a key not yet cached arrives and the cache is full, take the oldest key out of the list and release it.
	 */
	public final void evictOldest(final String newKey) {
		// Only a key that is not cached yet can evict, and eviction releases just one reference.
		if (!recentKeys.contains(newKey)) {
			if (recentKeys.size() >= 2) {
				// now, we should release the oldest preset instrument in the queue.
				final String oldKey = recentKeys.poll();
				manager.releasePlayerKey(oldKey);
			}
		}
	}
	
	/**
	 * update the last-used version of one key
	 */
	public final void touch(final String key) {
		// in theory, only one copy of the same instrument should exist
		if (recentKeys.contains(key)) {
			// Moving the key to the end marks it as most recently used.
			recentKeys.remove(key);
			recentKeys.add(key);
		} else {
			// check if this key is in the map; a cached key holds one extra reference.
			if (recentKeys.size() < 2 && manager.refCounts.containsKey(key)) {
				recentKeys.offer(key);
				int ka = manager.refCounts.get(key);
				manager.refCounts.put(key, ++ka);
			}
		}
	}
	
	@Override
	public final String toString() {
		return this.recentKeys.toString();
	}
}
