/*
 * Process-wide key/value cache that keeps at most capacity entries and evicts the least recently
 * used one. A HashMap finds nodes by key, while a doubly linked list between two sentinel nodes
 * keeps use order: the node after head is the oldest and the node before tail the newest. get and
 * put move the touched node to the tail, and put evicts from the head when full.
 */
package com.dorrofen.base.utils.lru;

import java.util.HashMap;

public class LRUCache {
    private HashMap<String, Entry> map;
    private final int capacity;
    /**
     * Sentinels never enter the map; with them in place every real node has non-null prev and
     * next, so unlinking needs no null checks.
     */
    private Entry head = new Entry("0_0x0001", 0);
    private Entry tail = new Entry("0_0x0002", 0);

    private static volatile LRUCache lruCache;

    private LRUCache(int capacity) {
        this.capacity = capacity;
        double m = 0.75;
        // 初始容量按负载因子放大，使map在达到capacity之前不会扩容
        int capacity2 = (int) (capacity / m + 1.0f);
        map = new HashMap<>(capacity2, (float) m);
        head.next = tail;
        tail.prev = head;
    }

    /**
     * Only the first call's cap counts; once the instance exists, later caps are ignored.
     */
    public static LRUCache init(int cap) {
        if (lruCache == null) {
            synchronized (LRUCache.class) {
                if (lruCache == null) {
                    lruCache = new LRUCache(cap);
                }
            }
        }
        return lruCache;
    }

    public static LRUCache getInstance() {
        if (lruCache == null) {
            return init();
        }
        return lruCache;
    }

    public static LRUCache init() {
        int defaultCapacity = 200;
        return init(defaultCapacity);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object get(String key) {
        if (map.containsKey(key)) {
            Entry node = map.get(key);
            popToTail(node);//将刚被访问过的元素移动至尾端
            return node.value;
        }
        return null;
    }


    /**
     * 将该key对应新值存入map
     * <p>
     * 会将刚插入的元素放到链表的尾端
     */
    public void put(String key, Object value) {
        // An existing key keeps its map slot, so updating it never evicts.
        if (map.containsKey(key)) {
            Entry node = map.get(key);
            node.value = value;
            popToTail(node);
        } else {
            Entry node = new Entry(key, value);
            // Example with capacity 2: put a, put b, get a, then put c removes b, the entry not
            // used longest.
            if (map.size() >= capacity) {
                Entry first = removeFirst();
                map.remove(first.key);
            }
            addToTail(node);
            map.put(key, node);
        }
    }

    /**
     * Unlike eviction, this removes from the middle of the list, so the neighbours are re-linked
     * around the node.
     */
    public void remove(String key) {
        if (map.containsKey(key)) {
            Entry node = map.get(key);
            Entry next = node.getNext();
            Entry prev = node.getPrev();
            next.setPrev(prev);
            prev.setNext(next);
            map.remove(key);
        }
    }


    public void clearAll() {
        if (map != null) {
            map.clear();
        }
        // Re-linking the sentinels drops every old node from the list at once.
        head.next = tail;
        tail.prev = head;
    }

    private void popToTail(Entry node) {//将该节点从原链表中抽离出来
        Entry prev = node.prev;
        Entry next = node.next;
        prev.next = next;
        next.prev = prev;
        //将该节点插到末尾
        prev = tail.prev;

        prev.next = node;
        tail.prev = node;
        node.prev = prev;
        node.next = tail;
    }


    /**
     * Expects at least one real node; put only calls it when the map size has reached capacity.
     */
    private Entry removeFirst() {
        Entry node = head.next;
        Entry next = node.next;
        head.next = next;
        next.prev = head;
        return node;
    }

    private void addToTail(Entry node) {
        //直接尾插
        Entry t = tail.prev;
        t.next = node;
        tail.prev = node;
        node.prev = t;
        node.next = tail;
    }

    class Entry {
        Entry next;
        Entry prev;/*定义一个双向链表*/
        String key;
        Object value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public Entry getPrev() {
            return prev;
        }

        public void setPrev(Entry prev) {
            this.prev = prev;
        }

        public Entry getNext() {
            return next;
        }

        public void setNext(Entry next) {
            this.next = next;
        }

        Entry(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
