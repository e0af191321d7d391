/*
 * Keeps messages in one list of property-message pairs, so the order of addition holds across
 * properties and a property may have several messages. Each reading method copies the matches into
 * a new list and returns its iterator, so later additions do not change an iterator already handed
 * out.
 */
package jp.co.peldetix.sys.arkfw.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * プロパティ名ごとに FwMessage を追加された順に保持するメッセージ群
 */
public class FwMessages implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 追加順の {プロパティ名, FwMessage} */
    private final List entries = new ArrayList();

    public void add(String property, FwMessage message) {
        entries.add(new Object[] {property, message});
    }

    /**
     * Appends the other set's entries after the existing ones; a null argument is ignored.
     */
    public void add(FwMessages messages) {
        if (messages != null) {
            entries.addAll(messages.entries);
        }
    }

    /**
     * 全てのメッセージを追加された順に返す
     * @return Iterator of FwMessage
     */
    public Iterator get() {
        return get(null, false);
    }

    /**
     * 指定プロパティのメッセージを追加された順に返す
     * @return Iterator of FwMessage
     */
    public Iterator get(String property) {
        return get(property, true);
    }

    private Iterator get(String property, boolean filter) {
        List list = new ArrayList();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            Object[] entry = (Object[]) it.next();
            // Without filtering every entry passes; with filtering, a null property matches only
            // entries that were added under a null property.
            if (!filter || (property == null ? entry[0] == null : property.equals(entry[0]))) {
                list.add(entry[1]);
            }
        }
        return list.iterator();
    }

    /**
     * メッセージのあるプロパティ名を最初に追加された順に返す
     * @return Iterator of String
     */
    public Iterator properties() {
        Set set = new LinkedHashSet();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            set.add(((Object[]) it.next())[0]);
        }
        return set.iterator();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
