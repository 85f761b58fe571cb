/*
 * Holds an unmodifiable copy of subtitle cues with their start and end times and answers time
 * queries against them. Times are kept twice: interleaved per cue in cueTimes for activity checks,
 * and as one sorted array of every boundary in sortedTimes, which serves as the event list for
 * next-event lookups. getCues returns the cues active at a time and gives cues without a set line
 * consecutive negative lines.
 */
package app.subtitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import text.CueTrack;
import text.TextCue;
import util.ArraySearch;
import util.Checks;

public final class CueTimeline
implements CueTrack {
    public final List<CueEntry> cues;
    public final long[] cueTimes;
    public final long[] sortedTimes;

    public CueTimeline(List<CueEntry> list) {
        this.cues = Collections.unmodifiableList(new ArrayList<CueEntry>(list));
        // Cue i's start is stored at 2i and its end at 2i+1; cues (0,1000) and (500,1500) give
        // [0,1000,500,1500], which sorts to [0,500,1000,1500].
        this.cueTimes = new long[list.size() * 2];
        for (int i = 0; i < list.size(); ++i) {
            CueEntry cueEntry = list.get(i);
            int index = i * 2;
            long[] times = this.cueTimes;
            times[index] = cueEntry.startTime;
            times[index + 1] = cueEntry.endTime;
        }
        long[] times = this.cueTimes;
        this.sortedTimes = Arrays.copyOf(times, times.length);
        Arrays.sort(this.sortedTimes);
    }

    @Override
    public final int getNextEventTimeIndex(long time) {
        int index = ArraySearch.binarySearchCeil(this.sortedTimes, time, false);
        // An index at or past the end means there is no later event, reported as -1.
        return index < this.sortedTimes.length ? index : -1;
    }

    @Override
    public final long getEventTime(int index) {
        Checks.checkArgument(index >= 0);
        Checks.checkArgument(index < this.sortedTimes.length);
        return this.sortedTimes[index];
    }

    @Override
    public final List<TextCue> getCues(long time) {
        int index;
        ArrayList<TextCue> activeCues = new ArrayList<>();
        ArrayList unsetLineEntries = new ArrayList();
        for (index = 0; index < this.cues.size(); ++index) {
            long[] times = this.cueTimes;
            int timeIndex = index * 2;
            // A cue is active from its start inclusive to its end exclusive, so a cue from 1000 to
            // 2000 shows at 1000 but not at 2000.
            if (times[timeIndex] > time || time >= times[timeIndex + 1]) continue;
            CueEntry cueEntry = this.cues.get(index);
            TextCue cue = cueEntry.cue;
            // -Float.MAX_VALUE marks a cue without a set line
            if (cue.line == -3.4028235E38f) {
                unsetLineEntries.add(cueEntry);
                continue;
            }
            activeCues.add(cue);
        }
        // cues without a line are stacked from the bottom in their sorted order
        Collections.sort(unsetLineEntries, CueOrder.COMPARATOR);
        for (index = 0; index < unsetLineEntries.size(); ++index) {
            TextCue.Builder builder = ((CueEntry) unsetLineEntries.get(index)).cue.buildUpon();
            // The first sorted entry gets line -1, the next -2, and so on, each rebuilt through
            // its builder with lineType 1.
            builder.line = -1 - index;
            builder.lineType = 1;
            activeCues.add(builder.build());
        }
        return activeCues;
    }

    @Override
    public final int getEventTimeCount() {
        return this.sortedTimes.length;
    }
}
