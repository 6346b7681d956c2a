package com.junerking.utils;

/**
 * Linked list that keeps up to maxPoolSize freed nodes for reuse. One iteration at a time: iter()
 * starts it, next() returns each item then null, and remove() drops the item next() returned
 * last.
 */
public class PooledLinkedList<T> {
	static final class Item<T> {
		T payload;
		Item<T> prev, next;
	}

	private Item<T> head, tail;
	private Item<T> iter, curr;
	private Item<T> pool;
	private int poolSize;
	private final int maxPoolSize;

	public PooledLinkedList(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public void add(T object) {
		Item<T> item = pool;
		if (item != null) {
			pool = item.next;
			poolSize--;
		} else {
			item = new Item<T>();
		}
		item.payload = object;
		item.next = null;
		item.prev = tail;
		if (tail == null)
			head = item;
		else
			tail.next = item;
		tail = item;
	}

	public void iter() {
		iter = head;
		curr = null;
	}

	public T next() {
		curr = iter;
		if (iter == null)
			return null;
		iter = iter.next;
		return curr.payload;
	}

	public void remove() {
		if (curr == null)
			return;
		if (curr.prev == null)
			head = curr.next;
		else
			curr.prev.next = curr.next;
		if (curr.next == null)
			tail = curr.prev;
		else
			curr.next.prev = curr.prev;
		curr.payload = null;
		curr.prev = null;
		if (poolSize < maxPoolSize) {
			curr.next = pool;
			pool = curr;
			poolSize++;
		}
		curr = null;
	}

	public void clear() {
		iter();
		while (next() != null)
			remove();
	}
}
