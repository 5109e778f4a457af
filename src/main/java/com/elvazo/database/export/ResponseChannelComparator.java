/*
 * Orders event-marker intervals alphabetically by the title of the event that the owning
 * exporter's responseMap holds under each interval's timestamp.
 */
package com.elvazo.database.export;

import com.elvazo.model.DbEvent;
import com.elvazo.model.SignalInterval;

import java.util.Comparator;

final class ResponseChannelComparator implements Comparator {
    private ExportResponseDataFile owner;

    public ResponseChannelComparator(ExportResponseDataFile outerClass) {
        this.owner = outerClass;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        SignalInterval first = (SignalInterval) o1;
        SignalInterval second = (SignalInterval) o2;
        // The map is read during each comparison, so it must hold an event for every interval
        // timestamp being sorted.
        DbEvent firstEvent = (DbEvent) owner.responseMap.get(first.getTimestamp());
        DbEvent secondEvent = (DbEvent) owner.responseMap.get(second.getTimestamp());
        return firstEvent.getTitle().compareTo(secondEvent.getTitle());
    }
}
